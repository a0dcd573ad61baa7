/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), a media engine that is not rebuilt:
 * this is not ExoPlayer. HomeVideoViewBinder's video plays through Android's own MediaPlayer.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer(context);
    }
}
