/*
 * Stand-in for the game's common server. It is part of the project's stubs/ (stubs/server is a
 * test source root): the tests and the example run use it, and it is never built into the app.
 *
 * How a run points the app at it: start() sets the system properties http.proxyHost=127.0.0.1
 * and http.proxyPort=<its port>. Every plain-http URL the app opens with HttpURLConnection then
 * comes here instead of going out (config.gamevendor.example, sdk.gamesdk.example,
 * log.gamesdk.example and 1111.ip138.com). Such requests arrive in absolute form, e.g.
 * "POST http://sdk.gamesdk.example/comsdk/login.php", and HttpServer matches contexts on the
 * path, so the one "/" context sees them all.
 */
package com.obvifen.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommonServer {
    public final HttpServer http;
    public final int port;

    private final boolean logcatEnable;
    private final boolean payEnable;
    private final Object lock = new Object();
    /** {request URI as received, body}, in arrival order; guarded by lock. */
    private final List<String[]> requests = new ArrayList<>();
    /** The common account uid of each channel userId; guarded by itself. */
    private final Map<String, Long> uids = new HashMap<>();
    private final AtomicLong orders = new AtomicLong();

    private CommonServer(boolean logcatEnable, boolean payEnable) throws IOException {
        this.logcatEnable = logcatEnable;
        this.payEnable = payEnable;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        port = http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public static CommonServer start(boolean logcatEnable, boolean payEnable) {
        try {
            CommonServer server = new CommonServer(logcatEnable, payEnable);
            server.http.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port));
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The bodies of the recorded requests whose request URI contains part, in arrival order.
     * Waits until there are at least count of them or timeoutMillis has passed, then returns a
     * copy of what is there.
     */
    public List<String> await(String part, int count, long timeoutMillis) {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
        synchronized (lock) {
            while (true) {
                List<String> found = new ArrayList<>();
                for (String[] request : requests) {
                    if (request[0].contains(part)) {
                        found.add(request[1]);
                    }
                }
                long left = TimeUnit.NANOSECONDS.toMillis(end - System.nanoTime());
                if (found.size() >= count || left <= 0) {
                    return found;
                }
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return found;
                }
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (lock) {
                requests.add(new String[] {exchange.getRequestURI().toString(), body});
                lock.notifyAll();
            }
            String path = exchange.getRequestURI().getPath();
            if (path == null) {
                path = "";
            }
            if (path.endsWith("/ic.asp")) {
                String address = exchange.getRemoteAddress().getAddress().getHostAddress();
                String page = "<html><body>您的IP是：[" + address + "]</body></html>";
                send(exchange, "text/html; charset=gb2312", page.getBytes(Charset.forName("GB2312")));
                return;
            }
            JSONObject answer;
            if (path.endsWith("/comsdk/config.php")) {
                answer = ok().put("data", new JSONObject()
                        .put("log_url", "http://127.0.0.1:" + port + "/comsdk/log.php")
                        .put("logcat_url", "http://127.0.0.1:" + port + "/comsdk/logcat.php")
                        .put("logcatEnable", String.valueOf(logcatEnable))
                        .put("obvifenPayEnable", String.valueOf(payEnable)));
            } else if (path.endsWith("/comsdk/login.php")) {
                answer = login(data(body));
            } else if (path.endsWith("/comsdk/payno.php")) {
                answer = payNo(data(body));
            } else {
                answer = ok();
            }
            byte[] json = answer.toString().getBytes(StandardCharsets.UTF_8);
            send(exchange, "application/json; charset=utf-8", json);
        } catch (JSONException e) {
            throw new IllegalStateException(e); // only building an answer can get here
        }
    }

    private JSONObject login(JSONObject data) throws JSONException {
        JSONObject sdkData = data.optJSONObject("ditchSdkData");
        Object userId = sdkData == null ? null : sdkData.opt("userId");
        if (!(userId instanceof String) || ((String) userId).isEmpty()) {
            return fail("ditchSdkData.userId is missing");
        }
        String uid;
        synchronized (uids) {
            uid = String.valueOf(uids.computeIfAbsent((String) userId, u -> 100001L + uids.size()));
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return ok().put("uid", uid).put("data", new JSONObject()
                .put("comsdk_token", sha256(uid + ":" + time))
                .put("comsdk_time", time)
                .put("sdk_uid", userId));
    }

    private JSONObject payNo(JSONObject data) throws JSONException {
        JSONObject cpData = data.optJSONObject("cpData");
        String price = cpData == null || cpData.isNull("price") ? "" : cpData.optString("price");
        if (price.isEmpty()) {
            return fail("cpData.price is missing");
        }
        JSONObject info = data.optJSONObject("qdCommonSdkInfo");
        long now = System.currentTimeMillis() / 1000;
        return ok().put("data", new JSONObject()
                .put("comsdk_payNo", String.format(Locale.ROOT, "CP%d%04d", now, orders.incrementAndGet()))
                .put("comsdk_ext1", price)
                .put("comsdk_ext2", info == null ? "" : info.optString("ditchId", ""))
                .put("comsdk_ext3", info == null ? "" : info.optString("commonGameID", "")));
    }

    /** The JSON in a form body's data field; an empty object when there is none. */
    private static JSONObject data(String body) {
        try {
            return new JSONObject(field(body, "data"));
        } catch (JSONException | IllegalArgumentException e) {
            return new JSONObject();
        }
    }

    /** The URL-decoded value of a form body's first field of that name; "" when there is none. */
    public static String field(String body, String name) {
        for (String pair : body.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok");
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", msg);
    }

    private static String sha256(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
