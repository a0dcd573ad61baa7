package com.zalsalin.beforemarriage.util;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the video caches. A cache folder may have only one SimpleCache open, so each folder's
 * cache is created once and reused.
 */
public class SimpleCacheTool {

    private static final SimpleCacheTool INSTANCE = new SimpleCacheTool();

    private final Map<String, SimpleCache> caches = new HashMap<>();

    public static SimpleCacheTool getInstance() {
        return INSTANCE;
    }

    /**
     * Reads through the cache in cacheFile, fetching from upstream what it does not hold yet.
     */
    public synchronized CacheDataSourceFactory getCacheDataSourceFactory(DefaultDataSourceFactory upstream, File cacheFile) {
        SimpleCache cache = caches.get(cacheFile.getAbsolutePath());
        if (cache == null) {
            cache = new SimpleCache(cacheFile);
            caches.put(cacheFile.getAbsolutePath(), cache);
        }
        return new CacheDataSourceFactory(cache, upstream);
    }
}
