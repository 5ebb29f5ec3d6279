/*
 * A three-way selector for search scope: nationwide, city or district. Each set method highlights
 * one label, records it in selectedScopeId, and notifies the hosting Context if it implements
 * IChangeSearchScopeListener. Choosing the scope already selected does nothing. initScopeData
 * chooses the starting scope and hides options that have no name. changeScopValue only refreshes
 * labels and visibility.
 */
package com.landalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.landalio.listener.IChangeSearchScopeListener;
import com.landalio.mapmark.R;
import com.base.units.StringUtil;

/** 搜索范围 */
public class SearchScopeView extends LinearLayout implements View.OnClickListener{
    private TextView tvNationwide;
    private View vLineN;
    private TextView tvCity;
    private View vLineC;
    private TextView tvDistrict;

    private int currentTvColor;
    private int unSelectTvColor;
    /**
     * Holds the view id of the chosen label; it starts at 0, and Android resource ids are never 0,
     * so the first set call always goes through.
     */
    private int selectedScopeId;

    private IChangeSearchScopeListener iChangeSearchScopeListener;

    public SearchScopeView(Context context) {
        this(context,null);
    }

    public SearchScopeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchScopeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.view_search_scope, this);

        tvNationwide = view.findViewById(R.id.tv_nationwide);
        vLineN = view.findViewById(R.id.v_line_n);
        tvCity = view.findViewById(R.id.tv_city);
        vLineC = view.findViewById(R.id.v_line_c);
        tvDistrict = view.findViewById(R.id.tv_district);

        //事件
        tvNationwide.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvDistrict.setOnClickListener(this);

        //颜色
        currentTvColor = ContextCompat.getColor(context,R.color.search_scope);
        unSelectTvColor = ContextCompat.getColor(context,R.color.common_c9);

        //回调监听
        if(context instanceof IChangeSearchScopeListener){
            iChangeSearchScopeListener = (IChangeSearchScopeListener) context;
        }
    }

    /**
     * 设置显示内容
     * @param cityName 城市名
     * @param districtName 区县名
     */
    public void initScopeData(boolean isDistrictZoom, String cityName, String districtName){
        // With a city name, district zoom and a district name, both labels are filled but no scope
        // is selected and no callback fires. With a city but no district, the city is selected and
        // the district option is hidden. With no city, nationwide is selected and every other
        // option is hidden.
        if(StringUtil.isNotEmpty(cityName)){
            tvCity.setText(cityName);
            if(isDistrictZoom && StringUtil.isNotEmpty(districtName)){
                tvDistrict.setText(districtName);
            }else{
                // Selecting the city here also fires onSearchScopeCity on the host.
                setCitySearch();//chengshi
                vLineC.setVisibility(View.GONE);
                tvDistrict.setVisibility(View.GONE);
            }
        }else{
            setNationwideSearch();
            vLineN.setVisibility(View.GONE);
            tvCity.setVisibility(View.GONE);
            vLineC.setVisibility(View.GONE);
            tvDistrict.setVisibility(View.GONE);
        }
    }

    /**
     * 修改搜索范围视图
     */
    public void changeScopValue(String cityName, String districtName) {
        // This only hides, shows or fills views, and the selected scope and callback are
        // untouched.
        if (!StringUtil.isNotEmpty(cityName)) {
            vLineN.setVisibility(View.GONE);
            tvCity.setVisibility(View.GONE);
            vLineC.setVisibility(View.GONE);
            tvDistrict.setVisibility(View.GONE);
        } else {
            tvCity.setText(cityName);
            vLineN.setVisibility(View.VISIBLE);
            tvCity.setVisibility(View.VISIBLE);
            // The district option and its divider show only when there is a district name to put
            // in it.
            if (StringUtil.isNotEmpty(districtName)) {
                tvDistrict.setText(districtName);
                vLineC.setVisibility(View.VISIBLE);
                tvDistrict.setVisibility(View.VISIBLE);
            } else {
                vLineC.setVisibility(View.GONE);
                tvDistrict.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_nationwide:
                setNationwideSearch();
                break;
            case R.id.tv_city:
                setCitySearch();
                break;
            case R.id.tv_district:
                setDistrictSearch();
                break;
        }
    }

    /** 设置全国搜索 */
    public void setNationwideSearch(){
        // Re-tapping the current scope returns here, so the host is not notified twice for the
        // same choice.
        if(R.id.tv_nationwide == selectedScopeId){
            return;
        }
        selectedScopeId = R.id.tv_nationwide;

        //改变样式
        tvNationwide.setTextColor(currentTvColor);
        tvCity.setTextColor(unSelectTvColor);
        tvDistrict.setTextColor(unSelectTvColor);
        //回调
        if(null != iChangeSearchScopeListener){
            iChangeSearchScopeListener.onSearchScopeNationwide();
        }
    }

    /** 设置城市内搜索 */
    public void setCitySearch(){
        // Same guard as for nationwide: a repeated city choice changes nothing and fires no
        // callback.
        if(R.id.tv_city == selectedScopeId){
            return;
        }
        selectedScopeId = R.id.tv_city;

        //改变样式
        tvNationwide.setTextColor(unSelectTvColor);
        tvCity.setTextColor(currentTvColor);
        tvDistrict.setTextColor(unSelectTvColor);
        //回调
        if(null != iChangeSearchScopeListener){
            iChangeSearchScopeListener.onSearchScopeCity();
        }
    }

    /** 设置区内搜索 */
    public void setDistrictSearch(){
        // Same guard for the district scope; only a change of scope restyles and notifies the
        // host.
        if(R.id.tv_district == selectedScopeId){
            return;
        }
        selectedScopeId = R.id.tv_district;

        //改变样式
        tvNationwide.setTextColor(unSelectTvColor);
        tvCity.setTextColor(unSelectTvColor);
        tvDistrict.setTextColor(currentTvColor);
        //回调
        if(null != iChangeSearchScopeListener){
            iChangeSearchScopeListener.onSearchScopeDistrict();
        }
    }
}
