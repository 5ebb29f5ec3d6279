/*
 * Wraps the system clipboard for the app: copies plain text, reads the first clip item back and
 * clears it. The ClipboardManager is fetched lazily from the application context and kept in the
 * singleton. copyIdText, copyOfficialAccount and copyWechat each copy a stored preference value
 * and act further only when the copy succeeds.
 */
package com.landalio.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.landalio.mapmark.R;
import com.landalio.sp.SharePreAppConfig;
import com.landalio.sp.SharePreUserConfig;
import com.base.core.AbsBaseApplication;
import com.base.helper.MobEventStat;
import com.base.units.PackUtil;
import com.base.view.AToast;

public class CopyManager {


    // 实例对象
    private static CopyManager instance;
    private ClipboardManager clipboardManager;

    /**
     * 单例模式,(双重检查)
     */
    public static CopyManager getInstance() {
        if (instance == null) {
            synchronized (CopyManager.class) {
                if (instance == null) {
                    instance = new CopyManager();
                }
            }
        }
        return instance;
    }

    private CopyManager() {
    }

    private ClipboardManager getClipboardManager() {
        // 剪切板服务
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) AbsBaseApplication.getAppContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        }
        return clipboardManager;
    }

    /**
     * 拷贝文本
     *
     * @param text
     */
    public boolean copyText(String text) {
        // Any exception from building or setting the clip is printed and reported as false, so
        // callers show their success toasts only on true.
        try {
            ClipData clipData = ClipData.newPlainText("com.landalio.mapmark", text);
            getClipboardManager().setPrimaryClip(clipData);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 复制ID文本
     */
    public void copyIdText() {

        if (copyText(SharePreAppConfig.getInstance().getRandomIds())) {
            AToast.showLong(R.string.id_copy_success);
        }
    }

    public void copyOfficialAccount() {

        if (copyText(SharePreUserConfig.getInstance().getOa())) {
            AToast.showLong(R.string.wx_oa_copy_success);
            // After a successful copy this calls PackUtil.openWechat and logs a CLICK_ADD_OA
            // event; copyWechat does the same without the event.
            PackUtil.openWechat();
            MobEventStat.onEvent("CLICK_ADD_OA");
        }
    }


    public void copyWechat() {

        if (copyText(SharePreUserConfig.getInstance().getWx())) {
            AToast.showLong(R.string.wx_copy_success);
            PackUtil.openWechat();
        }
    }


    /**
     * 获取剪切板text
     */
    public String getClipboardText() {
        // Returns null when there is no clip, no item, a null first item, null text or an
        // exception; only the first item is read.
        try {
            ClipData clipData = getClipboardManager().getPrimaryClip();
            if (clipData != null) {
                if (clipData.getItemCount() > 0) {
                    ClipData.Item item = clipData.getItemAt(0);
                    if (item != null) {

                        if (item.getText() != null) {
                            return item.getText().toString();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    public void clearClipboard() {
        // Does nothing until the manager has been created by an earlier copy or read; clearing
        // then replaces the primary clip with an empty one.
        if (clipboardManager != null) {
            // Creates a new text clip to put on the clipboard
            ClipData clip = ClipData.newPlainText(null, "");
            // Set the clipboard's primary clip.
            clipboardManager.setPrimaryClip(clip);

        }
    }
}
