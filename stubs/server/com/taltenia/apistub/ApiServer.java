// Stand-in for the app's API server: no real server can be had, so this small HTTP server
// answers the calls of the app's AutoDataManager (brands, models, submodels, cars, details,
// images, compare, languages, img/...) with answers computed from stubs/server/api-data.json.
package com.taltenia.apistub;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    private final int port;
    private final JsonObject data;
    private HttpServer server;
    private ExecutorService executor;

    public ApiServer(int port, JsonObject data) {
        this.port = port;
        this.data = data;
    }

    public static JsonObject loadData() {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/api-data.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static void main(String[] args) {
        new ApiServer(Integer.parseInt(args[0]), loadData()).start();
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, null, new byte[0]);
            } else if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path));
            } else {
                JsonElement answer = answer(path, q);
                if (answer == null) {
                    send(ex, 404, null, new byte[0]);
                } else {
                    String json = new GsonBuilder().disableHtmlEscaping().create().toJson(answer);
                    send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, null, new byte[0]);
        } finally {
            ex.close();
        }
    }

    private JsonElement answer(String path, Map<String, String> q) {
        switch (path) {
            case "brands": return brands();
            case "models": return models(q.get("brand"));
            case "submodels": return submodels(q.get("model"));
            case "cars": return cars(q.get("submodel"), labels(q.get("lang")));
            case "details": return details(q.get("car"), labels(q.get("lang")));
            case "images": return images(q.get("image"));
            case "compare": return compare(q.get("first"), q.get("second"), labels(q.get("lang")));
            case "languages": return languages(q.get("lang"));
            default: return null;
        }
    }

    private JsonArray brands() {
        JsonArray out = new JsonArray();
        for (JsonObject b : list("brands")) {
            out.add(obj("id", str(b, "id"), "name", str(b, "name")));
        }
        return out;
    }

    private JsonArray models(String brand) {
        if (find("brands", "id", brand) == null) return null;
        JsonArray out = new JsonArray();
        for (JsonObject m : list("models")) {
            if (str(m, "brand").equals(brand)) {
                out.add(obj("id", str(m, "id"), "name", str(m, "name"), "image", str(m, "image")));
            }
        }
        return out;
    }

    private JsonArray submodels(String model) {
        if (find("models", "id", model) == null) return null;
        JsonArray out = new JsonArray();
        for (JsonObject s : list("submodels")) {
            if (str(s, "model").equals(model)) {
                out.add(obj("id", str(s, "id"), "name", str(s, "name"), "begin", str(s, "begin"),
                        "end", str(s, "end"), "image", str(s, "image")));
            }
        }
        return out;
    }

    private JsonObject cars(String submodelId, JsonObject labels) {
        JsonObject sub = find("submodels", "id", submodelId);
        if (sub == null || labels == null) return null;
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject c : list("cars")) {
            if (str(c, "submodel").equals(submodelId)) cars.add(c);
        }
        String p1 = brandName(sub) + " " + str(sub, "name");
        String p2 = str(labels, "versions") + ": " + cars.size();
        String years = years(sub, labels);
        if (!years.isEmpty()) p2 += " · " + years;

        JsonObject out = new JsonObject();
        if (cars.isEmpty()) out.add("0", obj("p1", p1, "p2", p2));
        for (int i = 0; i < cars.size(); i++) {
            JsonObject c = cars.get(i);
            JsonObject row = i == 0 ? obj("p1", p1, "p2", p2) : new JsonObject();
            row.addProperty("v1", str(c, "name"));
            row.addProperty("v2", years(c, labels));
            row.addProperty("id", str(c, "id"));
            out.add(String.valueOf(i), row);
        }
        out.add("im", thumbnails(sub));
        return out;
    }

    private JsonObject details(String carId, JsonObject labels) {
        JsonObject car = find("cars", "id", carId);
        if (car == null || labels == null) return null;
        JsonObject out = new JsonObject();
        int i = 0;
        for (Map.Entry<String, String> row : specs(car, labels).entrySet()) {
            JsonObject e = i == 0 ? obj("t", title(car)) : new JsonObject();
            e.addProperty("p", row.getKey());
            e.addProperty("v", row.getValue());
            out.add(String.valueOf(i++), e);
        }
        if (i == 0) out.add("0", obj("t", title(car)));
        out.add("im", thumbnails(find("submodels", "id", str(car, "submodel"))));
        return out;
    }

    private JsonObject images(String imageId) {
        if (imageId == null) return null;
        for (JsonObject sub : list("submodels")) {
            JsonObject out = new JsonObject();
            boolean found = false;
            for (JsonObject img : images(sub)) {
                found |= str(img, "id").equals(imageId);
                out.add(str(img, "id"), obj("b", str(img, "b"), "s", str(img, "s"), "c", str(img, "c")));
            }
            if (found) return out;
        }
        return null;
    }

    /** The images of all a submodel's cars, in data order: the carousels and the pager show this one list. */
    private List<JsonObject> images(JsonObject submodel) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("cars")) {
            if (str(c, "submodel").equals(str(submodel, "id"))) {
                for (JsonElement img : c.getAsJsonArray("images")) out.add(img.getAsJsonObject());
            }
        }
        return out;
    }

    /** The "im" of the car list and of the details: image id → small image, for the submodel's images. */
    private JsonObject thumbnails(JsonObject submodel) {
        JsonObject im = new JsonObject();
        for (JsonObject img : images(submodel)) im.addProperty(str(img, "id"), str(img, "s"));
        return im;
    }

    private JsonArray compare(String firstId, String secondId, JsonObject labels) {
        JsonObject first = find("cars", "id", firstId);
        JsonObject second = find("cars", "id", secondId);
        if (first == null || second == null || labels == null) return null;
        Map<String, String> a = specs(first, labels);
        Map<String, String> b = specs(second, labels);
        List<String> keys = new ArrayList<>(a.keySet());
        for (String k : b.keySet()) {
            if (!a.containsKey(k)) keys.add(k);
        }
        JsonArray out = new JsonArray();
        for (String k : keys) {
            out.add(obj("t", title(first), "tt", title(second), "p", k,
                    "v", a.getOrDefault(k, ""), "w", b.getOrDefault(k, "")));
        }
        out.add(obj("t", title(first), "tt", title(second)));
        return out;
    }

    private JsonObject languages(String code) {
        JsonObject lang = find("languages", "code", code);
        if (lang == null) return null;
        JsonObject first = lang.getAsJsonObject("labels").deepCopy();
        first.addProperty("version", str(data, "version"));
        first.addProperty("name", str(lang, "name"));
        first.addProperty("code", str(lang, "code"));
        JsonObject out = new JsonObject();
        out.add("0", first);
        JsonObject im = new JsonObject();
        int i = 1;
        for (JsonObject l : list("languages")) {
            if (l != lang) out.add(String.valueOf(i++), obj("name", str(l, "name"), "code", str(l, "code")));
            im.addProperty(str(l, "code"), str(l, "flag"));
        }
        out.add("im", im);
        return out;
    }

    // ---- data helpers ----

    private JsonObject labels(String lang) {
        JsonObject l = find("languages", "code", lang);
        return l == null ? null : l.getAsJsonObject("labels");
    }

    /** Spec rows of a car as translated label → value; values written "@key" are translated too. */
    private Map<String, String> specs(JsonObject car, JsonObject labels) {
        Map<String, String> rows = new LinkedHashMap<>();
        for (JsonElement e : car.getAsJsonArray("specs")) {
            JsonArray row = e.getAsJsonArray();
            String label = translate(labels, row.get(0).getAsString());
            String value = row.get(1).getAsString();
            if (value.startsWith("@")) value = translate(labels, value.substring(1));
            rows.put(label, value);
        }
        return rows;
    }

    private static String translate(JsonObject labels, String key) {
        return labels.has(key) ? labels.get(key).getAsString() : key;
    }

    private String title(JsonObject car) {
        JsonObject sub = find("submodels", "id", str(car, "submodel"));
        return "<b>" + brandName(sub) + " " + str(sub, "name") + "</b> " + str(car, "name");
    }

    private String brandName(JsonObject submodel) {
        JsonObject model = find("models", "id", str(submodel, "model"));
        return str(find("brands", "id", str(model, "brand")), "name");
    }

    /** "2012 – 2019", "since 2016", "until 2018", or "" when both years are unknown ("0"). */
    private static String years(JsonObject o, JsonObject labels) {
        String begin = str(o, "begin");
        String end = str(o, "end");
        boolean hasBegin = !begin.equals("0");
        boolean hasEnd = !end.equals("0");
        if (hasBegin && hasEnd) return begin + " – " + end;
        if (hasBegin) return str(labels, "since") + " " + begin;
        if (hasEnd) return str(labels, "until") + " " + end;
        return "";
    }

    private List<JsonObject> list(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(kind)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String kind, String field, String value) {
        if (value == null) return null;
        for (JsonObject o : list(kind)) {
            if (str(o, field).equals(value)) return o;
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        return o.get(field).getAsString();
    }

    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    // ---- HTTP helpers ----

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** A 48x48 solid-colour PNG whose colour comes from the path's hash. */
    private static byte[] png(String path) throws IOException {
        int rgb = path.hashCode() & 0xFFFFFF;
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
