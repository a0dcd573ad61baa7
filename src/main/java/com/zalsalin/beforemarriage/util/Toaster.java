package com.zalsalin.beforemarriage.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalsalin.beforemarriage.App;

public class Toaster {

    /**
     * Shows a short toast with the application context; callable from any thread.
     */
    public static void show(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getAppContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
        }
    }
}
