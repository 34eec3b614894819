/*
 * Keeps one shared list of open activities: screens add and remove themselves, and Exit finishes
 * every one still listed.
 */
package com.drarono.qaforadviser;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈管理：记录打开的界面，退出时全部关闭
 */
public class ActivityManager {

    private static ActivityManager instance;

    /**
     * Duplicates are allowed; RemoveActivity drops only the first match, so an activity added
     * twice stays listed once after one removal.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void AddActivity(Activity activity) {
        activities.add(activity);
    }

    public void RemoveActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every recorded activity that is still open and empties the stack.
     */
    public void Exit() {
        // Exit loops over a copy, so a finish that calls RemoveActivity during the loop cannot
        // change the list being walked.
        List<Activity> open = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
