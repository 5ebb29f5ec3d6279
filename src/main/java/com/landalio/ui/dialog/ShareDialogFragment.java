/*
 * Share dialog that sends the app link, a text, or an image file to Weibo, WeChat, WeChat Moments
 * or QQ through ShareSDK, with itself as the result listener. shareType picks the content:
 * MAIN_IMAGE sends imagePath, TEXT sends shareText, and any other value shares the app. onClick
 * sets rewardPoints before starting a share. onComplete passes those points to responseListener
 * only for DEFAULT_URL, dismisses through the host activity, and records the success. dismiss is
 * animated and guarded by dismissing, which show resets.
 */
package com.landalio.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.landalio.db.helper.data.DataStatisticsHelper;
import com.landalio.enums.ShareType;
import com.landalio.mapmark.R;
import com.landalio.units.ShareUtil;
import com.base.helper.MobEventStat;
import com.base.helper.PathConfig;
import com.base.ui.AbsBaseAppActivity;
import com.base.ui.AbsBaseDialogFragment;
import com.base.units.AnimationUtils;
import com.base.units.Logcat;
import com.base.units.PackUtil;

import java.util.HashMap;

/**
 * 分享 对话框
 */
public class ShareDialogFragment extends AbsBaseDialogFragment implements PlatformActionListener {

    /**
     * True while the dismiss animation runs; blocks repeated dismiss calls.
     */
    private boolean dismissing;
    private IShareResponseListener responseListener;
    /**
     * Only DEFAULT_URL shows the +20 badge and reports reward points on completion.
     */
    private ShareType shareType = ShareType.DEFAULT_URL;
    private TextView recommendCountView;
    /**
     * Default image under mapShotPath; setImagePath replaces it. Read only for MAIN_IMAGE shares.
     */
    private String imagePath = PathConfig.mapShotPath + "ImgMainShareMap.png";
    /**
     * Host activity captured in onAttach; onComplete uses it to post the dismissal.
     */
    private AbsBaseAppActivity activity;
    /**
     * Text sent unchanged when shareType is TEXT.
     */
    private String shareText;
    /**
     * Reset to 10 on every click and raised to 20 only for a Moments share, so onComplete reports
     * the value from the latest click.
     */
    private int rewardPoints;//分享成功后获得的推荐奖励积分

