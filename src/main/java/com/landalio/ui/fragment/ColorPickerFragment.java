/*
 * Lets the user pick the area (polygon) color for map drawing and shows three swatches: the
 * current pick, the previous color and a fixed default. onViewCreated binds the views first and
 * then seeds the picker from MapDrawManager's current area color, so picker callbacks always find
 * bound panels. Dragging only repaints the current swatch, and MapDrawManager is updated only when
 * the picker reports a stop or a click. A switch on the picker toggles free color selection, which
 * SharePreAppConfig gates. When that check fails, a follow dialog is shown and the switch is
 * turned back off.
 */
package com.landalio.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landalio.manager.AdminVersionManager;
import com.landalio.manager.CopyManager;
import com.landalio.manager.MapDrawManager;
import com.landalio.manager.MapOptionConfig;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreAppConfig;
import com.base.colorpicker.ColorPickerPanelView;
import com.base.colorpicker.ColorPickerView;
import com.base.dialog.CommonOptionDialog;
import com.base.dialog.ICommonDialogListener;
import com.base.helper.MobEventStat;
import com.base.ui.AbsBaseFragment;
import com.base.units.ColorUtil;
import com.base.units.Logcat;
import com.base.units.StringUtil;

/**
 * 拾色器
 * <p>
 * 1.设置区域色
 * <p>
 * 2.查看区域色
 */
