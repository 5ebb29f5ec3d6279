package com.landalio.ui.fragment;

import android.widget.ImageView;

import com.base.ui.AbsBaseFragment;
import com.landalio.manager.MapOptionConfig;

/**
 * The list of the user's draws.
 */
public class MyMarksFragment extends AbsBaseFragment {

    /**
     * Shows the draws again after they changed.
     */
    public void refresh() {
    }

    /**
     * Shows the icon of a mark's ResDrawIcon value, as the map draws it.
     */
    public static void setIconImage(ImageView imageView, int resDrawIconValue) {
        imageView.setImageResource(MapOptionConfig.getIconResource(resDrawIconValue));
    }
}
