// Stand-in for the push server of SDK T (the code's server_url https://push-api.example/msg-api/):
// a small HTTPS server on this machine (127.0.0.7:443, through stubs/hosts) that keeps devices,
// customers, messages and uploaded logs, and answers every `*.m` call from the request and that
// state. Requests carry the form field d, encrypted as the SDK's CryptoUtil does: deviceCert.m
// with the app's configured key (res/values/push.xml; the tests hand it over), every other call
// as {"id", "data"} under the device's key.
// Replies are encrypted the same way; bad input gets a code other than "000". It also serves the
// campaigns' images: GET /img/<w>x<h>.png draws a PNG of that size. A message keeps the link it was
// sent with, which newMsg.m returns as its appLink.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;

public final class TmsStandIn implements AutoCloseable {
    /** A device that passed deviceCert.m. */
    public static final class Device {
        public final String appUserId = "u" + UUID.randomUUID().toString().substring(0, 8);
        public final String encKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        public String uuid, pushToken, custId = "", notiFlag = "Y", mktFlag = "N";
    }

    /** A message of the inbox; custId "" reaches every customer. */
    public static final class Message {
        public String msgId, userMsgId, custId, title, text, appLink, regDate;
        public final List<String> readBy = new CopyOnWriteArrayList<>();
    }

    /** One call as the server decoded it. */
    public static final class Call {
        public final String path;
        public final JSONObject body;
        public final String code;

        Call(String path, JSONObject body, String code) {
            this.path = path;
            this.body = body;
            this.code = code;
        }
    }

    public final String appKey;
    /** The key both sides know for deviceCert.m: the app's configured one. */
    public final String lookupKey;
    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final List<Message> messages = new CopyOnWriteArrayList<>();
    public final List<JSONObject> uploadedLogs = new CopyOnWriteArrayList<>();
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    private final HttpsServer server;

    private TmsStandIn(HttpsServer server, String appKey, String lookupKey) {
        this.server = server;
        this.appKey = appKey;
        this.lookupKey = lookupKey;
    }

    /** Starts on 127.0.0.7:443 for the given app and lookup keys, with the key store that make-certs.sh wrote. */
    public static TmsStandIn start(String keyStorePath, String appKey, String lookupKey) throws Exception {
        HttpsServer server = ApiStandIn.httpsServer(keyStorePath, "push-api.example");
        TmsStandIn standIn = new TmsStandIn(server, appKey, lookupKey);
        server.createContext("/msg-api/", standIn::handle);
        server.createContext("/img/", TmsStandIn::image);
        server.start();
        return standIn;
    }

    /** A campaign for one customer ("" for all) with its link: stored for newMsg.m; returns the FCM data the server sends. */
    public synchronized Map<String, String> send(String custId, String title, String text, String appLink) {
        Message m = new Message();
        m.msgId = "M" + (messages.size() + 1);
        m.userMsgId = String.valueOf(messages.size() + 1);
        m.custId = custId;
        m.title = title;
        m.text = text;
        m.appLink = appLink;
        m.regDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        messages.add(m);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("i", m.msgId);
        data.put("notiTitle", title);
        data.put("notiMsg", text);
        data.put("t", "T");
        data.put("message", text);
        return data;
    }

