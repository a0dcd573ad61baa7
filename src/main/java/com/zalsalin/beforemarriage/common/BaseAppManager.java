package com.zalsalin.beforemarriage.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities, in the order they were created. BaseActivity adds itself in
 * onCreate and leaves in onDestroy.
 */
public class BaseAppManager {

    private static final BaseAppManager INSTANCE = new BaseAppManager();

    private final List<Activity> activities = new ArrayList<>();

    public static BaseAppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes the count most recently opened activities, or all of them if fewer are open.
     */
    public void removeSomeActivity(int count) {
        for (int i = 0; i < count && !activities.isEmpty(); i++) {
            activities.remove(activities.size() - 1).finish();
        }
    }
}
