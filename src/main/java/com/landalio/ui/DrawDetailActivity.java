/*
 * Edits the mark, line or area currently held by the MapDrawManager singleton, and pushes each
 * change to that manager as soon as it is made. onLoadData binds the views and listeners, and it
 * must run before onInitView, which fills them from getCurrentInfo() and shows only the sections
 * for that draw's type. The title, description, radius and switch listeners forward edits to the
 * manager. Save persists the draw and returns result 1100 to the caller. Delete asks for
 * confirmation first, then discards the draw and returns 1400.
 */
package com.landalio.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentTransaction;

import com.landalio.db.bean.TbDrawInfo;
import com.landalio.enums.DrawType;
import com.landalio.manager.MapDrawManager;
import com.landalio.mapmark.R;
import com.landalio.ui.fragment.ColorPickerFragment;
import com.landalio.ui.fragment.DrawCoordinateInfoFragment;
import com.landalio.ui.fragment.IconSelectFragment;
import com.base.dialog.CommonOptionDialog;
import com.base.dialog.ICommonDialogListener;
import com.base.ui.AbsBaseAppActivity;
import com.base.units.StringUtil;
import com.base.units.TypeCast;
import com.lib.map.utils.FormatMapUtil;
import com.lib.map.utils.SphericalUtil;

/**
 * One instance serves as the watcher for both the title and description fields, as the listener
 * for all three switches, and as the listener for the delete dialog.
 */
