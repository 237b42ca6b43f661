package com.startapp.networkTest.data;

import com.startapp.networkTest.enums.TimeSource;

/**
 * Stand-in for the ad SDK's TimeInfo: the fields that NetworkTimeSync fills.
 */
public class TimeInfo {
    public boolean IsSynced;
    public long DeviceDriftMillis;
    public long MillisSinceLastSync;
    public TimeSource TimeSource;
    public String TimestampTableau;
    public String TimestampDateTime;
    public float TimestampOffset;
    public long TimestampMillis;
    public int year, month, day, hour, minute, second, millisecond;
}
