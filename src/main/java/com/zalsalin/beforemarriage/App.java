package com.zalsalin.beforemarriage;

import android.app.Application;
import android.content.Context;

import io.paperdb.Paper;
import timber.log.Timber;

/**
 * Keeps the process-wide instance and sets up local storage and logging at launch.
 */
public class App extends Application {

    private static App app;

    public static App getApp() {
        return app;
    }

    public static Context getAppContext() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Paper.init(this);
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }
}
