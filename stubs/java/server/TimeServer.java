package server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Stands for the public SNTP time servers (RFC 4330) that time.SntpService asks: a UDP server on
 * loopback that answers each client request with its own clock, which runs skewMillis ahead of
 * this machine's. The setting sntp_server ("127.0.0.1:port", {@link #setting()}) points the app at it.
 */
public final class TimeServer {
    private static final double OFFSET_1900_TO_1970 = 2208988800.0;
    private final DatagramSocket socket;
    private final long skewMillis;

    public TimeServer(int port, long skewMillis) throws IOException {
        this.skewMillis = skewMillis;
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "time-server");
        t.setDaemon(true);
        t.start();
    }

    public String setting() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    private void serve() {
        byte[] in = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(in, in.length);
                socket.receive(request);
                double receive = now();
                byte[] out = new byte[48];
                out[0] = 0x1C; // LI 0, version 3, mode 4 (server)
                out[1] = 1;    // stratum 1
                System.arraycopy(in, 40, out, 24, 8); // originate = the client's transmit time
                write(out, 16, receive);
                write(out, 32, receive);
                write(out, 40, now());
                socket.send(new DatagramPacket(out, out.length, request.getAddress(), request.getPort()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private double now() {
        return (System.currentTimeMillis() + skewMillis) / 1000.0 + OFFSET_1900_TO_1970;
    }

    private static void write(byte[] data, int offset, double time) {
        long seconds = (long) time;
        long fraction = (long) ((time - seconds) * 4294967296.0);
        for (int i = 0; i < 4; i++) data[offset + i] = (byte) (seconds >> (24 - 8 * i));
        for (int i = 0; i < 4; i++) data[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
    }

    public void stop() {
        socket.close();
    }
}
