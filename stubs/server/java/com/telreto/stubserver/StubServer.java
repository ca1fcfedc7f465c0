/*
 * The replacement backend of the app (stubs/server): the REST API of com.telreto.sdk, the Pusher
 * auth and event channel, and Slack's chat.postMessage, answering from in-memory state seeded from
 * seed.json. Start: StubServer.main(port, pusherPort); tests start it in their own JVM.
 * Not part of the app.
 */
package com.telreto.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's REST calls and Pusher traffic on local ports from in-memory state seeded at
 * construction, so its replies prove nothing about how the real services answer.
 */
public class StubServer {
    static final String CLIENT_ID = "telreto-android";
    static final String CLIENT_SECRET = "telreto-android-secret";
    /**
     * A fixed Pusher key and secret, unlike Pusher, where the service issues each app its own key
     * and secret.
     */
    static final String PUSHER_KEY = "telreto-pusher-key";
    static final String PUSHER_SECRET = "telreto-pusher-secret";

    /** A reply other than 200 with a JSON body. */
    static class Reply {
        final int status;
        final JsonElement body;
        final byte[] bytes;
        final String contentType;

        Reply(int status, JsonElement body) {
            this(status, body, null, null);
        }

        Reply(int status, JsonElement body, byte[] bytes, String contentType) {
            this.status = status;
            this.body = body;
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    static class Req {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        byte[] body;
        String contentType;
        String me;
        List<String> args = new ArrayList<>();

        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8);
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }

        int intQuery(String name, int fallback) {
            return query.containsKey(name) ? Integer.parseInt(query.get(name)) : fallback;
        }

        String arg(int i) {
            return args.get(i);
        }
    }

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean authed;
        final Handler handler;

        Route(String method, String path, boolean authed, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{\\w+\\}", "([^/]+)"));
            this.authed = authed;
            this.handler = handler;
        }
    }

    final Store store = new Store();
    final Shapes shapes = new Shapes(store);
    /** The payment processors' stand-in; only tests put another in its place. */
    Billing billing;
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final LenientFront front;
    private final PusherServer pusher;
    final String baseUrl;

    public StubServer(int port, int pusherPort) throws IOException {
        this(port, pusherPort, new Billing());
    }

    StubServer(int port, int pusherPort, Billing billing) throws IOException {
        this.billing = billing;
        store.seed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        front = new LenientFront(port, http.getAddress().getPort());
        baseUrl = "http://localhost:" + front.port();
        // Pusher events come from a server run locally on pusherPort, unlike Pusher, whose clients
        // connect to the service's own hosts.
        pusher = new PusherServer(pusherPort, PUSHER_KEY, PUSHER_SECRET);
        new Api(this).register();
    }

    public void start() {
        http.start();
        front.start();
        pusher.start();
        // The Pusher socket binds on its own thread: wait until it takes connections.
        for (int attempt = 0; attempt < 100; attempt++) {
            try (Socket probe = new Socket("127.0.0.1", pusher.getPort())) {
                return;
            } catch (IOException e) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    public void stop() throws Exception {
        front.stop();
        http.stop(0);
        pusher.stop();
    }

    public int port() {
        return front.port();
    }

    String mediaUrl(String id) {
        return baseUrl + "/media/" + id;
    }

    void route(String method, String path, boolean authed, Handler handler) {
        routes.add(new Route(method, path, authed, handler));
    }

    /** Sends a Pusher event to the player's private channel. */
    void push(String playerId, String event, JsonObject data) {
        pusher.trigger("private-usr_" + playerId, event, data.toString());
    }

    String signPusher(String socketId, String channel) {
        return pusher.sign(socketId, channel);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            error.addProperty("success", false);
            error.addProperty("errorMessage", String.valueOf(e));
            reply = new Reply(500, error);
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : reply.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType != null ? reply.contentType : "application/json; charset=utf-8");
        // LenientFront closes the app's connection after this reply, so the app must not reuse it.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        req.path = exchange.getRequestURI().getRawPath();
        parse(exchange.getRequestURI().getRawQuery(), req.query);
        req.body = readAll(exchange.getRequestBody());
        req.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (req.contentType != null && req.contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(req.body, StandardCharsets.UTF_8), req.form);
        }
        synchronized (store) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                req.me = store.accessTokens.get(auth.substring(7));
            }
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(req.path);
                if (route.method.equals(req.method) && m.matches()) {
                    if (route.authed && req.me == null) {
                        return error(401, "invalid_token", "The access token is invalid");
                    }
                    for (int i = 1; i <= m.groupCount(); i++) {
                        req.args.add(URLDecoder.decode(m.group(i), "UTF-8"));
                    }
                    Object result = route.handler.handle(req);
                    if (result instanceof Reply) {
                        return (Reply) result;
                    }
                    return new Reply(200, result == null ? new JsonObject() : (JsonElement) result);
                }
            }
        }
        return error(404, "not_found", "No such resource: " + req.method + " " + req.path);
    }

    static Reply error(int status, String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return new Reply(status, body);
    }

    static JsonObject ok(boolean success) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        return body;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o);
        }
        return array;
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The single part of a multipart body: its bytes, content type and file name. */
    static String[] part(Req req, ByteArrayOutputStream bytes) {
        String boundary = "--" + req.contentType.substring(req.contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(req.body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        int headersEnd = text.indexOf("\r\n\r\n", start);
        String headers = text.substring(start, headersEnd).toLowerCase(Locale.US);
        int end = text.indexOf("\r\n" + boundary, headersEnd + 4);
        bytes.write(req.body, headersEnd + 4, end - headersEnd - 4);
        Matcher type = Pattern.compile("content-type: *([^\\r\\n]+)").matcher(headers);
        return new String[]{type.find() ? type.group(1).trim() : "application/octet-stream"};
    }

    /** Ports 18080 and 18081, as the app's settings say, unless given: java com.telreto.stubserver.StubServer [port] [pusherPort]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        int pusherPort = args.length > 1 ? Integer.parseInt(args[1]) : 18081;
        StubServer server = new StubServer(port, pusherPort);
        server.start();
        System.out.println("Replacement backend on http://localhost:" + server.port() + ", Pusher on ws://localhost:" + pusherPort);
        Thread.currentThread().join();
    }

    static final Gson GSON = new Gson();

    static JsonPrimitive text(String value) {
        return new JsonPrimitive(value);
    }

    static <T> List<T> sorted(List<T> list, java.util.Comparator<? super T> order) {
        Collections.sort(list, order);
        return list;
    }
}
