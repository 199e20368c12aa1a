// Stands in for the app maker's sign-in and pay server (the user API behind sub.api.UserApi).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A loopback HTTP server answering in the BaseResponse shape {code, msg, data} (code 200 = success).
 * Users (phone, password, member flag) and sign-in tokens live in memory for the life of the process.
 * The pay config and pay items are read from a JSON data file on every request
 * ({"paySwitch", "active", "items": [{"id", "title", "price"}]}). Billing never pays: every order
 * answers unpaid.
 */
public final class UserServer {

    private static final Gson GSON = new Gson();
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> MEMBERS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final String dataFile;

    private UserServer(HttpServer server, String dataFile) {
        this.server = server;
        this.dataFile = dataFile;
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one), reading pay data from dataFile. */
    public static UserServer start(int port, String dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        UserServer userServer = new UserServer(http, dataFile);
        http.createContext("/", userServer::handle);
        http.start();
        return userServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * For tests only: nothing in the server or the app calls this. Billing never pays, so this is
     * the one way a user becomes a member; the next sign-in reports vip true.
     */
    public static void makeMemberForTest(String phone) {
        MEMBERS.put(phone, true);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange);
        String phone = form.getOrDefault("phone", "");
        String psw = form.getOrDefault("psw", "");
        Object answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/user/register":
                if (phone.isEmpty() || psw.isEmpty()) {
                    answer = response(400, "手机号和密码不能为空", null);
                } else if (PASSWORDS.putIfAbsent(phone, psw) != null) {
                    answer = response(409, "该手机号已注册", null);
                } else {
                    answer = response(200, "注册成功", loginData(phone));
                }
                break;
            case "/user/signIn":
                if (phone.isEmpty() || psw.isEmpty()) {
                    answer = response(400, "手机号和密码不能为空", null);
                } else if (!psw.equals(PASSWORDS.get(phone))) {
                    answer = response(401, "手机号或密码错误", null);
                } else {
                    answer = response(200, "登录成功", loginData(phone));
                }
                break;
            case "/user/resetPassword":
                if (phone.isEmpty() || psw.isEmpty()) {
                    answer = response(400, "手机号和新密码不能为空", null);
                } else if (PASSWORDS.replace(phone, psw) == null) {
                    answer = response(404, "该手机号未注册", null);
                } else {
                    answer = response(200, "密码已重置", "");
                }
                break;
            case "/user/feedback":
                answer = form.getOrDefault("content", "").isEmpty()
                        ? response(400, "反馈内容不能为空", null)
                        : response(200, "感谢您的反馈", "");
                break;
            case "/pay/config": {
                JsonObject data = readData();
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("paySwitch", data.get("paySwitch").getAsBoolean());
                config.put("active", data.get("active").getAsBoolean());
                answer = response(200, "", config);
                break;
            }
            case "/pay/items":
                answer = response(200, "", readData().get("items"));
                break;
            case "/pay/order":
                answer = TOKENS.containsKey(form.getOrDefault("token", ""))
                        ? response(200, "订单未支付", UUID.randomUUID().toString())
                        : response(401, "请先登录", null);
                break;
            default:
                answer = response(404, "not found", null);
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> loginData(String phone) {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, phone);
        Map<String, Object> userInfo = new LinkedHashMap<>();
        userInfo.put("phone", phone);
        userInfo.put("vip", MEMBERS.getOrDefault(phone, false));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("userInfo", userInfo);
        return data;
    }

    private static Map<String, Object> response(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    private JsonObject readData() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, JsonObject.class);
        }
    }

    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Usage: UserServer [port] [dataFile] (defaults 8091 and stubs/userserver/pay.json). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        String dataFile = args.length > 1 ? args[1] : "stubs/userserver/pay.json";
        UserServer server = start(port, dataFile);
        System.out.println("UserServer on http://127.0.0.1:" + server.port() + "/");
    }
}
