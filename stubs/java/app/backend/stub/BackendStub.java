// Stands in for the app's backend server, which is not reachable here: a small local HTTP server
// answering the paths of app.network.core.ApiService from stubs/resources/backend_stub.json.
// Replies are HTTP 200 with the ApiResponse body {code, message, data}; what it can't serve gets
// a code other than 200 and a message.
package app.backend.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class BackendStub {
    private static final Gson GSON = new Gson();
    private static final List<JsonObject> feedbacks = new ArrayList<>();
    private static HttpServer server;

    /** Starts on the given port (0: a free one) with no feedback stored, and returns the base URL. */
    public static synchronized String start(int port) throws IOException {
        feedbacks.clear();
        JsonObject data = GSON.fromJson(new InputStreamReader(
                BackendStub.class.getResourceAsStream("/backend_stub.json"), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return url();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static synchronized String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The feedback received so far, oldest first. */
    public static synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private static void answer(HttpExchange exchange, JsonObject data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject reply;
        if (path.equals("/protocols")) {
            reply = reply(200, "ok", data.get("protocols"));
        } else if (path.equals("/weather")) {
            String city = query(exchange, "city");
            JsonElement weather = city == null ? null : data.getAsJsonObject("weather").get(city);
            reply = weather == null ? reply(404, "没有该城市的天气: " + city, null) : reply(200, "ok", weather);
        } else if (path.equals("/feedback") && exchange.getRequestMethod().equals("POST")) {
            JsonObject request = GSON.fromJson(new InputStreamReader(
                    exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            JsonElement content = request.get("content");
            if (content == null || content.getAsString().trim().isEmpty()) {
                reply = reply(400, "反馈内容不能为空", null);
            } else {
                synchronized (BackendStub.class) {
                    feedbacks.add(request);
                }
                JsonElement message = data.get("feedbackMessage");
                reply = reply(200, message.getAsString(), message);
            }
        } else {
            reply = reply(404, "未知路径: " + path, null);
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return URLDecoder.decode(kv[1], "UTF-8");
        }
        return null;
    }

    /** Starts on the port given as the first argument (default 8080) and prints its URL. */
    public static void main(String[] args) throws IOException {
        System.out.println("Backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
