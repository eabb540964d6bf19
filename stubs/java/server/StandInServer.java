package server;

import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands for the app's own servers, which can't be had here: the main server (accounts, tokens,
 * vehicles, trips, push; network.protocol.GroupIdProtocol framing over TLS, with AckProtocol
 * replies to POI reports and e-mail uploads), the geocode server (ByteTypeProtocol over TLS) and
 * the route server (ShortTypeProtocol, plain TCP), and the address probe of beyond.BeyondService
 * (HTTPS: a GET answers the caller's address as the server sees it, in plain text). It listens on loopback, reads each framing,
 * parses the requests with the app's own message classes and answers from what {@link MainServer}
 * keeps. Its TLS key pair is made at start by the running JDK's keytool; the app is told its pin
 * by the setting {@code extra_pins}, and the JVM that runs the app trusts its certificate through
 * {@code javax.net.ssl.trustStore}.
 */
public final class StandInServer {
    private static final char[] PASS = "stand-in".toCharArray();

    public final MainServer main = new MainServer();
    public final int mainPort;
    public final int geocodePort;
    public final int naviPort;
    public final int beyondPort;
    /** Base64 SHA-256 of the certificate's public key, as unnamed.PinningTrustManager counts it. */
    public final String pin;
    /** A trust store holding the stand-in's certificate. */
    public final File trustStore;
    private final List<ServerSocket> sockets = new ArrayList<>();
    private final HttpsServer beyond;
    /** While set, each request is dropped and its connection closed, as an unreachable server would leave the app. */
    public volatile boolean refusing;

    private StandInServer(File dir, int mainPort, int geocodePort, int naviPort, int beyondPort) throws Exception {
        File keys = new File(dir, "server.p12");
        if (!keys.exists()) {
            dir.mkdirs();
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "3650", "-storetype", "PKCS12",
                    "-keystore", keys.getPath(), "-storepass", new String(PASS))
                    .inheritIO().start();
            if (p.waitFor() != 0) throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, PASS);
        }
        Certificate cert = ks.getCertificate("server");
        pin = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(cert.getPublicKey().getEncoded()));
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stand-in", cert);
        trustStore = new File(dir, "trust.p12");
        try (FileOutputStream out = new FileOutputStream(trustStore)) {
            trust.store(out, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        this.mainPort = listen(tls.getServerSocketFactory().createServerSocket(mainPort, 50, loopback), new MainFraming());
        this.geocodePort = listen(tls.getServerSocketFactory().createServerSocket(geocodePort, 50, loopback), new ByteFraming());
        this.naviPort = listen(new ServerSocket(naviPort, 50, loopback), new ShortFraming());
        beyond = HttpsServer.create(new InetSocketAddress(loopback, beyondPort), 0);
        beyond.setHttpsConfigurator(new HttpsConfigurator(tls));
        beyond.createContext("/", exchange -> {
            byte[] address = exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, address.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(address);
            }
        });
        beyond.start();
        this.beyondPort = beyond.getAddress().getPort();
    }

    /** Starts on the given ports (0: a free one); keys and trust store go to dir. */
    public static StandInServer start(File dir, int mainPort, int geocodePort, int naviPort, int beyondPort) throws Exception {
        return new StandInServer(dir, mainPort, geocodePort, naviPort, beyondPort);
    }

    /**
     * In-process start on free ports, for tests: this JVM trusts the stand-in's certificate, and
     * {@link #settings()} gives the Koin properties that point the app at it.
     */
    public static StandInServer startInProcess() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("stand-in").toFile();
        StandInServer server = start(dir, 0, 0, 0, 0);
        server.trustInThisJvm();
        return server;
    }

    public void trustInThisJvm() {
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** Koin properties (koin.properties keys) that point the app at this stand-in. */
    public Map<String, String> settings() {
        Map<String, String> s = new LinkedHashMap<>();
        for (String host : new String[]{"server_url", "server_geo_url", "server_navi_url", "prep_server_url", "test_server_url"}) {
            s.put(host, "127.0.0.1");
        }
        for (String port : new String[]{"server_port", "prep_server_port", "test_server_port"}) {
            s.put(port, String.valueOf(mainPort));
        }
        s.put("geocode_prod_port", String.valueOf(geocodePort));
        s.put("geocode_prep_port", String.valueOf(geocodePort));
        s.put("navi_prod_port", String.valueOf(naviPort));
        s.put("navi_prep_port", String.valueOf(naviPort));
        for (String beyondUrl : new String[]{"server_beyond", "prep_server_beyond", "test_server_beyond"}) {
            s.put(beyondUrl, "https://127.0.0.1:" + beyondPort + "/");
        }
        s.put("extra_pins", pin);
        return s;
    }

    /** Points the running app at this stand-in: {@link #settings()} as its Koin properties. */
    public void applyTo(org.koin.core.Koin koin) {
        settings().forEach(koin::setProperty);
    }

    public void stop() {
        beyond.stop(0);
        for (ServerSocket s : sockets) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Standalone start on the ports of koin.properties; keys are kept in target/stand-in, so the
     * pin stays the same from one start to the next.
     */
    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        try (InputStream in = StandInServer.class.getResourceAsStream("/koin.properties")) {
            p.load(in);
        }
        StandInServer server = start(new File(args.length > 0 ? args[0] : "target/stand-in"),
                Integer.parseInt(p.getProperty("server_port")),
                Integer.parseInt(p.getProperty("geocode_prod_port")),
                Integer.parseInt(p.getProperty("navi_prod_port")),
                new java.net.URL(p.getProperty("server_beyond")).getPort());
        new TimeServer(Integer.parseInt(p.getProperty("sntp_server").split(":")[1]), 0);
        new SimulatorHttp(server.main, Integer.parseInt(p.getProperty("tatiana_server_url").replaceAll(".*:", "")));
        System.out.println("stand-in: main " + server.mainPort + ", geocode " + server.geocodePort
                + ", route " + server.naviPort + ", address probe " + server.beyondPort + "; extra_pins=" + server.pin
                + "; javax.net.ssl.trustStore=" + server.trustStore.getAbsolutePath()
                + " (PKCS12, password " + new String(PASS) + ")");
        Thread.currentThread().join();
    }

    static void log(String line) {
        System.out.println("stand-in: " + line);
    }

    private int listen(ServerSocket socket, Framing framing) {
        sockets.add(socket);
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Thread c = new Thread(() -> serve(client, framing), "stand-in client");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    if (!socket.isClosed()) log("accept: " + e);
                }
            }
        }, "stand-in " + socket.getLocalPort());
        t.setDaemon(true);
        t.start();
        return socket.getLocalPort();
    }

    private void serve(Socket client, Framing framing) {
        try (Socket s = client) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            while (true) {
                Frame request;
                try {
                    request = framing.read(in);
                } catch (EOFException end) {
                    return;
                }
                if (refusing) return;
                Frame reply = main.handle(request);
                framing.write(out, request, reply);
                out.flush();
            }
        } catch (Exception e) {
            log("connection: " + e);
        }
    }

    /** One message: its type (category and subtype, or the one-byte code) and body. */
    public static final class Frame {
        public final int category;
        public final int subtype;
        public final byte[] body;

        public Frame(int category, int subtype, byte[] body) {
            this.category = category;
            this.subtype = subtype;
            this.body = body;
        }

        public Frame(int category, int subtype, MessageNano message) {
            this(category, subtype, MessageNano.toByteArray(message));
        }
    }

    interface Framing {
        Frame read(DataInputStream in) throws IOException;

        void write(DataOutputStream out, Frame request, Frame reply) throws IOException;
    }

    /**
     * GroupIdProtocol: category and subtype shorts, body length int, body. AckProtocol sends the
     * same, and reads category and subtype as single bytes.
     */
    static final class MainFraming implements Framing {
        public Frame read(DataInputStream in) throws IOException {
            int category = in.readShort();
            int subtype = in.readShort();
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            return new Frame(category, subtype, body);
        }

        public void write(DataOutputStream out, Frame request, Frame reply) throws IOException {
            if (MainServer.isAcknowledged(request.category, request.subtype)) {
                // category -1 tells AckProtocol of an error
                out.writeByte(reply.category == request.category ? reply.category : -1);
                out.writeByte(reply.subtype);
            } else {
                out.writeShort(reply.category);
                out.writeShort(reply.subtype);
            }
            out.writeInt(reply.body.length);
            out.write(reply.body);
        }
    }

    /** ByteTypeProtocol: length int (counting itself and the code), one-byte code, body. */
    static final class ByteFraming implements Framing {
        public Frame read(DataInputStream in) throws IOException {
            byte[] body = new byte[in.readInt() - 5];
            int code = in.readByte();
            in.readFully(body);
            return new Frame(-1, code, body);
        }

        public void write(DataOutputStream out, Frame request, Frame reply) throws IOException {
            out.writeInt(reply.body.length + 5);
            out.writeByte(reply.subtype);
            out.write(reply.body);
        }
    }

    /** ShortTypeProtocol: length int (counting itself and the subtype), subtype short, body. */
    static final class ShortFraming implements Framing {
        public Frame read(DataInputStream in) throws IOException {
            byte[] body = new byte[in.readInt() - 6];
            int subtype = in.readShort();
            in.readFully(body);
            return new Frame(MainServer.ROUTE, subtype, body);
        }

        public void write(DataOutputStream out, Frame request, Frame reply) throws IOException {
            out.writeInt(reply.body.length + 6);
            out.writeShort(reply.subtype);
            out.write(reply.body);
        }
    }
}