    @Override
    public void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        AnimationUtils.playDismissAnimation(contentView, new AnimationUtils.AnimationListener() {
            @Override
            public void onFinish() {
                // dismissing is cleared before the real dismiss, so even if that call throws, the
                // exception is printed and a later dismiss can run again.
                try {
                    dismissing = false;
                    ShareDialogFragment.super.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AbsBaseAppActivity; any other host fails this cast on attach.
        activity = (AbsBaseAppActivity) context;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Logcat.info(action + ", shareDialogFragment-onCancel = " + platform.toString());
        // A user cancel is counted as a failed share in the statistics.
        DataStatisticsHelper.getInstance().recordShareFail();
        MobEventStat.onEvent("SHARE_CANCEL");
    }

    /**
     * 调用第三方分享
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Weibo, WeChat and QQ keep this 10.
        rewardPoints = 10;//默认积分10
        switch (view.getId()) {
            case R.id.tv_share_sina: {
                if (ShareType.MAIN_IMAGE == shareType) {
                    ShareUtil.shareImagePathToPlatform(getContext(), SinaWeibo.NAME, imagePath, this);
                } else if (ShareType.TEXT == shareType) {
                    ShareUtil.shareTextToPlatform(getContext(), SinaWeibo.NAME, shareText, ShareDialogFragment.this);
                } else {
                    ShareUtil.shareAppToPlatform(getContext(), SinaWeibo.NAME, ShareDialogFragment.this);
                }
            }
            break;

            case R.id.tv_share_wechat: {
                // Both WeChat targets check the WeChat package, and QQ checks its own. Weibo has
                // no installed check and always starts the share.
                if (PackUtil.isInstalled("com.tencent.mm")) {
                    if (ShareType.MAIN_IMAGE == shareType) {
                        ShareUtil.shareImagePathToPlatform(getContext(), Wechat.NAME, imagePath, this);
                    } else if (ShareType.TEXT == shareType) {
                        ShareUtil.shareTextToPlatform(getContext(), Wechat.NAME, shareText, ShareDialogFragment.this);
                    } else {
                        ShareUtil.shareAppToPlatform(getContext(), Wechat.NAME, ShareDialogFragment.this);
                    }
                } else {
                    showToast(R.string.uninstall_wechat);
                }
            }
            break;

            case R.id.v_share_wechat_moments: {
                if (PackUtil.isInstalled("com.tencent.mm")) {
                    if (ShareType.MAIN_IMAGE == shareType) {
                        ShareUtil.shareImagePathToPlatform(getContext(), WechatMoments.NAME, imagePath, this);
                    } else if (ShareType.TEXT == shareType) {
                        ShareUtil.shareTextToPlatform(getContext(), WechatMoments.NAME, shareText, ShareDialogFragment.this);
                    } else {
                        ShareUtil.shareAppToPlatform(getContext(), WechatMoments.NAME, ShareDialogFragment.this);
                    }
                    // Not raised when WeChat is missing, since no share is started then.
                    rewardPoints = 20;//微信朋友圈积分20
                } else {
                    showToast(R.string.uninstall_wechat);
                }
            }
            break;

            case R.id.tv_share_qq: {
                if (PackUtil.isInstalled("com.tencent.mobileqq")) {
                    if (ShareType.MAIN_IMAGE == shareType) {
                        ShareUtil.shareImagePathToPlatform(getContext(), QQ.NAME, imagePath, this);
                    } else if (ShareType.TEXT == shareType) {
                        ShareUtil.shareTextToPlatform(getContext(), QQ.NAME, shareText, ShareDialogFragment.this);
                    } else {
                        ShareUtil.shareAppToPlatform(getContext(), QQ.NAME, ShareDialogFragment.this);
                    }
                } else {
                    showToast(R.string.uninstall_qq);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 第三方分享 成功后回调
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        Logcat.debug(action + ", shareDialogFragment-onComplete = " + platform.getName());
        // Image and text shares complete without a reward callback. For example, a Moments
        // app-link share gives onShared(platform, 20).
        if (null != responseListener && ShareType.DEFAULT_URL == shareType) {
            responseListener.onShared(platform, rewardPoints);
        }
        // The dismissal goes through the host's postTask rather than being called directly in this
        // callback.
        activity.postTask(() -> dismiss());
        DataStatisticsHelper.getInstance().recordShareSuccess(shareType);
        MobEventStat.onEvent("SHARE_COMPLETE");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Back key can close the dialog.
        setCancelable(true);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Errors are only logged; unlike onCancel, they are not counted as a failed share.
        Logcat.debug(action + ", shareDialogFragment-onError = " + platform.toString());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_share_sina).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.v_share_wechat_moments).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qq).setOnClickListener(this);

        recommendCountView = view.findViewById(R.id.tv_recommend_count);
        // Fixed +20, matching the Moments reward, and shown only for app-link shares.
        recommendCountView.setText("+20");
        recommendCountView.setVisibility(ShareType.DEFAULT_URL == shareType ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Clears a flag left set by an unfinished dismiss, so a reshown dialog can close again.
        dismissing = false;
    }

    /**
     * 实例化
     */
    public static ShareDialogFragment newInstance(IShareResponseListener responseListener) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.responseListener = responseListener;
        fragment.applyDialogStyle();
        return fragment;
    }

    /**
     * 默认为 分享APP路径
     */
    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
        // Before onViewCreated the badge does not exist yet; onViewCreated then applies the same
        // rule.
        if (null != recommendCountView) {
            recommendCountView.setVisibility(ShareType.DEFAULT_URL == shareType ? View.VISIBLE : View.GONE);
        }
    }

    public void setImagePath(@NonNull String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_dialog;
    }

    /**
     * Told of a completed app-link share and the points it earned.
     */
    public interface IShareResponseListener {
        void onShared(Platform platform, int rewardPoints);
    }
}
