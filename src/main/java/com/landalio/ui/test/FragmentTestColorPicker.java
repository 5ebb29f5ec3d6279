/*
 * Hosts a color picker test screen: the picker is seeded with a fixed packed color int, and every
 * color it reports is mirrored into a preview panel and a hex text label. The same int is also
 * pushed straight to the panel, so the preview matches the picker before any change arrives. The
 * logged values are fixed diagnostics and do not feed the picker in any way.
 */
package com.landalio.ui.test;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landalio.mapmark.R;
import com.base.colorpicker.ColorPickerPanelView;
import com.base.colorpicker.ColorPickerView;
import com.base.ui.AbsBaseFragment;
import com.base.units.ColorUtil;
import com.base.units.Logcat;

public class FragmentTestColorPicker extends AbsBaseFragment {
    private ColorPickerView colorPickerView;
    private TextView colorText;

    private ColorPickerPanelView colorPanelView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container, since the framework adds the returned view
        // itself; the same view is also kept in rootView.
        this.rootView = inflater.inflate(R.layout.test_color_picker, container, false);
        return this.rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.colorText = view.findViewById(R.id.tv_color);
        this.colorPanelView = view.findViewById(R.id.panel_view);
        Logcat.warn("INITIAL_COLOR: -1712952740");
        Logcat.warn("INITIAL_COLOR_FF : 15100508");
        Logcat.warn("INITIAL_COLOR_99 : 153");
        Logcat.warn("INITIAL_COLOR_alpha : " + Color.alpha(15100508));
        Logcat.warn("INITIAL_COLOR_red : " + Color.red(15100508));
        Logcat.warn("INITIAL_COLOR_greed : " + Color.green(15100508));
        Logcat.warn("INITIAL_COLOR_blue : " + Color.blue(15100508));
        this.colorPickerView = view.findViewById(R.id.cpv);
        this.colorPickerView.setInitialColor(-1712952740);
        // The callback also gets two flags, which are ignored here, so the panel and the label
        // always show the latest color whatever its source.
        this.colorPickerView.setOnColorChangedListener((color, fromUser, committed) -> {
            this.colorPanelView.setAllColor(color);
            this.colorText.setText(ColorUtil.colorToHexString(color));
        });
        this.colorPanelView.setAllColor(-1712952740);
    }
}
