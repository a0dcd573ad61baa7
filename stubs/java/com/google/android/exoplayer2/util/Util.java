/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), a media engine that is not rebuilt:
 * this is not ExoPlayer. HomeVideoViewBinder's video plays through Android's own MediaPlayer.
 */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {

    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
