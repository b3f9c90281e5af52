/*
 * Runs the open-screen ad flow through MainActivity launches against StandInServer. Each test
 * edits the seats of the AdManager singleton, waits for a stats counter and then checks counters,
 * timestamps, toasts and views. Stats keys combine the seat's platform with an event name. The
 * digit after l or r is the seat's position, so a test can tell which seat requested, failed or
 * showed. Seats are tried in order: a failing seat hands over to the next one, and the flow always
 * ends on the main screen.
 */
package io.legado.app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import io.legado.app.R;
import io.legado.app.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;
import stubs.server.StartApp;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class AdManagerTest {
    private final AdManager ads = AdManager.getInstance();
    /**
     * The singleton's live list; each test changes adid or platform fields on it before launching.
     */
    private final List<AdManager.OpenAdSeat> seats = ads.openSeats.seats;
    private StandInServer server;
    private Activity main;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Keys are prefixed with "open/", and a counter that was never hit reads as 0.
     */
    private int count(String key) {
        return ads.stats.getOrDefault("open/" + key, 0);
    }

    /**
     * Advances 10 ms of looper time and sleeps 10 ms per round, up to 1000 rounds, so both
     * scheduled UI work and network replies get their chance.
     */
    private void launchUntil(BooleanSupplier done) throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(ads.stats.toString(), done.getAsBoolean());
    }

    private boolean mainShown() {
        return main.findViewById(R.id.tab_pages) != null;
    }

    /**
     * The main screen must not appear while the ad is up, yet must appear within 8 s of looper
     * time, with exactly one onsuc counted.
     */
    private void endsInTheMainScreen() {
        assertFalse(mainShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(mainShown());
        assertEquals(1, count("onsuc"));
    }

    @Test
    public void firstSeatsAdShowsInTheLauncherThenTheMainScreen() throws Exception {
        launchUntil(() -> count("show") == 1);
        assertNotNull(main.findViewById(R.id.iv_nm_splash_content));
        // One request overall, and the first seat (index 0) loads and shows with no request
        // failure.
        assertEquals(List.of(1, 1, 1, 1, 0), List.of(count("req"), count("seldenix/l0req"), count("r0show"), count("seldenix/l0show"), count("reqfail")));
        assertEquals(1, ads.times.get("open/seldenix/show").size());
        assertTrue(ShadowToast.showedToast("seldenixshow, type = open, appid = sa_app_1, appKey = , adid = 1001"));
        endsInTheMainScreen();
        assertEquals(1, count("seldenix/r0onsuc"));
    }

    @Test
    public void noFillPassesToTheNextSeat() throws Exception {
        // This adid gets no fill, so seat 0 fails and seat 1 loads and shows without the
        // launcher's splash image view.
        seats.get(0).adid = "1000";
        launchUntil(() -> count("yd/show") == 1);
        assertNull(main.findViewById(R.id.iv_nm_splash_content));
        assertEquals(List.of(1, 1, 1, 1, 1), List.of(count("seldenix/l0reqfail"), count("yd/l1req"), count("yd/l1reqsuc"), count("reqsuc"), count("r1show")));
        assertEquals(1, ads.times.get("open/seldenix/fail").size());
        endsInTheMainScreen();
        assertEquals(1, count("yd/r1onsuc"));
    }

    @Test
    public void beiziSeatShowsItsAdAndItsSkipEndsIt() throws Exception {
        seats.get(0).adid = "1000";
        seats.get(1).adid = "yd_none";
        launchUntil(() -> count("beizi/show") == 1);
        assertEquals(List.of(2, 1, 1), List.of(count("reqfail"), count("beizi/l2reqsuc"), count("r2show")));
        StartApp.settle(main);
        // The ad shows its own label and a skip button with a 5-second countdown; tapping skip
        // goes to the main screen at once and counts onsuc for seat 2.
        assertEquals(List.of("beizi 广告", "跳过 5"), StartApp.texts(main.getWindow().getDecorView()));
        StartApp.tap(main, "跳过");
        assertTrue(mainShown());
        assertEquals(1, count("beizi/r2onsuc"));
    }

    @Test
    public void everySeatFailingLeadsToTheMainScreen() throws Exception {
        seats.get(0).adid = "1000";
        seats.get(1).adid = "yd_none";
        seats.get(2).adid = "beizi_none";
        launchUntil(this::mainShown);
        // Three requests all fail, nothing shows and onsuc stays 0, yet the main screen still
        // opens.
        assertEquals(List.of(3, 3, 0, 0), List.of(count("req"), count("reqfail"), count("show"), count("onsuc")));
        assertEquals(1, ads.times.get("open/beizi/fail").size());
    }

    @Test
    public void seatOfAPlatformNotInitialisedFailsWithoutRequest() throws Exception {
        // With the platform not initialised, seat 0 counts neither a request nor a request
        // failure, but a fail timestamp is still recorded and seat 1 takes over.
        seats.get(0).adPlform.isinit = false;
        launchUntil(() -> count("yd/show") == 1);
        assertEquals(List.of(0, 0), List.of(count("seldenix/req"), count("seldenix/reqfail")));
        assertEquals(1, ads.times.get("open/seldenix/fail").size());
    }
}
