/*
 * Builds ExoPlayer instances that stream one URL through the shared disk cache. Calls must come in
 * order: initialize stores the context and the network data source factory, setUrl fetches the
 * cache and parses the URI, then preparePlayer or createPlayerHolder builds a player. That
 * player's media source reads through the cache, fills misses from the upstream factory, gets the
 * media item and starts preparing. Failures while building are reported and the method still
 * returns whatever the player field holds, which stays null if the builder threw on first use.
 */
package com.seldenix.ssp.ad.reward;

import android.content.Context;
import android.net.Uri;

import com.seldenix.ssp.ad.countdown.ErrorReporter;
import com.seldenix.ssp.ad.nativefeed.PlayerState;
import com.seldenix.ssp.ad.utils.LogUtil;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

public final class ExoPlayerManager {

    private Context context;
    private SimpleExoPlayer player;
    private PlayerState playerHolder;
    private String url;
    private Uri uri;
    private DataSource.Factory dataSourceFactory;
    private SimpleCache cache;


    public final void initialize(Context context) {
        this.context = context;
        // The upstream data source that feeds the cache on misses sends the user-agent string
        // sampleplayer.
        dataSourceFactory = new DefaultDataSourceFactory(this.context, "sampleplayer");


    }
    public final void setUrl(String url) {
        this.url = url;
        // The cache comes from AdCacheProvider, so every manager shares one SimpleCache instance;
        // setUrl therefore needs initialize to have set context first.
        cache = AdCacheProvider.getCache(context);
        uri = Uri.parse(this.url);
    }

    public final SimpleExoPlayer preparePlayer() {

        try {
            player  =
                    new SimpleExoPlayer.Builder(context)
                            .setMediaSourceFactory(new DefaultMediaSourceFactory(new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(dataSourceFactory)))
                            .build();

            MediaItem mediaItem = MediaItem.fromUri(uri);
            player.setMediaItem(mediaItem);
            player.prepare();

        } catch (Exception e) {
            ErrorReporter.getInstance().report("004","ExoPlayerManger 001: " + e.getMessage(), e);
        }

        return  player;
    }

    /**
     * Same player setup as preparePlayer, but wrapped in a fresh PlayerState. The holder is
     * returned even when building fails, carrying the current player field.
     */
    public final PlayerState createPlayerHolder() {

        playerHolder = new PlayerState();
        try {

            player  =
                    new SimpleExoPlayer.Builder(context)
                            .setMediaSourceFactory(new DefaultMediaSourceFactory(new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(dataSourceFactory)))
                            .build();

            MediaItem mediaItem = MediaItem.fromUri(uri);
            player.setMediaItem(mediaItem);
            player.prepare();

        } catch (Exception e) {
            LogUtil.log("ADallianceLog", e.getMessage());
            ErrorReporter.getInstance().report("004","ExoPlayerManger 002: " + e.getMessage(), e);
        }
        playerHolder.player = player;
        return playerHolder;
    }

}
