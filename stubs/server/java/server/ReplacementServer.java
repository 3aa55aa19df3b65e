/*
 * Every request goes through the synchronized handle method, so all the in-memory maps and lists
 * are read and changed one request at a time. An API call fills a Req with parameters and uploaded
 * parts, finds the session from the SID cookie, then route dispatches on the rest of the path.
 * Handlers report errors by throwing Fail, which api turns into the envelope's code and message;
 * any other exception becomes a 500 text reply. Sign-up and password reset keep their progress on
 * the Session between requests, and the public accessors return copies of the stored lists and
 * maps.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's backend (JSON API, web pages and resource/CDN host of both regions), which
 * cannot be had here. One small stateful server on localhost, JDK HttpServer + fastjson only.
 * <p>
 * Paths: "/&lt;region&gt;/v1/..." API (the paths of NetUrl.initUrl()), "/&lt;region&gt;/www/&lt;name&gt;.html"
 * plain pages, "/&lt;region&gt;/res/..." resources (uploads by stored name under res/uploads/, every other
 * resource is the placeholder PNG), and "/Validation", the cloud-recognition SDK's validation service.
 * Region is "zh" or "en"; both regions share one state (users,
 * sessions, favourites, uploads) and one catalogue; URLs in replies are built from the request's Host
 * header and region.
 * <p>
 * Protocol: GET and POST everywhere; parameters from the query string and from
 * a JSON, url-encoded or multipart body; always HTTP 200 with {"code","message","data"}: 200 ok,
 * 10000 no session, 30000 unknown project, 400 bad input, 401 wrong password/code/token,
 * 404 unknown account or endpoint, 409 account or name already used. Session = cookie SID.
 * Verification codes are not sent anywhere: they go to an in-process mailbox (lastCode) and stdout.
 * State lives in memory only; the data file (catalogue, demo users, banners, config, version) is read once.
 */
public class ReplacementServer implements HttpHandler {

    static final int OK = 200, BAD = 400, DENIED = 401, MISSING = 404, TAKEN = 409;
    static final int NO_SESSION = 10000, NO_PROJECT = 30000;
    private static final long CODE_LIFETIME = 10 * 60 * 1000L;
    private static final List<String> THIRD_TYPES = java.util.Arrays.asList("qq", "wechat", "weibo", "google", "facebook", "twitter");
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final JSONObject content;
    private final byte[] placeholder;
    private final List<JSONObject> projects = new ArrayList<JSONObject>();
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    /** "mark|address" -> code */
    private final Map<String, Code> codes = new HashMap<String, Code>();
    /** address -> last code sent */
    private final Map<String, String> mailbox = new HashMap<String, String>();
    /** user id -> favourite project ids, in the order added */
    private final Map<Integer, LinkedHashSet<Integer>> favorites = new HashMap<Integer, LinkedHashSet<Integer>>();
    /** md5 -> uploaded media record */
    private final Map<String, JSONObject> media = new LinkedHashMap<String, JSONObject>();
    /** stored name -> bytes (avatars and media) */
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private final List<JSONObject> feedback = new ArrayList<JSONObject>();
    /** API requests received: "METHOD /region/v1/route?decoded query", oldest first */
    private final List<String> requests = new ArrayList<String>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;

    static class User {
        int id, countryCode, loginCount;
        String username, email, tel, picture, salt, passwordHash, accessToken, createdAt;
        final Map<String, String> third = new HashMap<String, String>();
    }

    static class Session {
        final String id;
        User user;
        String[] pendingThird;
        Account signup, reset;

        Session(String id) {
            this.id = id;
        }
    }

    /** A phone number (kind "tel", countryCode 0 = not given) or an e-mail address (kind "email"). */
    static class Account {
        final String kind, value;
        final int countryCode;

        Account(String kind, String value, int countryCode) {
            this.kind = kind;
            this.value = value;
            this.countryCode = countryCode;
        }
    }

    static class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    static class Part {
        final String field, filename;
        final byte[] bytes;

