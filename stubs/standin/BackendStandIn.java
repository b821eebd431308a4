/*
 * A plain stand-in for the SDK's sign-in and billing back end (the endpoints ApiService declares under
 * api/mobile/v1/). It is not the real service. It runs in-process for tests and the example, and it keeps
 * accounts, tokens, SMS codes, orders and the real-name state in memory. Each answer is the
 * {code, message, data} that ApiCallback reads, worked out from the request and that state. Every order
 * stays unpaid until a test calls markPaid. Signatures are not checked: each request is kept as received so
 * that a test can check it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class BackendStandIn {

    public static final String API_PATH = "/api/mobile/v1/";

    /** Refusal codes. The client drops its stored token on 1101 (LoginDialog, AutoLoginDialog). */
    public static final int MISSING_FIELD = 1000, UNKNOWN_TOKEN = 1101, WRONG_PASSWORD = 1201, NAME_TAKEN = 1202,
            WRONG_CODE = 1203, UNKNOWN_MOBILE = 1204, MOBILE_TAKEN = 1205, BAD_ID_CARD = 1206,
            UNKNOWN_ORDER = 1301, UNKNOWN_PAY_TYPE = 1302, BAD_AMOUNT = 1303;

    /** The two pay methods every order offers: name, action, colour of its icon. */
    private static final String[][] PAY_METHODS = {{"微信支付", "wxpay", "2E7D32"}, {"支付宝", "alipay", "1565C0"}};

    /**
     * One request as received: its path under the API (e.g. "user/login"), its fields (form fields, or the members
     * of a JSON object body with nested values as JSON text; none for a JSON array) and its raw body.
     */
    public record Received(String path, Map<String, String> fields, String body) {
    }

    private static final class Account {
        String uid, name, password, mobile = "", token, openId;
        boolean verified;
    }

    private static final class Order {
        String orderId, cpOrderId, goodsId, goodsName, amount, payType = "";
        Account account;
        boolean paid;
    }

    private static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Received> received = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001, nextOrder = 1, forceRealName;
    private HttpServer server;

    /** Starts on a free port of 127.0.0.1 and returns the base URL, e.g. http://127.0.0.1:port/api/mobile/v1/. */
    public String start() throws IOException {
        return start(0);
    }

    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API_PATH;
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** Marks an order paid: only a test's own call does this. */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("unknown order " + orderId);
        }
        order.paid = true;
    }

    /** The ids of the orders created so far, oldest first. */
    public synchronized List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    /** The last SMS code sent to a mobile number, whatever its type, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    /** The force flag user/check-real-name answers (1 = real name is mandatory); 0 until set. */
    public synchronized void setForceRealName(int force) {
        forceRealName = force;
    }

    /** Every request received so far, oldest first. */
    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    /** The last request received on a path such as "user/login", or null. */
    public synchronized Received lastReceived(String path) {
        return received.stream().filter(request -> request.path().equals(path)).reduce((older, newer) -> newer).orElse(null);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            String host = "http://" + (hostHeader != null ? hostHeader : "127.0.0.1:" + server.getAddress().getPort());
            if (path.startsWith(API_PATH) && "POST".equals(exchange.getRequestMethod())) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                JsonObject answer = answer(path.substring(API_PATH.length()), type != null && type.contains("json"), body, host);
                send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                        String.valueOf(answer == null ? reply(404, "no such endpoint", null) : answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/page/icon/") && path.endsWith(".png")) {
                byte[] png = icon(path.substring("/page/icon/".length(), path.length() - 4));
                send(exchange, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            } else if (path.equals("/page/service") || path.equals("/page/pay")) {
                String html = page(path, parseForm(exchange.getRequestURI().getRawQuery()));
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
    }

    /** Keeps the request and answers it; null for a path ApiService does not declare. */
    private synchronized JsonObject answer(String endpoint, boolean json, String body, String host) {
        Map<String, String> f = json ? parseJson(body) : parseForm(body);
        received.add(new Received(endpoint, f, body));
        try {
            JsonObject data = switch (endpoint) {
                case "game/config" -> config(f, host);
                case "user/login" -> login(f);
                case "user/reg" -> register(f);
                case "user/rand-reg" -> randomRegister();
                case "user/token-login" -> user(account(f));
                case "sms/send-sms" -> sendSms(f);
                case "user/mobile-login" -> mobileLogin(f);
                case "user/forget-password" -> forgetPassword(f);
                case "user/oauth-login" -> oauthLogin(f);
                case "user/check-real-name" -> checkRealName(f);
                case "user/bind-mobile" -> bindMobile(f);
                case "user/change-password" -> changePassword(f);
                case "user/real-name" -> realName(f);
                case "pay/create-order" -> createOrder(f, host);
                case "pay/pay" -> pay(f, host);
                case "pay/get-order-status" -> orderData(order(f), host);
                case "log/device-log", "log/level-log-batch", "error/log" -> new JsonObject();
                default -> null;
            };
            return data == null ? null : reply(0, "成功", data);
        } catch (Refusal refusal) {
            return reply(refusal.code, refusal.getMessage(), null);
        }
    }

    private static JsonObject reply(int code, String message, JsonObject data) {
        return json("code", code, "message", message, "data", data);
    }

    /** A JSON object of key, value pairs (a JsonElement, a number, text or null). */
    private static JsonObject json(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value == null ? JsonNull.INSTANCE : value instanceof JsonElement element ? element
                    : value instanceof Number number ? new JsonPrimitive(number) : new JsonPrimitive(value.toString()));
        }
        return object;
    }

    /** WeChat login on with an app id, play allowed, and one service page entry that this server serves. */
    private JsonObject config(Map<String, String> f, String host) throws Refusal {
        JsonArray sdkList = new JsonArray();
        sdkList.add(json("name", "客服中心", "url", host + "/page/service", "value", ""));
        return json("config", json("wechat_status", 1, "wechat_appid", "wxstandin" + need(f, "game_id")),
                "report", json("report_result", "1"), "sdk_list", sdkList);
    }

    private JsonObject login(Map<String, String> f) throws Refusal {
        String name = need(f, "name");
        Account account = byName.containsKey(name) ? byName.get(name) : byMobile(name);
        refuse(account == null || !need(f, "password").equals(account.password), WRONG_PASSWORD, "账号或密码错误");
        return user(account);
    }

    private JsonObject register(Map<String, String> f) throws Refusal {
        String name = need(f, "name");
        refuse(byName.containsKey(name), NAME_TAKEN, "用户名已存在");
        return user(create(name, need(f, "password")));
    }

    private JsonObject randomRegister() {
        Account account = create(uniqueName("yk"), randomText("abcdefghjkmnpqrstuvwxyz23456789", 8));
        JsonObject data = user(account);
        data.addProperty("password", account.password);
        return data;
    }

    private JsonObject sendSms(Map<String, String> f) throws Refusal {
        String mobile = need(f, "mobile");
        String code = randomText("0123456789", 6);
        smsCodes.put(need(f, "type") + ":" + mobile, code);
        lastSms.put(mobile, code);
        return new JsonObject();
    }

    /** An SMS code is good once, for the type it was sent for: "login", "modify" (reset) or "bind". */
    private void takeCode(Map<String, String> f, String type, String mobile) throws Refusal {
        refuse(!need(f, "code").equals(smsCodes.get(type + ":" + mobile)), WRONG_CODE, "验证码错误");
        smsCodes.remove(type + ":" + mobile);
    }

    private JsonObject mobileLogin(Map<String, String> f) throws Refusal {
        String mobile = need(f, "mobile");
        takeCode(f, "login", mobile);
        Account account = byMobile(mobile);
        if (account == null) {
            account = create(byName.containsKey(mobile) ? uniqueName("sj") : mobile, null);
            account.mobile = mobile;
        }
        return user(account);
    }

    private JsonObject forgetPassword(Map<String, String> f) throws Refusal {
        String mobile = need(f, "mobile");
        String password = need(f, "password");
        Account account = byMobile(mobile);
        refuse(account == null, UNKNOWN_MOBILE, "该手机号未绑定账号");
        takeCode(f, "modify", mobile);
        account.password = password;
        newToken(account);
        return user(account);
    }

    /** The stand-in has no WeChat to trade the code with, so the code itself stands for the player's id. */
    private JsonObject oauthLogin(Map<String, String> f) throws Refusal {
        String openId = need(f, "oauth") + ":" + need(f, "code");
        Account account = byName.values().stream().filter(a -> openId.equals(a.openId)).findFirst().orElse(null);
        if (account == null) {
            account = create(uniqueName("wx"), null);
            account.openId = openId;
        }
        return user(account);
    }

    private JsonObject checkRealName(Map<String, String> f) throws Refusal {
        Account account = account(f);
        return json("display", account.verified ? 0 : 1, "force", forceRealName, "is_idcard", account.verified ? 1 : 0);
    }

    private JsonObject bindMobile(Map<String, String> f) throws Refusal {
        Account account = account(f);
        String mobile = need(f, "mobile");
        Account holder = byMobile(mobile);
        refuse(holder != null && holder != account, MOBILE_TAKEN, "该手机号已绑定其他账号");
        takeCode(f, "bind", mobile);
        account.mobile = mobile;
        return user(account);
    }

    private JsonObject changePassword(Map<String, String> f) throws Refusal {
        Account account = account(f);
        account.password = need(f, "password");
        newToken(account);
        return user(account);
    }

    private JsonObject realName(Map<String, String> f) throws Refusal {
        Account account = account(f);
        need(f, "real_name");
        refuse(!need(f, "idcard").matches("\\d{17}[\\dXx]"), BAD_ID_CARD, "身份证号码有误");
        account.verified = true;
        return user(account);
    }

    private JsonObject createOrder(Map<String, String> f, String host) throws Refusal {
        Order order = new Order();
        order.account = account(f);
        order.amount = need(f, "amount");
        refuse(!order.amount.matches("\\d+(\\.\\d+)?") || Double.parseDouble(order.amount) <= 0, BAD_AMOUNT, "金额有误");
        order.cpOrderId = need(f, "cp_order_id");
        order.goodsId = f.getOrDefault("goods_id", "");
        order.goodsName = f.getOrDefault("goods_name", "");
        order.orderId = "SO" + (100000 + nextOrder++);
        orders.put(order.orderId, order);
        return orderData(order, host);
    }

    private JsonObject pay(Map<String, String> f, String host) throws Refusal {
        Order order = order(f);
        String payType = need(f, "pay_type");
        refuse(Arrays.stream(PAY_METHODS).noneMatch(method -> method[1].equals(payType)), UNKNOWN_PAY_TYPE, "不支持的支付方式");
        order.payType = payType;
        JsonObject data = orderData(order, host);
        data.addProperty("url", host + "/page/pay?order_id=" + order.orderId);
        return data;
    }

    private JsonObject orderData(Order order, String host) {
        JsonArray payTypes = new JsonArray();
        for (String[] method : PAY_METHODS) {
            payTypes.add(json("name", method[0], "action", method[1], "pic", host + "/page/icon/" + method[1] + ".png"));
        }
        return json("order_id", order.orderId, "cp_order_id", order.cpOrderId, "goods_id", order.goodsId,
                "goods_name", order.goodsName, "amount", order.amount, "pay_amount", order.amount,
                "pay_status", order.paid ? 1 : 0, "pay_type", payTypes);
    }

    /** The order named by order_id, if it belongs to the account of access_token. */
    private Order order(Map<String, String> f) throws Refusal {
        Account account = account(f);
        Order order = orders.get(need(f, "order_id"));
        refuse(order == null || order.account != account, UNKNOWN_ORDER, "订单不存在");
        return order;
    }

    private Account account(Map<String, String> f) throws Refusal {
        Account account = byToken.get(f.getOrDefault("access_token", ""));
        refuse(account == null, UNKNOWN_TOKEN, "登录已失效，请重新登录");
        return account;
    }

    private Account byMobile(String mobile) {
        return byName.values().stream().filter(account -> account.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private Account create(String name, String password) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.name = name;
        account.password = password;
        byName.put(name, account);
        newToken(account);
        return account;
    }

    /** Gives the account a new access token; its old one is refused from then on. */
    private void newToken(Account account) {
        byToken.remove(account.token);
        account.token = randomText("0123456789abcdef", 32);
        byToken.put(account.token, account);
    }

    /** What a sign-in answers. The oauth_token for the game is new on every answer. */
    private JsonObject user(Account account) {
        return json("uid", account.uid, "name", account.name, "mobile", account.mobile, "is_idcard", account.verified ? 1 : 0,
                "access_token", account.token, "oauth_token", randomText("0123456789abcdef", 32));
    }

    private String uniqueName(String prefix) {
        String name;
        do {
            name = prefix + randomText("0123456789", 8);
        } while (byName.containsKey(name));
        return name;
    }

    private String randomText(String alphabet, int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return text.toString();
    }

    private static String need(Map<String, String> f, String key) throws Refusal {
        String value = f.get(key);
        refuse(value == null || value.trim().isEmpty(), MISSING_FIELD, "缺少参数：" + key);
        return value;
    }

    private static void refuse(boolean wrong, int code, String message) throws Refusal {
        if (wrong) {
            throw new Refusal(code, message);
        }
    }

    private synchronized String page(String path, Map<String, String> query) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
        if (path.equals("/page/service")) {
            Account account = byToken.get(query.getOrDefault("access_token", ""));
            html.append("<h3>客服中心</h3><p>账号：").append(escape(account == null ? "未登录" : account.name))
                    .append("</p><p>This is the back-end stand-in's service page; no one answers here.</p>")
                    .append("<button onclick=\"WapJs.close(1)\">关闭</button>");
        } else {
            Order order = orders.get(query.getOrDefault("order_id", ""));
            if (order == null) {
                html.append("<p>订单不存在</p>");
            } else {
                html.append("<h3>").append(escape(order.goodsName)).append("</h3><p>订单：").append(escape(order.orderId))
                        .append("</p><p>金额：￥").append(escape(order.amount)).append("</p><p>支付方式：")
                        .append(Arrays.stream(PAY_METHODS).filter(method -> method[1].equals(order.payType))
                                .map(method -> method[0]).findFirst().orElse("")).append("</p><p>状态：").append(order.paid ? "已支付" : "未支付")
                        .append("</p><p>This is the back-end stand-in's pay page; it takes no payment.</p>");
            }
            html.append("<button onclick=\"WapJs.Close()\">返回</button>");
        }
        return html.append("</body></html>").toString();
    }

    /** A plain solid square in the pay method's colour. */
    private static byte[] icon(String action) throws IOException {
        for (String[] method : PAY_METHODS) {
            if (method[1].equals(action)) {
                BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                Graphics graphics = image.getGraphics();
                graphics.setColor(Color.decode("#" + method[2]));
                graphics.fillRect(0, 0, 48, 48);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return png.toByteArray();
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static Map<String, String> parseJson(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        try {
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) {
                for (Map.Entry<String, JsonElement> member : element.getAsJsonObject().entrySet()) {
                    JsonElement value = member.getValue();
                    fields.put(member.getKey(), value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        } catch (RuntimeException e) {
            // a body that is not JSON is kept as text only
        }
        return fields;
    }
}
