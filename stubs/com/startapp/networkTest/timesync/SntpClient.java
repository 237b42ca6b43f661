/*
 * One SNTP query through commons-net's NTPUDPClient; getNtpTime returns the stored
 * offset-corrected time.
 */
package com.startapp.networkTest.timesync;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;

/**
 * Stand-in for the ad SDK's SntpClient: one SNTP exchange, handed on to commons-net's NTPUDPClient.
 */
public class SntpClient {

    private long ntpTime;

    public boolean requestTime(String host, int timeoutMillis) {
        NTPUDPClient client = new NTPUDPClient();
        client.setDefaultTimeout(Duration.ofMillis(timeoutMillis));
        try {
            TimeInfo info = client.getTime(InetAddress.getByName(host));
            info.computeDetails();
            ntpTime = info.getReturnTime() + info.getOffset();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            client.close();
        }
    }

    public long getNtpTime() {
        return ntpTime;
    }
}
