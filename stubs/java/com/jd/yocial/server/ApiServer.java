/*
 * Stand-in for the backend (not served anywhere): the TestApi endpoints and the image upload, on a
 * free loopback port. Requests carry their JSON in the form field "body"; answers are BaseResponse
 * JSON, code 0 for success.
 */
package com.jd.yocial.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jd.campus.plugin.newtest.util.TestResultManager;
import com.jd.yocial.baselib.bean.LabelMenuBean;
import com.jd.yocial.baselib.bean.UserCityBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer implements HttpHandler {
    private static final List<String> TYPES = Arrays.asList("精英少年", "低调的智者", "社交达人", "细致才子");
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final JsonObject user = new JsonObject();

    public ApiServer() throws IOException {
        for (String field : new String[]{"nickName", "gender", "birthday", "province", "city", "yunDefImageUrl"}) {
            user.addProperty(field, "");
        }
        user.addProperty("studentAuthPass", false);
        user.add("tagIds", new JsonArray());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] request = readAll(exchange.getRequestBody());
        if (path.startsWith("/img/")) {
            byte[] image = images.get(path.substring("/img/".length()));
            send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image);
            return;
        }
        JsonObject answer;
        switch (path) {
            case "/upload":
                String key = UUID.randomUUID() + ".png";
                images.put(key, request);
                answer = success(gson.toJsonTree(key));
                break;
            case "/v1/user/measure/createUserMeasure":
                answer = success(measure(body(request)));
                break;
            case "/v1/upm/showUserDetail":
                answer = success(detail());
                break;
            case "/v1/upm/updateUser":
                answer = updateUser(body(request).getAsJsonObject("user"));
                break;
            case "/v1/city/queryPrimaryAreas":
                answer = success(areas(null));
                break;
            case "/v1/city/queryChildArea":
                JsonElement areaId = body(request).get("areaId");
                answer = success(areas(areaId == null ? "" : areaId.getAsString()));
                break;
            default:
                answer = failure(404, "unknown path " + path);
        }
        send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject measure(JsonObject body) {
        int score = 0;
        for (JsonElement answer : body.getAsJsonArray("userQuestions")) {
            score += answer.getAsJsonObject().get("anwser").getAsInt();
        }
        TestResultManager.TestResult type = TestResultManager.getResult(score);
        StringBuilder tags = new StringBuilder();
        for (String tag : type.getTag()) {
            tags.append(tags.length() == 0 ? "" : "/").append(tag);
        }
        JsonObject result = new JsonObject();
        result.add("nickName", body.get("nickName"));
        result.addProperty("starTypeId", String.valueOf(TYPES.indexOf(type.getType()) + 1));
        result.addProperty("starTypeName", type.getStar());
        result.addProperty("identityTypeName", type.getType());
        result.addProperty("en", type.getEn());
        result.addProperty("tagsDesc", tags.toString());
        result.addProperty("detailDesc", type.getDesc());
        return result;
    }

    private synchronized JsonObject detail() {
        JsonObject detail = user.deepCopy();
        JsonArray tags = new JsonArray();
        for (JsonElement tagId : user.getAsJsonArray("tagIds")) {
            for (LabelMenuBean.LabelBean label : LabelMenuBean.allLabels()) {
                if (label.getTagId().equals(tagId.getAsString())) {
                    tags.add(gson.toJsonTree(label));
                }
            }
        }
        detail.add("tags", tags);
        return detail;
    }

    private synchronized JsonObject updateUser(JsonObject posted) {
        JsonElement nickName = posted.get("nickName");
        if (nickName == null || nickName.getAsString().isEmpty()) {
            return failure(1001, "昵称不能为空");
        }
        for (Map.Entry<String, JsonElement> field : posted.entrySet()) {
            user.add(field.getKey(), field.getValue());
        }
        return success(gson.toJsonTree(true));
    }

    /**
     * The provinces for a null province id, else the cities of that province (none if unknown).
     */
    private JsonObject areas(String provinceId) {
        JsonArray list = new JsonArray();
        for (String[] area : UserCityBean.AREAS) {
            if (provinceId == null) {
                list.add(area(area[0], area[1]));
            } else if (area[0].equals(provinceId)) {
                for (int i = 2; i < area.length; i += 2) {
                    list.add(area(area[i], area[i + 1]));
                }
            }
        }
        JsonObject areas = new JsonObject();
        areas.add("list", list);
        return areas;
    }

    private JsonObject area(String id, String name) {
        JsonObject area = new JsonObject();
        area.addProperty("areaId", Integer.parseInt(id));
        area.addProperty("areaName", name);
        return area;
    }

    private JsonObject body(byte[] form) throws UnsupportedEncodingException {
        for (String pair : new String(form, StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith("body=")) {
                return gson.fromJson(URLDecoder.decode(pair.substring(5), "UTF-8"), JsonObject.class);
            }
        }
        return new JsonObject();
    }

    private JsonObject success(JsonElement data) {
        JsonObject response = new JsonObject();
        response.addProperty("code", 0);
        response.add("data", data);
        return response;
    }

    private JsonObject failure(int code, String msg) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("msg", msg);
        return response;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
