/*
 * Process-wide record of activities. They are registered through addActivity, for example by
 * SlidingFragmentActivity.onCreate, and all finished together by AppExit.
 */
package com.example.baseapplib.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 界面管理：记录打开过的Activity，退出时全部关闭
 */
public class AppManager {
    /**
     * Static rather than per instance, so every AppManager shares the same stack.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 退出应用：关闭全部已记录的界面。isBackground不改变做法，两种退出都只关闭界面，不结束进程
     */
    public void AppExit(Context context, boolean isBackground) {
        // Activities already finishing are skipped. Clearing afterwards means a later AppExit does
        // not touch them again.
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
