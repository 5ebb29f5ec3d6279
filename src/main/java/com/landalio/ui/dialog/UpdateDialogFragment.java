/*
 * Offers an app update described by a VersionInfoResp, downloads the package and hands it to the
 * installer. newInstance stores the info in the arguments, onCreate reads it back, and
 * onViewCreated fills the title, size and description. The sure button checks install permission
 * and then starts the download. Download callbacks drive the progress bar and button text, and on
 * success the dialog closes and installation begins.
 */
package com.landalio.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landalio.bean.VersionInfoResp;
import com.landalio.mapmark.R;
import com.base.helper.PathConfig;
import com.base.ui.AbsCenterDialogFragment;
import com.base.units.InstallApkManager;
import com.base.units.Logcat;
import com.lib.http.HttpHelper;
import com.lib.http.IDownloadListener;

import java.io.File;
import java.io.Serializable;

public class UpdateDialogFragment extends AbsCenterDialogFragment {

    private VersionInfoResp versionInfo;
    private TextView titleText, sizeText, descText, cancelButton, sureButton;
    private ProgressBar progressBar;
    private Activity activity;

    /**
     * The info goes into the arguments Bundle, so onCreate can read it even after the fragment is
     * recreated.
     */
    public static UpdateDialogFragment newInstance(VersionInfoResp infoResp) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_UPDATE_INFO", infoResp);
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setArguments(args);
        fragment.initStyle();
        return fragment;
    }

    /**
     * The activity is kept for posting callbacks to the UI thread and for starting the install;
     * the cast assumes the host is an Activity.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_update_dialog;
    }

    @Override public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_cancel:
                // The download is cancelled by the same file URL that startDownload uses.
                HttpHelper.getInstance()
                        .cancelDownload(versionInfo.getFileUrl());
                dismiss();
                break;
            case R.id.tv_sure:
                // If the permission check returns false nothing starts, and the user must tap
                // again.
                if (InstallApkManager.checkInstallPermission(activity)) {
                    startDownload();
                }
                break;
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        // Back and outside taps do not close the dialog. It closes only through cancel or a
        // finished download.
        setCancelable(false);
        super.onCreate(savedInstanceState);
        Serializable serializable = getArguments().getSerializable("KEY_UPDATE_INFO");
        if (serializable instanceof VersionInfoResp) {
            versionInfo = (VersionInfoResp) serializable;
        } else {
            dismiss();
        }
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = view.findViewById(R.id.tv_title);
        sizeText = view.findViewById(R.id.tv_size);
        descText = view.findViewById(R.id.tv_desc);
        progressBar = view.findViewById(R.id.progress);
        cancelButton = view.findViewById(R.id.tv_cancel);
        sureButton = view.findViewById(R.id.tv_sure);

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // For a forced update cancel is hidden, leaving only the download path.
        if (versionInfo.isForceUpdate()) {
            cancelButton.setVisibility(View.GONE);
        }

        titleText.setText(String.format(getString(R.string.update_title),
                versionInfo.getVersionName()));
        sizeText.setText(String.format(getString(R.string.update_size),
                versionInfo.getSizeM()));
        descText.setText(versionInfo.getDescription());
    }

    /**
     * The expected size passed is one KB above the reported size, in bytes. For example, sizeKB
     * 2048 gives (2048 + 1) * 1024 = 2,098,176.
     */
    private void startDownload() {
        HttpHelper.getInstance()
                .download(versionInfo.getFileUrl(),
                        PathConfig.appFilesPath,
                        versionInfo.getFileName(),
                        (versionInfo.getSizeKB() + 1) * 1024,
                        new IDownloadListener() {
                            @Override public void onSuccess(File file) {
                                Logcat.error("onSuccess : " + file.getAbsolutePath() +
                                        file.getName());
                                // isAdded guards every UI-touching callback so that a late result
                                // after the dialog is gone does nothing.
                                if (isAdded()) {
                                    activity.runOnUiThread(() -> {
                                        dismiss();
                                        InstallApkManager.installApk(activity, "com.landalio.mapmark", file);
                                    });
                                }
                            }

                            @Override public void onStart() {
                                progressBar.setVisibility(View.VISIBLE);
                                sureButton.setText(R.string.update_downloading);
                                sureButton.setClickable(false);
                            }

                            @Override public void onProgress(int progress) {
                                if (isAdded()) {
                                    activity.runOnUiThread(() -> {
                                        progressBar.setProgress(progress);
                                        // The progress value is shown with "%" appended, so 45 is
                                        // displayed as "45%".
                                        sureButton.setText(String.format(
                                                getString(R.string.update_downloading_format),
                                                progress + "%"));
                                    });
                                }
                            }

                            @Override public void onFail() {
                                Logcat.debug("onFail +++ ");
                                if (isAdded()) {
                                    activity.runOnUiThread(() -> {
                                        // On failure the button becomes clickable again, so
                                        // tapping it restarts the whole download.
                                        sureButton.setText(R.string.update_fail_try_again);
                                        sureButton.setClickable(true);
                                    });
                                }
                            }
                        });
    }
}
