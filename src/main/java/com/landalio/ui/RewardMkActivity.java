/*
 * Reward screen where a daily check-in or a share can add to a stored user-type count that is
 * shown as the MK value. Both paths end in addReward. addReward ignores amounts of zero or less
 * and uploads the amount unless the user is at or above M_VIP. After a 400 ms delay, it adds the
 * amount locally for users below M_VIP, stores it, refreshes the displayed value and shows a
 * snackbar. The share dialog reports back through onShared.
 */
package com.landalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;

import com.landalio.db.helper.data.DataStatisticsHelper;
import com.landalio.enums.ShareType;
import com.landalio.enums.UserType;
import com.landalio.manager.CheckInManager;
import com.landalio.manager.CopyManager;
import com.landalio.manager.MapDrawManager;
import com.landalio.mapmark.AppConfig;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreAdsConfig;
import com.landalio.sp.SharePreAppConfig;
import com.landalio.sp.SharePreUserConfig;
import com.landalio.ui.dialog.ShareDialogFragment;
import com.landalio.units.ShareUtil;
import com.base.helper.MobEventStat;
import com.base.ui.AbsBaseAppActivity;
import com.base.units.Logcat;
import com.base.units.PackUtil;
import com.base.view.ASnackbar;
import com.lib.http.HttpHelper;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class RewardMkActivity extends AbsBaseAppActivity implements ShareDialogFragment.IShareResponseListener {

    private View checkInLayout;
    private TextView checkInCountView, mkValueView;
    private ShareDialogFragment shareDialog;

    /**
     * Makes sure the authorized-platform toast appears at most once per activity instance.
     */
    private boolean hasShownPlatformTip = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward_mk;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, RewardMkActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        beforeCreate();
        super.onCreate(savedInstanceState);
        afterCreate();
        MobEventStat.onEvent("REWARD_MK_ACTIVITY");
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        TextView followOaView = findViewById(R.id.tv_wx_oa);
        // The account name comes from SharePreUserConfig and is placed into the f_wx_follow_reward
        // format string.
        followOaView.setText(String.format(getString(R.string.f_wx_follow_reward), SharePreUserConfig.getInstance().getOa()));
        findViewById(R.id.lay_bar_share).setOnClickListener(this);

        checkInCountView = findViewById(R.id.tv_check_in_count);
        // Shows "+" followed by the value of the current check-in type, for example "+5" for a
        // value of 5.
        checkInCountView.setText("+" + CheckInManager.getInstance().getCheckInType().getValue());

        checkInLayout = findViewById(R.id.lay_bar_check_in);
        checkInLayout.setOnClickListener(this);

        mkValueView = findViewById(R.id.tv_mk_value);
        refreshMkValue();
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.reward_mk);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_wx_oa:
                CopyManager.getInstance().copyOfficialAccount();
                break;

            case R.id.iv_open_wx://只打开微信
                PackUtil.openWechat();
                break;

            case R.id.lay_bar_check_in:
                // Uses return rather than break, so a second tap on the same day only shows the
                // toast.
                if (CheckInManager.getInstance().isCheckedInToday()) {
                    showToast(R.string.today_is_check_in);
                    return;
                }
                refreshCheckInView();
                break;

            case R.id.lay_bar_share:
                showShareDialog(ShareType.DEFAULT_URL);
                break;

            case R.id.btn_show_ad_h_video:
                // The two video buttons only show a toast when today's reward was already given;
                // otherwise this method does nothing for them.
                if (SharePreAdsConfig.getInstance().isRewardVideoLandscapeToday()){
                    showToast(R.string.reward_is_add);
                }
                break;

            case R.id.btn_show_ad_v_video:
                if (SharePreAdsConfig.getInstance().isRewardVideoVerticalToday()){
                    showToast(R.string.reward_is_add);
                }
                break;
        }
    }

    /**
     * 显示分享到社交软件对话框
     */
    private void showShareDialog(@NonNull ShareType shareType) {
        // The dialog is created once and reused; the share type is set again on every show.
        if (shareDialog == null) {
            shareDialog = ShareDialogFragment.newInstance(this);

        } else if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        shareDialog.setShareType(shareType);
        shareDialog.show(getSupportFragmentManager(), ShareDialogFragment.class.getSimpleName());
    }

    //------------------------ ShareDialogFragment.IShareResponseListener começo------------------------

    @Override
    public void onShared(Platform platform, int insid) {
        // For an authorized platform, the one-time tip is posted and no reward is given; otherwise
        // insid is passed to addReward.
        if (ShareUtil.isPlatformAuthorized(platform.getName())) {
            postTask(() -> {
                if (!hasShownPlatformTip) {
                    hasShownPlatformTip = true;
                    showToast(R.string.today_is_reward_platform);
                }
            });

        } else {
            addReward(insid);
        }
    }

    //------------------------ ShareDialogFragment.IShareResponseListener fim------------------------

    /**
     * 刷新签到信息
     */
    private void refreshCheckInView() {
        // The amount comes from actionCheck(), and addReward ignores values of zero or less. The
        // label is read again afterwards because the check-in type may have changed.
        addReward(CheckInManager.getInstance().actionCheck());
        checkInCountView.setText("+" + CheckInManager.getInstance().getCheckInType().getValue());
    }

    /**
     * 上传加成数据
     */
    private void uploadAddNum(int addNum) {
        // Users at or above M_VIP upload nothing; addReward likewise skips their local increase.
        if (AppConfig.getUserType() >= UserType.M_VIP.getValue()){
            return;
        }

        Map<String,String> params = new HashMap<>();
        // The amount is sent as the string parameter add_num; the callback only logs a successful
        // response.
        params.put("add_num","" + addNum);

        HttpHelper.getInstance().post("http://app.example:9091/user/up/add",params,new StringCallback(){
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logcat.debug(s);
            }
        });
    }

    /**
     * 刷新MK值
     */
    private void refreshMkValue() {
        // The format receives the draw count and the stored user type.
        mkValueView.setText(String.format(getString(R.string.f_total_use_mk), MapDrawManager.getInstance().getDrawCount(),
                SharePreUserConfig.getInstance().getUserType()));
    }

    private void addReward(int rewardNum) {
        if (rewardNum <= 0) {
            return;
        }

        uploadAddNum(rewardNum);
        postDelayedTask(() -> {
            // The user type is read again inside the delayed task, after the upload has been
            // started.
            boolean isAddReward = AppConfig.getUserType() < UserType.M_VIP.getValue();
            if (isAddReward) {
                // The new total returned by addUserType is stored in both SharePreUserConfig and
                // DataStatisticsHelper before the display is refreshed.
                int rewardMk = AppConfig.addUserType(rewardNum);
                SharePreUserConfig.getInstance().setUserType(rewardMk);
                DataStatisticsHelper.getInstance().updateCanMkCount(rewardMk);
                refreshMkValue();
            }
            // Users below M_VIP see the amount, for example reward_mk_add_f formatted with "5";
            // others see reward_success.
            ASnackbar.showShort(getWindow().getDecorView(), isAddReward ?
                    String.format(getString(R.string.reward_mk_add_f), "" + rewardNum) : getString(R.string.reward_success));
        }, 400L);
    }
}
