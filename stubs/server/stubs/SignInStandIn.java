// Stand-in for the sign-in services' servers: the WeChat API (api.weixin.qq.com), the QQ open API
// (openmobile.qq.com) and Kakao's auth and API servers (kauth.kakao.com, kapi.kakao.com), all HTTPS on
// the one address stubs/hosts gives them (127.0.0.8). A test playing the sign-in app gets a one-time
// code or an access token for a user's profile; the endpoints trade a code for a token and answer a
// token with that profile, and answer anything else with the service's error.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONObject;

public final class SignInStandIn implements AutoCloseable {

    /** Paths with their query or form, in arrival order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final Map<String, JSONObject> codes = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger serial = new AtomicInteger();
    private HttpsServer server;

    /** Starts the stand-in on api.weixin.qq.com's address with the key store that make-certs.sh wrote. */
    public static SignInStandIn start(String keyStorePath) throws Exception {
        SignInStandIn standIn = new SignInStandIn();
        standIn.server = ApiStandIn.httpsServer(keyStorePath, "api.weixin.qq.com");
        standIn.server.createContext("/", standIn::handle);
        standIn.server.start();
        return standIn;
    }

    /** A one-time authorization code for [profile] (the sign-in app hands it to the caller). */
    public String code(JSONObject profile) {
        String code = "code-" + serial.incrementAndGet();
        codes.put(code, profile);
        return code;
    }

    /** An access token for [profile] (what the QQ app hands over after its own sign-in). */
    public String token(JSONObject profile) {
        String token = "token-" + serial.incrementAndGet();
        tokens.put(token, profile);
        return token;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            serve(exchange);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException, org.json.JSONException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = form(query);
        params.putAll(form(body));
        requests.add(path + "?" + (query != null ? query : body));
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            params.put("access_token", auth.substring(7));
        }
        JSONObject user = tokens.get(params.getOrDefault("access_token", ""));
        int status = 200;
        JSONObject answer = new JSONObject();
        switch (path) {
            case "/sns/oauth2/access_token": // WeChat
            case "/oauth/token": { // Kakao
                JSONObject owner = codes.remove(params.getOrDefault("code", ""));
                if (owner == null) {
                    status = path.startsWith("/sns") ? 200 : 400;
                    answer.put("errcode", 40029).put("error", "invalid_grant");
                } else {
                    answer.put("access_token", token(owner)).put("expires_in", 7200).put("token_type", "bearer")
                            .put("openid", owner.optString("openid")).put("unionid", owner.optString("unionid"));
                }
                break;
            }
            case "/sns/userinfo":
            case "/user/get_simple_userinfo":
            case "/v2/user/me":
                if (user == null || (params.containsKey("openid") && !params.get("openid").equals(user.optString("openid")))) {
                    status = path.startsWith("/v2") ? 401 : 200;
                    answer.put("errcode", 40001).put("ret", 100013).put("msg", "access token invalid");
                } else {
                    answer = new JSONObject(user.toString()).put("ret", 0);
                    answer.remove("service_terms");
                }
                break;
            case "/oauth2.0/me": // QQ
                if (user == null) {
                    answer.put("error", 100016).put("error_description", "access token check failed");
                } else {
                    answer.put("client_id", params.get("oauth_consumer_key")).put("openid", user.optString("openid"));
                    if ("1".equals(params.get("unionid"))) {
                        answer.put("unionid", user.optString("unionid"));
                    }
                }
                break;
            case "/v2/user/service/terms": // Kakao
                if (user == null) {
                    status = 401;
                    answer.put("code", -401);
                } else {
                    answer.put("id", user.opt("id")).put("service_terms", user.optJSONArray("service_terms") != null ? user.getJSONArray("service_terms") : new JSONArray());
                }
                break;
            default:
                status = 404;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
