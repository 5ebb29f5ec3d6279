/*
 * Exports all stored drawings to an encrypted file and imports such files back into the database.
 * For export, prepareExport counts the drawings and asks for confirmation. onYes then shows a
 * progress prompt and runs exportData on an executor; exportData serializes with Gson, encrypts
 * with the user's AES key, writes to the data directory and refreshes the file list. For import,
 * onClick opens a file picker, onActivityResult resolves the path, and importFile decrypts and
 * parses the file into importData and asks for confirmation; onYes then runs importDrawData on the
 * executor. Results reach the UI through showMessage, which also closes the progress prompt.
 */
package com.landalio.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalio.bean.DataExpImpDraw;
import com.landalio.bean.DataExpImpLabel;
import com.landalio.bean.DataExpImpPoint;
import com.landalio.bean.DataExportImportBean;
import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.bean.TbDrawLabel;
import com.landalio.db.bean.TbPoint;
import com.landalio.db.dao.DaoMaster;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.manager.MapDrawManager;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreUserConfig;
import com.base.dialog.CommonOkayDialog;
import com.base.dialog.CommonOptionDialog;
import com.base.dialog.ICommonDialogListener;
import com.base.helper.MobEventStat;
import com.base.helper.PathConfig;
import com.base.prompt.PromptDialog;
import com.base.ui.AbsBaseAppActivity;
import com.base.units.AESHelper;
import com.base.units.ExecutorServiceUtil;
import com.base.units.FileUtil;
import com.base.units.Logcat;
import com.base.units.TimeUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

public class DataManagerActivity extends AbsBaseAppActivity implements ICommonDialogListener {

    private TextView importPathView;
    private RecyclerView exportListView;
    private ExportAdapter exportAdapter;
    /**
     * Both dialogs report to this activity as their listener, and onYes tells them apart by
     * identity.
     */
    private CommonOptionDialog importDialog, exportDialog;

    /**
     * Holds the parsed file awaiting confirmation; null means no readable file. It is cleared when
     * a new pick starts and after a successful import.
     */
    private DataExportImportBean importData;

    /**
     * The dialog is created once with the first message. Later calls reuse it with the new
     * message, which is also the fragment tag. A showing instance is dismissed first because a
     * DialogFragment cannot be shown while already added.
     */
    private void showExportDialog(String message) {
        if (this.exportDialog == null) {
            this.exportDialog = CommonOptionDialog.newInstance(this, message, getString(R.string.confirm_export), getString(R.string.cancel));
        } else if (this.exportDialog.isShowing()) {
            this.exportDialog.dismiss();
        }
        this.exportDialog.setText(message);
        this.exportDialog.show(getSupportFragmentManager(), message);
    }

    /**
     * Reuses a single dialog in the same way as showExportDialog, with the message as fragment
     * tag.
     */
    private void showImportDialog(String message) {
        if (this.importDialog == null) {
            this.importDialog = CommonOptionDialog.newInstance(this, message, getString(R.string.confirm_import), getString(R.string.cancel));
        } else if (this.importDialog.isShowing()) {
            this.importDialog.dismiss();
        }
        this.importDialog.setText(message);
        this.importDialog.show(getSupportFragmentManager(), message);
    }

    /**
     * Called from the executor threads started in onYes, so the UI work goes through postTask. The
     * progress prompt is closed before the result dialog appears, which uses the message as its
     * tag.
     */
    private void showMessage(String message) {
        postTask(() -> {
            promptDialog.dismissImmediately();
            CommonOkayDialog.newInstance(message).show(getSupportFragmentManager(), message);
        });
    }

