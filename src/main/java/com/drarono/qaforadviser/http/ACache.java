/*
 * Stores string values on disk, one file per key, with an optional expiry. put writes a header
 * line with the expiry time followed by the value. getAsString reads the whole file back, splits
 * it at the first newline and returns the rest, and the JSON getters parse that text. Reads,
 * writes and removes are synchronized on the one shared instance.
 */
package com.drarono.qaforadviser.http;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 简单的文件缓存：每个key一个文件，存放在应用缓存目录的ACache子目录下。
 * A file holds its expiry time in milliseconds (0 = never) on the first line and the value after
 * it; an expired entry is deleted when read.
 */
public class ACache {

    private static ACache instance;

    private File dir;

    private ACache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static synchronized ACache get(Context context) {
        if (instance == null) {
            instance = new ACache(new File(context.getCacheDir(), "ACache"));
        }
        return instance;
    }

    private File fileOf(String key) {
        // Files are named by the key's hashCode, so two keys with the same hash share one file and
        // the later write replaces the other's value.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * 保存数据，不过期
     */
    public void put(String key, String value) {
        write(key, 0, value);
    }

    /**
     * 保存数据，saveTime秒后过期
     */
    public void put(String key, String value, int saveTime) {
        // Example: saveTime 60 at time 1,000,000 ms stores an expiry of 1,060,000. The 1000L keeps
        // the multiplication in long arithmetic.
        write(key, System.currentTimeMillis() + saveTime * 1000L, value);
    }

    private synchronized void write(String key, long expiry, String value) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates any earlier content, so each write fully replaces the
            // entry. A failed write is only logged.
            out = new FileOutputStream(fileOf(key));
            out.write((expiry + "\n" + value).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 读取字符串，没有或已过期时返回null
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        String text = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // The whole file is decoded at once, so the value may itself contain newlines; only
            // the first newline ends the header.
            text = bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
        if (text == null) {
            return null;
        }
        int split = text.indexOf('\n');
        // A file with no header line, or with a header that is not a number, is treated as missing
        // but left on disk.
        if (split < 0) {
            return null;
        }
        long expiry;
        try {
            expiry = Long.parseLong(text.substring(0, split));
        } catch (NumberFormatException e) {
            return null;
        }
        // Continuing the example, a read at 1,060,001 ms deletes the file and returns null. A read
        // at exactly 1,060,000 still returns the value.
        if (expiry != 0 && System.currentTimeMillis() > expiry) {
            file.delete();
            return null;
        }
        return text.substring(split + 1);
    }

    /**
     * 读取JSONObject，没有、已过期或不是对象时返回null
     */
    public JSONObject getAsJSONObject(String key) {
        String text = getAsString(key);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 读取JSONArray，没有、已过期或不是数组时返回null
     */
    public JSONArray getAsJSONArray(String key) {
        String text = getAsString(key);
        if (text == null) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 删除数据
     */
    public synchronized boolean remove(String key) {
        // Returns false when no file exists for the key or the file could not be deleted.
        return fileOf(key).delete();
    }

    private void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
