// A stand-in for the app's backend (the teaching service, the circle and the pay service), which
// can't be had here: an in-process HTTP server on 127.0.0.1 with an in-memory store seeded from
// seed.json. Each endpoint does the real work on the store and answers in the backend's JSON shape:
// {"status": 0 for success, "msg": ..., "result": ...}.
package com.calsazo.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class Backend {
    /** What an endpoint does with one request: its result, or an ApiError. */
    interface Endpoint {
        Object handle(Request request) throws ApiError;
    }

    /** A result whose entries go to the top level of the answer, beside status and msg. */
    static final class TopLevel extends LinkedHashMap<String, Object> {
    }

    /** A refused request: its status (not 0) and message go back to the app. */
    static final class ApiError extends Exception {
        final int status;

        ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** The sent parameters (query and form body), files (multipart parts) and the session token. */
    static final class Request {
        final Map<String, String> params;
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        final String token;

        Request(Map<String, String> params, String token) {
            this.params = params;
            this.token = token;
        }

        String param(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(1, "缺少参数 " + name);
            }
            return value;
        }
    }

    private static Backend running;
    private static long lastTime;

    final Map<String, List<Map<String, Object>>> store;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final HttpServer server;
    private final Gson gson = new Gson();

    private Backend() throws IOException {
        store = new LinkedHashMap<String, List<Map<String, Object>>>();
        seed("/seed.json");
        addEndpoints();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /**
     * Starts the backend once for this process and points the app's HTTP client at it through the
     * system property api.host.
     */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            running = new Backend();
            System.setProperty("api.host", "127.0.0.1:" + running.server.getAddress().getPort());
        }
        return running;
    }

    /** Adds the tables of a seed file (a JSON object of named row lists) to the store. */
    void seed(String resource) {
        InputStream seed = Backend.class.getResourceAsStream(resource);
        Map<String, List<Map<String, Object>>> tables = gson.fromJson(new InputStreamReader(seed, StandardCharsets.UTF_8),
                new TypeToken<LinkedHashMap<String, List<Map<String, Object>>>>() { }.getType());
        for (Map.Entry<String, List<Map<String, Object>>> entry : tables.entrySet()) {
            table(entry.getKey()).addAll(entry.getValue());
        }
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The endpoint on path so far, for an area that adds to what it does. */
    Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    private void addEndpoints() {
        on("/teacher/api/student/getGradeList", r -> store.get("grades"));
        on("/teacher/api/student/getSubjectList", r -> store.get("subjects"));
        on("/api/image/upload", this::uploadImage);
        AnswerEndpoints.register(this);
        LoginEndpoints.register(this);
        ProfileEndpoints.register(this);
        ChoiceEndpoints.register(this);
        TeacherEndpoints.register(this);
        VideoEndpoints.register(this);
        WalletEndpoints.register(this);
        CoursewareEndpoints.register(this);
        QuestionEndpoints.register(this);
        VipEndpoints.register(this);
        ExerciseEndpoints.register(this);
        CircleEndpoints.register(this);
        DynamicEndpoints.register(this);
        FriendEndpoints.register(this);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
        int code = 200;
        if (endpoint == null) {
            code = 404;
            answer.put("status", 404);
            answer.put("msg", "not found");
        } else {
            Map<String, String> params = new HashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] sent = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Request request = new Request(params, exchange.getRequestHeaders().getFirst("token"));
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(sent, type.substring(type.indexOf("boundary=") + 9), request);
            } else {
                parseForm(new String(sent, StandardCharsets.UTF_8), params);
            }
            try {
                Object result;
                synchronized (store) {
                    result = endpoint.handle(request);
                }
                answer.put("status", 0);
                answer.put("msg", "ok");
                if (result instanceof TopLevel) {
                    answer.putAll((TopLevel) result);
                } else {
                    answer.put("result", result);
                }
            } catch (ApiError e) {
                answer.put("status", e.status);
                answer.put("msg", e.getMessage());
            }
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Text parts go to the params, parts with a filename to the files. */
    private static void parseMultipart(byte[] body, String boundary, Request into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String name = head.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                into.files.put(name, value);
            } else {
                into.params.put(name, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The user whose session token the request carries; refused when there is none. */
    Map<String, Object> user(Request r) throws ApiError {
        for (Map<String, Object> user : table("users")) {
            if (r.token != null && r.token.equals(user.get("token"))) {
                return user;
            }
        }
        throw new ApiError(-1, "请先登录");
    }

    /** The user of the request's token, or null when it carries none that is known. */
    Map<String, Object> viewer(Request r) {
        try {
            return user(r);
        } catch (ApiError e) {
            return null;
        }
    }

    /** Test code's door: a new user with a live session token; its id and token are in the row. */
    public Map<String, Object> addUser(String mobile, String password) {
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        synchronized (store) {
            user.put("userId", "u" + (table("users").size() + 1));
            user.put("mobile", mobile);
            user.put("password", password);
            user.put("token", java.util.UUID.randomUUID().toString());
            table("users").add(user);
        }
        return user;
    }

    /** Test code's door: the coins in the user's wallet, which otherwise only a payment changes. */
    public void setBalance(Map<String, Object> user, int coins) {
        synchronized (store) {
            user.put("balance", coins);
        }
    }

    /** Keeps an uploaded picture and answers the url it is kept under. */
    private Object uploadImage(Request r) throws ApiError {
        byte[] image = r.files.get("image");
        if (image == null || image.length == 0) {
            throw new ApiError(1, "缺少图片");
        }
        return row("url", keepImage(image, r.params.get("type")));
    }

    /** Keeps a picture of the type in "images"; answers the url it is kept under. */
    String keepImage(byte[] image, String type) {
        List<Map<String, Object>> images = table("images");
        String url = "http://api.teaching-service.example:3000/images/" + (images.size() + 1) + ".jpg";
        images.add(row("url", url, "type", type, "size", image.length));
        return url;
    }

    /** The first row of the table with these values (compared as strings), or null. */
    Map<String, Object> find(String table, Object... keysAndValues) {
        for (Map<String, Object> row : table(table)) {
            if (matches(row, keysAndValues)) {
                return row;
            }
        }
        return null;
    }

    /** The first row of the table whose key equals value; none for a null value. */
    Map<String, Object> findEqual(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    static boolean matches(Map<String, Object> row, Object... keysAndValues) {
        boolean all = true;
        for (int i = 0; i < keysAndValues.length; i += 2) {
            all &= String.valueOf(keysAndValues[i + 1]).equals(String.valueOf(row.get(keysAndValues[i])));
        }
        return all;
    }

    /** A row of these keys and values, in their order. */
    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    /** The rows from index from (at most the end) on, count of them at most. */
    static <T> List<T> slice(List<T> rows, int from, int count) {
        from = Math.min(rows.size(), from);
        return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + count)));
    }

    /** Strictly increasing times (ms): ids made of them are unique, and paging by time never skips or repeats a row. */
    static synchronized long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    /** A time as the data gives it, "yyyy-MM-dd HH:mm" in China time (Asia/Shanghai). */
    static String minute(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(millis));
    }

    /** Test code's door to the store, to set what only a test may set. */
    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> rows = store.get(name);
        if (rows == null) {
            rows = new ArrayList<Map<String, Object>>();
            store.put(name, rows);
        }
        return rows;
    }
}
