/*
 * Drives a reward-video ad through the SDK under Robolectric: load, show, build the player
 * activity from the intent the SDK starts, then check the events and the reward report. The load
 * listener and the test itself, registered as interaction listener, both append to the shared
 * events list. The asserted lists therefore give the exact order in which callbacks arrived across
 * load and playback.
 */
package com.seldenix.ssp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.seldenix.ssp.ad.activity.NMRewardVideoActivity;
import com.seldenix.ssp.ad.api.SAAllianceAd;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAd;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import stubs.server.StartApp;

/** The clip (a 3 s H.263 MP4) is not decoded here, but the player reaches READY and plays it to its end. */
public class RewardVideoAdTest extends AdTestBase {
    /**
     * Kept so that showRewardVideo is called on the same instance that loaded the ad.
     */
    private SAAllianceAd ad;

    private void load(String posId) {
        ad = SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(activity);
        ad.loadSARewardVideoAd(params(posId), new SARewardVideoAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void onRewardVideoAdLoad(SARewardVideoAd loaded) {
                events.add("load");
                // Registering the test here puts click, reward and close events in the same list
                // as load.
                loaded.setRewardVideoAdInteractionListener(RewardVideoAdTest.this);
            }
        });
    }

    @Test
    public void playsToTheEndRewardsAndCloses() throws Exception {
        load("2051");
        // Any first event ends the wait, load or error; an error would then fail the assertions
        // further on.
        await(() -> !events.isEmpty());
        ad.showRewardVideo(activity);
        // Robolectric records the started intent instead of launching it, so the test builds the
        // player activity itself from that intent.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NMRewardVideoActivity player = Robolectric.buildActivity(NMRewardVideoActivity.class, intent).setup().visible().get();
        TextView countDown = player.findViewById(R.id.nm_reward_count_down);
        assertEquals("3 秒后获得奖励", countDown.getText().toString());
        // The expected list puts click between load and reward, so tapping the player raises a
        // click and opens the landing page before the reward comes.
        player.findViewById(R.id.nm_reward_player).performClick();
        assertLandingPageOpened(player);
        await(() -> events.contains("reward"));
        // The countdown label has changed from its starting text to its rewarded text once the
        // reward event is in.
        assertEquals("已获得奖励", countDown.getText().toString());
        StartApp.screenshot("target/j11-reward.png", player.getWindow().getDecorView());
        player.findViewById(R.id.nm_reward_close).performClick();
        assertTrue(player.isFinishing());
        assertEquals(Arrays.asList("load", "click", "reward", "close"), events);
        awaitReport("event=reward&type=6&posid=2051");
    }

    @Test
    public void videoThatCannotPlayGivesVideoErrorAndShowFails() throws Exception {
        load("2052");
        await(() -> events.contains("video error"));
        ad.showRewardVideo(activity);
        // Idling 4.5 s of main-looper time lets any delayed callback from show run, so the exact
        // list proves nothing follows error 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(Arrays.asList("load", "video error", "error 1"), events);
    }
}
