// Stand-in for the app's API host www.dutyfree.example: a small HTTPS server on this machine that
// answers from the request and its own state. The host name reaches it through stubs/hosts
// (-Djdk.net.hosts.file) and the certificate made by stubs/make-certs.sh.
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiStandIn implements AutoCloseable {

    /** One request as the server saw it. */
    public static final class Seen {
        public final String method, path, query, userAgent, cookie;

        Seen(HttpExchange exchange) {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = exchange.getRequestURI().getRawQuery();
            userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            cookie = exchange.getRequestHeaders().getFirst("Cookie");
        }
    }

    public final List<Seen> requests = new CopyOnWriteArrayList<>();
    /** The newest app version the server announces, and whether updating to it is forced ("C"). */
    public volatile String appNewVersion = "1.0.0";
    public volatile String appUpdateType = "N";
    /** While true the server is under maintenance and answers every call with rstCode "F". */
    public volatile boolean maintenance;
    /** The files the server offers for download, by "file_path/ori_file_nm" (fileDownload). */
    public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();

    private final HttpsServer server;
    private final Gson gson = new Gson();

    private ApiStandIn(HttpsServer server) {
        this.server = server;
    }

    /** Starts the stand-in on its host's address (127.0.0.1 by stubs/hosts), port 443, with the key store that make-certs.sh wrote. */
    public static ApiStandIn start(String keyStorePath) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("www.dutyfree.example"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        ApiStandIn standIn = new ApiStandIn(server);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Seen seen = new Seen(exchange);
        requests.add(seen);
        String[] parts = seen.path.split("/", 3); // "", country, rest
        Object answer = null;
        if (parts.length == 3 && parts[2].equals("fileDownload")) {
            // the file form (file_mgmt_no, file_path, ori_file_nm) names one of the offered files
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(kv[0], java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            byte[] file = files.get(form.get("file_path") + "/" + form.get("ori_file_nm"));
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (file != null) out.write(file);
            }
            return;
        }
        if (parts.length == 3) {
            String country = parts[1];
            if (maintenance) {
                answer = Map.of("rstCode", "F", "message", "maintenance");
            } else if (parts[2].equals("app/intro")) {
                answer = intro(country);
            }
        }
        byte[] body = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The intro for one country path (kr, cn or en): images and links on this host, in that language. */
    private Map<String, Object> intro(String country) {
        String base = "https://www.dutyfree.example/" + country + "/";
        String lang = country.equals("kr") ? "Kr" : country.equals("cn") ? "Cn" : "En";
        Map<String, Object> intro = new LinkedHashMap<>();
        intro.put("rstCode", "S");
        intro.put("message", "");
        intro.put("exitPopupImg" + lang, Map.of("imgUrl", base + "img/exit.png", "linkUrl", base + "event/exit"));
        intro.put("forceUpdateImg" + lang, Map.of("imgUrl", base + "img/update.png", "linkUrl", base + "app/update",
                "bTitle", "update " + appNewVersion,
                "appList", List.of(Map.of("appImgUrl", base + "img/store.png",
                        "appLinkUrl", "market://details?id=m.ssgdfm.com", "appTitle", "Play Store"))));
        intro.put("introInfo", Map.of("cashFlag", "N",
                "versionInfo", Map.of("appNewVersion", appNewVersion, "appUpdateType", appUpdateType)));
        intro.put("urlSet", Map.of("chatbot", base + "chatbot/main", "loginUrl", "/" + country + "/login/login",
                "memberJoinMainUrl", "/" + country + "/member/memberJoinMain", "termsAppPush", base + "policy/appPush"));
        intro.put("splashUrl", Map.of("splashImg" + lang, base + "img/splash.png"));
        intro.put("floatingBanner", Map.of("imgUrl", base + "img/banner.png", "linkUrl", base + "event/banner", "type", "main"));
        return intro;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
