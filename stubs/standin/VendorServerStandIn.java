/*
 * Stand-in for the vendor's game server, which cannot be reached from here. It listens on
 * 127.0.0.1 at a free port and serves the two paths the library uses: the signed activity log
 * (POST /game/log/createlog) and the game framework download (GET /game/framework/<name>).
 * Point the library at it with the system property gamecenter.server = getUrl().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VendorServerStandIn {
    private final HttpServer server;
    private final Map<String, String> appKeys = new ConcurrentHashMap<String, String>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final List<Map<String, String>> logs = new CopyOnWriteArrayList<Map<String, String>>();

    public VendorServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/game/log/createlog", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                createLog(exchange);
            }
        });
        server.createContext("/game/framework/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                framework(exchange);
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Logs of this app are accepted when signed with this key. */
    public void addApp(String appId, String appKey) {
        appKeys.put(appId, appKey);
    }

    /** Served at /game/framework/<name>. */
    public void addFile(String name, byte[] content) {
        files.put(name, content);
    }

    /** The forms of the logs accepted so far, in order. */
    public List<Map<String, String>> getLogs() {
        return new ArrayList<Map<String, String>>(logs);
    }

    public void stop() {
        server.stop(0);
    }

    private void createLog(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only".getBytes("UTF-8"));
            return;
        }
        Map<String, String> form = new TreeMap<String, String>();
        for (String pair : new String(readAll(exchange.getRequestBody()), "UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String appKey = appKeys.get(form.get("app_id"));
        String answer;
        if (appKey == null) {
            answer = "{\"code\":404,\"message\":\"unknown app\"}";
        } else if (!sign(form, appKey).equals(form.get("sign"))) {
            answer = "{\"code\":401,\"message\":\"sign error\"}";
        } else {
            logs.add(form);
            answer = "{\"code\":200}";
        }
        send(exchange, 200, "application/json", answer.getBytes("UTF-8"));
    }

    /** md5 hex of "k1=v1&k2=v2...:appKey" over the keys in order, sign and sign_type left out. */
    private static String sign(Map<String, String> sortedForm, String appKey) throws IOException {
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedForm.entrySet()) {
            if (entry.getKey().equals("sign") || entry.getKey().equals("sign_type")) {
                continue;
            }
            source.append(source.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        source.append(':').append(appKey);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(source.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private void framework(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/game/framework/".length());
        byte[] content = files.get(name);
        if (content == null) {
            send(exchange, 404, "text/plain", ("no such file: " + name).getBytes("UTF-8"));
        } else {
            send(exchange, 200, "application/vnd.android.package-archive", content);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
