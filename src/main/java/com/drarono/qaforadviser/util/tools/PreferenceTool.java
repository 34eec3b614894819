/*
 * Reads go straight to the app's private preferences on each call, while writes collect on one
 * static Editor that commit saves. Callers must end a batch of put or remove calls with commit;
 * save does both for one boolean value. Until then the changes stay pending, and the getters do
 * not see them.
 */
package com.drarono.qaforadviser.util.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarono.qaforadviser.ApplicationQaForAdviser;

/**
 * 应用的SharedPreferences存取。put和remove只写入共用的Editor，调用commit()后才保存
 */
public class PreferenceTool {

    /**
     * Name of the preferences file; changing it would leave already saved values behind in the old
     * file.
     */
    private static final String NAME = "qaforadviser";

    /** The preferences the editor below was opened on. */
    private static SharedPreferences sp;

    /**
     * Static and shared by every caller, so pending changes from different places are saved
     * together by whichever caller commits first.
     */
    private static SharedPreferences.Editor editor;

    private static SharedPreferences getSp() {
        // Looked up on each call; getSharedPreferences returns the same cached object for the same
        // name, so getEditor normally keeps its editor.
        return ApplicationQaForAdviser.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * One editor is shared by put, remove and commit; a new one is opened when the application's
     * preferences object changes.
     */
    private static SharedPreferences.Editor getEditor() {
        SharedPreferences current = getSp();
        // Compares references: when the preferences object differs, the old editor is replaced,
        // and any uncommitted changes on it are dropped.
        if (editor == null || current != sp) {
            sp = current;
            editor = current.edit();
        }
        return editor;
    }

    /**
     * A missing key gives "".
     */
    public static String get(String key) {
        return getSp().getString(key, "");
    }

    public static String get(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    /**
     * Each typed getter expects the stored type; SharedPreferences throws ClassCastException if
     * the key was saved as another type.
     */
    public static boolean get(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static int get(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public static void put(String key, String value) {
        getEditor().putString(key, value);
    }

    public static void put(String key, boolean value) {
        getEditor().putBoolean(key, value);
    }

    public static void put(String key, int value) {
        getEditor().putInt(key, value);
    }

    public static void put(String key, long value) {
        getEditor().putLong(key, value);
    }

    public static void remove(String key) {
        getEditor().remove(key);
    }

    /**
     * 保存之前put和remove的修改
     */
    public static void commit() {
        // Synchronous write; the boolean it returns is ignored, and the same editor stays in use
        // for later puts.
        getEditor().commit();
    }

    /**
     * put and commit in one call.
     */
    public static void save(String key, boolean value) {
        // Uses the shared editor, so any other pending put or remove is saved by this commit too.
        put(key, value);
        commit();
    }
}
