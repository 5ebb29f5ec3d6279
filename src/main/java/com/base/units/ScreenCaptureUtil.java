/*
 * Writes a bitmap to a path as JPEG at quality 80, then asks the media scanner to index the file
 * so it shows in gallery apps. Empty paths and null bitmaps are ignored, and failures are only
 * logged.
 */
package com.base.units;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.util.Log;

import com.base.core.AbsBaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenCaptureUtil {

    /**
     * 保存bitmap到本地
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        if (TextUtils.isEmpty(path) || bitmap == null) {
            return;
        }
        File file = new File(path);
        FileOutputStream fOut = null;
        try {
            // The return value is ignored, and an existing file is overwritten by the stream that
            // follows; a missing parent directory throws IOException, which skips both the write
            // and the scan.
            file.createNewFile();
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
            fOut.flush();
            fOut.close();
            // The scan runs only after the stream is closed, so the scanner sees the complete
            // file.
            scanMediaFile(path);
        } catch (FileNotFoundException e) {
            Log.i("ScreenShotUtil", "保存失败");
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A failed compress or flush also releases the file; closing again does nothing.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    private static void scanMediaFile(String pictureAbsoluteFileName) {
        // Uses the application context, so it works after the calling activity is gone; the null
        // callback means the scan result is not observed.
        MediaScannerConnection.scanFile(AbsBaseApplication.getContext(), new String[]{pictureAbsoluteFileName},
                new String[]{"image/jpeg"}, null);
    }
}
