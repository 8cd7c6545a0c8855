/* Stand-in for the account server (a sign-in service, not rebuilt): a small HTTP server on this machine that
 * answers the app's four requests, told apart by "interfacecode". Accounts live in memory. */
package accountserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountServer implements HttpHandler {

    static final String REGISTER = "7C707121-B4F4-4B85-B762-4946ED29E240";
    static final String LOGIN = "228905CE-1C8D-4C13-928A-991D1B1A288A";
    static final String USER_INFO = "04BC51FD-6368-4A34-88DD-A688D43BB533";
    static final String UPDATE_VIP = "87AFD62A-11B2-4F6E-BC3F-18B7599FF3E6";

    private static class Account {
        String password;
        long regtime = System.currentTimeMillis();
        int type;
        String telserial = "";
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> logins = new HashMap<>();
    private HttpServer server;

    /** Starts on the loopback address; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                JsonObject.class);
        byte[] body = answer(request).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String text(JsonObject request, String key) {
        return request != null && request.has(key) ? request.get(key).getAsString() : "";
    }

    public synchronized JsonObject answer(JsonObject request) {
        JsonObject reply = new JsonObject();
        String code = text(request, "interfacecode");
        Account account = accounts.get(logins.get(text(request, "loginid")));
        if (code.equals(REGISTER)) {
            String user = text(request, "user");
            if (user.isEmpty() || accounts.containsKey(user)) {
                return result(reply, -1, "用户名已存在或为空");
            }
            Account created = new Account();
            created.password = text(request, "password");
            accounts.put(user, created);
            return result(reply, 0, "注册成功");
        } else if (code.equals(LOGIN)) {
            String user = text(request, "user");
            Account found = accounts.get(user);
            if (found == null || !found.password.equals(text(request, "password"))) {
                return result(reply, -1, "用户名或密码错误");
            }
            String loginId = UUID.randomUUID().toString();
            logins.put(loginId, user);
            reply.addProperty("loginid", loginId);
            return result(reply, 0, "登录成功");
        } else if (account == null) {
            reply.addProperty("userinfo", "");
            return result(reply, -2, "请先登录");
        } else if (code.equals(USER_INFO)) {
            JsonObject info = new JsonObject();
            info.addProperty("regtime", account.regtime);
            info.addProperty("vipdata", account.type == 0 ? 0 : Long.MAX_VALUE);
            info.addProperty("type", account.type);
            info.addProperty("user", logins.get(text(request, "loginid")));
            info.addProperty("email", "");
            info.addProperty("telserial", account.telserial);
            reply.addProperty("userinfo", info.toString());
            return result(reply, 0, "获取成功");
        } else if (code.equals(UPDATE_VIP)) {
            account.type = request.get("type").getAsInt();
            account.telserial = text(request, "telserial");
            return result(reply, 0, "VIP信息已更新");
        }
        return result(reply, -1, "未知请求");
    }

    private static JsonObject result(JsonObject reply, int errcode, String errmsg) {
        reply.addProperty("errcode", errcode);
        reply.addProperty("errmsg", errmsg);
        return reply;
    }

    public static void main(String[] args) throws IOException {
        int port = new AccountServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("account server stand-in on http://127.0.0.1:" + port + "/");
    }
}
