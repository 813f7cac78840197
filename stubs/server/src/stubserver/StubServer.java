/*
 * Each POST to /api is read whole and parsed into a Req from url-encoded pairs or multipart parts.
 * dispatch then checks the sign, and call routes by method name: the account methods need only a
 * telephone, while every other name in METHODS must first pass store.auth with userid and token
 * before its prefix picks a handler. All Store access runs inside synchronized (store), so
 * requests on the cached thread pool take turns on it. Every API outcome, errors included, is sent
 * as HTTP 200 with a code and msg; only a GET that finds nothing gets a real 404.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's API server, which can't be had. Every request of the app is a POST to
 * /api (form-urlencoded, or multipart for /image/upload) whose "method" field names what is
 * asked; the "sign" field is checked the way util.RequestSigner makes it. The state lives in
 * memory (Store), seeded from seed.json. SMS codes are printed ("SMS to <phone>: <code>") and
 * kept for lastCode(phone). GET /files/<name> serves uploaded images and logos, GET
 * /message/<id> a page for a system message, GET /resources/about/about.html the about page and
 * /resources/about/userAgreement.html the user agreement.
 *
 * Run: java -cp <classes>:<gson jar>:stubs/server/data stubserver.StubServer [port] [seed.json]
 */
public class StubServer {

    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Gson gson = new Gson();

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        store.baseUrl = getBaseUrl();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with the seed on the class path. */
    public static StubServer start(int port) throws IOException {
        return start(port, null);
    }

    /** As start(port), seeded from a file when seedFile is not null. */
    public static StubServer start(int port, String seedFile) throws IOException {
        StubServer server = new StubServer(port, Store.load(seedFile));
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the value for the app's server-address setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to phone, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCode(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8087;
        StubServer server = start(port, args.length > 1 ? args[1] : null);
        System.out.println("API server stand-in listening on " + server.getBaseUrl());
    }

    // ------------------------------------------------------------------ HTTP

    /** One request: its fields (repeated keys keep every value) and an uploaded file. */
    static class Req {
        final Map<String, List<String>> fields = new HashMap<>();
        byte[] file;
        String fileName;

        void add(String key, String value) {
            List<String> list = fields.get(key);
            if (list == null) {
                list = new ArrayList<>();
                fields.put(key, list);
            }
            list.add(value);
        }

        String get(String key) {
            List<String> list = fields.get(key);
            return list == null || list.isEmpty() ? null : list.get(0);
        }

        List<String> all(String key) {
            List<String> list = fields.get(key);
            return list == null ? new ArrayList<String>() : list;
        }

        String need(String key) {
            String v = get(key);
            if (v == null || v.trim().isEmpty()) {
                throw new Store.ApiError(400, "缺少参数" + key);
            }
            return v.trim();
        }

