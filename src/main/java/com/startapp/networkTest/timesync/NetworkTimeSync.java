package com.startapp.networkTest.timesync;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;

import com.iab.omid.library.startapp.TimestampFormatter;
import com.startapp.networkTest.NetworkTestManager;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSource;
import com.startapp.networkTest.threads.ThreadManager;
import com.startapp.networkTest.utils.date.DateFields;

import java.util.TimeZone;

/**
 * Maintains time synchronization data.
 * Includes synchronization through SNTP and GPS.
 */
public class NetworkTimeSync {

    /**
     * Maximum millis of idle 'no-sync-done' time before redoing a sync.
     * Default: 30 seconds.
     */
    private static final int SYNC_RETRY_INTERVAL_MILLIS = 30000;

    /**
     * The Ntp default server.
     * Default: 0.de.pool.ntp.org
     */
    private static final String DEFAULT_NTP_SERVER = "0.de.pool.ntp.org";

    /**
     * Default millis timeout for Ntp sync.
     * Default: 10 seconds.
     */
    private static final int DEFAULT_NTP_TIMEOUT_MILLIS = 10000;

    private static final String TAG = "NetworkTimeSync";

    /**
     * State flag of whether SNTP sync is in progress.
     */
    private boolean syncInProgress = false;

    /**
     * State flag of whether NTP baseline was obtained.
     */
    private volatile boolean ntpSynced = false;

    /**
     * State flag of whether GPS baseline was obtained.
     */
    private boolean gpsSynced = false;

    /**
     * The elapsed real time when NTP sync was last done.
     */
    private volatile long ntpSyncElapsed = -1;

    /**
     * The actual current timeMillis of last ntp sync.
     */
    private volatile long ntpTimeMillis = -1;

    /**
     * The elapsed realtime when gps was last synced.
     */
    private long gpsSyncElapsed = -1;

    /**
     * The time of the last location fix.
     */
    private long gpsTimeMillis = -1;

    /**
     * The ntp client to use in queries.
     */
    private SntpClient sntpClient = new SntpClient();

    /**
     * The time when the last ntp query failed.
     * Sync won't be retried until {@link #SYNC_RETRY_INTERVAL_MILLIS} elapsed.
     */
    private long lastNtpFailElapsed;

    /**
     * Constructor for {@link NetworkTimeSync}.
     * Starts the synchronization phase, if enabled.
     */
    public NetworkTimeSync() {
        if (NetworkTestManager.getConfig().isNtpSyncEnabled()) {
            startSync();
        }
    }

