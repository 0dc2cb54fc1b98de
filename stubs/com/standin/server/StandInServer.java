/*
 * Stands in for the remote servers the SDK talks to: the passport (account) server, the game
 * platform server (Env hosts), the og173 BI server, the gamehub BI server and the game's own login
 * server. One in-process HTTP server on 127.0.0.1:80 and one HTTPS server on 127.0.0.1:443, routed
 * by Host header and path, with all state in memory. Replies are computed from the requests.
 */
package com.standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@link #start()} (idempotent; daemon threads, so it stops with the JVM). Tests read
 * {@link #requests()} and {@link #lastCaptchaCode(String)}, and may call {@link #expireTokens()}
 * and {@link #markDeleted(String)}.
 */
public final class StandInServer {

    /** One request as the server received it: host without port, method, path and parsed params. */
    public static final class Recorded {
        public final String host;
        public final String method;
        public final String path;
        public final Map<String, Object> params;

        Recorded(String host, String method, String path, Map<String, Object> params) {
            this.host = host;
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
        }

        @Override
        public String toString() {
            return method + " " + host + " " + path + " " + params;
        }
    }

    private static final class Account {
        String uid;
        String username;
        String email;
        String mobile;
        String password;
        String type;
        boolean deleted;
        /** provider (qq, wechat, google, facebook, weibo) -> social account id */
        final Map<String, String> social = new HashMap<>();
    }

    private static final class Captcha {
        String target;
        String code;
        long expiredAt;
    }

    private static final class Req {
        String host;
        String method;
        String path;
        String auth;
        Map<String, Object> params = new LinkedHashMap<>();
        String note;
    }

    private static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final List<String> SOCIAL = Arrays.asList("qq", "wechat", "google", "facebook", "weibo");
    private static final long TIMESTAMP_WINDOW_SEC = 300;
    private static final long CAPTCHA_TTL_SEC = 600;

    private static final Gson IN = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Gson OUT = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static boolean sStarted;
    private static final List<Recorded> sRequests = new ArrayList<>();
    private static final Map<String, Account> sAccounts = new LinkedHashMap<>();
    private static final Map<String, String> sByDevice = new HashMap<>();
    private static final Map<String, String> sByEmail = new HashMap<>();
    private static final Map<String, String> sByUsername = new HashMap<>();
    private static final Map<String, String> sBySocial = new HashMap<>();
    private static final Map<String, String> sTokens = new HashMap<>();
    private static final Map<String, Captcha> sCaptchas = new HashMap<>();
    private static final Map<String, String> sLastCodes = new HashMap<>();
    private static final Map<String, Map<String, Object>> sOrders = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> sRoles = new LinkedHashMap<>();
    private static final List<Map<String, Object>> sReserves = new ArrayList<>();
    private static long sNextUid = 10000001;
    private static long sNextOrder = 1;

    private StandInServer() {
    }

    /**
     * Binds 127.0.0.1:80 (http) and 127.0.0.1:443 (https, key store from the system property
     * standin.keystore, default target/standin.jks, password changeit). A second call does nothing.
     */
    public static synchronized void start() {
        if (sStarted) {
            return;
        }
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", StandInServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin-server");
                    t.setDaemon(true);
                    return t;
                }));
            }
            // The servers' dispatcher threads take the daemon flag of the thread that starts them.
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            sStarted = true;
            System.out.println("[server] listening on 127.0.0.1:80 and :443");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of every request received so far, oldest first. */
    public static List<Recorded> requests() {
        synchronized (StandInServer.class) {
            return new ArrayList<>(sRequests);
        }
    }

    /** The code of the last captcha sent to this email (or mobile), or null. */
    public static synchronized String lastCaptchaCode(String email) {
        return sLastCodes.get(norm(email));
    }

    /** Makes every token issued so far unknown: later calls with them, refresh included, get 401. */
    public static synchronized void expireTokens() {
        sTokens.clear();
        System.out.println("[server] all tokens expired");
    }

    /** Marks the account as cancelled (is_delete true) until a recover call. */
    public static synchronized void markDeleted(String uid) {
        Account a = sAccounts.get(uid);
        if (a != null) {
            a.deleted = true;
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance(new File(System.getProperty("standin.keystore", "target/standin.jks")), pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------- request handling

    private static void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        byte[] raw = ex.getRequestBody().readAllBytes();
        Reply reply;
        synchronized (StandInServer.class) {
            try {
                parseForm(ex.getRequestURI().getRawQuery(), r.params);
                String body = new String(raw, StandardCharsets.UTF_8).trim();
                if (body.startsWith("{")) {
                    Map<?, ?> json = IN.fromJson(body, Map.class);
                    for (Map.Entry<?, ?> e : json.entrySet()) {
                        r.params.put(String.valueOf(e.getKey()), e.getValue());
                    }
                } else {
                    parseForm(body, r.params);
                }
                reply = route(r);
            } catch (RuntimeException e) {
                reply = error(400, 400, "Bad request: " + e.getMessage());
            }
            sRequests.add(new Recorded(r.host, r.method, r.path, r.params));
            System.out.println("[server] " + r.method + " " + r.host + " " + r.path + " -> " + reply.status);
            if (r.note != null) {
                System.out.println("[server]   " + r.note);
            }
        }
        byte[] out = OUT.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String text, Map<String, Object> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static Reply route(Req r) {
        String host = r.host;
        if (host.endsWith(".primary.example") || host.endsWith(".backup.example")) {
            return passport(r);
        } else if (host.endsWith(".api.example")) {
            return game(r);
        } else if (host.equals("bi-api.example")) {
            return bi(r, "app_id", "/official/heartbeat/config", "/official/install", "/official/event",
                    "/official/heartbeat", "/official/role");
        } else if (host.equals("gamehub-bi.example")) {
            return bi(r, "game_id", null, "/gamehub/install", "/gamehub/event", "/gamehub/role/event",
                    "/gamehub/role/update", "/gamehub/role/online");
        } else if (host.equals("game-server.example") && "POST /api/login/verify".equals(r.method + " " + r.path)) {
            return gameServerVerify(r);
        }
        return error(404, 404, "Not found");
    }

    // ---------------------------------------------------------------- passport

    private static Reply passport(Req r) {
        Reply stale = checkTimestamp(r);
        if (stale != null) {
            return stale;
        }
        String[] seg = r.path.split("/");
        if (r.path.startsWith("/v1/social/") && seg.length == 5 && SOCIAL.contains(seg[3]) && "POST".equals(r.method)) {
            if ("login".equals(seg[4])) {
                return socialLogin(r, seg[3]);
            } else if ("bind".equals(seg[4])) {
                return socialBind(r, seg[3]);
            }
        }
        switch (r.method + " " + r.path) {
            case "POST /v1/quick/login":
                return quickLogin(r);
            case "POST /v1/account/register":
                return register(r, "username");
            case "POST /v1/account/login":
                return passwordLogin(r, "username");
            case "POST /v1/email/register":
                return register(r, "email");
            case "POST /v1/email/login":
                return passwordLogin(r, "email");
            case "POST /v1/email/bind":
                return bindEmail(r);
            case "GET /v1/user/info": {
                Account a = auth(r);
                return a == null ? unauthorized() : data(userJson(a));
            }
            case "PUT /v1/auth/refresh": {
                Account a = auth(r);
                if (a == null) {
                    return unauthorized();
                }
                sTokens.remove(token(r.auth));
                return data(newLogin(a, false));
            }
            case "DELETE /v1/auth/logout": {
                Account a = auth(r);
                if (a == null) {
                    return unauthorized();
                }
                sTokens.remove(token(r.auth));
                return data(null);
            }
            case "POST /v1/captcha/email":
                return captcha(r, "email");
            case "POST /v1/captcha/sms":
                return captcha(r, "mobile");
            case "GET /v1/captcha/geetest":
                return geetest(r);
            case "POST /v1/user/changePassword":
                return changePassword(r);
            case "POST /v1/user/recover": {
                Account a = auth(r);
                if (a == null) {
                    return unauthorized();
                }
                a.deleted = false;
                return data(null);
            }
            case "POST /v1/user/findPassword":
            case "POST /v1/user/resetPassword":
                return resetPassword(r);
            default:
                return error(404, 404, "Not found");
        }
    }

    private static Reply quickLogin(Req r) {
        String device = str(r, "device");
        if (device.isEmpty()) {
            return error(422, 42200, "The device field is required.");
        }
        String uid = sByDevice.get(device);
        if (uid != null) {
            return data(newLogin(sAccounts.get(uid), false));
        }
        Account a = newAccount("quick");
        sByDevice.put(device, a.uid);
        return data(newLogin(a, true));
    }

    /** Email or username registration; replies with the new user. */
    private static Reply register(Req r, String key) {
        String name = norm(str(r, key));
        String password = str(r, "password");
        if (name.isEmpty() || password.isEmpty() || ("email".equals(key) && !name.contains("@"))) {
            return error(422, 42200, "A valid " + key + " and a password are required.");
        }
        Map<String, String> index = "email".equals(key) ? sByEmail : sByUsername;
        if (index.containsKey(name)) {
            return error(422, 42201, "The " + key + " has already been taken.");
        }
        Account a = newAccount(key.equals("email") ? "email" : "account");
        a.username = name;
        a.password = password;
        if ("email".equals(key)) {
            a.email = name;
        }
        index.put(name, a.uid);
        return data(userJson(a));
    }

    private static Reply passwordLogin(Req r, String key) {
        String name = norm(str(r, key));
        String uid = ("email".equals(key) ? sByEmail : sByUsername).get(name);
        Account a = uid == null ? null : sAccounts.get(uid);
        if (a == null || a.password == null || !a.password.equals(str(r, "password"))) {
            return error(422, 42202, "Incorrect " + key + " or password.");
        }
        return data(newLogin(a, false));
    }

    /** The Google and Facebook token identifies the social account; the others send an openid. */
    private static String socialId(Req r, String provider) {
        if ("google".equals(provider) || "facebook".equals(provider)) {
            return str(r, "token");
        }
        return str(r, "openid");
    }

    private static Reply socialLogin(Req r, String provider) {
        String id = socialId(r, provider);
        if (id.isEmpty()) {
            return error(422, 42200, "The token field is required.");
        }
        String uid = sBySocial.get(provider + ":" + id);
        if (uid != null) {
            return data(newLogin(sAccounts.get(uid), false));
        }
        Account a = newAccount(provider);
        a.social.put(provider, id);
        sBySocial.put(provider + ":" + id, a.uid);
        return data(newLogin(a, true));
    }

    private static Reply socialBind(Req r, String provider) {
        Account a = auth(r);
        if (a == null) {
            return unauthorized();
        }
        String id = socialId(r, provider);
        if (id.isEmpty()) {
            return error(422, 42200, "The token field is required.");
        }
        String owner = sBySocial.get(provider + ":" + id);
        if (owner != null && !owner.equals(a.uid)) {
            return error(422, 42206, "This " + provider + " account is bound to another user.");
        }
        String old = a.social.put(provider, id);
        if (old != null) {
            sBySocial.remove(provider + ":" + old);
        }
        sBySocial.put(provider + ":" + id, a.uid);
        return data(null);
    }

    private static Reply bindEmail(Req r) {
        Account a = auth(r);
        if (a == null) {
            return unauthorized();
        }
        String email = norm(str(r, "email"));
        String password = str(r, "password");
        if (!email.contains("@") || password.isEmpty()) {
            return error(422, 42200, "A valid email and a password are required.");
        }
        String owner = sByEmail.get(email);
        if (owner != null && !owner.equals(a.uid)) {
            return error(422, 42201, "The email has already been taken.");
        }
        if (a.email != null) {
            sByEmail.remove(a.email);
        }
        a.email = email;
        a.password = password;
        sByEmail.put(email, a.uid);
        return data(newLogin(a, false));
    }

    private static Reply captcha(Req r, String key) {
        String target = norm(str(r, key));
        if (target.isEmpty() || str(r, "scenario").isEmpty()) {
            return error(422, 42200, "The " + key + " and scenario fields are required.");
        }
        Captcha c = new Captcha();
        c.target = target;
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        c.expiredAt = now() + CAPTCHA_TTL_SEC;
        String verificationKey = "captcha_" + UUID.randomUUID().toString().replace("-", "");
        sCaptchas.put(verificationKey, c);
        sLastCodes.put(target, c.code);
        r.note = "captcha for " + target + " (" + str(r, "scenario") + "): code " + c.code;
        Map<String, Object> d = map("verification_key", verificationKey, "expired_at", c.expiredAt);
        Object debug = r.params.get("debug");
        if (Boolean.TRUE.equals(debug) || "true".equals(String.valueOf(debug)) || "1".equals(String.valueOf(debug))) {
            d.put("verification_code", c.code);
        }
        return data(d);
    }

    private static Reply geetest(Req r) {
        String username = str(r, "username");
        String challenge = UUID.nameUUIDFromBytes((username + now()).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        return data(map("success", 1, "gt", UUID.nameUUIDFromBytes(username.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""),
                "challenge", challenge, "new_captcha", true));
    }

    private static Reply changePassword(Req r) {
        Account a = auth(r);
        if (a == null) {
            return unauthorized();
        }
        if (a.password == null || !a.password.equals(str(r, "password"))) {
            return error(422, 42204, "The current password is incorrect.");
        }
        if (str(r, "new_password").isEmpty()) {
            return error(422, 42200, "The new_password field is required.");
        }
        a.password = str(r, "new_password");
        return data(null);
    }

    private static Reply resetPassword(Req r) {
        Captcha c = sCaptchas.get(str(r, "verification_key"));
        if (c == null || c.expiredAt < now() || !c.code.equals(str(r, "verification_code"))) {
            return error(422, 42203, "The verification code is invalid.");
        }
        if (str(r, "password").isEmpty()) {
            return error(422, 42200, "The password field is required.");
        }
        Account a = null;
        for (Account each : sAccounts.values()) {
            if (c.target.equals(each.email) || c.target.equals(each.mobile)) {
                a = each;
            }
        }
        if (a == null) {
            return error(422, 42205, "No account uses " + c.target + ".");
        }
        sCaptchas.remove(str(r, "verification_key"));
        a.password = str(r, "password");
        return data(null);
    }

    private static Account newAccount(String type) {
        Account a = new Account();
        a.uid = String.valueOf(sNextUid++);
        a.type = type;
        a.username = "G" + a.uid;
        sAccounts.put(a.uid, a);
        return a;
    }

    private static Map<String, Object> newLogin(Account a, boolean isNew) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sTokens.put(token, a.uid);
        return map("uid", a.uid, "token", token, "token_type", "Bearer", "is_new", isNew);
    }

    private static Map<String, Object> userJson(Account a) {
        Map<String, Object> social = new LinkedHashMap<>();
        for (String s : SOCIAL) {
            social.put(s, a.social.containsKey(s));
        }
        return map("uid", a.uid, "username", a.username, "email", a.email, "mobile", a.mobile,
                "type", a.type, "is_delete", a.deleted, "social", social);
    }

    /** The bare token of "Bearer xxx" (or of a bare "xxx"). */
    private static String token(String authorization) {
        if (authorization == null) {
            return "";
        }
        String t = authorization.trim();
        return t.substring(t.lastIndexOf(' ') + 1);
    }

    private static Account auth(Req r) {
        String uid = sTokens.get(token(r.auth));
        return uid == null ? null : sAccounts.get(uid);
    }

    // ---------------------------------------------------------------- game platform

    private static Reply game(Req r) {
        // The clock sync itself is exempt, or a client whose clock is off could never resync.
        Reply stale = "/v1/time".equals(r.path) ? null : checkTimestamp(r);
        if (stale != null) {
            return stale;
        }
        switch (r.method + " " + r.path) {
            case "GET /v1/time":
                return result(map("timestamp", now()));
            case "GET /v1/config": {
                List<Integer> levels = Arrays.asList(1, 5, 10, 20, 30, 40);
                return result(map("reportLevel", map("levelsGreaterThan", 40, "levelsIn", levels),
                        "idSwitch", 1, "suitableAge", "16"));
            }
            case "POST /v1/role/info": {
                if (str(r, "role_id").isEmpty() || str(r, "zone_id").isEmpty()) {
                    return error(422, 42200, "The role_id and zone_id fields are required.");
                }
                sRoles.put(str(r, "zone_id") + "/" + str(r, "role_id"), new LinkedHashMap<>(r.params));
                return result(null);
            }
            case "POST /v1/user/verify":
            case "GET /v1/user": {
                Account a = auth(r);
                return a == null ? unauthorized() : result(userJson(a));
            }
            case "POST /v1/googlepay/purchase":
                return purchase(r);
            case "POST /v1/googlepay/verify":
                return verifyPurchase(r);
            case "POST /v1/googlepay/reserve": {
                if (str(r, "role_id").isEmpty() || str(r, "in_app_purchase_data").isEmpty()
                        || str(r, "in_app_data_signature").isEmpty()) {
                    return error(422, 42200, "role_id, in_app_purchase_data and in_app_data_signature are required.");
                }
                sReserves.add(new LinkedHashMap<>(r.params));
                return result(null);
            }
            default:
                return error(404, 404, "Not found");
        }
    }

    private static Reply purchase(Req r) {
        Account a = auth(r);
        if (a == null) {
            return unauthorized();
        }
        if (str(r, "out_trade_no").isEmpty() || str(r, "goods_id").isEmpty() || str(r, "amount").isEmpty()) {
            return error(422, 42200, "out_trade_no, goods_id and amount are required.");
        }
        String tradeNo = "T" + now() + String.format("%04d", sNextOrder++);
        String serialNo = "S" + Long.toHexString(RANDOM.nextLong() & 0xffffffffL);
        Map<String, Object> order = new LinkedHashMap<>(r.params);
        order.put("uid", a.uid);
        order.put("trade_no", tradeNo);
        order.put("serial_no", serialNo);
        order.put("state", "created");
        sOrders.put(tradeNo, order);
        r.note = "order " + tradeNo + " for uid " + a.uid + ": " + str(r, "goods_id") + " " + str(r, "amount") + " " + str(r, "currency");
        return result(map("order_info", map("trade_no", tradeNo, "serial_no", serialNo)));
    }

    private static Reply verifyPurchase(Req r) {
        Map<String, Object> order = sOrders.get(str(r, "trade_no"));
        if (order == null) {
            return error(422, 42210, "Unknown order.");
        }
        String data = str(r, "in_app_purchase_data");
        if (data.isEmpty() || str(r, "in_app_data_signature").isEmpty()) {
            return error(422, 42211, "Purchase data and signature are required.");
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return error(422, 42211, "Purchase data is not Base64.");
        }
        Object profileId = null;
        try {
            profileId = IN.fromJson(decoded, Map.class).get("obfuscatedProfileId");
        } catch (RuntimeException ignore) {
            // not JSON: only the order and the presence of data are checked
        }
        if (profileId != null && !String.valueOf(profileId).split("_")[0].equals(order.get("trade_no"))) {
            return error(422, 42212, "The purchase belongs to another order.");
        }
        order.put("state", "paid");
        order.put("purchase", decoded);
        r.note = "order " + order.get("trade_no") + " paid";
        return result(null);
    }

    // ---------------------------------------------------------------- BI servers and game server

    /** og173 BI (idKey app_id) or gamehub BI (idKey game_id): keeps and prints every event. */
    private static Reply bi(Req r, String idKey, String configPath, String... paths) {
        boolean known = r.path.equals(configPath) || Arrays.asList(paths).contains(r.path);
        if (!known || !"POST".equals(r.method)) {
            return error(404, 404, "Not found");
        }
        if (str(r, idKey).isEmpty()) {
            return new Reply(422, map("code", 1, "message", "The " + idKey + " field is required."));
        }
        if (r.path.equals(configPath)) {
            return new Reply(200, map("interval_sec", 60, "times", 5));
        }
        r.note = "event " + OUT.toJson(r.params);
        return new Reply(200, map("code", 0));
    }

    /** TDClientToServer: the token is the SDK's access-token JSON carrying the passport token under "token". */
    private static Reply gameServerVerify(Req r) {
        String accessToken = str(r, "token");
        String passportToken = accessToken;
        try {
            Object inner = IN.fromJson(accessToken, Map.class).get("token");
            if (inner != null) {
                passportToken = String.valueOf(inner);
            }
        } catch (RuntimeException ignore) {
            // not JSON: take the value as the passport token itself
        }
        String uid = sTokens.get(token(passportToken));
        Account a = uid == null ? null : sAccounts.get(uid);
        if (a == null) {
            return new Reply(401, map("code", 1, "message", "Invalid login token."));
        }
        r.note = "verified uid " + a.uid + " on channel " + str(r, "channelId");
        return new Reply(200, map("code", 0, "uid", a.uid, "username", a.username));
    }

    // ---------------------------------------------------------------- helpers

    /** 422 code -14 when a timestamp param is more than 300 s from the server's clock. */
    private static Reply checkTimestamp(Req r) {
        Object ts = r.params.get("timestamp");
        if (ts == null) {
            return null;
        }
        long sec;
        try {
            sec = ts instanceof Number ? ((Number) ts).longValue() : Long.parseLong(String.valueOf(ts).trim());
        } catch (NumberFormatException e) {
            sec = Long.MIN_VALUE / 2;
        }
        if (Math.abs(sec - now()) > TIMESTAMP_WINDOW_SEC) {
            return error(422, -14, "The request timestamp is out of range.");
        }
        return null;
    }

    private static String str(Req r, String key) {
        Object v = r.params.get(key);
        return v == null ? "" : String.valueOf(v).trim();
    }

    private static String norm(String s) {
        return s == null ? "" : s.trim().toLowerCase();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Passport success. */
    private static Reply data(Object data) {
        return new Reply(200, map("data", data));
    }

    /** Game platform success. */
    private static Reply result(Object data) {
        return new Reply(200, map("status_code", 200, "code", 0, "message", "", "data", data));
    }

    private static Reply error(int status, int code, String message) {
        return new Reply(status, map("status_code", status, "code", code, "message", message));
    }

    private static Reply unauthorized() {
        return error(401, 401, "Unauthenticated.");
    }
}
