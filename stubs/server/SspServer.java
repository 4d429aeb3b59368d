// Stand-in for the SDK's servers (config, ad request, server reward, reports), which can't be had:
// a small HTTP server on 127.0.0.1 that answers from each request. Examples and tests start it and
// point HttpClientManager's setting at url().
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.io.ByteStreams;

public class SspServer {
    public final HttpServer http;
    public final Gson gson = new Gson();
    /** Every report received, as sent. */
    public final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();
    /** Every config request received, as sent. */
    public final List<Map<String, Object>> configRequests = new CopyOnWriteArrayList<>();

    public SspServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/delivery/request/getad/config", exchange -> {
            Map<String, Object> request = read(exchange);
            configRequests.add(request);
            Map<String, Object> data = new HashMap<>();
            data.put("appid", request.get("appid"));
            data.put("serverTime", System.currentTimeMillis());
            answer(exchange, 200, result(0, "ok", data));
        });
        http.createContext("/delivery/request/report", exchange -> {
            reports.add(read(exchange));
            answer(exchange, 200, result(0, "ok", null));
        });
    }

    public static SspServer start() throws IOException {
        SspServer server = new SspServer();
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The stages of the reports received so far. */
    public List<Object> reportedStages() {
        List<Object> stages = new CopyOnWriteArrayList<>();
        for (Map<String, Object> report : reports) {
            stages.add(report.get("stage"));
        }
        return stages;
    }

    public Map<String, Object> read(HttpExchange exchange) throws IOException {
        String body = new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, Object> map = gson.fromJson(body, new TypeToken<Map<String, Object>>() {
        }.getType());
        return map == null ? new HashMap<>() : map;
    }

    public String result(int code, String msg, Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return gson.toJson(result);
    }

    public void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
