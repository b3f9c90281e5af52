/*
 * Lazily creates one process-wide ExoPlayer SimpleCache under the app files directory. After the
 * first call, every later call to getCache returns the same stored instance.
 */
package com.seldenix.ssp.ad.reward;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public final class AdCacheProvider {
    private static SimpleCache cache;
    private static File getCacheDir(Context context) {
        String path = File.separator + context.getFilesDir().getAbsolutePath() + File.separator + "exoPlayer";
        File dir = new File(path);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    public static SimpleCache getCache(Context context) {
        if (cache == null) {
            // The evictor caps the cache at 512 * 1024 * 1024 = 536,870,912 bytes and drops least
            // recently used content beyond that.
            cache = new SimpleCache(new File(getCacheDir(context), "StoryCache"), new LeastRecentlyUsedCacheEvictor(512 * 1024 * 1024));
        }
        return cache;
    }
}
