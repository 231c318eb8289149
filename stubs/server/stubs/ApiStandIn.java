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
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiStandIn implements AutoCloseable {

    /** One request as the server saw it. */
    public static final class Seen {
        public final String method, path, query, userAgent, cookie;

        /** The value of the session cookie (JSESSIONID_<stage>), or null. */
        String session() {
            if (cookie == null) return null;
            for (String part : cookie.split(";\\s*")) {
                if (part.startsWith("JSESSIONID_")) return part.substring(part.indexOf('=') + 1);
            }
            return null;
        }

        /** One query parameter, decoded, or null. */
        String param(String name) {
            return query(query).get(name);
        }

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
    /** The floating banner's type: A, B or C, the animation it shows with. */
    public volatile String floatingBannerType = "A";
    /** The pull-to-refresh banner (imgUrl, linkUrl, bNo) the intro serves; null: none. */
    public volatile Map<String, String> pulltoRefresh;
    /** While true the server is under maintenance and answers every call with rstCode "F". */
    public volatile boolean maintenance;
    /** The files the server offers for download, by "file_path/ori_file_nm" (fileDownload). */
    public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();

    /** A member signed in on the site: what the server keeps for them; easy-login keys by kind (pin, ptn, bio): {token_val, easy_key}. */
    public static final class Member {
        public final String loginId, custId, mbrGbCd;
        public volatile String agreeAppPushYn = "N";
        public final Map<String, String[]> easyKeys = new ConcurrentHashMap<>();

        Member(String loginId, String custId, String mbrGbCd) {
            this.loginId = loginId;
            this.custId = custId;
            this.mbrGbCd = mbrGbCd;
        }
    }

    /** Signed-in members by session id (the site's sign-in sets the JSESSIONID cookie the app sends back). */
    public final Map<String, Member> sessions = new ConcurrentHashMap<>();

    /** Signs [loginId] in as the site's login page does and gives the session id for its cookie; member group "00" Origin, "01" Simple, "02" Point. */
    public String signIn(String loginId, String mbrGbCd) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, new Member(loginId, "C" + Math.abs(loginId.hashCode()), mbrGbCd));
        return session;
    }

    private final HttpsServer server;
    private final Gson gson = new Gson();

    private ApiStandIn(HttpsServer server) {
        this.server = server;
    }

    /** Starts the stand-in on its host's address (127.0.0.1 by stubs/hosts), port 443, with the key store that make-certs.sh wrote. */
    public static ApiStandIn start(String keyStorePath) throws Exception {
        HttpsServer server = httpsServer(keyStorePath, "www.dutyfree.example");
        ApiStandIn standIn = new ApiStandIn(server);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    /** An HTTPS server on [host]'s address (by stubs/hosts), port 443, with the key store that make-certs.sh wrote; the stand-ins share it. */
    static HttpsServer httpsServer(String keyStorePath, String host) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(host), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Seen seen = new Seen(exchange);
        requests.add(seen);
        String[] parts = seen.path.split("/", 3); // "", country, rest
        Object answer = null;
        boolean byPath = seen.method.equals("GET") && files.containsKey(seen.path);
        if (byPath || parts.length == 3 && parts[2].equals("fileDownload")) {
            // the file form (file_mgmt_no, file_path, ori_file_nm) names one of the offered files; a GET, its path
            Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] file = files.get(byPath ? seen.path : form.get("file_path") + "/" + form.get("ori_file_nm"));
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
            } else if (parts[2].equals("app/barcodeSearch")) {
                answer = barcodeSearch(country, query(seen.query));
            } else if (parts[2].equals("app/voiceGuideText")) {
                answer = voiceGuideText(country);
            } else if (parts[2].equals("app/sindyGoosList")) {
                answer = sindyGoosList(query(seen.query));
            } else if (parts[2].startsWith("app/") && seen.method.equals("POST")) {
                answer = member(parts[2].substring(4), seen, sessions.get(String.valueOf(seen.session())));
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
        intro.put("floatingBanner", Map.of("imgUrl", base + "img/banner.png", "linkUrl", base + "event/banner", "type", floatingBannerType));
        if (pulltoRefresh != null) intro.put("pulltoRefresh", pulltoRefresh);
        return intro;
    }

    private static Map<String, Object> result(String rstCode, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("rstCode", rstCode);
        answer.put("message", message);
        return answer;
    }

    /** The member calls (POST with the session cookie): user data, push agreement, easy-login register and expire. */
    private Object member(String call, Seen seen, Member member) {
        if (call.equals("userData")) {
            Map<String, Object> answer = result("S", "");
            answer.put("custId", member == null ? "" : member.custId); // empty: logged out
            if (member != null) {
                answer.put("login_id", member.loginId);
                answer.put("mbr_nm", member.loginId);
                answer.put("mbr_gb_cd", member.mbrGbCd);
                answer.put("agree_appPush_yn", member.agreeAppPushYn);
            }
            return answer;
        }
        if (!List.of("appPushYn", "registEasyLogin", "expireEasyLogin").contains(call)) return null;
        if (member == null) return result("F", "login required");
        String easy = seen.param("easy");
        switch (call) {
            case "appPushYn": {
                String agree = seen.param("agreeYn");
                if (!"Y".equals(agree) && !"N".equals(agree)) return result("F", "agreeYn must be Y or N");
                member.agreeAppPushYn = agree;
                return result("S", "app push " + (agree.equals("Y") ? "agreed" : "refused"));
            }
            case "registEasyLogin": {
                if (!List.of("pin", "ptn", "bio").contains(String.valueOf(easy))) return result("F", "unknown easy login " + easy);
                String[] keys = {UUID.randomUUID().toString(), UUID.randomUUID().toString().substring(0, 16)};
                member.easyKeys.put(easy, keys);
                Map<String, Object> answer = result("S", "");
                answer.put("token_val", keys[0]);
                answer.put("easy_key", keys[1]);
                return answer;
            }
            default: {
                String[] keys = easy == null ? null : member.easyKeys.get(easy);
                if (keys == null || !keys[0].equals(seen.param("token_val")) || !keys[1].equals(seen.param("easy_key"))) {
                    return result("F", "no such easy login key");
                }
                member.easyKeys.remove(easy);
                return result("S", "");
            }
        }
    }

    /** One product of the shop: barcode, code, type, brand, name and its shades (ARGB). */
    public static final class Product {
        public final String barcode, goosCd, typeCd, brand, name;
        public final int[] shades;

        public Product(String barcode, String goosCd, String typeCd, String brand, String name, int... shades) {
            this.barcode = barcode; this.goosCd = goosCd; this.typeCd = typeCd; this.brand = brand; this.name = name; this.shades = shades;
        }
    }

    /** The product table the search, voice-guide and makeup endpoints answer from; tests may add rows. */
    public final List<Product> products = new CopyOnWriteArrayList<>(List.of(
            new Product("8801234567890", "10001", "LIP", "Rouge", "Velvet Lipstick", 0xFFB0203A, 0xFFD05060),
            new Product("8809876543210", "10002", "LIP", "Rouge", "Gloss Tint", 0xFFE07080),
            new Product("4901234567894", "20001", "EYE", "Lumi", "Shadow Palette", 0xFF806040)));

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.putIfAbsent(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    /** The product page of the barcode asked for, or rstCode "F" with no link for an unknown code. */
    private Map<String, Object> barcodeSearch(String country, Map<String, String> q) {
        for (Product p : products) {
            if (p.barcode.equals(q.get("BAR_CODE"))) {
                return Map.of("rstCode", "S", "returnUrl", "/" + country + "/goos/goosDetail?goos_cd=" + p.goosCd);
            }
        }
        return Map.of("rstCode", "F", "returnUrl", "");
    }

    /** A guide keyword per brand of the table, linked to the brand's page. */
    private Map<String, Object> voiceGuideText(String country) {
        Map<String, Map<String, Object>> brands = new LinkedHashMap<>();
        for (Product p : products) {
            brands.putIfAbsent(p.brand, Map.of("keyword", p.brand, "type", "brand", "hadl_bran_cd", p.goosCd,
                    "linkUrl", "https://www.dutyfree.example/" + country + "/brand/" + p.brand.toLowerCase()));
        }
        return Map.of("rstCode", "S", "message", "", "keywordList", List.copyOf(brands.values()));
    }

    /** The asked product first, then the others of its type, each with its shades. */
    private Map<String, Object> sindyGoosList(Map<String, String> q) {
        List<Map<String, Object>> goods = new java.util.ArrayList<>();
        for (Product p : products) {
            if (!p.typeCd.equals(q.get("goos_type_cd"))) continue;
            List<Map<String, Object>> shades = new java.util.ArrayList<>();
            for (int c : p.shades) {
                shades.add(Map.of("color_a", c >>> 24, "color_r", (c >> 16) & 255, "color_g", (c >> 8) & 255,
                        "color_b", c & 255, "intensity", 0.8, "placement", p.typeCd.toLowerCase()));
            }
            Map<String, Object> g = Map.of("goos_cd", p.goosCd, "goos_nm", p.name, "goos_type_cd", p.typeCd,
                    "bran_nm", p.brand, "sindy_face_ctg_nm", p.typeCd.equals("LIP") ? "lipcolor" : "eyeshadow", "clr_cd", String.format("%06X", p.shades[0] & 0xFFFFFF), "shadeArray", shades);
            goods.add(p.goosCd.equals(q.get("goos_cd")) ? 0 : goods.size(), g);
        }
        return Map.of("rstCode", goods.isEmpty() ? "F" : "S", "message", "", "goosList", goods);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
