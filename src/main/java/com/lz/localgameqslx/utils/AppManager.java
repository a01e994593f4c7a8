package com.lz.localgameqslx.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the live activities. BaseActivity pushes itself in onCreate and removes itself in
 * onDestroy.
 */
public class AppManager {

    private static AppManager instance;

    private final Stack<Activity> mActivityStack = new Stack<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * The newest live activity of that class, or null when none is alive.
     */
    public synchronized Activity getActivity(Class<?> cls) {
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            Activity activity = mActivityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public synchronized Activity getTopActivity() {
        if (mActivityStack.isEmpty()) {
            return null;
        }
        return mActivityStack.lastElement();
    }
}