    /**
     * Starts an asynchronous ntp sync.
     */
    private void startSync() {
        // Before Honeycomb, execute() already runs tasks in parallel. On later versions execute()
        // runs tasks one at a time, so the shared executor is passed in.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new NtpSyncTask().execute();
        } else {
            new NtpSyncTask().executeOnExecutor(ThreadManager.getInstance().getExecutor());
        }
    }

    /**
     * Refresh ntp sync, if needed.
     */
    private void refreshIfStale() {
        // Skips the sync when it is disabled, when a task is already running, or within 30 s of
        // the last failure. lastNtpFailElapsed starts at 0, so no sync is started during the first
        // 30 s after boot.
        if ((!NetworkTestManager.getConfig().isNtpSyncEnabled()) || (syncInProgress) || (SystemClock.elapsedRealtime() - lastNtpFailElapsed <= SYNC_RETRY_INTERVAL_MILLIS)) {
            return;
        }
        startSync();
    }


    /**
     * Get time info object.
     *
     * @return Parsed time information.
     */
    public static TimeInfo getTimeInfo() {
        NetworkTimeSync timeSync = NetworkTestManager.getTimeSync();
        TimeInfo timeInfo = new TimeInfo();
        timeInfo.IsSynced = timeSync.ntpSynced || timeSync.gpsSynced;

        long timestamp;
        // GPS wins only when its fix is newer than the last NTP sync. Before any NTP sync
        // ntpSyncElapsed is -1, so any GPS fix wins.
        if ((timeSync.gpsSynced) && (timeSync.gpsSyncElapsed > timeSync.ntpSyncElapsed)) {
            //get time from gps
            timestamp = timeSync.gpsTimeMillis + (SystemClock.elapsedRealtime() - timeSync.gpsSyncElapsed);
            // A positive drift means the device clock runs ahead of the synced estimate. For
            // example, a device time of 10,000,500 against an estimate of 10,000,000 gives 500.
            timeInfo.DeviceDriftMillis = System.currentTimeMillis() - timestamp;
            // This equals the elapsed realtime since the fix, because the timestamp was built as
            // gpsTimeMillis plus that interval.
            timeInfo.MillisSinceLastSync = timestamp - timeSync.gpsTimeMillis;
            timeInfo.TimeSource = TimeSource.GPS;

            // 8 * 60 * 60 * 1000 is 28,800,000 ms, or 8 hours. NTP is refreshed in the background
            // even while GPS is the source, and this call still uses the current values.
            if (SystemClock.elapsedRealtime() - timeSync.ntpSyncElapsed > 8 * 60 * 60 * 1000) {
                timeSync.refreshIfStale();
            }
        } else if (timeSync.ntpSynced) {
            //get time from ntp
            if (SystemClock.elapsedRealtime() - timeSync.ntpSyncElapsed > 8 * 60 * 60 * 1000) {
                timeSync.refreshIfStale();
            }
            // Elapsed realtime keeps counting even when the wall clock changes, so base plus
            // interval is not affected by the device clock being set.
            timestamp = timeSync.ntpTimeMillis + (SystemClock.elapsedRealtime() - timeSync.ntpSyncElapsed);
            timeInfo.DeviceDriftMillis = System.currentTimeMillis() - timestamp;
            timeInfo.MillisSinceLastSync = timestamp - timeSync.ntpTimeMillis;
            timeInfo.TimeSource = TimeSource.NTP;

        } else {
            // There is no baseline yet. The sync runs in the background without waiting, so this
            // call still returns device time.
            timeSync.refreshIfStale();
            timestamp = System.currentTimeMillis();
            timeInfo.TimeSource = TimeSource.Device;
        }

        timeInfo.TimestampTableau = TimestampFormatter.formatTableau(timestamp);
        timeInfo.TimestampDateTime = TimestampFormatter.formatDateTime(timestamp);
        // This is the zone offset at that instant in hours, including daylight saving. For
        // example, 5,400,000 ms gives 1.5.
        timeInfo.TimestampOffset = TimeZone.getDefault().getOffset(timestamp) / 1000f / 60f / 60f;
        timeInfo.TimestampMillis = timestamp;

        //Add time fields
        DateFields parsed = TimestampFormatter.toDateFields(timestamp);

        timeInfo.year = parsed.year;
        timeInfo.month = parsed.month;
        timeInfo.day = parsed.day;
        timeInfo.hour = parsed.hour;
        timeInfo.minute = parsed.minute;
        timeInfo.second = parsed.second;
        timeInfo.millisecond = parsed.millisecond;

        return timeInfo;
    }

    /**
     * Get current time millis, either synced or from device.
     * If no sync was made or sync is stale, a new sync will be done,
     * but we won't wait the sync to finish to get the time.
     *
     * @return Current system time.
     */
    public static long getCurrentTimeMillis() {
        long timestamp;
        NetworkTimeSync timeSync = NetworkTestManager.getTimeSync();

        // Picks the source by the same rule as getTimeInfo, but only returns the timestamp.
        if ((timeSync.gpsSynced) && (timeSync.gpsSyncElapsed > timeSync.ntpSyncElapsed)) {
            //get time from gps
            if (SystemClock.elapsedRealtime() - timeSync.ntpSyncElapsed > 8 * 60 * 60 * 1000) {
                timeSync.refreshIfStale();
            }
            timestamp = timeSync.gpsTimeMillis + (SystemClock.elapsedRealtime() - timeSync.gpsSyncElapsed);
        } else if (timeSync.ntpSynced) {
            //get time from ntp
            if (SystemClock.elapsedRealtime() - timeSync.ntpSyncElapsed > 8 * 60 * 60 * 1000) {
                timeSync.refreshIfStale();
            }
            timestamp = timeSync.ntpTimeMillis + (SystemClock.elapsedRealtime() - timeSync.ntpSyncElapsed);
        } else {
            timeSync.refreshIfStale();
            timestamp = System.currentTimeMillis();
        }

        return timestamp;
    }

    /**
     * Fix location information by its timestamp.
     * This information will be used for fixing the times.
     *
     * @param location The timestamped location object
     */
    public final void updateFromLocation(Location location) {
        // Treats the fix's time as valid at this moment, so any age the fix already had is counted
        // as part of the current time.
        gpsTimeMillis = location.getTime();
        gpsSyncElapsed = SystemClock.elapsedRealtime();
        gpsSynced = true;
    }

    /**
     * The syncInProgress flag is set in onPreExecute and cleared in onPostExecute, so
     * refreshIfStale will not start a second task while one is running.
     */
    private final class NtpSyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void
        doInBackground(final Void... args) {
            try {
                if (sntpClient.requestTime(DEFAULT_NTP_SERVER, DEFAULT_NTP_TIMEOUT_MILLIS)) {
                    final long timestamp = sntpClient.getNtpTime();
                    final long LOW = 1458564533202L;                    //Mar 21 2016 12:48:53 UTC
                    final long HIGH = 3468524400000L;                    //Nov 29 2079 23:00:00 UTC

                    // A result outside the range is dropped without recording a failure, so the 30
                    // s retry limit does not apply to it.
                    if (timestamp > LOW && timestamp < HIGH) {
                        ntpSyncElapsed = SystemClock.elapsedRealtime();
                        ntpTimeMillis = timestamp;
                        ntpSynced = true;
                    }
                } else {
                    // Only a false return records the failure time. An exception leaves
                    // lastNtpFailElapsed unchanged.
                    lastNtpFailElapsed = SystemClock.elapsedRealtime();
                }
            } catch (final Exception e) {
            }
            return null;
        }

        @Override
        protected void
        onPreExecute() {
            syncInProgress = true;
        }

        @Override
        protected void
        onPostExecute(final Void ignore) {
            syncInProgress = false;
        }
    }
}
