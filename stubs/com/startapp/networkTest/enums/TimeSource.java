package com.startapp.networkTest.enums;

/**
 * Stand-in for the ad SDK's TimeSource: where a time came from.
 */
public enum TimeSource {
    GPS, NTP, Device
}
