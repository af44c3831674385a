/*
 * Stand-in for the app's server (the REST back end behind api/RetrofitService), for runs and tests
 * on this machine. It serves every RetrofitService path under both base URLs the app uses,
 * BASE_URL + "/api/app/" and BASE_URL + "/api/", from data held in memory and seeded from
 * seed.json. The endpoints live in one class per area (AccountRoutes, DeviceRoutes, ...).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One endpoint: returns the envelope's data, or throws Refused for an error envelope. */
    interface Handler {
        Object handle(Call call);
    }

    /** A refused call: answered with success false and this message, HTTP 200. */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(String msg) {
            this(500, msg);
        }

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A raw answer (file/read), sent as it is rather than in the envelope. */
    record Raw(String contentType, byte[] bytes) {
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Paths that take no token: login and sendSms declare none; forget/password is sent from the
     * login screen (token ""); images are read by URL; join (the example interface) sends none;
     * common/area/all is asked at the app's start, before any login. Every other call is refused
     * without a token of a logged-in user.
     */
    private static final Set<String> OPEN = Set.of("login", "user/sendSms", "user/forget/password", "file/read", "join",
            "common/area/all");

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    final Store store = new Store();

    private StubServer(HttpServer http) {
        this.http = http;
        AccountRoutes.register(this);
        DeviceRoutes.register(this);
        InspectionRoutes.register(this);
        OrderRoutes.register(this);
        AfterSaleRoutes.register(this);
        ScrapRoutes.register(this);
        FileRoutes.register(this);
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StubServer server = new StubServer(http);
            http.createContext("/", server::serve);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Drops every change and token and reloads the seed data. */
    public void reset() {
        store.reset();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code sent by user/sendSms to this phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/api/app/")) path = path.substring("/api/app/".length());
            else if (path.startsWith("/api/")) path = path.substring("/api/".length());
            Handler handler = routes.get(ex.getRequestMethod() + " " + path);
            if (handler == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject envelope = new JsonObject();
            Object data;
            try {
                Call call = new Call(ex, store);
                synchronized (store) {
                    if (!OPEN.contains(path)) call.user = store.userByToken(ex.getRequestHeaders().getFirst("token"));
                    data = handler.handle(call);
                }
                if (data instanceof Raw raw) {
                    send(ex, 200, raw.contentType(), raw.bytes());
                    return;
                }
                envelope.addProperty("code", 100);
                envelope.addProperty("success", true);
                envelope.addProperty("msg", "ok");
                envelope.add("data", data instanceof JsonElement e ? e : GSON.toJsonTree(data));
            } catch (Refused r) {
                envelope.addProperty("code", r.code);
                envelope.addProperty("success", false);
                envelope.addProperty("msg", r.getMessage());
            }
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its query and form fields, JSON body, multipart file and the caller. */
    static final class Call {
        final Map<String, String> params = new HashMap<>();
        JsonObject body;
        byte[] file;
        String fileType;
        JsonObject user;
        final Store store;

        Call(HttpExchange ex, Store store) throws IOException {
            this.store = store;
            parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] bytes = ex.getRequestBody().readAllBytes();
            if (type == null || bytes.length == 0) return;
            if (type.startsWith("application/json")) {
                body = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(bytes, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/")) {
                parseMultipart(type, bytes);
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        /** Keeps the first part that carries a file (the app sends one part, "file"). */
        private void parseMultipart(String type, byte[] bytes) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0 || !part.contains("filename=")) continue;
                String headers = part.substring(0, split);
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                file = content.getBytes(StandardCharsets.ISO_8859_1);
                fileType = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) fileType = line.substring(13).trim();
                }
                return;
            }
        }

        /** A query or form field, or null. */
        String str(String name) {
            String v = params.get(name);
            return v == null && body != null && body.has(name) && !body.get(name).isJsonNull()
                    ? body.get(name).getAsString() : v;
        }

        /** A field that must be present and not blank. */
        String need(String name) {
            String v = str(name);
            if (v == null || v.isBlank()) throw new Refused("缺少参数 " + name);
            return v;
        }

        /** A list in the JSON body. */
        com.google.gson.JsonArray array(String name) {
            if (body == null || !body.has(name) || !body.get(name).isJsonArray()) throw new Refused("缺少参数 " + name);
            return body.getAsJsonArray(name);
        }

        int num(String name, int def) {
            String v = str(name);
            try {
                return v == null || v.isBlank() ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Refused("参数错误 " + name);
            }
        }

        String userId() {
            return Store.s(user, "id");
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("Stand-in for the app's server at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
