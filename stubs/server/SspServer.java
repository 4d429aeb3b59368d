// Stand-in for the SDK's servers (config, ad request, server reward, reports, tracking, media),
// which can't be had: a small HTTP server on 127.0.0.1 that answers from each request. Examples and
// tests start it and point HttpClientManager's setting at url().
//
// An ad request gets an ad of the asked format for the position; words in the position id choose
// its kind: "video" (video material), "download" (an app download), "deeplink", "verify" (a reward
// checked by the server), "shake" (shake to interact), "group" (three images), "missing" (its
// images and video answer 404); "noad" gets no ad.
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
    /** Every ad request received, as sent. */
    public final List<Map<String, Object>> adRequests = new CopyOnWriteArrayList<>();
    /** Every server reward check received, as sent. */
    public final List<Map<String, Object>> rewardChecks = new CopyOnWriteArrayList<>();
    /** The monitor events received, in order. */
    public final List<String> trackedEvents = new CopyOnWriteArrayList<>();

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
        http.createContext("/delivery/request/getad", exchange -> {
            Map<String, Object> request = read(exchange);
            adRequests.add(request);
            String posId = String.valueOf(request.get("posId"));
            if (posId.contains("noad")) {
                answer(exchange, 200, result(40001, "no ad for " + posId, null));
            } else {
                answer(exchange, 200, result(0, "ok", ad(posId, String.valueOf(request.get("adType")))));
            }
        });
        http.createContext("/delivery/request/getad/serverReward", exchange -> {
            Map<String, Object> request = read(exchange);
            rewardChecks.add(request);
            Map<String, Object> data = new HashMap<>();
            data.put("verified", request.get("requestId") != null);
            answer(exchange, 200, result(0, "ok", data));
        });
        http.createContext("/delivery/request/track", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            trackedEvents.add(query == null ? "" : query.replaceAll(".*\\bevent=([A-Z_]+).*", "$1"));
            answer(exchange, 200, result(0, "ok", null));
        });
        http.createContext("/media/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.contains("missing")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] bytes = path.endsWith(".png") ? png() : new byte[path.endsWith(".apk") ? 64 * 1024 : 16 * 1024];
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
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

    /**
     * An ad of the format for the position, its media on this server.
     */
    public Map<String, Object> ad(String posId, String adType) {
        String base = url();
        Map<String, Object> material = new HashMap<>();
        material.put("title", "Ad " + posId);
        material.put("description", adType + " ad of " + posId);
        material.put("iconUrl", base + "media/icon.png");
        String media = base + "media/" + (posId.contains("missing") ? "missing/" : "");
        List<String> images = new java.util.ArrayList<>();
        images.add(media + "image0.png");
        if (posId.contains("group")) {
            images.add(media + "image1.png");
            images.add(media + "image2.png");
        }
        material.put("imageUrls", images);
        if (posId.contains("video")) {
            material.put("videoUrl", base + "media/" + posId + ".mp4");
        }
        Map<String, Object> landing = new HashMap<>();
        if (posId.contains("download")) {
            landing.put("linkType", 2);
            landing.put("downloadUrl", base + "media/" + posId + ".apk");
            material.put("actionType", 1);
            material.put("appName", "App " + posId);
            material.put("packageName", "com.example." + posId.replaceAll("[^a-z]", ""));
        } else if (posId.contains("deeplink")) {
            landing.put("linkType", 3);
            landing.put("deepLink", "example://ad/" + posId);
            landing.put("landingUrl", base + "landing/" + posId);
        } else {
            landing.put("linkType", 1);
            landing.put("landingUrl", base + "landing/" + posId);
        }
        Map<String, Object> tracker = new HashMap<>();
        for (String event : new String[]{"LE_SHOW", "LE_SHOW_FAILURE", "LE_CLICK", "LE_CLOSE", "LE_BIDDING_WIN", "LE_BIDDING_LOSE", "LE_REWARD", "LE_VIDEO_SKIP"}) {
            tracker.put(event, java.util.Collections.singletonList(base + "delivery/request/track"));
        }
        Map<String, Object> video = new HashMap<>();
        video.put("duration", 10);
        Map<String, Object> ad = new HashMap<>();
        ad.put("requestId", java.util.UUID.randomUUID().toString());
        ad.put("creativeId", "creative-" + posId);
        ad.put("ecpm", "1250");
        ad.put("rewardTime", 5);
        ad.put("serverVerify", posId.contains("verify") ? 1 : 0);
        ad.put("clickCacheKey", posId);
        ad.put("material", material);
        ad.put("landingInfo", landing);
        ad.put("videoInfo", video);
        ad.put("eventTracker", tracker);
        if (posId.contains("shake")) {
            ad.put("interactionType", 2);
            Map<String, Object> shake = new HashMap<>();
            shake.put("n", 10);
            shake.put("r", 30);
            shake.put("p", 0.05);
            shake.put("v", 0);
            ad.put("shake", shake);
        }
        return ad;
    }

    /** A small solid image. */
    public static byte[] png() throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, 0x1E88E5);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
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
