/*
 * Static registry of open activities. BaseActivity adds itself in onCreate and removes itself in
 * onDestroy, and exit finishes whatever is still listed.
 */
package com.project.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的 Activity 列表，用于一次关闭全部界面（退出应用、切换语言后重启）
 */
public class ActivityUtil {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭列表中所有 Activity 并清空列表
     */
    public static void exit() {
        // Iterating a copy and clearing first keeps later removeActivity calls off the list being
        // iterated.
        List<Activity> list = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
