/*
 * Stand-in for the event backend and its socket server, which can't be had here: one small server
 * on 127.0.0.1 that keeps real state from the requests it gets. Its HTTP port answers the six URLs
 * of MyUrls (form bodies, by the URL's last path segment), POST /push sends its body to every
 * socket connected to its WebSocket port, and GET /log lists the requests it got. The channels'
 * broadcasters and moderator links come from stubs/channels.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

/**
 * Each form request is logged, then answered under one lock from the channel JSON held in memory,
 * which later requests change. updateUId sets preview_uid on a broadcaster's entry, adding a new
 * preview entry if none matches, so checkBroadcasterByUid and muteBroadcaster can then find it by
 * that uid. addTimeAgenda and saveSessionTracking only record their value in times. An unknown
 * request name, or a channel name missing from the file, is answered with success "false". start
 * returns only after the WebSocket server has reported that it started.
 */
public class StandInServer {
    private final JsonObject channels;
    private final HttpServer http;
    private final WebSocketServer socket;
    private final CountDownLatch socketStarted = new CountDownLatch(1);
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The watched and tracked times, by "URL user_id". */
    public final Map<String, String> times = Collections.synchronizedMap(new TreeMap<>());

    public StandInServer(Path channelsFile, int httpPort, int socketPort) throws IOException {
        channels = JsonParser.parseString(Files.readString(channelsFile)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::handle);
        socket = new WebSocketServer(new InetSocketAddress("127.0.0.1", socketPort)) {
            public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            public void onMessage(WebSocket conn, String message) { }
            public void onError(WebSocket conn, Exception ex) { ex.printStackTrace(); }
            public void onStart() { socketStarted.countDown(); }
        };
        socket.setReuseAddr(true);
    }

    public void start() throws InterruptedException {
        http.start();
        socket.start();
        socketStarted.await();
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        socket.stop();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String socketUrl() {
        return "ws://127.0.0.1:" + socket.getPort() + "/";
    }

    /** Sends an event to every connected socket. */
    public void push(String event) {
        socket.broadcast(event);
    }

    public int connectedSockets() {
        return socket.getConnections().size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply;
        if (name.equals("push")) {
            push(body);
            reply = "pushed to " + connectedSockets() + " socket(s)\n";
        } else if (name.equals("log")) {
            reply = String.join("\n", requests) + "\n";
        } else {
            Map<String, String> params = new TreeMap<>();
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            requests.add(name + " " + params);
            synchronized (this) {
                reply = answer(name, params).toString();
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String name, Map<String, String> p) {
        JsonObject out = new JsonObject();
        out.addProperty("success", "true");
        JsonObject channel = channels.getAsJsonObject(p.getOrDefault("channel_name", ""));
        switch (name) {
            case "checkBroadcaster":
                if (channel == null) break;
                out.add("data", channel.get("data"));
                out.add("all_link", channel.get("all_link"));
                out.add("is_moderator_link_live", channel.get("is_moderator_link_live"));
                return out;
            case "updateUId":
                if (channel == null) break;
                JsonObject entry = null;
                for (JsonElement e : channel.getAsJsonArray("data"))
                    if (e.getAsJsonObject().get("broadcaster_id").getAsString().equals(p.get("user_id"))) entry = e.getAsJsonObject();
                if (entry == null) {
                    entry = JsonParser.parseString("{is_live:'0',countdown_time:'',screen_share:'0',is_preview:'1'}").getAsJsonObject();
                    entry.addProperty("broadcaster_id", p.get("user_id"));
                    channel.getAsJsonArray("data").add(entry);
                }
                entry.addProperty("preview_uid", Long.parseLong(p.get("uid")));
                return out;
            case "checkBroadcasterByUid":
                if (channel == null) break;
                JsonObject found = byUid(channel, p.get("uid"));
                if (found == null) {
                    out.addProperty("success", "false");
                    out.addProperty("data", Long.parseLong(p.get("uid")));
                    return out;
                }
                JsonObject answer = new JsonObject();
                for (String key : new String[]{"preview_uid", "screen_share", "is_live", "is_preview"}) answer.add(key, found.get(key));
                JsonArray data = new JsonArray();
                data.add(answer);
                out.add("data", data);
                return out;
            case "muteBroadcaster":
                for (String channelName : channels.keySet()) {
                    JsonObject muted = byUid(channels.getAsJsonObject(channelName), p.get("uid"));
                    if (muted != null) {
                        muted.addProperty("is_mute", p.get("is_mute"));
                        return out;
                    }
                }
                break;
            case "addTimeAgenda":
                times.put(name + " " + p.get("user_id"), p.get("time"));
                return out;
            case "saveSessionTracking":
                times.put(name + " " + p.get("user_id"), p.get("total_time"));
                return out;
        }
        out.addProperty("success", "false");
        return out;
    }

    private static JsonObject byUid(JsonObject channel, String uid) {
        for (JsonElement e : channel.getAsJsonArray("data")) {
            JsonElement stored = e.getAsJsonObject().get("preview_uid");
            if (stored != null && stored.getAsString().equals(uid)) return e.getAsJsonObject();
        }
        return null;
    }
}
