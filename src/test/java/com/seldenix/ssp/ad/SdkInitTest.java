/*
 * Checks SDK start-up in three steps: a crash handled beforehand is written as a log file on
 * external storage, init fills the shared device fields and installs the crash handler, and the
 * reports that init triggers reach the server, one of them carrying the earlier crash. The JVM's
 * default handler is saved first and restored in finally, because init replaces it and later tests
 * in the same JVM would otherwise run with the SDK's handler. The server is stopped in finally for
 * the same reason.
 */
package com.seldenix.ssp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.SystemClock;

import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.countdown.ReportManager;
import com.seldenix.ssp.ad.oaid.NoOaidProvider;
import com.seldenix.ssp.ad.oaid.OaidProviderHolder;
import com.seldenix.ssp.ad.utils.AppInfo;
import com.seldenix.ssp.ad.utils.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initCollectsDeviceDetailsAndReportsToTheService() throws Exception {
        StandInServer server = StandInServer.start();
        Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // Marks external storage as mounted so that the crash log can be found under the
            // external storage directory listed next.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            CrashHandler crash = CrashHandler.getInstance();
            crash.context = app;
            // Clearing defaultHandler keeps the crash below from being chained on to the JVM's
            // handler while the test thread keeps running.
            crash.defaultHandler = null;
            crash.uncaughtException(Thread.currentThread(), new IllegalStateException("earlier crash"));
            File[] logs = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/Log/Crash").listFiles();
            assertEquals(1, logs.length);
            // The name must start with crash- and hold no colon, so a time stamp in it avoids a
            // character some file systems reject.
            assertTrue(logs[0].getName().startsWith("crash-") && !logs[0].getName().contains(":"));
            assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: earlier crash"));

            SAAllianceAdInitParams params = new SAAllianceAdInitParams();
            app.getSharedPreferences("adalliancesdk", 0).edit().clear().commit(); // the app's start ran an init already
            SAAllianceAdSdk.init(app, "app-7", params);
            assertEquals("app-7", AppInfo.getAppId());
            assertEquals(32, ReportManager.deviceId.length());
            // Boot time is expected as seconds since the epoch, wall clock minus uptime; the delta
            // of 2 absorbs the time between init and this line.
            assertEquals((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000.0, Double.parseDouble(ReportManager.bootTime), 2);
            // Expected to be 1 because the preferences were cleared before init.
            assertEquals("1", ReportManager.firstLaunchFlag);
            assertTrue(ReportManager.timeZone.contains("Timezon id"));
            assertTrue(ReportManager.userAgent.length() > 0);
            // No OAID provider was set in params, so the holder holds NoOaidProvider.
            assertTrue(OaidProviderHolder.instance instanceof NoOaidProvider);
            assertSame(crash, Thread.getDefaultUncaughtExceptionHandler());
            // The saved crash entry is empty after init, while the crash text itself reaches a
            // report checked below.
            assertEquals("", app.getSharedPreferences("saveddata", 0).getString("adnsdkcrash", null));

            // Runs an activity through create, start, resume and pause so reports driven by
            // activity lifecycle can go out before the waits below.
            Robolectric.buildActivity(Activity.class).setup().pause();
            // Each fragment must appear in some report to the console path; each wait scans every
            // report received, so the reports may arrive in any order.
            for (String sent : new String[]{"\"type\":0,\"stage\":0", "\"type\":0,\"stage\":1", "\"type\":2,\"stage\":0", "\"stage\":9",
                    "\"type\":3,\"stage\":0,\"appid\":\"app-7\""}) {
                AdTestBase.await(() -> server.reports.stream().anyMatch(r -> r.startsWith("/ssp/console") && r.contains(sent)));
            }
            // The crash report pairs code 002 with the message of the crash handled at the start.
            assertTrue(server.reports.stream().anyMatch(r -> r.contains("\"code\":\"002\"") && r.contains("earlier crash")));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
            server.stop();
        }
    }
}