        Part(String field, String filename, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    static class Req {
        String region, host;
        final Map<String, String> params = new HashMap<String, String>();
        final List<Part> parts = new ArrayList<Part>();
        Session session;
        boolean setCookie;

        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The file of the given field, else the first file of any field. */
        Part file(String field) {
            for (Part p : parts) if (p.field != null && p.field.equals(field)) return p;
            return parts.isEmpty() ? null : parts.get(0);
        }
    }

    /** An envelope error: code and message of the reply. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public ReplacementServer(int port, String dataFile) throws IOException {
        File df = new File(dataFile).getAbsoluteFile();
        content = JSON.parseObject(new String(readAll(new FileInputStream(df)), StandardCharsets.UTF_8), Feature.OrderedField);
        placeholder = readAll(new FileInputStream(new File(df.getParentFile(), "placeholder.png")));
        JSONArray us = content.getJSONArray("users");
        for (int i = 0; i < us.size(); i++) {
            JSONObject j = us.getJSONObject(i);
            User u = new User();
            u.id = j.getIntValue("id");
            u.username = j.getString("username");
            u.email = j.getString("email");
            u.tel = j.getString("tel");
            u.countryCode = j.getIntValue("countryCode");
            u.picture = j.getString("picture");
            u.createdAt = j.getString("createdAt");
            u.accessToken = token();
            setPassword(u, j.getString("password"));
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        JSONArray ps = content.getJSONArray("projects");
        for (int i = 0; i < ps.size(); i++) projects.add(ps.getJSONObject(i));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Last verification code sent to a phone number (as sent, without country code) or an e-mail address. */
    public synchronized String lastCode(String address) {
        return mailbox.get(address == null ? null : address.trim().toLowerCase());
    }

    /** Feedback records received: contact, content, type, origin, region, userId, createdAt. */
    public synchronized List<JSONObject> feedback() {
        return new ArrayList<JSONObject>(feedback);
    }

    /** Stored uploads (avatars and shared media) by stored name (md5 + extension), as served under res/uploads/. */
    public synchronized Map<String, byte[]> files() {
        return new LinkedHashMap<String, byte[]>(files);
    }

    /** API requests received so far, "METHOD /region/v1/route?query" (query decoded), oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    /** Forgets every session, as if they had expired (users and access tokens stay). */
    public synchronized void dropSessions() {
        sessions.clear();
    }

    public static void main(String[] args) throws IOException {
        String p = System.getProperty("server.port", System.getenv("DAR_SERVER_PORT"));
        int port = p == null || p.trim().isEmpty() ? 8765 : Integer.parseInt(p.trim());
        ReplacementServer server = new ReplacementServer(port, System.getProperty("server.data", "stubs/server/data.json"));
        server.start();
        System.out.println("Replacement server on http://localhost:" + server.port() + "/zh/ and /en/");
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if ("/Validation".equals(path)) {
                validation(ex);
                return;
            }
            String[] seg = path.split("/", 4);
            if (seg.length < 3 || !("zh".equals(seg[1]) || "en".equals(seg[1]))) {
                send(ex, 404, "text/plain; charset=utf-8", utf8("not found: " + path));
                return;
            }
            Req r = new Req();
            r.region = seg[1];
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null || host.isEmpty() ? "localhost:" + port() : host;
            String rest = seg.length > 3 ? seg[3] : "";
            if ("v1".equals(seg[2])) api(ex, r, rest);
            else if ("www".equals(seg[2])) page(ex, r, rest);
            else if ("res".equals(seg[2])) resource(ex, rest);
            else send(ex, 404, "text/plain; charset=utf-8", utf8("not found: " + path));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", utf8("server error: " + e));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, Req r, String route) throws IOException {
        readParams(ex, r);
        r.session = findSession(ex);
        JSONObject env = new JSONObject(true);
        try {
            Object data = route(r, route);
            env.put("code", OK);
            env.put("message", "ok");
            env.put("data", data);
        } catch (Fail f) {
            env.put("code", f.code);
            env.put("message", f.getMessage());
            env.put("data", null);
        }
        if (r.setCookie) ex.getResponseHeaders().add("Set-Cookie", "SID=" + r.session.id + "; Path=/");
        String query = ex.getRequestURI().getQuery();
        requests.add(ex.getRequestMethod() + " /" + r.region + "/v1/" + route + (query == null ? "" : "?" + query));
        System.out.println("[api] " + ex.getRequestMethod() + " /" + r.region + "/v1/" + route + " -> " + env.get("code"));
        send(ex, 200, "application/json; charset=utf-8", utf8(JSON.toJSONString(env,
                SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)));
    }

    private Object route(Req r, String route) {
        switch (route) {
            case "config":
                return new JSONObject(content.getJSONObject("config"));
            case "version/latest":
                return version(r);
            case "banners":
                return banners(r);
            case "projects":
                return page(r, cards(r, sorted(projects, r.param("sort"))));
            case "projects/search":
                return search(r);
            case "user/projects":
                return userProjects(r);
            case "tracking-images":
                return trackingImages(r);
            case "favorite/add":
                return favorite(r, true);
            case "favorite/remove":
                return favorite(r, false);
            case "favorite/delete":
                return deleteFavorites(r);
            case "favorite/list":
                return favoriteList(r);
            case "login/tel":
            case "login/email":
                return login(r, find(account(route.substring(6), r)));
            case "login/username":
                return login(r, findByName(r.param("username")));
            case "login/third":
                return loginThird(r);
            case "login/token":
                return loginToken(r);
            case "user/info":
                return userInfo(r);
            case "verify/tel":
            case "verify/email":
                return sendCode(r, account(route.substring(7), r));
            case "signup/tel":
            case "signup/email":
                return signup(r, account(route.substring(7), r));
            case "password/set":
                return setPassword(r);
            case "password/reset":
                return resetPassword(r);
            case "password/change":
                return changePassword(r);
            case "user/name":
                return rename(r);
            case "user/picture":
                return picture(r);
            case "logout":
                needUser(r);
                r.session.user = null;
                return new JSONObject();
            case "feedback":
                return feedback(r);
            case "media/check":
                return checkMedia(r);
            case "media/upload":
                return upload(r);
            default:
                break;
        }
        if (route.startsWith("projects/")) return detail(r, route.substring(9));
        if (route.startsWith("verify/check/")) return checkCode(r, account(route.substring(13), r));
        if (route.startsWith("user/bind/")) return bind(r, account(route.substring(10), r));
        if (route.startsWith("user/unbind/")) return unbind(r, route.substring(12));
        throw new Fail(MISSING, "unknown endpoint: " + route);
    }

    // ---------------------------------------------------------------- catalogue

    private JSONObject version(Req r) {
        JSONObject v = content.getJSONObject("version");
        JSONObject d = new JSONObject(true);
        d.put("code", v.getIntValue("versionCode"));
        d.put("name", v.getString("versionName"));
        d.put("message", v.getJSONArray("message"));
        d.put("download", abs(r, v.getString("download")));
        d.put("mandatoryUpdate", v.getIntValue("mandatoryUpdate"));
        return d;
    }

    private JSONObject banners(Req r) {
        JSONArray items = new JSONArray();
        JSONArray bs = content.getJSONArray("banners");
        for (int i = 0; i < bs.size(); i++) {
            JSONObject b = bs.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("picture", abs(r, b.getString("picture")));
            item.put("title", b.getString("title"));
            item.put("url", abs(r, b.getString("url")));
            items.add(item);
        }
        JSONObject d = new JSONObject(true);
        d.put("items", items);
        return d;
    }

    /** recommend: ranked projects only; hot: by view count; new: by creation time. */
    private List<JSONObject> sorted(List<JSONObject> list, String sort) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        Comparator<JSONObject> order;
        if ("recommend".equals(sort)) {
            for (JSONObject p : list) if (p.getIntValue("recommend") > 0) out.add(p);
            order = new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    return a.getIntValue("recommend") - b.getIntValue("recommend");
                }
            };
        } else if ("hot".equals(sort)) {
            out.addAll(list);
            order = new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    return b.getIntValue("viewCount") - a.getIntValue("viewCount");
                }
            };
        } else if ("new".equals(sort) || sort.isEmpty()) {
            out.addAll(list);
            order = new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    return b.getString("createdAt").compareTo(a.getString("createdAt"));
                }
            };
        } else {
            throw new Fail(BAD, "unknown sort: " + sort);
        }
        Collections.sort(out, order);
        return out;
    }

    private JSONObject search(Req r) {
        String keyword = r.param("keyword").toLowerCase();
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject p : projects) {
            if (p.getString("name").toLowerCase().contains(keyword)
                    || p.getString("description").toLowerCase().contains(keyword)) found.add(p);
        }
        return page(r, cards(r, found));
    }

    private JSONObject userProjects(Req r) {
        User u = needUser(r);
        List<JSONObject> own = new ArrayList<JSONObject>();
        for (JSONObject p : projects) if (p.getIntValue("authorId") == u.id) own.add(p);
        return page(r, cards(r, sorted(own, r.param("sort"))));
    }

    private JSONObject detail(Req r, String key) {
        JSONObject p = findProject(key);
        p.put("viewCount", p.getIntValue("viewCount") + 1);
        User u = r.session == null ? null : r.session.user;
        String uniqid = p.getString("uniqid");
        JSONObject d = new JSONObject(true);
        d.put("id", p.getIntValue("id"));
        d.put("uniqid", uniqid);
        d.put("name", p.getString("name"));
        d.put("description", p.getString("description"));
        d.put("coverPicture", abs(r, p.getString("cover")));
        d.put("qrcodeUrl", abs(r, "res/qrcode/" + uniqid + ".png"));
        d.put("shareUrl", abs(r, "www/project-" + uniqid + ".html"));
        d.put("canFavorite", u != null && !favs(u).contains(p.getIntValue("id")));
        d.put("favorite", favoriteCount(p.getIntValue("id")));
        d.put("praise", p.getIntValue("praise"));
        d.put("isPrivate", p.getIntValue("isPrivate"));
        d.put("public", p.getIntValue("public"));
        d.put("projectEvents", p.getString("projectEvents"));
        d.put("accodeStatus", p.getIntValue("accodeStatus"));
        d.put("appTrackingMode", p.getString("appTrackingMode"));
        d.put("functionType", p.getString("functionType"));
        d.put("status", p.getIntValue("status"));
        d.put("author", author(r, p));
        d.put("viewCount", p.getIntValue("viewCount"));
        d.put("defaultScene", p.getIntValue("defaultScene"));
        return d;
    }

    private JSONObject trackingImages(Req r) {
        JSONObject p = findProject(r.param("id"));
        List<JSONObject> items = new ArrayList<JSONObject>();
        JSONArray ts = p.getJSONArray("trackingImages");
        for (int i = 0; i < ts.size(); i++) {
            JSONObject t = ts.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("id", t.getIntValue("id"));
            item.put("name", t.getString("name"));
            item.put("trackImageUrl", abs(r, t.getString("image")));
            item.put("trackThumbUrl", abs(r, t.getString("thumb")));
            item.put("trackImageHide", t.getIntValue("hide"));
            items.add(item);
        }
        return page(r, items);
    }

    /** A project by numeric id or uniqid; code 30000 if there is none. */
    private JSONObject findProject(String key) {
        for (JSONObject p : projects) {
            if (key.equals(p.getString("uniqid")) || key.equals(String.valueOf(p.getIntValue("id")))) return p;
        }
        throw new Fail(NO_PROJECT, "project " + key + " does not exist");
    }

    private List<JSONObject> cards(Req r, List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : list) {
            JSONObject c = new JSONObject(true);
            String cover = abs(r, p.getString("cover"));
            c.put("id", p.getIntValue("id"));
            c.put("uniqid", p.getString("uniqid"));
            c.put("name", p.getString("name"));
            c.put("description", p.getString("description"));
            c.put("coverPicture", cover);
            c.put("cover", cover);
            c.put("author", author(r, p));
            c.put("viewCount", p.getIntValue("viewCount"));
            c.put("status", String.valueOf(p.getIntValue("status")));
            c.put("praise", p.getIntValue("praise"));
            c.put("favorite", favoriteCount(p.getIntValue("id")));
            c.put("trackingMode", "cloud".equals(p.getString("appTrackingMode")) ? 1 : 0);
            c.put("qrcodeUrl", abs(r, "res/qrcode/" + p.getString("uniqid") + ".png"));
            out.add(c);
        }
        return out;
    }

    private JSONObject author(Req r, JSONObject p) {
        User a = users.get(p.getIntValue("authorId"));
        JSONObject j = new JSONObject(true);
        j.put("id", a == null ? 0 : a.id);
        j.put("username", a == null ? "" : a.username);
        j.put("picture", a == null ? "" : abs(r, a.picture));
        return j;
    }

    /** Page of items by "per-page" (default 20) and 1-based "page". */
    private JSONObject page(Req r, List<JSONObject> all) {
        int per = Math.min(200, Math.max(1, r.intParam("per-page", 20)));
        int page = Math.max(1, r.intParam("page", 1));
        int from = Math.min(all.size(), (page - 1) * per);
        JSONObject meta = new JSONObject(true);
        meta.put("totalCount", all.size());
        meta.put("pageCount", (all.size() + per - 1) / per);
        meta.put("currentPage", page);
        meta.put("perPage", per);
        JSONObject d = new JSONObject(true);
        d.put("items", new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + per)))));
        d.put("_meta", meta);
        return d;
    }

    // ---------------------------------------------------------------- favourites

    private LinkedHashSet<Integer> favs(User u) {
        LinkedHashSet<Integer> set = favorites.get(u.id);
        if (set == null) favorites.put(u.id, set = new LinkedHashSet<Integer>());
        return set;
    }

    private int favoriteCount(int projectId) {
        int n = 0;
        for (LinkedHashSet<Integer> set : favorites.values()) if (set.contains(projectId)) n++;
        return n;
    }

    private JSONObject favorite(Req r, boolean add) {
        User u = needUser(r);
        int id = findProject(r.param("id")).getIntValue("id");
        if (add) favs(u).add(id);
        else favs(u).remove(id);
        JSONObject d = new JSONObject(true);
        d.put("favorite", favoriteCount(id));
        return d;
    }

    private JSONObject deleteFavorites(Req r) {
        User u = needUser(r);
        int removed = 0;
        for (String s : r.param("id").split(",")) {
            try {
                if (favs(u).remove(Integer.parseInt(s.trim()))) removed++;
            } catch (NumberFormatException e) {
                throw new Fail(BAD, "bad id list: " + r.param("id"));
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("removed", removed);
        return d;
    }

    private JSONObject favoriteList(Req r) {
        User u = needUser(r);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Integer id : favs(u)) list.add(0, findProject(String.valueOf(id)));
        return page(r, cards(r, list));
    }

    // ---------------------------------------------------------------- accounts

    private Account account(String kind, Req r) {
        if (!"tel".equals(kind) && !"email".equals(kind)) throw new Fail(MISSING, "unknown account kind: " + kind);
        String value = r.param(kind).toLowerCase();
        if (value.isEmpty()) throw new Fail(BAD, kind + " is required");
        return new Account(kind, value, "tel".equals(kind) ? r.intParam("countryCode", 0) : 0);
    }

    private User find(Account a) {
        for (User u : users.values()) {
            if ("email".equals(a.kind) ? a.value.equalsIgnoreCase(u.email)
                    : a.value.equals(u.tel) && (a.countryCode == 0 || a.countryCode == u.countryCode)) return u;
        }
        return null;
    }

    private User findByName(String name) {
        for (User u : users.values()) if (name.equalsIgnoreCase(u.username)) return u;
        return null;
    }

    private User needUser(Req r) {
        if (r.session == null || r.session.user == null || !users.containsValue(r.session.user))
            throw new Fail(NO_SESSION, "please log in");
        return r.session.user;
    }

    /** The request's session, created (and its cookie set) if there is none. */
    private Session session(Req r) {
        if (r.session == null) {
            r.session = new Session(token());
            sessions.put(r.session.id, r.session);
            r.setCookie = true;
        }
        return r.session;
    }

    private Session findSession(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String h : headers) {
            for (String c : h.split("[,;]")) {
                c = c.trim();
                if (c.startsWith("SID=") && sessions.containsKey(c.substring(4))) return sessions.get(c.substring(4));
            }
        }
        return null;
    }

    private Object login(Req r, User u) {
        if (u == null) throw new Fail(MISSING, "account not registered");
        if (u.passwordHash == null || !u.passwordHash.equals(hash(u.salt, r.param("password"))))
            throw new Fail(DENIED, "wrong password");
        return attach(r, u);
    }

    /** Logs the user in on this request's session. */
    private JSONObject attach(Req r, User u) {
        session(r).user = u;
        r.setCookie = true;
        u.loginCount++;
        return userJson(r, u);
    }

    /** Linked identity: log in. Unknown: remember it in the session until sign-up links it; contact:false. */
    private Object loginThird(Req r) {
        String type = r.param("thirdPartyType").toLowerCase(), uid = r.param("uid");
        if (!THIRD_TYPES.contains(type)) throw new Fail(BAD, "unknown thirdPartyType: " + type);
        if (uid.isEmpty()) throw new Fail(BAD, "uid is required");
        for (User u : users.values()) if (uid.equals(u.third.get(type))) return attach(r, u);
        session(r).pendingThird = new String[]{type, uid};
        r.session.user = null;
        JSONObject d = userJson(r, new User());
        d.put("contact", false);
        return d;
    }

    private Object loginToken(Req r) {
        String t = r.param("accessToken");
        for (User u : users.values()) if (!t.isEmpty() && t.equals(u.accessToken)) return attach(r, u);
        throw new Fail(DENIED, "invalid access token");
    }

    private Object userInfo(Req r) {
        User u = needUser(r);
        JSONObject d = userJson(r, u);
        d.put("data", userJson(r, u));
        return d;
    }

    private JSONObject userJson(Req r, User u) {
        int scenes = 0;
        for (JSONObject p : projects) if (p.getIntValue("authorId") == u.id) scenes++;
        JSONObject j = new JSONObject(true);
        j.put("id", u.id);
        j.put("username", str(u.username));
        j.put("email", str(u.email));
        j.put("tel", str(u.tel));
        j.put("countryCode", u.countryCode);
        j.put("picture", abs(r, u.picture));
        j.put("accessToken", str(u.accessToken));
        j.put("password", u.passwordHash != null);
        j.put("qq", u.third.containsKey("qq"));
        j.put("wechat", u.third.containsKey("wechat"));
        j.put("weibo", u.third.containsKey("weibo"));
        j.put("createdAt", str(u.createdAt));
        j.put("member", "");
        j.put("expired", "");
        j.put("sceneLimit", 0);
        j.put("sceneCount", scenes);
        j.put("loginCount", String.valueOf(u.loginCount));
        j.put("status", 10);
        j.put("contact", true);
        return j;
    }

    // ---------------------------------------------------------------- verification codes and sign-up

    private Object sendCode(Req r, Account a) {
        String mark = r.param("mark"), kind = "tel".equals(a.kind) ? "Tel" : "Email";
        User owner = find(a);
        if ("signup".equals(mark)) {
            if (owner != null && (r.session == null || r.session.pendingThird == null))
                throw new Fail(TAKEN, "this " + a.kind + " is already registered");
        } else if ("resetPassword".equals(mark)) {
            if (owner == null) throw new Fail(MISSING, "no account with this " + a.kind);
        } else if (("bind" + kind).equals(mark)) {
            needUser(r);
            if (owner != null) throw new Fail(TAKEN, "this " + a.kind + " is already bound to an account");
        } else if (("unbind" + kind).equals(mark)) {
            if (owner != needUser(r)) throw new Fail(BAD, "this " + a.kind + " is not bound to your account");
        } else {
            throw new Fail(BAD, "unknown mark: " + mark);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mark + "|" + a.value, new Code(code, System.currentTimeMillis() + CODE_LIFETIME));
        mailbox.put(a.value, code);
        System.out.println("[mail] " + a.value + " " + mark + " " + code);
        return new JSONObject();
    }

    /** Checks the request's verifyCode against the code sent to the account for this mark. */
    private void checkCode(Req r, Account a, String mark, boolean consume) {
        Code c = codes.get(mark + "|" + a.value);
        if (c == null || c.expires < System.currentTimeMillis())
            throw new Fail(DENIED, "no valid verification code, please request one");
        if (!c.code.equals(r.param("verifyCode"))) throw new Fail(DENIED, "wrong verification code");
        if (consume) codes.remove(mark + "|" + a.value);
    }

    private Object signup(Req r, Account a) {
        checkCode(r, a, "signup", false);
        if (find(a) != null && (r.session == null || r.session.pendingThird == null))
            throw new Fail(TAKEN, "this " + a.kind + " is already registered");
        session(r).signup = a;
        return new JSONObject();
    }

    /** verify/check/tel|email: a correct resetPassword code allows password/reset in this session. */
    private Object checkCode(Req r, Account a) {
        String mark = r.param("mark").isEmpty() ? "resetPassword" : r.param("mark");
        checkCode(r, a, mark, false);
        if ("resetPassword".equals(mark)) {
            if (find(a) == null) throw new Fail(MISSING, "no account with this " + a.kind);
            session(r).reset = a;
        }
        return new JSONObject();
    }

    /** mark=signup: create (or, for a pending third-party identity, link) the verified account and log in. */
    private Object setPassword(Req r) {
        String mark = r.param("mark"), password = r.param("password");
        if ("signup".equals(mark)) {
            Session s = r.session;
            if (s == null || s.signup == null) throw new Fail(BAD, "please verify your phone or e-mail first");
            if (password.isEmpty()) throw new Fail(BAD, "password must not be empty");
            User u = find(s.signup);
            if (u == null) {
                u = new User();
                u.id = nextUserId++;
                u.username = "user" + u.id;
                if ("email".equals(s.signup.kind)) u.email = s.signup.value;
                else {
                    u.tel = s.signup.value;
                    u.countryCode = s.signup.countryCode == 0 ? 86 : s.signup.countryCode;
                }
                u.picture = "res/avatar/default.png";
                u.accessToken = token();
                u.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                users.put(u.id, u);
            } else if (s.pendingThird == null) {
                throw new Fail(TAKEN, "this " + s.signup.kind + " is already registered");
            }
            setPassword(u, password);
            if (s.pendingThird != null) u.third.put(s.pendingThird[0], s.pendingThird[1]);
            codes.remove("signup|" + s.signup.value);
            s.pendingThird = null;
            s.signup = null;
            return attach(r, u);
        }
        if ("bindTel".equals(mark) || "bindEmail".equals(mark)) {
            User u = needUser(r);
            if (password.isEmpty()) throw new Fail(BAD, "password must not be empty");
            setPassword(u, password);
            return userJson(r, u);
        }
        throw new Fail(BAD, "unknown mark: " + mark);
    }

    private Object resetPassword(Req r) {
        Session s = r.session;
        if (s == null || s.reset == null) throw new Fail(BAD, "please verify your phone or e-mail first");
        User u = find(s.reset);
        if (u == null) throw new Fail(MISSING, "no account with this " + s.reset.kind);
        if (r.param("password").isEmpty()) throw new Fail(BAD, "password must not be empty");
        setPassword(u, r.param("password"));
        codes.remove("resetPassword|" + s.reset.value);
        s.reset = null;
        return new JSONObject();
    }

    private Object changePassword(Req r) {
        User u = needUser(r);
        if (u.passwordHash != null && !u.passwordHash.equals(hash(u.salt, r.param("oldPassword"))))
            throw new Fail(DENIED, "wrong old password");
        if (r.param("newPassword").isEmpty()) throw new Fail(BAD, "password must not be empty");
        setPassword(u, r.param("newPassword"));
        return new JSONObject();
    }

    private Object bind(Req r, Account a) {
        User u = needUser(r);
        checkCode(r, a, "tel".equals(a.kind) ? "bindTel" : "bindEmail", true);
        User owner = find(a);
        if (owner != null && owner != u) throw new Fail(TAKEN, "this " + a.kind + " is already bound to an account");
        if ("email".equals(a.kind)) u.email = a.value;
        else {
            u.tel = a.value;
            u.countryCode = a.countryCode == 0 ? 86 : a.countryCode;
        }
        return userJson(r, u);
    }

    private Object unbind(Req r, String kind) {
        User u = needUser(r);
        boolean tel = "tel".equals(kind);
        if (!tel && !"email".equals(kind)) throw new Fail(MISSING, "unknown account kind: " + kind);
        String current = tel ? u.tel : u.email;
        if (current == null || current.isEmpty()) throw new Fail(BAD, "no " + kind + " is bound");
        if (!r.param(kind).isEmpty() && !r.param(kind).equalsIgnoreCase(current))
            throw new Fail(BAD, "this " + kind + " is not bound to your account");
        String other = tel ? u.email : u.tel;
        if (other == null || other.isEmpty()) throw new Fail(BAD, "keep at least one of phone and e-mail");
        checkCode(r, new Account(kind, current.toLowerCase(), u.countryCode), tel ? "unbindTel" : "unbindEmail", true);
        if (tel) u.tel = null;
        else u.email = null;
        return userJson(r, u);
    }

    // ---------------------------------------------------------------- profile, feedback, media

    private Object rename(Req r) {
        User u = needUser(r);
        String name = r.param("username");
        if (name.length() < 2 || name.length() > 32 || name.matches("\\d+"))
            throw new Fail(BAD, "user name must have 2 to 32 characters, not only digits");
        User other = findByName(name);
        if (other != null && other != u) throw new Fail(TAKEN, "user name already taken");
        u.username = name;
        return userJson(r, u);
    }

    /** Stores the uploaded avatar; data is its URL as a bare string. */
    private Object picture(Req r) {
        User u = needUser(r);
        Part p = r.file("picture");
        if (p == null) throw new Fail(BAD, "no picture file in the request");
        u.picture = "res/uploads/" + store(p.bytes, extension(p.filename, ".jpg"));
        return abs(r, u.picture);
    }

    private Object feedback(Req r) {
        if (r.param("content").isEmpty()) throw new Fail(BAD, "feedback content is empty");
        JSONObject f = new JSONObject(true);
        for (String k : new String[]{"contact", "content", "type", "origin"}) f.put(k, r.param(k));
        f.put("region", r.region);
        f.put("userId", r.session == null || r.session.user == null ? 0 : r.session.user.id);
        f.put("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        feedback.add(f);
        JSONObject d = new JSONObject(true);
        d.put("id", feedback.size());
        return d;
    }

    private Object checkMedia(Req r) {
        String md5 = r.param("md5").toLowerCase();
        if (md5.isEmpty()) throw new Fail(BAD, "md5 is required");
        JSONObject m = media.get(md5);
        JSONObject d = new JSONObject(true);
        d.put("exist", m != null);
        if (m != null) d.putAll(mediaJson(r, m));
        return d;
    }

    /** Stores a shared photo/video under the md5 of its bytes; data {url, thumb, title}. */
    private Object upload(Req r) {
        Part p = r.file("file");
        if (p == null || p.bytes.length == 0) throw new Fail(BAD, "no file in the request");
        String name = p.filename == null ? "" : p.filename.toLowerCase();
        boolean video = "video".equals(r.param("type")) || name.endsWith(".mp4") || name.endsWith(".3gp");
        String stored = store(p.bytes, extension(name, video ? ".mp4" : ".jpg"));
        String uniqid = r.param("uniqid"), title = video ? "AR video" : "AR photo";
        for (JSONObject project : projects) {
            if (project.getString("uniqid").equals(uniqid)) title = project.getString("name") + " - " + title;
        }
        JSONObject m = new JSONObject(true);
        m.put("md5", md5(p.bytes));
        m.put("name", stored);
        m.put("video", video);
        m.put("uniqid", uniqid);
        m.put("userId", r.session == null || r.session.user == null ? 0 : r.session.user.id);
        m.put("title", title);
        media.put(m.getString("md5"), m);
        return mediaJson(r, m);
    }

    private JSONObject mediaJson(Req r, JSONObject m) {
        JSONObject d = new JSONObject(true);
        String url = abs(r, "res/uploads/" + m.getString("name"));
        d.put("url", url);
        d.put("thumb", m.getBooleanValue("video") ? abs(r, "res/thumb/" + m.getString("md5") + ".png") : url);
        d.put("title", m.getString("title"));
        return d;
    }

    private String store(byte[] bytes, String ext) {
        String name = md5(bytes) + ext;
        files.put(name, bytes);
        return name;
    }

    private static String extension(String filename, String def) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        String ext = dot < 0 ? "" : filename.substring(dot).toLowerCase();
        return ext.matches("\\.[a-z0-9]{1,5}") ? ext : def;
    }

    /**
     * The cloud-recognition SDK's validation service: form channel, app -> {returncode 0, targeturl
     * (the match host: this server), cid (names the channel of the app)}; returncode 1 when either is empty.
     */
    private void validation(HttpExchange ex) throws IOException {
        Req r = new Req();
        readParams(ex, r);
        String channel = r.param("channel"), app = r.param("app"), host = ex.getRequestHeaders().getFirst("Host");
        JSONObject v = new JSONObject(true);
        v.put("returncode", channel.isEmpty() || app.isEmpty() ? 1 : 0);
        if (v.getIntValue("returncode") == 0) {
            v.put("targeturl", "http://" + (host == null || host.isEmpty() ? "localhost:" + port() : host) + "/");
            v.put("cid", md5(utf8(channel + "@" + app)).substring(0, 16));
        }
        System.out.println("[validation] " + channel + " " + app + " -> " + v.get("returncode"));
        send(ex, 200, "application/json; charset=utf-8", utf8(v.toJSONString()));
    }

    // ---------------------------------------------------------------- pages and resources

    /** A plain page named after the file name, e.g. help-zh.html -> "Help"; project-p0001.html -> that project. */
    private void page(HttpExchange ex, Req r, String name) throws IOException {
        if (!name.endsWith(".html") || name.contains("/")) {
            send(ex, 404, "text/plain; charset=utf-8", utf8("no such page: " + name));
            return;
        }
        String base = name.substring(0, name.length() - 5), lang = r.region, title = "", body;
        if (base.matches(".*-(zh|en)")) {
            lang = base.substring(base.length() - 2);
            base = base.substring(0, base.length() - 3);
        }
        JSONObject project = null;
        for (JSONObject p : projects) if (base.equals("project-" + p.getString("uniqid"))) project = p;
        if (project != null) {
            title = project.getString("name");
            body = "<p>" + esc(project.getString("description")) + "</p><img src=\"" + abs(r, project.getString("cover"))
                    + "\" alt=\"\"><p>Open it in the app: jalnenia://openProjectDetail?projectId=" + project.getString("uniqid") + "</p>";
        } else {
            for (String w : base.split("[-_]")) {
                if (!w.isEmpty()) title += (title.isEmpty() ? "" : " ") + Character.toUpperCase(w.charAt(0)) + w.substring(1);
            }
            body = "<p>" + esc(title) + " (" + lang + ") - page " + esc(name) + " of the replacement server.</p>";
        }
        String html = "<!DOCTYPE html><html lang=\"" + lang + "\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>\n";
        send(ex, 200, "text/html; charset=utf-8", utf8(html));
    }

    private void resource(HttpExchange ex, String rest) throws IOException {
        if (!rest.startsWith("uploads/")) {
            send(ex, 200, "image/png", placeholder);
            return;
        }
        String name = rest.substring(8);
        byte[] bytes = files.get(name);
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", utf8("no such file: " + name));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".3gp") ? "video/3gpp" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    // ---------------------------------------------------------------- helpers

    /** Query string, then body: JSON object, multipart (boundary from its first line) or url-encoded form. */
    private static void readParams(HttpExchange ex, Req r) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null && !query.matches("\\p{ASCII}*")) // raw UTF-8 bytes read as Latin-1
            query = new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        parseForm(query, r.params);
        byte[] body = readAll(ex.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return;
        if (text.startsWith("--")) {
            parseMultipart(new String(body, StandardCharsets.ISO_8859_1), r);
        } else if (text.startsWith("{")) {
            JSONObject o = JSON.parseObject(text);
            for (Map.Entry<String, Object> e : o.entrySet())
                r.params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        } else {
            parseForm(text, r.params);
        }
    }

    private static void parseForm(String s, Map<String, String> out) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Body as Latin-1 text, so that byte offsets equal char offsets. */
    private static void parseMultipart(String all, Req r) {
        int eol = all.indexOf("\r\n");
        if (eol < 0) return;
        String boundary = "\r\n" + all.substring(0, eol);
        int pos = eol + 2, end;
        while ((end = all.indexOf(boundary, pos)) >= 0) {
            String part = all.substring(pos, end);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String head = part.substring(0, split);
                byte[] value = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = NAME.matcher(head), file = FILENAME.matcher(head);
                String field = name.find() ? name.group(1) : null;
                if (file.find()) r.parts.add(new Part(field, file.group(1), value));
                else if (field != null) r.params.put(field, new String(value, StandardCharsets.UTF_8));
            }
            pos = end + boundary.length() + 2;
            if (all.startsWith("--", end + boundary.length())) break;
        }
    }

    private String abs(Req r, String rel) {
        if (rel == null || rel.isEmpty()) return "";
        return rel.contains("://") ? rel : "http://" + r.host + "/" + r.region + "/" + rel;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private void setPassword(User u, String password) {
        u.salt = token();
        u.passwordHash = hash(u.salt, password);
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hash(String salt, String password) {
        return digest("SHA-256", utf8(salt + ":" + password));
    }

    private static String md5(byte[] bytes) {
        return digest("MD5", bytes);
    }

    private static String digest(String algorithm, byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(bytes));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