    public Device deviceOf(String custId) {
        return devices.values().stream().filter(d -> custId.equals(d.custId)).findFirst().orElse(null);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/msg-api/".length());
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String d = "";
        for (String pair : form.split("&")) {
            if (pair.startsWith("d=")) d = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
        }
        String reply;
        synchronized (this) {
            reply = answer(path, d);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, String d) {
        try {
            if (path.equals("deviceCert.m")) {
                String plain = crypt(Cipher.DECRYPT_MODE, d, lookupKey);
                JSONObject req = new JSONObject(plain);
                JSONObject res = deviceCert(req);
                calls.add(new Call(path, req, res.getString("code")));
                return crypt(Cipher.ENCRYPT_MODE, res.toString(), lookupKey);
            }
            // The outer layer is under the sender's own key: the device whose key opens it.
            for (Device device : devices.values()) {
                JSONObject wrapper;
                try {
                    wrapper = new JSONObject(crypt(Cipher.DECRYPT_MODE, d, device.encKey));
                } catch (Exception wrongKey) {
                    continue;
                }
                if (!device.appUserId.equals(wrapper.optString("id"))) continue;
                JSONObject req = new JSONObject(crypt(Cipher.DECRYPT_MODE, wrapper.getString("data"), device.encKey));
                JSONObject res = call(device, path, req);
                calls.add(new Call(path, req, res.getString("code")));
                return crypt(Cipher.ENCRYPT_MODE, res.toString(), device.encKey);
            }
            calls.add(new Call(path, null, "901"));
            return result("901", "unknown device, certify again").toString();
        } catch (Exception e) {
            return result("900", "bad request: " + e).toString();
        }
    }

    private JSONObject deviceCert(JSONObject req) throws Exception {
        if (!appKey.equals(req.optString("appKey"))) return result("101", "unknown appKey");
        if (req.optString("uuid").isEmpty()) return result("102", "uuid required");
        Device device = devices.values().stream().filter(x -> x.uuid.equals(req.optString("uuid"))).findFirst().orElse(null);
        if (device == null) {
            device = new Device();
            device.uuid = req.getString("uuid");
            devices.put(device.appUserId, device);
        }
        device.pushToken = req.optString("pushToken");
        device.custId = req.optString("custId");
        return result("000", "success").put("appUserId", device.appUserId).put("encKey", device.encKey)
                .put("license", "Y").put("sdkHalt", "N").put("collectApiLogFlag", "Y").put("collectPrivateLogFlag", "N")
                .put("notiFlag", device.notiFlag).put("mktFlag", device.mktFlag);
    }

    private JSONObject call(Device device, String path, JSONObject req) throws Exception {
        switch (path) {
            case "login.m":
                if (req.optString("custId").isEmpty()) return result("103", "custId required");
                device.custId = req.getString("custId");
                return result("000", "success");
            case "newMsg.m":
                return newMsg(device, req);
            case "readMsg.m": {
                JSONArray reads = req.getJSONArray("reads");
                for (int i = 0; i < reads.length(); i++) {
                    if (find(reads.getJSONObject(i).optString("msgId")) == null) return result("105", "unknown msgId");
                }
                for (int i = 0; i < reads.length(); i++) {
                    find(reads.getJSONObject(i).getString("msgId")).readBy.add(device.appUserId);
                }
                return result("000", "success");
            }
            case "setConfig.m": {
                String noti = req.optString("notiFlag"), mkt = req.optString("mktFlag");
                if (!Arrays.asList("Y", "N").contains(noti) || !Arrays.asList("Y", "N").contains(mkt)) {
                    return result("106", "flags must be Y or N");
                }
                device.notiFlag = noti;
                device.mktFlag = mkt;
                return result("000", "success").put("notiFlag", noti).put("mktFlag", mkt);
            }
            case "collectLog.m":
                uploadedLogs.add(req);
                return result("000", "success");
            default:
                return result("404", "unknown api " + path);
        }
    }

    private JSONObject newMsg(Device device, JSONObject req) throws Exception {
        String type = req.optString("type");
        if (!type.equals("P") && !type.equals("N")) return result("104", "type must be P or N");
        long after = type.equals("N") ? Long.parseLong(req.optString("reqUserMsgId", "-1")) : -1;
        JSONObject pageInfo = req.getJSONObject("pageInfo");
        int page = Integer.parseInt(pageInfo.getString("page")), row = Integer.parseInt(pageInfo.getString("row"));
        JSONArray all = new JSONArray();
        String max = "-1";
        for (Message m : messages) {
            if (!m.custId.isEmpty() && !m.custId.equals(device.custId)) continue;
            max = m.userMsgId;
            if (Long.parseLong(m.userMsgId) <= after) continue;
            all.put(new JSONObject().put("msgId", m.msgId).put("userMsgId", m.userMsgId).put("msgGrpCd", "1")
                    .put("msgType", "T").put("pushTitle", m.title).put("pushMsg", m.text).put("msgText", m.text)
                    .put("appLink", m.appLink).put("regDate", m.regDate).put("expireDate", "99991231235959")
                    .put("readYn", m.readBy.contains(device.appUserId) ? "Y" : "N"));
        }
        JSONArray pageOf = new JSONArray();
        for (int i = (page - 1) * row; i < Math.min(all.length(), page * row); i++) pageOf.put(all.get(i));
        return result("000", "success").put("maxUserMsgId", max).put("msgs", pageOf);
    }

    private Message find(String msgId) {
        return messages.stream().filter(m -> m.msgId.equals(msgId)).findFirst().orElse(null);
    }

    private static JSONObject result(String code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES-128/CBC/PKCS5, key and IV the first 16 bytes of the key, Base64; null when it does not decrypt. */
    static String crypt(int mode, String text, String key) {
        try {
            byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static void image(HttpExchange exchange) throws IOException {
        String[] size = exchange.getRequestURI().getPath().replaceAll("^/img/|\\.png$", "").split("x");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(
                Integer.parseInt(size[0]), Integer.parseInt(size[1]), java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