public class ColorPickerFragment extends AbsBaseFragment implements
        CompoundButton.OnCheckedChangeListener, ICommonDialogListener {
    private ColorPickerView colorView;
    private ColorPickerPanelView currentPanel, lastPanel;
    private TextView currentText, lastText;
    private CommonOptionDialog optionDialog;

    /**
     * Set on the first committed color change and never cleared, so CHANGE_AREA_COLOR is sent at
     * most once per fragment instance.
     */
    private boolean colorChanged = false;// 当前多边形使用颜色是否变化

    /**
     * Use newInstance(). Public because FragmentManager re-creates the fragment through it.
     */
    public ColorPickerFragment() {
    }

    /**
     * Must run before setupColorPicker, which writes into the panels and text views found here.
     * The reset panel is kept only locally and painted with MapOptionConfig.polygonColor; onClick
     * tells it apart by its id.
     */
    private void bindViews(View v) {
        colorView = v.findViewById(R.id.cpv);
        currentPanel = v.findViewById(R.id.ppv_current);
        lastPanel = v.findViewById(R.id.ppv_last_time);

        ColorPickerPanelView resetPanel = v.findViewById(R.id.ppv_reset);
        resetPanel.setAllColor(MapOptionConfig.polygonColor);

        currentText = v.findViewById(R.id.tv_current);
        lastText = v.findViewById(R.id.tv_last_time);

        // Only these two panels route clicks to onClick; the current swatch has no click listener.
        lastPanel.setOnClickListener(this);
        resetPanel.setOnClickListener(this);
    }

    private void setupColorPicker() {
        // The picker starts on the color MapDrawManager reports as current. The last-time swatch
        // is filled separately from MapDrawManager's stored last color at the end.
        int currentColor = MapDrawManager.getInstance().getCurrentAreaColor();
        colorView.setInitialColor(currentColor);
        colorView.setOnColorChangedListener(new ColorPickerView.ColorSelectChangedListener() {
            @Override
            public void onColorChanged(int color, boolean fromUser,
                                       boolean isStopScrollOrClicked) {
                // Runs for every callback, including each intermediate drag position.
                Logcat.error(ColorUtil.toColorString(color) + ", color_argb : " + color
                        + ", fromUser = " + fromUser
                        + ", shouldPropagate = "
                        + isStopScrollOrClicked);
                currentPanel.setAllColor(color);
                // The label color is derived from the swatch color through ColorUtil.getTextColor.
                currentText.setTextColor(ColorUtil.getTextColor(color));
                // Only a finished gesture (scroll stopped or a click) commits to MapDrawManager;
                // intermediate drag colors change just the preview.
                if (isStopScrollOrClicked) {
                    MapDrawManager.getInstance().setAreaColor(color);
                    markColorChanged();
                }
            }
        });
        // This fragment's onCheckedChanged receives the picker's enable switch.
        colorView.setScEnableColorCheckedListener(this);
        updateLastColor(MapDrawManager.getInstance().getLastAreaColor());
    }

    public static ColorPickerFragment newInstance() {
        return new ColorPickerFragment();
    }

    /**
     * 返回上次颜色
     */
    private void restoreLastColor() {
        // Both colors are read before either is written, so the swatches swap. Example: current
        // red and last blue leaves the picker on blue and the last swatch red.
        int lastColor = lastPanel.getColor();
        int currentColor = currentPanel.getColor();

        colorView.setInitialColor(lastColor);
        updateLastColor(currentColor);
    }

    /**
     * 从剪贴板获取内容
     */
    private void copyShareText() {
        String text = CopyManager.getInstance().getClipboardText();
        // Stops on empty clipboard text; otherwise the text goes to
        // AdminVersionManager.isAdminUnlock.
        if (!StringUtil.isNotEmpty(text)) {
            return;
        }
        AdminVersionManager.isAdminUnlock(text);
    }

    /**
     * 发现区域色变化
     */
    private void markColorChanged() {
        if (!colorChanged) {
            colorChanged = true;
            MobEventStat.onEvent("CHANGE_AREA_COLOR");
        }
    }

    /**
     * 重置颜色
     */
    private void resetColor() {
        colorView.setInitialColor(MapOptionConfig.polygonColor);
    }

    /**
     * 显示关注公众号界面
     */
    private void showFollowDialog() {
        // The dialog is built once, formatted with the app name and the number 130, and reused
        // afterwards. If it is already showing it is dismissed first, so show() never runs on a
        // visible instance. ASK_FOLLOW_ADMIN_UNLOCK is recorded only when the dialog is first
        // created.
        if (null == optionDialog) {
            String desc = String.format(getString(R.string.f_notes_admin_vc), getString(R.string.AppName), 130);
            optionDialog = CommonOptionDialog.newInstance(this, desc, getString(R.string.follow), getString(R.string.cancel));
            MobEventStat.onEvent("ASK_FOLLOW_ADMIN_UNLOCK");
        } else if (optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        optionDialog.show(getChildFragmentManager(), ColorPickerFragment.class.getSimpleName());
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isAutoSelect) {
        int id = btn.getId();
        if (com.lib.http.R.id.sc_enable_select == id) {
            copyShareText();
            if (SharePreAppConfig.getInstance().isAdminVersionOutdated()) {
                showFollowDialog();
                btn.setChecked(false);
            } else {
                colorView.setEnableColorSelect(isAutoSelect);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the panel handling follows.
        super.onClick(v);
        int id = v.getId();
        if (R.id.ppv_last_time == id) {
            restoreLastColor();
            // After the swap, lastPanel holds the former current color, which is saved to
            // MapDrawManager as the new last area color.
            MapDrawManager.getInstance().setLastAreaColor(lastPanel.getColor());
        } else if (R.id.ppv_reset == id) {
            // Only moves the picker; nothing is written to MapDrawManager here.
            resetColor();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is the base-class field that holds the inflated layout.
        rootView = inflater.inflate(R.layout.fragment_color_picker, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupColorPicker();
    }

    private void updateLastColor(int color) {
        lastPanel.setAllColor(color);
        lastText.setTextColor(ColorUtil.getTextColor(color));
    }

    @Override
    public void onYes(CommonOptionDialog commonDialog) {
        // Only reacts to the dialog created in showFollowDialog; confirming calls
        // CopyManager.copyOfficialAccount.
        if (commonDialog == optionDialog) {
            CopyManager.getInstance().copyOfficialAccount();
        }
    }

    @Override
    public void onNo(CommonOptionDialog commonDialog) {

    }
}
