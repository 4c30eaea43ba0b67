/*
 * Stand-in for the game maker's servers (SDK, account, pay, event and crash servers), which cannot
 * be had here. One HTTP server on 127.0.0.1:PORT, the port the shipped settings name. Each area
 * registers its endpoints by path prefix and answers from the request and its own in-memory state.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StandInServer {

    public static final int PORT = 18080;
    public static final String HOST = "http://127.0.0.1:" + PORT;
    private static StandInServer instance;

    public final CoreEndpoints core = new CoreEndpoints();
    public final PayEndpoints pay = new PayEndpoints(this);
    public final AccountEndpoints accounts = new AccountEndpoints();
    public final MemberEndpoints members = new MemberEndpoints();
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final HttpServer http;

    /**
     * One endpoint: the reply is a JSONObject or JSONArray (sent as JSON), a String (sent as HTML),
     * a byte[] (sent as a PNG image) or an Integer HTTP status.
     */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** The parts of a request the endpoints read. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final String body;

        Request(String method, String path, String rawQuery, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        public JSONObject json() throws Exception {
            return new JSONObject(body);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        core.install(this);
        pay.install(this);
        accounts.install(this);
        members.install(this);
    }

    /** Starts the server once per process and returns it. */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            instance = new StandInServer();
            instance.http.start();
            System.out.println("StandInServer listening on " + HOST);
        }
        return instance;
    }

    /** Forgets every area's state. */
    public synchronized void reset() {
        core.reset();
        pay.reset();
        accounts.reset();
        members.reset();
    }

    /** Whether the id names a user of the game (a logged-in client sends it). */
    boolean isUser(String userId) {
        return accounts.users.containsKey(userId);
    }

    public synchronized void on(String pathPrefix, Endpoint endpoint) {
        endpoints.put(pathPrefix, endpoint);
    }

    private Endpoint find(String path) {
        String best = null;
        synchronized (this) {
            for (String prefix : endpoints.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            return best == null ? null : endpoints.get(best);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        String text;
        byte[] out = null;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), bytes.toString(StandardCharsets.UTF_8));
            Endpoint endpoint = find(request.path);
            Object reply = endpoint == null ? Integer.valueOf(404) : endpoint.handle(request);
            if (reply instanceof Integer) {
                status = (Integer) reply;
                text = "";
            } else if (reply instanceof byte[]) {
                type = "image/png";
                out = (byte[]) reply;
                text = "";
            } else if (reply instanceof String) {
                type = "text/html;charset=UTF-8";
                text = (String) reply;
            } else {
                text = reply.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            text = "";
        }
        if (out == null) {
            out = text.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** {"resultCode":code,"errMsg":msg}: the reply shape of the SDK server. */
    public static JSONObject result(int code, String msg) throws Exception {
        return new JSONObject().put("resultCode", code).put("errMsg", msg);
    }

    static JSONArray array(String body) throws Exception {
        return new JSONArray(body);
    }
}
