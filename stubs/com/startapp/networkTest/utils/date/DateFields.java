package com.startapp.networkTest.utils.date;

/**
 * Stand-in for the ad SDK's DateFields: an instant's calendar fields, month 1 to 12.
 */
public class DateFields {
    public int year, month, day, hour, minute, second, millisecond;
}