public class DrawDetailActivity extends AbsBaseAppActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener,
        ICommonDialogListener{

    private TextView titleCountView, descCountView, radiusView, totalLengthView,totalAreaView, createTimeView;
    private EditText titleEdit, descEdit, radiusEdit;
    private SwitchCompat abbreviationSwitch, notShowTotalSwitch, sideDistanceSwitch;

    private ColorPickerFragment colorPickerFragment;
    private IconSelectFragment iconSelectFragment;
    private DrawCoordinateInfoFragment coordinateInfoFragment;
    private CommonOptionDialog deleteDialog;

    /**
     * Holds the last radius sent to the manager, so that repeated or unchanged values are not sent
     * again; it starts at 0.
     */
    private int lastRadius = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_draw_detail;
    }

    /**
     * Uses request code 1001; the caller sees 1100 after a save and 1400 after a delete in its
     * result callback.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity,DrawDetailActivity.class);
        activity.startActivityForResult(intent,1001);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        titleCountView = findViewById(R.id.tv_title_count);
        titleEdit = findViewById(R.id.et_title);
        descCountView = findViewById(R.id.tv_desc_count);
        descEdit = findViewById(R.id.et_desc);
        abbreviationSwitch = findViewById(R.id.sc_show_abbreviation);
        radiusView = findViewById(R.id.tv_radius);
        radiusEdit = findViewById(R.id.et_radius);
        totalLengthView = findViewById(R.id.tv_total_length);
        totalAreaView = findViewById(R.id.tv_total_area);
        notShowTotalSwitch = findViewById(R.id.sc_not_show_total);
        sideDistanceSwitch = findViewById(R.id.sc_side_distance);
        createTimeView = findViewById(R.id.tv_create_time);

        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);

        titleEdit.addTextChangedListener(this);
        descEdit.addTextChangedListener(this);

        radiusEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field counts as radius 0, so clearing the field after a radius of 50
                // sends setRadius(0).
                int currentRadius = 0;
                if (StringUtil.isNotEmpty(s.toString())){
                    currentRadius = TypeCast.toInt(s.toString());
                }

                // Negative values and unchanged values are ignored; for example, with lastRadius
                // 50, typing "120" updates the label and calls setRadius(120) once.
                if (currentRadius != lastRadius && currentRadius >= 0){
                    lastRadius = currentRadius;
                    radiusView.setText(FormatMapUtil.formatRadius(currentRadius));
                    MapDrawManager.getInstance().setRadius(currentRadius);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public String getPageTitle() {
        // With no current draw, the title falls back to the new_mark string.
        TbDrawInfo info = MapDrawManager.getInstance().getCurrentInfo();
        if (info != null){
            return info.getDefaultNewTitle();
        }
        return getString(R.string.new_mark);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // When there is no current draw, the form stays empty and no type-specific section becomes
        // visible.
        TbDrawInfo info = MapDrawManager.getInstance().getCurrentInfo();
        if (info != null){
            titleEdit.setText(info.getTitle());
            descEdit.setText(info.getDesc());
            createTimeView.setText(info.getDateTimes());

            // This one transaction is committed only in the MARK and AREA branches; the LINE
            // branch adds no fragment to it.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (info.getType() == DrawType.MARK.getValue()){
                iconSelectFragment = IconSelectFragment.newInstance();
                transaction.add(R.id.content_select,iconSelectFragment);
                transaction.commitAllowingStateLoss();
                // The label formats the radius as returned, while the field below holds the value
                // cast to int.
                radiusView.setText(FormatMapUtil.formatRadius(info.getRadiusM()));
                // Filling the field fires the radius watcher; with lastRadius already equal it does
                // not call setRadius, so opening a mark does not count as a change.
                lastRadius = (int) info.getRadiusM();
                radiusEdit.setText("" + (int) info.getRadiusM());
                findViewById(R.id.lay_radius).setVisibility(View.VISIBLE);
                findViewById(R.id.lay_abbreviation).setVisibility(View.VISIBLE);
                abbreviationSwitch.setChecked(info.getIsAbbreviation());
                // The listener is attached after setChecked, so restoring the saved state neither
                // calls setAbbreviated nor shows the empty-title toast.
                abbreviationSwitch.setOnCheckedChangeListener(this);
                // This must come before setCoordinates, because coordinateInfoFragment is only
                // assigned inside addCoordinateFragment.
                addCoordinateFragment();
                coordinateInfoFragment.setCoordinates(info.getPositionPointList());
            }else if (info.getType() == DrawType.LINE.getValue()){
                // A line shows its total length, computed by SphericalUtil.computeLength over the
                // draw's position points and formatted as a distance.
                totalLengthView.setText(FormatMapUtil.formatDistance(SphericalUtil.computeLength(info.getPositionPointList())));
                totalLengthView.setVisibility(View.VISIBLE);
                findViewById(R.id.lay_total_value).setVisibility(View.VISIBLE);
                findViewById(R.id.lay_show_distance).setVisibility(View.VISIBLE);

                notShowTotalSwitch.setChecked(info.getIsNotShowTotalValue());
                sideDistanceSwitch.setChecked(info.getIsShowMargin());

                // As with the mark switch, the listeners are added after the saved values are set,
                // so opening a line does not write back to the manager.
                notShowTotalSwitch.setOnCheckedChangeListener(this);
                sideDistanceSwitch.setOnCheckedChangeListener(this);
            }else if (info.getType() == DrawType.AREA.getValue()){
                // Areas put a color picker into the same content_select container where marks put
                // the icon picker.
                colorPickerFragment = ColorPickerFragment.newInstance();
                transaction.add(R.id.content_select,colorPickerFragment);
                transaction.commitAllowingStateLoss();
                // The area shown is SphericalUtil.area over the same position point list that
                // lines use for length.
                totalAreaView.setText(FormatMapUtil.formatArea(SphericalUtil.area(info.getPositionPointList())));
                totalAreaView.setVisibility(View.VISIBLE);
                findViewById(R.id.lay_total_value).setVisibility(View.VISIBLE);
                findViewById(R.id.lay_show_distance).setVisibility(View.VISIBLE);

                notShowTotalSwitch.setChecked(info.getIsNotShowTotalValue());
                sideDistanceSwitch.setChecked(info.getIsShowMargin());

                notShowTotalSwitch.setOnCheckedChangeListener(this);
                sideDistanceSwitch.setOnCheckedChangeListener(this);
            }
        }
    }

    /**
     * 添加地址信息Fragment
     */
    private void addCoordinateFragment(){
        // The coordinate fragment gets its own container, separate from content_select;
        // commitAllowingStateLoss lets the commit go ahead even after the activity state has been
        // saved.
        coordinateInfoFragment = DrawCoordinateInfoFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.lay_coordinate_fragment,coordinateInfoFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field is chosen by which one has focus, not by the Editable itself, so a change in
        // an unfocused field updates neither a counter nor the manager.
        String text = s.toString();
        if (titleEdit.isFocused()){
            // The counter shows the length against 32, for example "4/32" for a four-character
            // title; the limit itself is not enforced here.
            titleCountView.setText(text.length() + "/32");
            MapDrawManager.getInstance().setDrawTitle(text);
        }else if (descEdit.isFocused()){
            descCountView.setText(text.length() + "/128");
            MapDrawManager.getInstance().setDescription(text);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.btn_save:
                // When canSave() is false, nothing happens and the screen stays open.
                if (MapDrawManager.getInstance().canSave()){
                    MapDrawManager.getInstance().saveCurrentDraw();
                    setResult(1100);
                    finish();
                }
                break;

            case R.id.btn_delete:
                showDeleteDialog();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The three switches share this listener and are told apart by reference.
        if (buttonView == abbreviationSwitch){
            handleAbbreviationToggle(isChecked);

        }else if (buttonView == notShowTotalSwitch){
            MapDrawManager.getInstance().setTotalValueHidden(isChecked);
        }else if (buttonView == sideDistanceSwitch){
            MapDrawManager.getInstance().setMarginShown(isChecked);
        }
    }

    private void showDeleteDialog() {
        // The dialog is built once and reused; if it is already showing, it is dismissed first so
        // it is not shown twice.
        if (deleteDialog == null) {
            deleteDialog = CommonOptionDialog.newInstance(this, getString(R.string.msg_delete_ask),
                    getString(R.string.delete), getString(R.string.no_delete));
        } else if (deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        deleteDialog.show(getSupportFragmentManager(), CommonOptionDialog.class.getSimpleName());
    }

    /**
     * 处理是否显示文字简写
     */
    private void handleAbbreviationToggle(boolean isChecked){
        if (isChecked){
            // A title made only of spaces counts as empty after trim; setChecked(false) then
            // re-enters onCheckedChanged with false, which calls setAbbreviated(false).
            if (StringUtil.isEmpty2(titleEdit.getText().toString().trim())){
                showToast(R.string.can_not_abbreviation);
                abbreviationSwitch.setChecked(false);
                return;
            }

            MapDrawManager.getInstance().setAbbreviated(true);
        }else {
            MapDrawManager.getInstance().setAbbreviated(false);
        }
    }

    @Override
    public void onYes(CommonOptionDialog dialog) {//删除标记点.线.面
        // Confirming discards the current draw and closes with 1400, so the caller can tell a
        // delete from a save.
        MapDrawManager.getInstance().discardCurrentDraw();
        setResult(1400);
        finish();
    }

    @Override
    public void onNo(CommonOptionDialog dialog) {

    }

}
