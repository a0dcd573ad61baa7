/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), a media engine that is not rebuilt:
 * this is not ExoPlayer. HomeVideoViewBinder's video plays through Android's own MediaPlayer.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

/** Only the Uri is kept; the data source factory and the cache key are accepted and not used. */
public class ExtractorMediaSource {

    private final Uri uri;

    private ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Factory {

        public Factory(CacheDataSourceFactory dataSourceFactory) {
        }

        public Factory setCustomCacheKey(String customCacheKey) {
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
