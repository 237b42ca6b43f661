/*
 * The constructor binds the UDP socket and starts a daemon thread whose loop answers requests;
 * calling close makes the blocked receive throw a SocketException, which ends that loop.
 */
package ntpserver;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Stand-in for the NTP server that NetworkTimeSync asks (0.de.pool.ntp.org), which can't be had
 * here: a small SNTP server that answers each request with this machine's clock.
 */
public class SntpServer implements Runnable {

    private final DatagramSocket socket;

    public SntpServer(String host, int port) throws IOException {
        socket = new DatagramSocket(port, InetAddress.getByName(host));
        Thread thread = new Thread(this, "sntp-server");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try {
            while (true) {
                NtpV3Impl request = new NtpV3Impl();
                DatagramPacket packet = request.getDatagramPacket();
                socket.receive(packet);
                TimeStamp received = TimeStamp.getCurrentTime();
                NtpV3Impl reply = new NtpV3Impl();
                reply.setMode(NtpV3Packet.MODE_SERVER);
                reply.setVersion(NtpV3Packet.VERSION_3);
                reply.setStratum(1);
                reply.setOriginateTimeStamp(request.getTransmitTimeStamp());
                reply.setReceiveTimeStamp(received);
                reply.setTransmitTime(TimeStamp.getCurrentTime());
                DatagramPacket answer = reply.getDatagramPacket();
                answer.setSocketAddress(packet.getSocketAddress());
                socket.send(answer);
            }
        } catch (IOException e) {
            socket.close();
        }
    }

    public void close() {
        socket.close();
    }
}
