/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), a media engine that is not rebuilt:
 * this is not ExoPlayer. HomeVideoViewBinder's video plays through Android's own MediaPlayer.
 * MediaPlayer loads the URL itself, so this only stands in the chain the app builds.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
