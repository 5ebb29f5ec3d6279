/*
 * Reads and writes whole text files and turns picked content Uris into file paths. Reads go
 * through readAll, which holds the full stream in memory. writeFile and readFile pass failures to
 * the caller as IOException, while getPathFromUri returns null and deleteFile ignores them.
 */
package com.base.units;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Writes content as UTF-8 to dir/name, creating dir when missing and replacing an older file.
     */
    public static void writeFile(String dir, String name, String content) throws IOException {
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        File folder = new File(dir);
        // If the folder still cannot be made, opening the file below throws IOException.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // FileOutputStream truncates an existing file, and try-with-resources closes it even when
        // write throws.
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(bytes);
        }
    }

    /**
     * The whole file as UTF-8 text.
     */
    public static String readFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    /**
     * A file path for a picked content Uri: the provider's own path column when it offers one,
     * otherwise a copy of the content in the cache directory. Null when neither works.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String name = "picked_file";
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The provider's path is returned only when this app can read it directly;
                // otherwise the content is copied.
                if (dataIndex >= 0 && cursor.getString(dataIndex) != null && new File(cursor.getString(dataIndex)).canRead()) {
                    return cursor.getString(dataIndex);
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0 && cursor.getString(nameIndex) != null) {
                    // getName drops any folder part, so the copy always lands directly in the
                    // cache directory.
                    name = new File(cursor.getString(nameIndex)).getName();
                }
            }
        } catch (Exception e) {
            // A failed query still falls through to copying, using the default name.
            e.printStackTrace();
        }
        // Copies with the same name overwrite each other.
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            out.write(readAll(in));
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the file, or the folder with everything in it. A missing file is ignored.
     */
    public static void deleteFile(File file) {
        // listFiles is null for a plain or missing file, so only folders recurse, deepest entries
        // first, which leaves each folder empty before its own delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Reads 8 KB at a time until read returns -1 at the end of the stream.
        byte[] chunk = new byte[8192];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toByteArray();
    }
}
