/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), a media engine that is not rebuilt:
 * this is not ExoPlayer. HomeVideoViewBinder's video plays through Android's own MediaPlayer.
 * MediaPlayer does not cache, so this only stands in the chain the app builds.
 */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class CacheDataSourceFactory {

    public CacheDataSourceFactory(SimpleCache cache, DefaultDataSourceFactory upstreamFactory) {
    }
}
