package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stands for the developer simulator's HTTP API (ServerConfig.getBaseUrl(), setting
 * tatiana_server_url): GET /tg/api.php?method=get_pois answers the POIs that the main server
 * stand-in keeps (the drivers' reports) as the JSON array geo.PoiParser reads.
 */
public final class SimulatorHttp {
    private final HttpServer http;

    public SimulatorHttp(MainServer main, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/tg/api.php", exchange -> {
            boolean pois = "method=get_pois".equals(exchange.getRequestURI().getQuery());
            StringBuilder json = new StringBuilder("[");
            synchronized (main) {
                for (MainServer.PoiReport r : main.poiReports) {
                    if (json.length() > 1) json.append(',');
                    json.append(String.format(Locale.ROOT, "{\"id\":%d,\"type\":%d,\"lat\":%f,\"lon\":%f}",
                            r.id, r.poiType, r.latitude, r.longitude));
                }
            }
            byte[] body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
            StandInServer.log("simulator " + exchange.getRequestURI() + " -> " + (pois ? main.poiReports.size() + " POIs" : "404"));
            exchange.sendResponseHeaders(pois ? 200 : 404, pois ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (pois) out.write(body);
            }
        });
        http.start();
    }

    /** The setting tatiana_server_url that points the app at this stand-in. */
    public String setting() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }
}
