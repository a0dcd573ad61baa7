package com.zalsalin.beforemarriage.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * The app's own pictures folder on external storage, where the camera writes its photos
     * (created when missing).
     */
    public static File getExternalImageDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }
}
