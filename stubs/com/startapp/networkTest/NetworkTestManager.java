package com.startapp.networkTest;

import com.startapp.networkTest.timesync.NetworkTimeSync;

/**
 * Stand-in for the ad SDK's NetworkTestManager: only the config flag and the one NetworkTimeSync
 * that NetworkTimeSync asks for.
 */
public class NetworkTestManager {

    public static class Config {
        public boolean ntpSyncEnabled;

        public boolean isNtpSyncEnabled() {
            return ntpSyncEnabled;
        }
    }

    private static final Config config = new Config();
    private static NetworkTimeSync timeSync;

    public static Config getConfig() {
        return config;
    }

    public static synchronized NetworkTimeSync getTimeSync() {
        if (timeSync == null) {
            timeSync = new NetworkTimeSync();
        }
        return timeSync;
    }
}
