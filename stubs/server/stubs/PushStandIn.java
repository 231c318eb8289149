// Stand-in for the push server of the push SDK P (com.drataro.sdk): its HTTP API api.pushpia.cn
// (plain http on 127.0.0.2:80) and its private MQTT server private.pushpia.cn (a real Moquette broker
// on 127.0.0.5:80). The host names reach it through stubs/hosts. It keeps devices, logged-in users,
// queued messages, reads, clicks and logs, and answers each path from that state in the SDK's wire
// format: a POST with one form field "d", the request JSON for deviceCert.m and
// {"id": appUserId, "data": JSON} for the other paths; the reply is JSON with "code" and "msg".
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushStandIn implements AutoCloseable {

    /** A certified device, keyed by its appUserId. */
    public static final class Device {
        public final String appUserId, uuid, encKey = UUID.randomUUID().toString().replace("-", "");
        public volatile String custId = "", pushToken = "", notiFlag = "Y", mktFlag = "N";

        Device(String appUserId, String uuid) {
            this.appUserId = appUserId;
            this.uuid = uuid;
        }
    }

    /** The one application key the server knows; devices must present it. */
    public final String appKey;
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** Inbox messages by cust id, in the order they were queued. */
    public final Map<String, List<JSONObject>> inbox = new ConcurrentHashMap<>();
    public final List<String> paths = new CopyOnWriteArrayList<>();
    public final List<String> clicks = new CopyOnWriteArrayList<>();
    public final List<String> reads = new CopyOnWriteArrayList<>();
    public final List<JSONObject> logs = new CopyOnWriteArrayList<>();
    /** The topics devices subscribed on the broker, as "appUserId:topic". */
    public final List<String> subscriptions = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final Server broker = new Server();
    private int lastUserMsgId;

    private PushStandIn(String appKey) throws IOException {
        this.appKey = appKey;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.pushpia.cn"), 80), 0);
        http.createContext("/", this::handle);
        http.start();
        Properties props = new Properties();
        props.setProperty("host", java.net.InetAddress.getByName("private.pushpia.cn").getHostAddress());
        props.setProperty("port", "80");
        props.setProperty("websocket_port", "disabled");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("allow_anonymous", "false");
        // A device signs in with its appUserId as user name and the app key as password, and may
        // read only the app-key topic.
        IAuthorizatorPolicy appKeyTopicOnly = new IAuthorizatorPolicy() {
            @Override
            public boolean canWrite(Topic topic, String user, String client) {
                return true;
            }

            @Override
            public boolean canRead(Topic topic, String user, String client) {
                return appKey.equals(topic.toString());
            }
        };
        broker.startServer(new MemoryConfig(props), List.of(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "push-stand-in";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                subscriptions.add(msg.getUsername() + ":" + msg.getTopicFilter());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        }), null, (clientId, user, password) -> devices.containsKey(String.valueOf(user)) && password != null
                && appKey.equals(new String(password, StandardCharsets.UTF_8)), appKeyTopicOnly);
    }

    public static PushStandIn start(String appKey) throws IOException {
        return new PushStandIn(appKey);
    }

    /** Queues an inbox message for a customer; newMsg.m hands it out. Returns its msgId. */
    public synchronized String queueMessage(String custId, String msgType, String title, String text, String appLink, String expireDate) throws JSONException {
        int userMsgId = ++lastUserMsgId;
        String msgId = String.valueOf(1000 + userMsgId);
        JSONObject msg = new JSONObject().put("msgId", msgId).put("userMsgId", String.valueOf(userMsgId))
                .put("msgGrpCd", "1").put("msgType", msgType).put("pushTitle", title).put("pushMsg", text)
                .put("msgText", text).put("appLink", appLink).put("expireDate", expireDate)
                .put("regDate", String.format("%tY%<tm%<td%<tH%<tM%<tS", new java.util.Date())).put("readYn", "N");
        inbox.computeIfAbsent(custId, k -> new CopyOnWriteArrayList<>()).add(msg);
        return msgId;
    }

    /** Publishes a push payload on the app-key topic of the broker. */
    public void push(JSONObject payload) {
        broker.internalPublish(MqttMessageBuilders.publish().topicName(appKey).qos(MqttQoS.AT_LEAST_ONCE).retained(false)
                .payload(Unpooled.copiedBuffer(payload.toString().getBytes(StandardCharsets.UTF_8))).build(), "push-stand-in");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        paths.add(path);
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject reply;
        try {
            String d = "";
            for (String field : form.split("&")) {
                if (field.startsWith("d=")) d = URLDecoder.decode(field.substring(2), StandardCharsets.UTF_8);
            }
            JSONObject request = new JSONObject(d);
            if ("deviceCert.m".equals(path)) {
                reply = deviceCert(request);
            } else {
                Device device = devices.get(request.optString("id"));
                reply = device == null ? error("901", "unknown device, certify first")
                        : answer(path, device, request.getJSONObject("data"));
            }
        } catch (Exception e) {
            reply = error("100", "bad request: " + e.getMessage());
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject error(String code, String msg) {
        return new JSONObject(Map.of("code", code, "msg", String.valueOf(msg)));
    }

    private static JSONObject ok() {
        return error("000", "success");
    }

    private JSONObject deviceCert(JSONObject request) throws JSONException {
        if (!appKey.equals(request.optString("appKey"))) return error("101", "unknown appKey");
        String uuid = request.optString("uuid");
        if (uuid.isEmpty()) return error("102", "uuid is required");
        Device device = devices.values().stream().filter(d -> d.uuid.equals(uuid)).findFirst().orElse(null);
        if (device == null) {
            device = new Device("U" + (devices.size() + 1) + uuid.substring(0, 8), uuid);
            devices.put(device.appUserId, device);
        }
        device.custId = request.optString("custId");
        device.pushToken = request.optString("pushToken");
        return ok().put("appUserId", device.appUserId).put("encKey", device.encKey)
                .put("collectApiLogFlag", "Y").put("collectPrivateLogFlag", "N")
                .put("notiFlag", device.notiFlag).put("msgFlag", device.mktFlag)
                .put("privateFlag", "Y").put("privateProtocol", "T");
    }

    private JSONObject answer(String path, Device device, JSONObject data) throws JSONException {
        switch (path) {
            case "loginPms.m":
                if (data.optString("custId").isEmpty()) return error("103", "custId is required");
                device.custId = data.getString("custId");
                return ok().put("notiFlag", device.notiFlag).put("msgFlag", device.mktFlag);
            case "logoutPms.m":
                device.custId = "";
                return ok().put("notiFlag", device.notiFlag).put("msgFlag", device.mktFlag);
            case "newMsg.m":
                return newMsg(device, data);
            case "clickMsg.m":
                JSONArray clicked = data.getJSONArray("clicks");
                for (int i = 0; i < clicked.length(); i++) clicks.add(clicked.getJSONObject(i).getString("msgId"));
                return ok();
            case "readMsg.m":
                JSONArray read = data.getJSONArray("reads");
                for (int i = 0; i < read.length(); i++) {
                    String msgId = read.getJSONObject(i).getString("msgId");
                    reads.add(msgId);
                    for (JSONObject msg : inbox.getOrDefault(device.custId, List.of())) {
                        if (msg.getString("msgId").equals(msgId)) msg.put("readYn", "Y");
                    }
                }
                return ok();
            case "setConfig.m":
                String noti = data.optString("notiFlag"), mkt = data.optString("mktFlag");
                if (!noti.matches("[YN]") || !mkt.matches("[YN]")) return error("103", "notiFlag and mktFlag are Y or N");
                device.notiFlag = noti;
                device.mktFlag = mkt;
                return ok();
            case "collectLog.m":
                if (!data.has("apiLogs") && !data.has("privateLogs")) return error("103", "no logs");
                logs.add(data);
                return ok();
            default:
                return null;
        }
    }

    /** The customer's messages after reqUserMsgId (all of them for type "P"), a page at a time. */
    private JSONObject newMsg(Device device, JSONObject data) throws JSONException {
        JSONObject pageInfo = data.getJSONObject("pageInfo");
        int page = Integer.parseInt(pageInfo.getString("page")), row = Integer.parseInt(pageInfo.getString("row"));
        if (page < 1 || row < 1) return error("103", "bad pageInfo");
        long after = "P".equals(data.getString("type")) ? -1 : Long.parseLong(data.getString("reqUserMsgId"));
        String group = data.optString("msgGrpCd", "-1");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject msg : inbox.getOrDefault(device.custId, List.of())) {
            if (Long.parseLong(msg.getString("userMsgId")) > after && ("-1".equals(group) || group.equals(msg.getString("msgGrpCd")))) {
                found.add(msg);
            }
        }
        JSONArray msgs = new JSONArray();
        for (int i = (page - 1) * row; i < Math.min(found.size(), page * row); i++) msgs.put(found.get(i));
        String max = found.isEmpty() ? String.valueOf(after) : found.get(found.size() - 1).getString("userMsgId");
        return ok().put("maxUserMsgId", max).put("msgs", msgs);
    }

    @Override
    public void close() {
        http.stop(0);
        broker.stopServer();
    }
}
