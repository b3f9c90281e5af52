package com.seldenix.ssp.ad.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.base.BaseAdLoader;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.reward.RewardVideoAdImpl;

/**
 * Plays a reward video ad full screen with the seconds left; its end grants the reward and shows
 * the close control. Started by RewardVideoAdImpl.showAd with the ad in pendingAd.
 */
public class NMRewardVideoActivity extends Activity implements Player.EventListener {
    public static RewardVideoAdImpl pendingAd;
    private RewardVideoAdImpl ad;
    private String videoUrl;
    private SimpleExoPlayer player;
    private TextView countDown;
    private View close;
    private final Handler ticker = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player.getDuration() != C.TIME_UNSET) {
                countDown.setText(getString(R.string.nmssp_seconds_left, (player.getDuration() - player.getCurrentPosition() + 999) / 1000));
            }
            ticker.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pendingAd;
        pendingAd = null;
        setContentView(R.layout.activity_nm_reward_video);
        countDown = findViewById(R.id.nm_reward_count_down);
        close = findViewById(R.id.nm_reward_close);
        close.setOnClickListener(v -> ad.handleClose(this));
        SAAllianceAdData data = (SAAllianceAdData) getIntent().getSerializableExtra(BaseAdLoader.EXTRA_AD_DATA);
        videoUrl = data.getMaterial().getVideourl();
        player = RewardVideoAdImpl.playersByUrl.get(videoUrl);
        PlayerView playerView = findViewById(R.id.nm_reward_player);
        playerView.setPlayer(player);
        playerView.setOnClickListener(v -> ad.handleClick(this));
        player.addListener(this);
        if (ad.impressionPending) ad.reportShown();
        tick.run();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ad.clickedThrough) player.setVolume(ad.savedVolume);
        player.setPlayWhenReady(close.getVisibility() != View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.setPlayWhenReady(false);
    }

    @Override
    public void onBackPressed() {
        if (close.getVisibility() == View.VISIBLE) ad.handleClose(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ticker.removeCallbacks(tick);
        player.removeListener(this);
        player.release();
        RewardVideoAdImpl.playersByUrl.remove(videoUrl);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state != Player.STATE_ENDED || close.getVisibility() == View.VISIBLE) return;
        ticker.removeCallbacks(tick);
        countDown.setText(R.string.nmssp_reward_done);
        close.setVisibility(View.VISIBLE);
        ad.reportEnd("", "", ad.adData);
        ad.handleReward();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        ad.handleVideoError(this);
    }
}
