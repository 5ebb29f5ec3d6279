/*
 * Fills the gl_icons container with one image cell per ResDrawIcon, each tagged with its enum, and
 * routes every tap through the fragment's single onClick. A tap hands the icon to
 * MapDrawManager.setMarkIcon, then redraws the highlight from what the manager holds. The cells
 * must exist before showCurrentIcon runs, since it only walks the container's children.
 */
package com.landalio.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landalio.db.bean.TbDrawInfo;
import com.landalio.enums.ResDrawIcon;
import com.landalio.manager.MapDrawManager;
import com.landalio.manager.MapOptionConfig;
import com.landalio.mapmark.R;
import com.base.ui.AbsBaseFragment;

/**
 * 标记图标选择
 * <p>
 * A grid of the ResDrawIcon choices. A tap sets the icon of the mark being edited; the cell of the
 * mark's current icon is shown selected.
 */
public class IconSelectFragment extends AbsBaseFragment {

    /**
     * Holds only the cells built in onViewCreated; every child carries a ResDrawIcon tag.
     */
    private ViewGroup iconGrid;

    public static IconSelectFragment newInstance() {
        return new IconSelectFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_icon_select, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iconGrid = view.findViewById(R.id.gl_icons);
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        for (ResDrawIcon icon : ResDrawIcon.values()) {
            ImageView cell = (ImageView) inflater.inflate(R.layout.item_icon_select, iconGrid, false);
            cell.setImageResource(MapOptionConfig.getIconResource(icon.getValue()));
            cell.setContentDescription(icon.name());
            // showCurrentIcon and onClick both cast this tag back, so no child may lack it.
            cell.setTag(icon);
            cell.setOnClickListener(this);
            iconGrid.addView(cell);
        }
        showCurrentIcon();
    }

    /**
     * 高亮当前图标
     */
    private void showCurrentIcon() {
        TbDrawInfo info = MapDrawManager.getInstance().getCurrentInfo();
        // With no current draw info, the DEFAULT icon's cell is the one highlighted.
        int value = null != info ? info.getResDrawIconValue() : ResDrawIcon.DEFAULT.getValue();
        for (int i = 0; i < iconGrid.getChildCount(); i++) {
            View cell = iconGrid.getChildAt(i);
            cell.setSelected(((ResDrawIcon) cell.getTag()).getValue() == value);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the icon cells carry a ResDrawIcon tag, so any other click does nothing here.
        if (v.getTag() instanceof ResDrawIcon) {
            MapDrawManager.getInstance().setMarkIcon((ResDrawIcon) v.getTag());
            // The highlight is read back from the manager rather than set on v alone, so the
            // previous cell is cleared too.
            showCurrentIcon();
        }
    }
}
