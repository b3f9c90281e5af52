/*
 * Base class for main-screen tests; JUnit runs its @Before ahead of the subclass's, and subclasses
 * can stop server to force failed loads.
 */
package io.legado.app.ui.main;

import io.legado.app.ad.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;

/** The main screen tests' setup: the stand-in server, and no open-screen ad seat, so the main screen shows at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public abstract class MainScreenTestBase {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Empties the AdManager singleton's seat list before any MainActivity is built in the
        // test.
        AdManager.getInstance().openSeats.seats.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
