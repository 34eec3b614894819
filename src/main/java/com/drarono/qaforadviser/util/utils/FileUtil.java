/*
 * Writes a bitmap as a full-quality JPEG into a fixed folder under external storage, naming each
 * file after the current time in milliseconds.
 */
package com.drarono.qaforadviser.util.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 下载图片的保存目录（SD卡下）
     */
    private static final String DOWN_DIR = "/QaForAdviser/down/";

    /**
     * 将图片以JPEG保存到SD卡的/QaForAdviser/down/下，文件名为当前时间；失败时抛出IOException
     */
    public static void saveBitmap(Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), DOWN_DIR);
        // The folder is created on first use; the IOException is thrown only when the folder is
        // still absent and mkdirs reports failure.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".jpg"));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            // Closing in finally releases the file even when compress throws.
            out.close();
        }
    }
}