        int number(String key, int def) {
            String v = get(key);
            try {
                return v == null ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Store.ApiError(400, "参数格式错误" + key);
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            Map<String, Object> reply;
            if (!"POST".equals(ex.getRequestMethod()) || !"/api".equals(path)) {
                reply = reply(404, "未知方法", null);
            } else {
                Req req = parse(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
                synchronized (store) {
                    reply = dispatch(req);
                }
                System.out.println("POST /api " + req.get("method") + " -> " + reply.get("code"));
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Store.ApiError e) {
            send(ex, 200, "application/json; charset=utf-8",
                    gson.toJson(reply(e.code, e.getMessage(), null)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    gson.toJson(reply(500, "服务器错误", null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveGet(HttpExchange ex, String path) throws IOException {
        byte[] body = null;
        String type = "text/plain; charset=utf-8";
        synchronized (store) {
            if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                body = store.files.get(name);
                type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                        : "application/octet-stream";
            } else if (path.equals("/resources/about/about.html")) {
                body = "<html><head><meta charset=\"utf-8\"><title>关于我们</title></head><body><h3>关于我们</h3></body></html>"
                        .getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.equals("/resources/about/userAgreement.html")) {
                body = "<html><head><meta charset=\"utf-8\"><title>医养用户协议</title></head><body><h3>医养用户协议</h3></body></html>"
                        .getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/message/")) {
                for (Store.Message m : store.messages) {
                    if (m.id.equals(path.substring("/message/".length()))) {
                        body = ("<html><head><meta charset=\"utf-8\"><title>" + m.title + "</title></head><body><h3>"
                                + m.title + "</h3><p>" + m.content + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                        type = "text/html; charset=utf-8";
                    }
                }
            }
        }
        if (body == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, body);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Req parse(String contentType, byte[] body) throws IOException {
        Req req = new Req();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(req, boundary(contentType), body);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                req.add(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return req;
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                String b = part.substring("boundary=".length());
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new Store.ApiError(400, "缺少boundary");
    }

    /** Parts lie between "--boundary" lines; each has headers, a blank line, then its bytes. */
    private static void parseMultipart(Req req, String boundary, byte[] body) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.UTF_8);
        // the first delimiter has no CRLF before it
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (pos >= 0) {
            int start = pos + delimiter.length - 2;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (fileName != null) {
                req.file = content;
                req.fileName = fileName;
            } else if (name != null) {
                req.add(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) {
                    String v = p.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg == null ? "" : msg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    /** A JSON object from key, value pairs, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ------------------------------------------------------------------ API

    private Map<String, Object> dispatch(Req req) {
        String method = req.get("method") == null ? "" : req.get("method");
        String time = req.get("time") == null ? "" : req.get("time");
        String version = req.get("version") == null ? "" : req.get("version");
        String sign = req.get("sign");
        if (sign == null || !sign.equalsIgnoreCase(md5(method + time + version + SIGN_SECRET))) {
            return reply(401, "签名错误", null);
        }
        try {
            return reply(200, "成功", call(method, req));
        } catch (Store.ApiError e) {
            return reply(e.code, e.getMessage(), null);
        }
    }

    private Object call(String method, Req req) {
        switch (method) {
            case "/user/exist":
            case "/user/request_ver_code":
            case "/user/valid_ver_code":
            case "/user/register":
            case "/user/login":
            case "/user/reset_password":
                return account(method, req);
            default:
                break;
        }
        if (!Arrays.asList(METHODS).contains(method)) {
            throw new Store.ApiError(404, "未知方法");
        }
        Store.User u = store.auth(req.need("userid"), req.need("token"));
        switch (method) {
            case "/user/detail":
                return obj("userid", u.id, "telephone", u.telephone, "nickname", u.nickname,
                        "headpic", u.headpic, "area", u.area, "address", u.address);
            case "/user/update":
                u.nickname = req.get("nickname") == null ? u.nickname : req.get("nickname");
                u.area = req.get("area") == null ? u.area : req.get("area");
                u.address = req.get("address") == null ? u.address : req.get("address");
                u.headpic = req.get("headpic") == null ? u.headpic : req.get("headpic");
                return null;
            case "/image/upload":
                return upload(req);
            case "/videoCall/login":
                u.signalToken = store.randomHex(16);
                return obj("token", u.signalToken);
            case "/videoCall/get_channel_key":
                return obj("channelKey", md5(req.need("channel") + (req.get("uid") == null ? "0" : req.get("uid"))
                        + System.currentTimeMillis()));
            case "/videoCall/getCallerInfo": {
                String caller = req.need("caller_id");
                if (!store.groups.containsKey(caller) && !store.users.containsKey(caller)) {
                    throw new Store.ApiError(3020, "主叫不存在");
                }
                return obj("nickname", store.peerName(u, caller));
            }
            default:
                return method.startsWith("/friend/") ? family(method, u, req)
                        : method.startsWith("/health/") || method.startsWith("/yihui/") ? health(method, u, req)
                        : method.startsWith("/member/") ? members(method, u, req)
                        : method.startsWith("/call/") ? calls(method, u, req)
                        : messages(method, u, req);
        }
    }

    /** The methods that need a current token. */
    private static final String[] METHODS = {
            "/user/detail", "/user/update", "/image/upload",
            "/friend/searchElder", "/friend/searchGroup", "/friend/addRelation", "/friend/addElder",
            "/friend/addFriend", "/friend/getFriendList2", "/friend/updateFriendNickName",
            "/health/getElderList2", "/health/getBloodList", "/health/getHealthList", "/health/addHealth",
            "/yihui/getData", "/member/getMemberList2", "/member/edit_relation", "/member/getRelation",
            "/member/changeRelation", "/onlineMessage/add", "/message/get_message_type",
            "/message/get_message_list", "/message/read", "/message/delete",
            "/call/add", "/call/get", "/call/delete",
            "/videoCall/login", "/videoCall/get_channel_key", "/videoCall/getCallerInfo"};

    private Object account(String method, Req req) {
        String phone = req.need("telephone");
        if (!phone.matches("1\\d{10}")) {
            throw new Store.ApiError(3012, "手机号码格式不正确");
        }
        Store.User u = store.userByPhone(phone);
        switch (method) {
            case "/user/exist":
                if (u != null) {
                    throw new Store.ApiError(3016, "该手机号码已注册");
                }
                return null;
            case "/user/request_ver_code": {
                String code = store.sendCode(phone);
                System.out.println("SMS to " + phone + ": " + code);
                return null;
            }
            case "/user/valid_ver_code":
                store.useCode(phone, req.need("ver_code"));
                store.markValidated(phone);
                return null;
            case "/user/register":
                if (u != null) {
                    throw new Store.ApiError(3016, "该手机号码已注册");
                }
                String password = req.need("password");
                store.useCode(phone, req.need("ver_code"));
                u = new Store.User();
                u.id = store.newId();
                u.telephone = phone;
                u.password = password.toLowerCase();
                u.headpic = "";
                store.users.put(u.id, u);
                return login(u);
            case "/user/login":
                if (u == null) {
                    throw new Store.ApiError(3017, "该手机号码未注册");
                }
                if (!u.password.equalsIgnoreCase(req.need("password"))) {
                    throw new Store.ApiError(3018, "密码错误");
                }
                return login(u);
            default: // "/user/reset_password"
                if (u == null) {
                    throw new Store.ApiError(3017, "该手机号码未注册");
                }
                String newPassword = req.need("password");
                if (!store.takeValidated(phone)) {
                    throw new Store.ApiError(3019, "请先验证手机验证码");
                }
                u.password = newPassword.toLowerCase();
                u.token = null;
                return null;
        }
    }

    /** A new token replaces the user's current one. */
    private Object login(Store.User u) {
        u.token = store.randomHex(16);
        return obj("token", u.token, "userid", u.id, "headpic", u.headpic == null ? "" : u.headpic);
    }

    private Object upload(Req req) {
        if (req.file == null || req.file.length == 0) {
            throw new Store.ApiError(400, "缺少文件");
        }
        String ext = ".png";
        if (req.fileName != null && req.fileName.matches(".*\\.[A-Za-z0-9]{1,5}")) {
            ext = req.fileName.substring(req.fileName.lastIndexOf('.')).toLowerCase();
        }
        String name = store.randomHex(8) + ext;
        store.files.put(name, req.file);
        return obj("path", store.baseUrl + "files/" + name);
    }

    private Object family(String method, Store.User u, Req req) {
        switch (method) {
            case "/friend/getFriendList2": {
                List<Object> list = new ArrayList<>();
                for (String gid : u.groups) {
                    Store.Group g = store.groups.get(gid);
                    list.add(obj("friendid", g.id, "nickname", store.peerName(u, g.id), "online_status", g.onlineStatus));
                }
                return list;
            }
            case "/friend/searchElder": {
                Store.Group g = store.groupOrElderGroup(req.need("elderid"));
                return obj("userid", g.id, "nickname", g.name, "headpic", "");
            }
            case "/friend/searchGroup": {
                Store.Group g = store.group(req.need("groupid"));
                List<Object> list = new ArrayList<>();
                for (Store.Elder e : g.elders) {
                    list.add(obj("elderId", e.id, "elderName", e.name));
                }
                return obj("groupId", g.id, "groupName", g.name, "elderList", list);
            }
            case "/friend/addRelation": {
                Store.Elder e = store.elder(req.need("elderid"));
                if (u.elders.contains(e.id)) {
                    throw new Store.ApiError(3022, "该家人已添加");
                }
                u.elders.add(e.id);
                store.bind(u, store.groups.get(e.groupId));
                return null;
            }
            case "/friend/addElder": {
                Store.Group g = store.group(req.need("groupid"));
                String name = req.need("name");
                String idno = req.get("idno") == null ? "" : req.get("idno").trim();
                for (Store.Elder other : g.elders) {
                    if (!idno.isEmpty() && idno.equalsIgnoreCase(other.idno)) {
                        throw new Store.ApiError(3022, "该老人已添加");
                    }
                }
                Store.Elder e = new Store.Elder();
                e.id = store.newId();
                e.groupId = g.id;
                e.name = name;
                e.gender = req.get("gender");
                e.idno = idno;
                e.phone = req.get("phoneNumber");
                e.age = req.number("age", 0);
                e.bloodType = "";
                e.height = "";
                store.elders.put(e.id, e);
                g.elders.add(e);
                u.elders.add(e.id);
                store.bind(u, g);
                return null;
            }
            case "/friend/addFriend": {
                Store.Group g = store.groupOrElderGroup(req.need("elderid"));
                if (u.groups.contains(g.id)) {
                    throw new Store.ApiError(3022, "该账户已添加");
                }
                store.bind(u, g);
                String nickname = req.get("nickname");
                if (nickname != null && !nickname.trim().isEmpty()) {
                    u.remarks.put(g.id, nickname.trim());
                }
                return null;
            }
            default: { // "/friend/updateFriendNickName"
                String nickname = req.need("nickname");
                Store.Group g = store.groupOrElderGroup(req.need("elderid"));
                if (!u.groups.contains(g.id)) {
                    throw new Store.ApiError(3021, "尚未添加该家人");
                }
                u.remarks.put(g.id, nickname);
                return null;
            }
        }
    }

    private Object health(String method, Store.User u, Req req) {
        if ("/health/getElderList2".equals(method)) {
            List<Object> list = new ArrayList<>();
            for (Store.Elder e : store.group(req.need("groupid")).elders) {
                list.add(obj("elderid", e.id, "name", e.name, "health_score", String.valueOf(Store.healthScore(e)),
                        "chroniccount", e.chronic.size()));
            }
            return list;
        }
        Store.Elder e = store.elder(req.need("elderid"));
        switch (method) {
            case "/health/getHealthList":
                return obj("booldType", e.bloodType == null ? "" : e.bloodType, "height", e.height == null ? "" : e.height,
                        "weight", e.weight, "waist", e.waist);
            case "/health/addHealth":
                try {
                    double weight = Double.parseDouble(req.need("weight"));
                    double waist = Double.parseDouble(req.need("waist"));
                    String height = req.need("height");
                    Double.parseDouble(height);
                    e.bloodType = req.need("bloodType");
                    e.height = height;
                    e.weight = weight;
                    e.waist = waist;
                } catch (NumberFormatException ex) {
                    throw new Store.ApiError(3001, "身高、体重、腰围须为数字");
                }
                return null;
            case "/yihui/getData": {
                Collections.sort(e.movement, Store.NEWEST_FIRST);
                Collections.sort(e.sleep, Store.NEWEST_FIRST);
                List<Object> movement = new ArrayList<>();
                for (Store.Reading r : e.movement) {
                    movement.add(obj("measuretime", Store.format(r.time, "yyyy-MM-dd HH:mm"), "signDataValue", r.values[0],
                            "heartValue", r.values[1], "breathingValue", r.values[2]));
                }
                List<Object> sleep = new ArrayList<>();
                for (Store.Reading r : e.sleep) {
                    sleep.add(obj("date", Store.format(r.time, "yyyy-MM-dd"), "deepSleepTime", (int) r.values[0],
                            "lightSleepTime", (int) r.values[1]));
                }
                return obj("bodyMovement", movement, "sleepQuality", sleep);
            }
            default: // "/health/getBloodList"
                return bloodList(u, e);
        }
    }

    /** Today's readings and those of the 30 days before, newest first, with counts and profile. */
    private Object bloodList(Store.User u, Store.Elder e) {
        Collections.sort(e.blood, Store.NEWEST_FIRST);
        String today = Store.format(System.currentTimeMillis(), "yyyy-MM-dd");
        long monthAgo = Store.at(30, "00:00");
        List<Object> todayList = new ArrayList<>();
        List<Object> other = new ArrayList<>();
        for (Store.Reading r : e.blood) {
            double[] v = r.values;
            Map<String, Object> row = obj("create_time", Store.format(r.time, "yyyy-MM-dd HH:mm"),
                    "high_pressure", (int) v[0], "low_pressure", (int) v[1], "heart_rate", (int) v[2],
                    "high_pressure_normal", Store.highNormal(v[0]), "low_pressure_normal", Store.lowNormal(v[1]),
                    "heart_rate_normal", Store.heartNormal(v[2]));
            if (Store.format(r.time, "yyyy-MM-dd").equals(today)) {
                todayList.add(row);
            } else if (r.time >= monthAgo) {
                other.add(row);
            }
        }
        int abnormal = Store.abnormalCount(e);
        Store.Reading latest = e.blood.isEmpty() ? null : e.blood.get(0);
        Map<String, Object> boold = obj("abnormal_count", abnormal, "normal_count", e.blood.size() - abnormal,
                "high_pressure_val", latest == null ? 0 : (int) latest.values[0],
                "low_pressure_val", latest == null ? 0 : (int) latest.values[1],
                "today_blood_data", todayList, "other_blood_data", other);
        Store.Member me = store.memberOf(store.groups.get(e.groupId), u.id);
        Map<String, Object> healthData = obj("name", e.name, "age", e.age,
                "booldType", e.bloodType == null ? "" : e.bloodType, "height", e.height == null ? "" : e.height,
                "weight", e.weight, "waist", e.waist, "health_score", String.valueOf(Store.healthScore(e)),
                "chronic_disease", e.chronic, "ralation", me == null || me.relation == null ? "" : me.relation);
        return obj("boold", boold, "healthData", healthData);
    }

    private Object members(String method, Store.User u, Req req) {
        if ("/member/edit_relation".equals(method)) {
            // data: [{"memberid":..,"relation":..}]; member ids are unique over all groups
            Map<String, Store.Member> byId = new HashMap<>();
            for (Store.Group g : store.groups.values()) {
                for (Store.Member m : g.members) {
                    byId.put(m.id, m);
                }
            }
            try {
                for (JsonElement el : JsonParser.parseString(req.need("data")).getAsJsonArray()) {
                    JsonObject o = el.getAsJsonObject();
                    Store.Member m = byId.get(o.get("memberid").getAsString());
                    if (m == null) {
                        throw new Store.ApiError(3020, "成员不存在");
                    }
                    m.relation = o.get("relation").getAsString();
                }
            } catch (RuntimeException ex) {
                if (ex instanceof Store.ApiError) {
                    throw ex;
                }
                throw new Store.ApiError(400, "data格式错误");
            }
            return null;
        }
        Store.Group g = store.group(req.need("groupid"));
        Store.Member me = store.memberOf(g, u.id);
        switch (method) {
            case "/member/getMemberList2": {
                List<Object> list = new ArrayList<>();
                for (Store.Member m : g.members) {
                    Store.User mu = m.userId == null ? null : store.users.get(m.userId);
                    String name = mu != null && mu.nickname != null && !mu.nickname.isEmpty() ? mu.nickname : m.name;
                    list.add(obj("userid", m.id, "name", name, "relation", m.relation == null ? "" : m.relation));
                }
                return list;
            }
            case "/member/getRelation":
                return obj("relation", me == null || me.relation == null ? "" : me.relation);
            default: // "/member/changeRelation"
                String relation = req.need("relation");
                store.bind(u, g);
                store.memberOf(g, u.id).relation = relation;
                return null;
        }
    }

    private Object messages(String method, Store.User u, Req req) {
        if ("/onlineMessage/add".equals(method)) {
            Store.Group g = store.group(req.need("groupid"));
            g.onlineMessages.add(obj("userid", u.id, "content", req.need("content"), "time", System.currentTimeMillis()));
            return null;
        }
        List<Store.Message> visible = new ArrayList<>();
        for (Store.Message m : store.messages) {
            if (!u.deletedMessages.contains(m.id)) {
                visible.add(m);
            }
        }
        Collections.sort(visible, Store.NEWEST_FIRST);
        switch (method) {
            case "/message/get_message_type": {
                List<Object> list = new ArrayList<>();
                for (Store.MessageType t : store.messageTypes) {
                    int unread = 0;
                    Store.Message latest = null;
                    for (Store.Message m : visible) {
                        if (m.type == t.type) {
                            latest = latest == null ? m : latest;
                            unread += u.readMessages.contains(m.id) ? 0 : 1;
                        }
                    }
                    list.add(obj("type", t.type, "name", t.name, "content", latest == null ? "" : latest.content,
                            "count", unread, "logo", store.baseUrl + "files/" + t.logo,
                            "time", latest == null ? "" : Store.format(latest.time, "yyyy-MM-dd HH:mm")));
                }
                return list;
            }
            case "/message/get_message_list": {
                int type = req.number("type", 0);
                List<Object> list = new ArrayList<>();
                for (Store.Message m : visible) {
                    if (type == 0 || m.type == type) {
                        String logo = "";
                        for (Store.MessageType t : store.messageTypes) {
                            logo = m.type == t.type ? store.baseUrl + "files/" + t.logo : logo;
                        }
                        list.add(obj("messageid", m.id, "title", m.title, "content", m.content, "logo", logo,
                                "time", Store.format(m.time, "yyyy-MM-dd HH:mm"), "url", store.baseUrl + "message/" + m.id,
                                "read", u.readMessages.contains(m.id)));
                    }
                }
                return Store.page(list, req.number("cp", 1), req.number("ps", 20));
            }
            case "/message/read":
            case "/message/delete": {
                List<String> ids = req.all("messageid");
                if (ids.isEmpty()) {
                    throw new Store.ApiError(400, "缺少参数messageid");
                }
                for (String id : ids) {
                    (method.endsWith("read") ? u.readMessages : u.deletedMessages).add(id);
                }
                return null;
            }
            default:
                throw new Store.ApiError(404, "未知方法");
        }
    }

    private Object calls(String method, Store.User u, Req req) {
        switch (method) {
            case "/call/add": {
                String caller = req.need("caller");
                String called = req.need("called");
                boolean outgoing = caller.equals(u.id);
                boolean answered = req.number("status", 2) == 1;
                Store.CallRecord c = new Store.CallRecord();
                c.id = store.newId();
                c.userId = u.id;
                c.peer = outgoing ? called : caller;
                c.devicename = store.peerName(u, c.peer);
                // 1 outgoing, 2 incoming, 3 not answered (shown in red)
                c.type = !answered ? 3 : outgoing ? 1 : 2;
                c.duration = answered ? req.number("duration", 0) : 0;
                c.time = System.currentTimeMillis();
                store.calls.add(c);
                return null;
            }
            case "/call/get": {
                int type = req.number("type", 0);
                List<Store.CallRecord> mine = new ArrayList<>();
                for (Store.CallRecord c : store.calls) {
                    if (c.userId.equals(u.id) && (type == 0 || c.type == type)) {
                        mine.add(c);
                    }
                }
                Collections.sort(mine, Store.NEWEST_FIRST);
                // consecutive records with the same peer and type form one row, shown as its newest
                List<List<Store.CallRecord>> grouped = new ArrayList<>();
                for (Store.CallRecord c : mine) {
                    List<Store.CallRecord> last = grouped.isEmpty() ? null : grouped.get(grouped.size() - 1);
                    if (last != null && last.get(0).peer.equals(c.peer) && last.get(0).type == c.type) {
                        last.add(c);
                    } else {
                        grouped.add(new ArrayList<>(Collections.singletonList(c)));
                    }
                }
                List<Object> rows = new ArrayList<>();
                for (List<Store.CallRecord> group : Store.page(grouped, req.number("cp", 1), req.number("ps", 20))) {
                    Store.CallRecord c = group.get(0);
                    String[] ids = new String[group.size()];
                    for (int i = 0; i < ids.length; i++) {
                        ids[i] = group.get(i).id;
                    }
                    List<String> tags = new ArrayList<>();
                    Store.Group g = store.groups.get(c.peer);
                    for (int i = 0; g != null && i < g.elders.size() && i < 2; i++) {
                        tags.add(g.elders.get(i).name);
                    }
                    rows.add(obj("vCallRecordId", ids, "devicename", c.devicename, "count", group.size(),
                            "type", c.type, "tags", tags, "create_time", Store.format(c.time, "yyyy-MM-dd HH:mm"),
                            "duration", String.format("%02d:%02d", c.duration / 60, c.duration % 60)));
                }
                return rows;
            }
            default: { // "/call/delete"
                List<String> ids = req.all("vCallRecordId");
                if (ids.isEmpty()) {
                    throw new Store.ApiError(400, "缺少参数vCallRecordId");
                }
                List<Store.CallRecord> keep = new ArrayList<>();
                for (Store.CallRecord c : store.calls) {
                    if (!(c.userId.equals(u.id) && ids.contains(c.id))) {
                        keep.add(c);
                    }
                }
                store.calls.clear();
                store.calls.addAll(keep);
                return null;
            }
        }
    }
}
