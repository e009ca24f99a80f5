/*
 * Stand-in for the app's backend server, which can't be had here. A small working replacement on the
 * JDK's HttpServer at 127.0.0.1 on a free port: state in memory, loaded at start from
 * backend-data.json. It answers the paths that the app sends under /api_ps/ in the shapes its parsers
 * read; each area (Accounts, Dogs, Shows, Carts, Results, Litter, Gateway) registers its own paths.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class Backend {
    static final Logger LOG = Logger.getLogger("backend");
    static final Gson GSON = new Gson();

    /** One path of the API: the path's segments after its name, and the JSON body (or null). */
    public interface Api {
        JsonObject call(String method, String[] args, JsonObject body) throws Exception;
    }

    /** A request answered with raw bytes: multipart posts, uploaded files, the gateway's pages. */
    public interface Raw {
        Reply call(HttpExchange exchange, byte[] body) throws Exception;
    }

    public static class Reply {
        final String type;
        final byte[] bytes;
        int status = 200;

        public Reply(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }

        public static Reply json(JsonObject o) {
            return new Reply("application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** The same reply with another HTTP status, e.g. 404. */
        public Reply status(int code) {
            status = code;
            return this;
        }

        public static Reply html(String s) {
            return new Reply("text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    final HttpServer server;
    final JsonObject data;
    final Map<String, Api> apis = new LinkedHashMap<>();
    final Map<String, Raw> raws = new LinkedHashMap<>();
    public final Accounts accounts;
    public final Dogs dogs;
    public final Shows shows;
    public final Results results;
    public final Litter litter;

    public Backend() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/backend-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        accounts = new Accounts(this);

        dogs = new Dogs(this);

        shows = new Shows(this);

        results = new Results(this);

        litter = new Litter(this);

        server.start();
        LOG.info("backend stand-in at " + url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a JSON path of the app's API, e.g. "user_signin". */
    public void api(String name, Api api) {
        apis.put(name, api);
    }

    /** Registers a path answered with raw bytes, by its first segment after the host. */
    public void raw(String prefix, Raw raw) {
        raws.put(prefix, raw);
    }

    public JsonObject data(String key) {
        return data.getAsJsonObject(key);
    }

    public JsonElement dataElement(String key) {
        return data.get(key);
    }

    public static JsonObject ok(JsonElement message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", false);
        o.add("message", message);
        return o;
    }

    public static JsonObject ok(String key, JsonElement value) {
        JsonObject m = new JsonObject();
        m.add(key, value);
        return ok(m);
    }

    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        o.addProperty("message", message);
        return o;
    }

    public static JsonObject message(boolean error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        return o;
    }

    /** A string member, "" when absent or null. */
    public static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        int status = 200;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            String[] parts = path.replaceAll("^/+", "").split("/", -1);
            LOG.info(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + new String(body, StandardCharsets.UTF_8));
            Raw raw = raws.get(parts[0]);
            if (raw != null) {
                reply = raw.call(ex, body);
                status = reply.status;
            } else {
                int i = parts[0].equals("api_ps") ? 1 : 0;
                while (i < parts.length && parts[i].isEmpty()) {
                    i++; // a path sent with a leading "/" after PostPath
                }
                Api api = i < parts.length ? apis.get(parts[i]) : null;
                if (api == null) {
                    status = 404;
                    reply = Reply.json(fail("No such path: " + path));
                } else {
                    String text = new String(body, StandardCharsets.UTF_8).trim();
                    JsonObject json = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : null;
                    String[] args = Arrays.copyOfRange(parts, i + 1, parts.length);
                    synchronized (this) {
                        reply = Reply.json(api.call(ex.getRequestMethod(), args, json));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = Reply.json(fail(String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(status, reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
