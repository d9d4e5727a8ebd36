/*
 * Process-wide stack of activities: addActivity registers one, and finishAllActivity finishes and
 * forgets them all together. AppExit only calls finishAllActivity.
 */
package com.syrirex.GansuSI.uitls;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

/**
 * Keeps the open activities so they can all be finished at once.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // 移除已结束的页面，避免一直持有
        Iterator<Activity> it = activityStack.iterator();
        // Removal goes through Iterator.remove, because removing from the stack inside a for-each
        // loop would throw ConcurrentModificationException.
        while (it.hasNext()) {
            Activity a = it.next();
            if (a.isFinishing() || a.isDestroyed()) {
                it.remove();
            }
        }
        activityStack.add(activity);
    }

    public void finishAllActivity() {
        // Activities that are already finishing are skipped, so finish is called once. The stack
        // is then cleared, dropping every reference.
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用：结束所有页面（进程由系统回收）
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
