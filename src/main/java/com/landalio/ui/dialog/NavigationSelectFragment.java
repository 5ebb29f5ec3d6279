/*
 * Dialog that lets the user pick Amap or Baidu Map to navigate to a destination. The caller builds
 * it with newInstance and supplies the destination through setNavPosition before it is clicked.
 * The destination is written to the instance state under KEY_NAV_POSITION and read back in
 * onCreate, so a recreated dialog keeps it. onViewCreated hides the button of any map app not
 * installed. A click hands the coordinates and name to GoNavUtil, dismisses, and logs which app
 * was chosen.
 */
package com.landalio.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landalio.bean.NavPositionBean;
import com.landalio.mapmark.R;
import com.landalio.units.GoNavUtil;
import com.base.helper.MobEventStat;
import com.base.ui.AbsBaseDialogFragment;

public class NavigationSelectFragment extends AbsBaseDialogFragment {

    private TextView amapView, baiduView;
    /**
     * Must be non-null by the time an option is clicked, because onClick reads its position and
     * name without a check.
     */
    private NavPositionBean navPosition;

    /**
     * 实例化 NavigationSelectFragment 实例对象
     *
     * @return NavigationSelectFragment
     */
    public static NavigationSelectFragment newInstance() {
        NavigationSelectFragment fragment = new NavigationSelectFragment();
        fragment.applyDialogStyle();
        return fragment;
    }

    /**
     * 设置导航的目的地坐标与目的地名称
     */
    public void setNavPosition(NavPositionBean navPosition) {
        this.navPosition = navPosition;
    }

    /**
     * A dialog the system recreates (after a rotation) gets its destination back.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, when the value comes from setNavPosition instead.
        // The key must match the one written in onSaveInstanceState.
        if (null != savedInstanceState) {
            navPosition = (NavPositionBean) savedInstanceState.getSerializable("KEY_NAV_POSITION");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key onCreate reads, as a Serializable.
        outState.putSerializable("KEY_NAV_POSITION", navPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_navigation_amap: {
                // The destination name travels with the coordinates so the map app can label the
                // target.
                GoNavUtil.navigateWithAmap(getContext(), navPosition.getPosition(), navPosition.getNameDestination());
                dismiss();
                MobEventStat.onEvent("NAVIGATION_AMAP");
            }
            break;
            case R.id.tv_navigation_baidu: {
                GoNavUtil.navigateWithBaiduMap(getContext(), navPosition.getPosition(), navPosition.getNameDestination());
                dismiss();
                MobEventStat.onEvent("NAVIGATION_BAIDU");
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        amapView = view.findViewById(R.id.tv_navigation_amap);
        baiduView = view.findViewById(R.id.tv_navigation_baidu);
        amapView.setOnClickListener(this);
        baiduView.setOnClickListener(this);
        // Each button's visibility depends only on its own app being installed. With neither app
        // present, both options are gone.
        amapView.setVisibility(GoNavUtil.isAmapInstalled() ? View.VISIBLE : View.GONE);
        baiduView.setVisibility(GoNavUtil.isBaiduMapInstalled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_navigation_select;
    }
}
