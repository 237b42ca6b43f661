/*
 * These Robolectric tests check which source NetworkTimeSync reports. Without a sync it reports
 * device time. After a sync against a local SNTP server it reports NTP time with small drift. A
 * GPS fix that arrives later takes over and advances with the looper clock. Before each test the
 * cached timeSync in NetworkTestManager is cleared by reflection and NTP is switched off, so no
 * instance or state carries over between tests.
 */
package com.startapp.networkTest.timesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.iab.omid.library.startapp.TimestampFormatter;
import com.startapp.networkTest.NetworkTestManager;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSource;
import com.startapp.networkTest.threads.ThreadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import ntpserver.SntpServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTimeSyncTest {

    @Before
    public void newSdkState() throws Exception {
        Field timeSync = NetworkTestManager.class.getDeclaredField("timeSync");
        timeSync.setAccessible(true);
        // A null target sets the static field. Without this reset, getTimeSync would return the
        // instance built in a previous test.
        timeSync.set(null, null);
        NetworkTestManager.getConfig().ntpSyncEnabled = false;
    }

    /** Starts a NetworkTimeSync with NTP on, against the replacement server, and waits for its task. */
    private static void syncWithNtp() throws Exception {
        // The local SNTP server is closed in finally, even when the sync or the wait throws.
        SntpServer server = new SntpServer("127.0.0.1", 123);
        try {
            NetworkTestManager.getConfig().ntpSyncEnabled = true;
            NetworkTestManager.getTimeSync();
            // The executor has only one thread, so this empty task finishes only after everything
            // queued before it, which lets the test wait for work that getTimeSync started.
            ThreadManager.getInstance().getExecutor().submit(() -> { }).get();
            // Runs whatever the background work posted to the main looper before the assertions
            // read the result.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.close();
        }
    }

    @Test
    public void withoutSyncGivesDeviceTime() {
        long before = System.currentTimeMillis();
        TimeInfo info = NetworkTimeSync.getTimeInfo();
        assertEquals(TimeSource.Device, info.TimeSource);
        assertFalse(info.IsSynced);
        // Without a sync, the timestamp must fall between the two wall-clock readings taken around
        // the call.
        assertTrue(info.TimestampMillis >= before && info.TimestampMillis <= System.currentTimeMillis());
        assertTrue(NetworkTimeSync.getCurrentTimeMillis() >= info.TimestampMillis);
    }

    @Test
    public void ntpSyncGivesNtpTime() throws Exception {
        syncWithNtp();
        TimeInfo info = NetworkTimeSync.getTimeInfo();
        assertEquals(TimeSource.NTP, info.TimeSource);
        assertTrue(info.IsSynced);
        // The server reads the same machine clock as the device, so the drift stays under one
        // second.
        assertTrue(Math.abs(info.DeviceDriftMillis) < 1000);
        assertEquals(TimestampFormatter.toDateFields(info.TimestampMillis).year, info.year);
        assertEquals(TimestampFormatter.formatTableau(info.TimestampMillis), info.TimestampTableau);
    }

    @Test
    public void newerGpsFixWins() throws Exception {
        syncWithNtp();
        // Moves Robolectric's clock on by one second after the NTP sync, so the fix arrives after
        // the sync.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location fix = new Location("gps");
        fix.setTime(1_700_000_000_000L);
        NetworkTestManager.getTimeSync().updateFromLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TimeInfo info = NetworkTimeSync.getTimeInfo();
        assertEquals(TimeSource.GPS, info.TimeSource);
        // Worked numbers: the fix's time of 1_700_000_000_000 plus the five seconds idled
        // afterwards gives 1_700_000_005_000. GPS time is therefore expected to advance with the
        // looper clock.
        assertEquals(1_700_000_005_000L, info.TimestampMillis);
        assertEquals(1_700_000_005_000L, NetworkTimeSync.getCurrentTimeMillis());
    }
}