    private void exportData() {
        boolean exportSuc = false;
        try {
            List<TbDrawInfo> drawList = MapDrawManager.getInstance().getDrawInfoList();
            // The database schema version is written into the file. Import accepts only files at or
            // below it.
            DataExportImportBean exportBean = new DataExportImportBean(DaoMaster.SCHEMA_VERSION, drawList);
            String json = new Gson().toJson(exportBean);
            // The key is the per-user AES key, and importFile needs the same key to read the file
            // back.
            String encrypt = AESHelper.getInstance().encrypt(json, SharePreUserConfig.getInstance().getAesKey());
            String path = PathConfig.dataManagerPath;
            // Example: three drawings give a name like data_14_<time>_3.exp, where the count is
            // the list size at export time.
            String fileName = "data_14_" + TimeUtil.formatFileTime(System.currentTimeMillis()) + "_" + drawList.size() + ".exp";
            FileUtil.writeFile(path, fileName, encrypt);
            showMessage(getString(R.string.export_success));
            exportSuc = true;
            MobEventStat.onEvent("EXPORT_MK_SUCCESS");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including one from the write, leaves exportSuc false. In that case only
        // the failure message appears and the file list is not reloaded.
        if (exportSuc) {
            refreshExportList();
        } else {
            showMessage(getString(R.string.export_fail));
        }
    }

    private void importDrawData() {
        int sucCount = 0;
        try {
            // 导入文件的数据库版本高于本地时不导入
            if (importData.getDaoVersion() > DaoMaster.SCHEMA_VERSION) {
                showMessage(getString(R.string.import_error_higher_to_lower));
                return;
            }
            List<DataExpImpDraw> dataList = importData.getDataList();
            if (dataList != null && dataList.size() > 0) {
                for (DataExpImpDraw impDraw : dataList) {
                    TbDrawInfo info = null;
                    // A failing drawing is not counted. Its TbDrawInfo row is deleted with the
                    // points and labels already stored, and the loop moves on to the next drawing.
                    try {
                        DaoAppHelper.getInstance().insertOrReplace(info = new TbDrawInfo(impDraw), TbDrawInfo.class);
                        for (DataExpImpPoint expImpPoint : impDraw.getPl()) {
                            TbPoint tbPoint = new TbPoint(expImpPoint);
                            DaoAppHelper.getInstance().insertOrReplace(tbPoint, TbPoint.class);
                        }
                        for (DataExpImpLabel label : impDraw.getNl()) {
                            TbDrawLabel drawLabel = new TbDrawLabel(label);
                            DaoAppHelper.getInstance().insertOrReplace(drawLabel, TbDrawLabel.class);
                        }
                        // Example: with three drawings where the second throws while storing a
                        // point, sucCount ends at 2.
                        sucCount++;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (info != null) {
                            info.deleteRelate();
                        }
                    }
                }
                MobEventStat.onEvent("IMPORT_MK_SUCCESS");
            }
            // The result ends the progress prompt, also when the file held no drawing.
            showMessage(String.format(getString(R.string.f_import_data_success), sucCount));
            // Cleared only on success; after an outer failure the parsed data stays in importData.
            this.importData = null;
        } catch (Exception e) {
            e.printStackTrace();
            // The count reports the drawings stored before the outer exception.
            showMessage(String.format(getString(R.string.f_import_data_fail), sucCount));
        }
    }

    private void prepareExport() {
        List<TbDrawInfo> drawInfoList = MapDrawManager.getInstance().getDrawInfoList();
        // With no drawings, only a toast appears and no export dialog is shown.
        if (drawInfoList.size() > 0) {
            showExportDialog(String.format(getString(R.string.f_export_notes), drawInfoList.size()));
        } else {
            showToast(R.string.un_have_mk);
        }
    }

    private void openFilePicker() {
        Intent selectFile = new Intent(Intent.ACTION_GET_CONTENT);
        selectFile.setType("*/*");//设置类型
        selectFile.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(selectFile, 1401);
    }

    private void refreshExportList() {
        postTask(() -> {
            if (exportAdapter != null) {
                // The directory is listed again before notifying; notifyDataSetChanged alone would
                // redraw the old array.
                exportAdapter.loadFiles();
                exportAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onYes(CommonOptionDialog dialog) {
        // Dialogs are compared by identity, so only the two stored instances trigger work. The
        // option dialog closes and the progress prompt shows before the task is queued, so the
        // prompt stays up until showMessage closes it.
        if (dialog == importDialog) {
            importDialog.dismiss();
            promptDialog.showMessage(getString(R.string.import_ing));
            ExecutorServiceUtil.getExecutor().execute(() -> {
                importDrawData();
            });
        } else if (dialog == exportDialog) {
            exportDialog.dismiss();
            promptDialog.showMessage(getString(R.string.export_ing));
            ExecutorServiceUtil.getExecutor().execute(() -> {
                exportData();
            });
        }
    }

    @Override
    public void onNo(CommonOptionDialog dialog) {

    }


    @Override
    public void onLoadData() {
        super.onLoadData();

        importPathView = findViewById(R.id.tv_import_path);

        TextView attentionExportView = findViewById(R.id.tv_attention_export);
        attentionExportView.setText(String.format(getString(R.string.f_attention_export), PathConfig.getFilesRelativePath()));

        TextView exportView = findViewById(R.id.tv_export_path);
        exportView.setText(String.format(getString(R.string.f_export_path), PathConfig.getDataManagerRelativePath()));

        exportListView = findViewById(R.id.rv);
        exportListView.setLayoutManager(new LinearLayoutManager(this));
        exportAdapter = new ExportAdapter();
        exportListView.setAdapter(exportAdapter);

        // promptDialog is created here and used by onYes, showMessage and onBackPressed, so those
        // rely on onLoadData having run. The user cannot cancel it.
        promptDialog = new PromptDialog(this);
        promptDialog.getBuilder().setCancelable(false).setCornerRadius(3.0F).setStartOffset(3000L);
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.data_manager);
    }


    private PromptDialog promptDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK is handled, and super is called in every case.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1401:
                    //得到文件的路径
                    Uri uri = data.getData();
                    String path;
                    // A file URI carries a usable path directly. Other schemes, such as content,
                    // are resolved through FileUtil.getPathFromUri.
                    if ("file".equalsIgnoreCase(uri.getScheme())) {
                        path = uri.getPath();
                        Logcat.info("path file: " + path);
                    } else {
                        path = FileUtil.getPathFromUri(this, uri);
                        Logcat.warn("path after, " + path);
                    }

                    importFile(path);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The page closes only when promptDialog.handleBackPressed() returns true; a false result
        // keeps the page open.
        if (promptDialog.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_mk_export:
                prepareExport();
                break;
            case R.id.btn_mk_import:
                // Clearing first means a later read failure leaves importData null. The
                // unable-to-import message then appears instead of the previous file's dialog.
                importData = null;
                importPathView.setText("");
                importPathView.setVisibility(View.GONE);
                openFilePicker();
                break;
        }
    }

    private void importFile(String path) {
        try {
            importPathView.setText(path);
            importPathView.setVisibility(View.VISIBLE);
            // Reading, decrypting and parsing run on the calling thread. Any exception leaves
            // importData null, as cleared in onClick.
            String cipherText = FileUtil.readFile(path);
            String json = AESHelper.getInstance().decrypt(cipherText, SharePreUserConfig.getInstance().getAesKey());
            importData = new Gson().fromJson(json, DataExportImportBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After 200 ms, missing data gives the unable message. A schema newer than
        // DaoMaster.SCHEMA_VERSION gives the version error. Otherwise the confirm dialog shows
        // importData.getSize().
        postDelayedTask(() -> {
            if (importData != null) {
                final String message = String.format(getString(R.string.import_notes), importData.getSize());
                if (importData.getDaoVersion() > DaoMaster.SCHEMA_VERSION) {
                    showMessage(getString(R.string.import_error_higher_to_lower));
                } else {
                    showImportDialog(message);
                }
            } else {
                showMessage(getString(R.string.file_unable_import));
            }
        }, 200L);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_manager;
    }


    private class ExportAdapter extends RecyclerView.Adapter<ExportAdapter.ViewHolder> {

        /**
         * Holds a snapshot of the export directory. listFiles returns null when the directory is
         * missing or unreadable, and getItemCount treats that as zero rows.
         */
        private File[] files;

        public ExportAdapter() {
            loadFiles();
        }

        public void loadFiles() {
            // Callers must notify the adapter after this call, as refreshExportList does.
            files = new File(PathConfig.dataManagerPath).listFiles();
        }

        @Override
        public int getItemCount() {
            return files != null ? files.length : 0;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(DataManagerActivity.this).inflate(R.layout.item_export_file, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            File file = files[position];
            holder.nameView.setText(file.getName());
            holder.pathView.setText(file.getPath());
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView deleteView;
            private TextView nameView, pathView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                deleteView = itemView.findViewById(R.id.iv_del_item);
                nameView = itemView.findViewById(R.id.tv_file_name);
                pathView = itemView.findViewById(R.id.tv_file_path);
            }
        }
    }
}
