/*
 * Shows the about page: a version label built from a fixed version number, the current flavor and
 * stored random ids, plus contact texts and a reward row taken from user config. onLoadData looks
 * up the views and wires each tappable row to onClick. onInitView then fills the contact texts and
 * reward row, so it depends on the fields onLoadData assigned. Taps copy account or id text, open
 * the app market, start a web page or start the reward page. A long press on the version switches
 * the flavor and redraws the label.
 */
package com.landalio.ui;

import android.view.View;
import android.widget.TextView;

import com.landalio.manager.CopyManager;
import com.landalio.mapmark.AppConfig;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreAppConfig;
import com.landalio.sp.SharePreUserConfig;
import com.base.ui.AbsBaseAppActivity;
import com.base.units.PackUtil;

public class AboutUsActivity extends AbsBaseAppActivity {

    private TextView officialAccountsText, wxText, appVersionText;
    private View rewardLayout;

    @Override
    public void onInitView() {
        super.onInitView();
        // These fields are only assigned in onLoadData, so this code relies on that method having
        // run first; before it they are null.
        officialAccountsText.setText(SharePreUserConfig.getInstance().getOa());
        wxText.setText(SharePreUserConfig.getInstance().getWx());
        // When isRewardUs() is false the reward row is GONE, so it takes no layout space at all.
        rewardLayout.setVisibility(SharePreUserConfig.getInstance().isRewardUs() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        appVersionText = findViewById(R.id.tv_app_version);
        appVersionText.setText(buildVersionText(AppConfig.getFlavor()));

        officialAccountsText = findViewById(R.id.tv_official_accounts);
        wxText = findViewById(R.id.tv_wx);

        rewardLayout = findViewById(R.id.lay_reward);

        appVersionText.setOnClickListener(this);
        appVersionText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The flavor returned by setFirstFlavor() replaces the AppConfig flavor in the
                // label. Returning false marks the long press as not consumed.
                appVersionText.setText(buildVersionText(SharePreAppConfig.getInstance().setFirstFlavor()));
                return false;
            }
        });
        findViewById(R.id.lay_support).setOnClickListener(this);
        findViewById(R.id.lay_official_accounts).setOnClickListener(this);
        findViewById(R.id.lay_wx).setOnClickListener(this);
        findViewById(R.id.lay_record).setOnClickListener(this);
        rewardLayout.setOnClickListener(this);
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.about_us);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lay_official_accounts:
                CopyManager.getInstance().copyOfficialAccount();
                break;
            case R.id.lay_support:
                PackUtil.openAppMarket("com.landalio.mapmark");
                break;
            case R.id.lay_wx:
                CopyManager.getInstance().copyWechat();
                break;
            case R.id.lay_record:
                WebCommonActivity.start(this, getString(R.string.app_record), "http://mp.weixin.qq.com/mp/homepage?__biz=YOUR_BIZ_ID&hid=2");
                break;
            case R.id.tv_app_version:
                // A tap on the version copies only the random ids, not the whole label text.
                CopyManager.getInstance().copyText(SharePreAppConfig.getInstance().getRandomIds());
                break;
            case R.id.lay_reward:
                RewardUsActivity.start(this);
                break;
            case R.id.tv_tos:
                WebCommonActivity.start(this, getString(R.string.terms_of_service), "http://app.example:9091/mktos");
                break;
            case R.id.tv_pp:
                WebCommonActivity.start(this, getString(R.string.privacy_policy), "http://app.example:9091/mkpp");
                break;
        }
    }

    /**
     * Example: flavor "f" and stored ids "12" give "v1.3.0-f-12". The version part is a fixed
     * literal, and onLoadData and the long press both rebuild the label through this method.
     */
    private String buildVersionText(String flavor) {
        StringBuilder sb = new StringBuilder();
        sb.append("v");
        sb.append("1.3.0");
        sb.append("-");
        sb.append(flavor);
        sb.append("-");
        sb.append(SharePreAppConfig.getInstance().getRandomIds());
        return sb.toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }
}
