// Stand-in for the analytics SDK's collector collector.cyviro.example (kr.co.cyviro): HTTPS on
// 127.0.0.3:443 and its time service (SNTP, UDP 127.0.0.3:123), reached through stubs/hosts. It keeps
// the documents and referrers it accepts and answers with the RESPONSE_CODE that ValidationUtil reads:
// RES001 for a document of a known app (app key and platform number) with a SESSION, RES002 for an
// unknown app, RES003 for a request it cannot read.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

public final class CollectorStandIn implements AutoCloseable {

    /** The apps the collector knows: app key to platform number. */
    public final Map<String, Integer> apps = new ConcurrentHashMap<>();
    /** Accepted documents, in arrival order. */
    public final List<JSONObject> documents = new CopyOnWriteArrayList<>();
    /** Saved referrers: the form's jsonData, in arrival order. */
    public final List<JSONObject> referrers = new CopyOnWriteArrayList<>();
    /** How far the time service's clock is from this machine's, in ms. */
    public volatile long clockOffsetMs;

    private final HttpsServer server;
    private final DatagramSocket time;

    private CollectorStandIn(HttpsServer server, DatagramSocket time) {
        this.server = server;
        this.time = time;
    }

    /** Starts the stand-in on 127.0.0.3 with the key store that make-certs.sh wrote. */
    public static CollectorStandIn start(String keyStorePath) throws Exception {
        InetAddress address = InetAddress.getByName("collector.cyviro.example");
        HttpsServer server = ApiStandIn.httpsServer(keyStorePath, "collector.cyviro.example");
        CollectorStandIn standIn = new CollectorStandIn(server, new DatagramSocket(new InetSocketAddress(address, 123)));
        server.createContext("/document", standIn::document);
        server.createContext("/referrer/save", standIn::referrer);
        server.start();
        Thread timeThread = new Thread(standIn::serveTime, "collector-time");
        timeThread.setDaemon(true);
        timeThread.start();
        return standIn;
    }

    private void document(HttpExchange exchange) throws IOException {
        String code;
        try {
            JSONObject doc = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            code = !doc.has("SESSION") ? "RES003" : knownApp(doc.optString("appkey"), doc.optInt("pfno")) ? "RES001" : "RES002";
            if (code.equals("RES001")) {
                documents.add(doc);
            }
        } catch (Exception e) {
            code = "RES003";
        }
        answer(exchange, code);
    }

    private void referrer(HttpExchange exchange) throws IOException {
        String code;
        try {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            JSONObject data = new JSONObject(form.get("jsonData"));
            code = apps.containsValue(Integer.valueOf(form.get("pfno"))) && !data.optString("deviceId").isEmpty() ? "RES001" : "RES002";
            if (code.equals("RES001")) {
                referrers.add(data);
            }
        } catch (Exception e) {
            code = "RES003";
        }
        answer(exchange, code);
    }

    private boolean knownApp(String appKey, int pfno) {
        Integer known = apps.get(appKey);
        return known != null && known == pfno;
    }

    private static void answer(HttpExchange exchange, String code) throws IOException {
        byte[] body = new JSONObject(Map.of("RESPONSE_CODE", code)).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** SNTP server: answers each client request with this clock (plus the offset) as transmit time. */
    private void serveTime() {
        byte[] buffer = new byte[48];
        while (!time.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                time.receive(request);
                if ((buffer[0] & 0x7) != 3) {
                    continue;
                }
                byte[] reply = new byte[48];
                reply[0] = 0x1C; // version 3, server mode
                reply[1] = 1; // stratum
                System.arraycopy(buffer, 40, reply, 24, 8); // originate = the client's transmit time
                long now = System.currentTimeMillis() + clockOffsetMs;
                long seconds = now / 1000 + 2208988800L;
                long fraction = (now % 1000) * 0x100000000L / 1000;
                for (int at : new int[]{32, 40}) { // receive and transmit time
                    for (int i = 0; i < 4; i++) {
                        reply[at + i] = (byte) (seconds >>> (24 - 8 * i));
                        reply[at + 4 + i] = (byte) (fraction >>> (24 - 8 * i));
                    }
                }
                time.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (IOException e) {
                // closed, or one bad packet
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
        time.close();
    }
}
