/*
 * Stand-in for the app's back-end servers (stubs/server): the routes of StandInServer. Each answer
 * is computed from the request and the shared state, in the JSON shape the app's parser for that
 * call reads (AuthParser, ExpertParser, PushNotificationParser, GcmParser, OTPParser,
 * VersionUpgradeParser, InternalTrackingManager's parsers). Routes go by path; the host only
 * matters for downloads.example and maps.googleapis.com.
 */
package com.quavodor.standin;

import com.quavodor.standin.StandInServer.Call;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * seed must run before route: it loads seed.properties into the shared map, turning table.id.field
 * keys into rows sorted by id length then text, keeping experts as a map by id and the other
 * tables as lists, and refilling the requests, uploads, trackingRows and events logs and the
 * sessions, devices and otps maps empty, in place where they exist. route strips trailing slashes
 * and tries the download and maps hosts, .png paths, exact paths, then id-bearing patterns,
 * falling back to a 404 reply. Handlers read and change those rows, append to events, and take new
 * ids from nextId, counting up from 10001.
 */
final class StandInApi {
    /** Size of the demo download file (deterministic bytes). */
    static final int DOWNLOAD_SIZE = 3 * 1024 * 1024;
    private static byte[] download;

    private StandInApi() {
    }

    /** A response: JSON, PNG or file bytes (offset/length for ranges). */
    static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        int offset;
        long length;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(Object json) {
            body = StandInServer.json(json).getBytes(StandardCharsets.UTF_8);
            length = body.length;
        }

        Reply(String type, byte[] body, int offset, long length) {
            this.type = type;
            this.body = body;
            this.offset = offset;
            this.length = length;
        }
    }

    // ---- seed ----

    /** (Re)fills the state: tables from seed.properties ("table.id.field=value", "version.field=value"), empty logs. */
    @SuppressWarnings("unchecked")
    static void seed(Map<String, Object> st, File dir) {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(new File(dir, "seed.properties"))) {
            props.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in seed not readable in " + dir, e);
        }
        Comparator<String> byId = Comparator.comparing(String::length).thenComparing(Comparator.naturalOrder());
        Map<String, Map<String, Map<String, String>>> tables = new TreeMap<>();
        Map<String, Object> version = new ConcurrentHashMap<>();
        for (String key : props.stringPropertyNames()) {
            String[] k = key.split("\\.", 3);
            String v = props.getProperty(key).trim();
            if (k[0].equals("version") && k.length == 2) {
                version.put(k[1], k[1].equals("images") ? new ArrayList<>(Arrays.asList(v.split("\\s*,\\s*"))) : v);
            } else if (k.length == 3) {
                Map<String, String> row = tables.computeIfAbsent(k[0], t -> new TreeMap<>(byId))
                        .computeIfAbsent(k[1], id -> new ConcurrentHashMap<>());
                row.put("id", k[1]);
                row.put(k[2], v);
            }
        }
        String[][] names = {{"expert", "experts"}, {"question", "questions"}, {"answer", "answers"}, {"board", "boards"},
                {"grade", "grades"}, {"country", "countries"}, {"state", "states"}, {"city", "cities"}, {"school", "schools"}};
        for (String[] n : names) {
            Map<String, Map<String, String>> rows = tables.getOrDefault(n[0], new TreeMap<>());
            if (n[0].equals("answer")) {
                for (Map<String, String> a : rows.values()) ((Map<String, Object>) (Map<String, ?>) a).put("files", StandInServer.newList());
            }
            List<Map<String, String>> l = StandInServer.newList();
            l.addAll(rows.values());
            put(st, n[1], n[0].equals("expert") ? new ConcurrentHashMap<>(rows) : l);
        }
        for (String l : new String[] {"requests", "uploads", "trackingRows", "events"}) put(st, l, StandInServer.newList());
        for (String m : new String[] {"sessions", "devices", "otps"}) put(st, m, new ConcurrentHashMap<>());
        if (version.isEmpty()) st.remove("version");
        else st.put("version", version);
        st.put("nextId", new AtomicInteger(10000));
    }

    /** Keeps existing collections (tests may hold them) and refills them in place. */
    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> st, String key, Object value) {
        Object old = st.get(key);
        if (old instanceof List && value instanceof List) {
            ((List<Object>) old).clear();
            ((List<Object>) old).addAll((List<Object>) value);
        } else if (old instanceof Map && value instanceof Map) {
            ((Map<Object, Object>) old).clear();
            ((Map<Object, Object>) old).putAll((Map<Object, Object>) value);
        } else {
            st.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> list(Map<String, Object> st, String key) {
        return (List<T>) st.get(key);
    }

    @SuppressWarnings("unchecked")
    static <T> Map<String, T> map(Map<String, Object> st, String key) {
        return (Map<String, T>) st.get(key);
    }

    // ---- routing ----

    static Reply route(Map<String, Object> st, Call c) throws Exception {
        String p = c.path.replaceAll("/+$", "");
        boolean post = c.method.equals("POST");
        String op = c.query.getOrDefault("op_code", "");
        String[] g;
        if (c.host.equals("downloads.example")) return download(c);
        if (c.host.equals("maps.googleapis.com")) return p.equals("/maps/api/geocode/json") ? geocode(st, c) : notFound(c);
        if (p.endsWith(".png")) return png(p);
        switch (p) {
            case "/userapi/users/authenticate": return authenticate(st, c);
            case "/userapi/users/me": return me(st, c);
            case "/askanswerapi/v1/loginExpert": return loginExpert(st, c);
            case "/userapi/users":
                if (op.equals("logout")) return logout(st, c);
                if (op.equals("forgot_password")) return forgotPassword(st, c);
                return notFound(c);
            case "/contentapi/v1/curriculum": return new Reply(obj("status", "success", "data", pick(list(st, "boards"), "id", "name")));
            case "/contentapi/v1/grades": return grades(st, c);
            case "/expertapi/v1/getquestion": return getQuestion(st, c);
            case "/askanswerapi/v1/getAnswersForQuestion": return questionThread(st, c);
            case "/expertapi/v1/expert/_accept_student_chat": return acceptChat(st, c);
            case "/notificationapi/devices": return post ? registerDevice(st, c) : notFound(c);
            case "/askanswerapi/v1/answeringnotificationrecieve": return notificationEvent(st, c, "notification_received");
            case "/askanswerapi/v1/answeringNotificationOpened": return notificationEvent(st, c, "notification_opened");
            case "/notificationapi/track": return track(st, c, "push_track", obj("status", 1, "message", "Tracked"));
            case "/notificationapi/track_notifications": return track(st, c, "notification_track", obj("status", 1, "message", "Tracked"));
            case "/userapi/verify/phone": return op.equals("send_otp") ? sendOtp(st, c) : notFound(c);
            case "/trackingapi/v1/activity": return trackActivity(st, c);
            case "/mobileapi/validate_version": return validateVersion(st);
            case "/userapi/location": return op.equals("ip_location") ? ipLocation(st, c) : notFound(c);
            case "/userapi/countries": return new Reply(obj("status", "success", "data", pick(list(st, "countries"), "id", "name")));
            case "/userapi/states": return places(st, "states", c);
            case "/userapi/cities": return op.equals("validate_pincode") ? pincode(st, c) : places(st, "cities", c);
            case "/schoolapi/search": return schoolSearch(st, c);
            case "/schoolapi/schools":
                if (post) return addSchool(st, c);
                return op.equals("search_nearby_schools") ? nearbySchools(st, c) : notFound(c);
            default:
        }
        if ((g = match(p, "/expertapi/v1/expert/(\\d+)/_detail")) != null) return expertDetail(st, g[0]);
        if ((g = match(p, "/userapi/users/(\\d+)/location")) != null) return location(st, c, g[0]);
        if ((g = match(p, "/userapi/users/(\\d+)")) != null) {
            if (!post) return profile(st, c, g[0]);
            return op.equals("change_password") ? changePassword(st, c, g[0]) : updateProfile(st, c, g[0]);
        }
        if ((g = match(p, "/notificationapi/devices/([^/]+)")) != null) return deviceStatus(st, c, g[0]);
        if ((g = match(p, "/mnexpertnew/expert/answerreply/(\\d+)/(\\d+)")) != null) return answer(st, c, g[0], g[1], null);
        if ((g = match(p, "/mnexpertnew/expert/updatereplyapi/(\\d+)/(\\d+)")) != null) return answer(st, c, null, g[1], g[0]);
        return notFound(c);
    }

    private static String[] match(String path, String regex) {
        Matcher m = Pattern.compile(regex).matcher(path);
        if (!m.matches()) return null;
        String[] g = new String[m.groupCount()];
        for (int i = 0; i < g.length; i++) g[i] = m.group(i + 1);
        return g;
    }

    private static Reply notFound(Call c) {
        Reply r = new Reply(obj("status", 0, "error", obj("code", 404, "message",
                "No stand-in route for " + c.method + " " + c.host + c.path)));
        r.status = 404;
        return r;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> error(int code, String message) {
        return obj("code", code, "message", message);
    }

    private static List<Map<String, Object>> pick(List<Map<String, String>> rows, String... fields) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String f : fields) m.put(f, r.get(f));
            out.add(m);
        }
        return out;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String field, String value) {
        for (Map<String, String> r : rows) if (value != null && value.equals(r.get(field))) return r;
        return null;
    }

    private static void event(Map<String, Object> st, String type, Map<String, String> fields) {
        Map<String, String> e = new LinkedHashMap<>();
        e.put("type", type);
        fields.forEach(e::putIfAbsent);
        StandInApi.<Map<String, String>>list(st, "events").add(e);
    }

    private static String nextId(Map<String, Object> st) {
        return "" + ((AtomicInteger) st.get("nextId")).incrementAndGet();
    }

    // ---- accounts (study-portal, learnhub) ----

    private static Map<String, String> user(Map<String, Object> st, String id) {
        return id == null ? null : StandInApi.<Map<String, String>>map(st, "experts").get(id);
    }

    private static Map<String, String> sessionUser(Map<String, Object> st, Call c) {
        return user(st, StandInApi.<String>map(st, "sessions").get(c.cookies.getOrDefault("MNATION", "")));
    }

    private static String name(Map<String, String> u) {
        return (u.getOrDefault("firstName", "") + " " + u.getOrDefault("lastName", "")).trim();
    }

    /** username is matched against username, email or mobile. */
    private static Reply authenticate(Map<String, Object> st, Call c) {
        String login = c.p("username"), password = c.params.getOrDefault("password", "");
        if (login.isEmpty() || password.isEmpty()) {
            return new Reply(obj("error", error(100001, "Username and password are required")));
        }
        for (Map<String, String> u : StandInApi.<Map<String, String>>map(st, "experts").values()) {
            if ((login.equalsIgnoreCase(u.get("username")) || login.equalsIgnoreCase(u.get("email"))
                    || login.equals(u.get("mobile"))) && password.equals(u.get("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                StandInApi.<String>map(st, "sessions").put(token, u.get("id"));
                Reply r = new Reply(obj("uid", Integer.parseInt(u.get("id")), "Board", Integer.parseInt(u.get("board")),
                        "Grade", Integer.parseInt(u.get("grade")), "username", u.get("username"), "message", "Logged in"));
                r.headers.put("Set-Cookie", "MNATION=" + token + "; Path=/");
                return r;
            }
        }
        return new Reply(obj("error", error(100002, "Invalid username or password")));
    }

    private static Map<String, Object> userRecord(Map<String, String> u) {
        return obj("uid", u.get("id"), "username", u.get("username"), "email", u.get("email"),
                "mobile", u.get("mobile"), "first_name", u.get("firstName"), "last_name", u.get("lastName"),
                "curriculum_id", u.get("board"), "grade_id", u.get("grade"), "picture", u.get("picture"));
    }

    /** The session's user, or [] without one. */
    private static Reply me(Map<String, Object> st, Call c) {
        Map<String, String> u = sessionUser(st, c);
        return new Reply(u == null ? new ArrayList<>() : userRecord(u));
    }

    /** The session's user (userId, when given, must be that user). */
    private static Reply loginExpert(Map<String, Object> st, Call c) {
        Map<String, String> u = sessionUser(st, c);
        if (u == null) return new Reply(obj("error", error(100003, "Please log in first")));
        if (!c.p("userId").isEmpty() && !c.p("userId").equals(u.get("id"))) {
            return new Reply(obj("error", error(100004, "The session belongs to another user")));
        }
        return new Reply(obj("uid", Integer.parseInt(u.get("id")), "Board", Integer.parseInt(u.get("board")),
                "Grade", Integer.parseInt(u.get("grade")), "isExpert", 1));
    }

    private static Reply expertDetail(Map<String, Object> st, String id) {
        Map<String, String> u = user(st, id);
        if (u == null) return new Reply(obj("status", "0", "error", error(100005, "Expert " + id + " not found")));
        return new Reply(obj("status", "1", "data", obj("ExpertInfo", obj("userId", id, "displayName", name(u),
                "thumbnail", u.get("picture"), "email", u.get("email"), "board", u.get("board"), "grade", u.get("grade")))));
    }

    private static Reply logout(Map<String, Object> st, Call c) {
        String token = c.cookies.get("MNATION");
        if (token == null || StandInApi.<String>map(st, "sessions").remove(token) == null) {
            return new Reply(obj("status", "failure", "error", error(100006, "Session does not exist")));
        }
        Reply r = new Reply(obj("status", "success", "message", "Logged out"));
        r.headers.put("Set-Cookie", "MNATION=deleted; Path=/; Expires=Thu, 01-Jan-1970 00:00:01 GMT");
        return r;
    }

    private static Map<String, String> byLogin(Map<String, Object> st, String login) {
        for (Map<String, String> u : StandInApi.<Map<String, String>>map(st, "experts").values()) {
            if (login.equalsIgnoreCase(u.get("username")) || login.equalsIgnoreCase(u.get("email")) || login.equals(u.get("mobile"))) return u;
        }
        return null;
    }

    private static Reply forgotPassword(Map<String, Object> st, Call c) {
        Map<String, String> u = byLogin(st, c.p("username"));
        if (u == null) return new Reply(obj("status", "failure", "error", error(100007, "No account found for " + c.p("username"))));
        event(st, "forgot_password", Map.of("userId", u.get("id"), "email", u.get("email")));
        return new Reply(obj("status", "success", "message", "Password reset instructions have been sent to " + u.get("email")));
    }

    /** users/<id>?type=a,b: the user's record plus one entry per requested type. */
    private static Reply profile(Map<String, Object> st, Call c, String id) {
        Map<String, String> u = user(st, id);
        if (u == null) return new Reply(obj("status", "failure", "error", error(100008, "User " + id + " not found")));
        Map<String, Object> r = userRecord(u);
        for (String type : c.p("type").split(",")) {
            switch (type.trim()) {
                case "profile": r.put("profile", obj("displayName", name(u), "picture", u.get("picture"))); break;
                case "rewards": r.put("rewards", obj("points", 0)); break;
                case "friend_count": r.put("friend_count", 0); break;
                case "subscription": r.put("subscription", new ArrayList<>()); break;
                case "school": case "parent": r.put(type.trim(), obj()); break;
                default:
            }
        }
        return new Reply(r);
    }

    private static final Map<String, String> PROFILE_FIELDS = Map.of("first_name", "firstName", "last_name", "lastName",
            "curriculum_id", "board", "grade_id", "grade", "email", "email", "mobile", "mobile", "username", "username");

    private static Reply updateProfile(Map<String, Object> st, Call c, String id) {
        Map<String, String> u = user(st, id);
        if (u == null) return new Reply(obj("status", "failure", "error", error(100008, "User " + id + " not found")));
        Map<String, String> changes = new LinkedHashMap<>(c.form);
        if (changes.isEmpty()) return new Reply(obj("status", "failure", "error", error(100009, "Nothing to update")));
        changes.forEach((k, v) -> u.put(PROFILE_FIELDS.getOrDefault(k, k), v));
        Map<String, String> e = new LinkedHashMap<>(changes);
        e.put("userId", id);
        event(st, "profile_update", e);
        return new Reply(obj("status", "success", "data", obj("uid", id, "updated", changes)));
    }

    private static Reply changePassword(Map<String, Object> st, Call c, String id) {
        Map<String, String> u = user(st, id);
        String msg = u == null ? "User " + id + " not found"
                : !c.params.getOrDefault("old", "").equals(u.get("password")) ? "Old password is incorrect"
                : c.p("new").isEmpty() ? "New password can not be blank"
                : !c.params.getOrDefault("new", "").equals(c.params.get("confirmed")) ? "New passwords do not match" : null;
        if (msg != null) return new Reply(obj("status", "failure", "error", error(100010, msg)));
        u.put("password", c.params.get("new"));
        event(st, "password_changed", Map.of("userId", id));
        return new Reply(obj("status", "success", "message", "Password changed"));
    }

    private static Reply grades(Map<String, Object> st, Call c) {
        String board = c.p("filters[curriculumId]");
        if (!board.isEmpty() && find(list(st, "boards"), "id", board) == null) return new Reply(obj("status", "success", "data", new ArrayList<>()));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> g : StandInApi.<Map<String, String>>list(st, "grades")) {
            if (board.isEmpty() || g.get("board") == null || Arrays.asList(g.get("board").split(",")).contains(board)) rows.add(g);
        }
        return new Reply(obj("status", "success", "data", pick(rows, "id", "name")));
    }

    // ---- questions and answers (tutorapp, expertportal) ----

    private static Map<String, Object> questionRecord(Map<String, String> q) {
        return obj("id", q.get("id"), "questionId", q.get("id"), "state", q.get("state"), "expertId", q.get("expertId"),
                "studentId", q.get("studentId"), "subject", q.get("subject"), "question", q.get("text"), "image", q.get("image"));
    }

    /** The expert's first question in state assigned_to_sort or assigned_to_review, as data[0]. */
    private static Reply getQuestion(Map<String, Object> st, Call c) {
        if (user(st, c.p("expertId")) == null) return new Reply(obj("status", "0", "message", "Expert " + c.p("expertId") + " not found"));
        for (Map<String, String> q : StandInApi.<Map<String, String>>list(st, "questions")) {
            if (q.get("expertId").equals(c.p("expertId")) && q.get("state").startsWith("assigned_to_")) {
                List<Object> data = new ArrayList<>();
                data.add(questionRecord(q));
                return new Reply(obj("status", "1", "data", data));
            }
        }
        return new Reply(obj("status", "0", "message", "No question is assigned to you right now"));
    }

    private static Reply questionThread(Map<String, Object> st, Call c) {
        Map<String, String> q = find(list(st, "questions"), "id", c.p("questionId"));
        if (q == null) return new Reply(obj("id", "0", "error", error(200001, "Question " + c.p("questionId") + " not found")));
        Map<String, Object> r = questionRecord(q);
        List<Object> answers = new ArrayList<>();
        for (Map<String, Object> a : StandInApi.<Map<String, Object>>list(st, "answers")) {
            if (q.get("id").equals(a.get("questionId"))) answers.add(obj("answerId", a.get("id"), "userId", a.get("userId"), "files", a.get("files")));
        }
        r.put("answers", answers);
        if (c.p("userDetailFlag").equals("1")) r.put("userDetail", obj("userId", q.get("studentId")));
        return new Reply(r);
    }

    private static Reply acceptChat(Map<String, Object> st, Call c) {
        Map<String, String> q = find(list(st, "questions"), "id", c.p("questionId"));
        String msg = user(st, c.p("expertId")) == null ? "Expert " + c.p("expertId") + " not found"
                : q == null ? "Question " + c.p("questionId") + " not found"
                : !c.p("expertId").equals(q.get("expertId")) ? "This question is assigned to another expert"
                : !c.p("studentId").equals(q.get("studentId")) ? "The student did not ask this question" : null;
        if (msg != null) return new Reply(obj("status", "0", "message", msg));
        event(st, "chat_accepted", Map.of("questionId", c.p("questionId"), "studentId", c.p("studentId"), "expertId", c.p("expertId")));
        return new Reply(obj("status", "1", "message", "Chat accepted", "data",
                obj("questionId", c.p("questionId"), "studentId", c.p("studentId"), "expertId", c.p("expertId"))));
    }

    private static Reply notificationEvent(Map<String, Object> st, Call c, String type) {
        if (c.p("questionId").isEmpty() || c.p("userId").isEmpty()) return new Reply(obj("status", "0", "message", "questionId and userId are required"));
        return track(st, c, type, obj("status", "1", "message", "Tracked"));
    }

    private static Reply track(Map<String, Object> st, Call c, String type, Map<String, Object> reply) {
        event(st, type, c.params);
        return new Reply(reply);
    }

    /** answerreply (answerId null) stores a new answer for the question; updatereplyapi replaces an answer's files. */
    private static Reply answer(Map<String, Object> st, Call c, String questionId, String userId, String answerId) {
        Map<String, Object> a = null;
        for (Map<String, Object> x : StandInApi.<Map<String, Object>>list(st, "answers")) if (x.get("id").equals(answerId)) a = x;
        Map<String, String> q = find(list(st, "questions"), "id", answerId == null ? questionId : a == null ? null : (String) a.get("questionId"));
        String msg = user(st, userId) == null ? "User " + userId + " not found"
                : answerId != null && a == null ? "Answer " + answerId + " not found"
                : answerId != null && !userId.equals(a.get("userId")) ? "This answer belongs to another expert"
                : q == null ? "Question " + questionId + " not found"
                : answerId == null && !userId.equals(q.get("expertId")) ? "This question is not assigned to you"
                : c.parts.isEmpty() ? "No answer image received" : null;
        List<Object> reply = new ArrayList<>();
        if (msg != null) {
            reply.add(obj("Error", 1, "message", msg));
            return new Reply(reply);
        }
        if (a == null) {
            a = new ConcurrentHashMap<>(obj("id", nextId(st), "questionId", q.get("id"), "userId", userId));
            a.put("files", StandInServer.newList());
            StandInApi.<Map<String, Object>>list(st, "answers").add(a);
            q.put("state", "answered");
            q.put("answerId", (String) a.get("id"));
        }
        @SuppressWarnings("unchecked") List<String> files = (List<String>) a.get("files");
        files.clear();
        for (Map<String, Object> part : c.parts) {
            Map<String, Object> u = new LinkedHashMap<>(obj("answerId", a.get("id"), "questionId", q.get("id"), "userId", userId));
            u.putAll(part);
            StandInApi.<Map<String, Object>>list(st, "uploads").add(u);
            files.add((String) part.get("fileName"));
        }
        reply.add(obj("Error", 0, "Message", (answerId == null ? "Your answer has been submitted" : "Your answer has been updated")
                + " (" + files.size() + " image" + (files.size() == 1 ? "" : "s") + ")", "answerId", a.get("id")));
        return new Reply(reply);
    }

    // ---- devices, OTP, tracking, version (tutorapp, learnportal, studyportal, learning-portal) ----

    /** Registers (or updates) the device under its access_token; answers data.id for GCM and status/message for push status. */
    private static Reply registerDevice(Map<String, Object> st, Call c) {
        if (c.p("access_token").isEmpty()) return new Reply(obj("status", 0, "error", error(300001, "access_token is required")));
        Map<String, Map<String, String>> devices = map(st, "devices");
        Map<String, String> old = devices.get(c.p("access_token"));
        Map<String, String> d = new ConcurrentHashMap<>(c.form);
        d.put("id", old == null ? nextId(st) : old.get("id"));
        d.put("host", c.host);
        d.putIfAbsent("status", "1");
        devices.put(c.p("access_token"), d);
        return new Reply(obj("status", 1, "message", old == null ? "Device registered" : "Device updated",
                "data", obj("id", d.get("id"), "status", d.get("status"))));
    }

    /** devices/<token or device_id>?fields=status&filters[package_id]=...: the stored push status. */
    private static Reply deviceStatus(Map<String, Object> st, Call c, String key) {
        String pkg = c.p("filters[package_id]");
        for (Map<String, String> d : StandInApi.<Map<String, String>>map(st, "devices").values()) {
            if ((key.equals(d.get("access_token")) || key.equals(d.get("device_id"))) && (pkg.isEmpty() || pkg.equals(d.get("package_id")))) {
                return new Reply(obj("status", 1, "data", obj("status", d.get("status"))));
            }
        }
        return new Reply(obj("status", 0, "error", error(300002, "Device " + key + " is not registered")));
    }

    /** A 10-digit mobile number (an optional +91 prefix) gets an OTP; anything else error 140013. */
    private static Reply sendOtp(Map<String, Object> st, Call c) {
        String mobile = c.p("mobile").replaceFirst("^\\+91", "");
        if (!mobile.matches("[6-9]\\d{9}")) {
            return new Reply(obj("status", 0, "error", obj("code", "140013", "message", "Please enter a valid 10 digit mobile number")));
        }
        String otp = String.format("%04d", Math.floorMod(mobile.hashCode() * 31 + StandInApi.<String>map(st, "otps").size(), 10000));
        StandInApi.<String>map(st, "otps").put(mobile, otp);
        return new Reply(obj("status", 1, "message", "OTP sent to " + mobile, "data", obj("mobile", mobile, "otp", otp)));
    }

    /** Indexed rows "N[field]=value" are stored one map per N; status 1 confirms the batch, a row without otype refuses it. */
    private static Reply trackActivity(Map<String, Object> st, Call c) {
        Map<Integer, Map<String, String>> rows = new TreeMap<>();
        for (Map.Entry<String, String> e : c.form.entrySet()) {
            Matcher m = Pattern.compile("(\\d+)\\[([^\\]]+)\\]").matcher(e.getKey());
            if (m.matches()) rows.computeIfAbsent(Integer.parseInt(m.group(1)), i -> new LinkedHashMap<>()).put(m.group(2), e.getValue());
        }
        if (rows.isEmpty()) return new Reply(obj("status", 0, "error", error(400001, "No tracking rows received")));
        for (Map.Entry<Integer, Map<String, String>> r : rows.entrySet()) {
            if (r.getValue().getOrDefault("otype", "").isEmpty()) return new Reply(obj("status", 0, "error", error(400002, "Row " + r.getKey() + " has no otype")));
        }
        StandInApi.<Map<String, String>>list(st, "trackingRows").addAll(rows.values());
        return new Reply(obj("status", 1, "message", "Stored " + rows.size() + " rows", "data", obj("stored", rows.size())));
    }

    private static Reply location(Map<String, Object> st, Call c, String id) {
        try {
            Double.parseDouble(c.p("latitude"));
            Double.parseDouble(c.p("longitude"));
        } catch (NumberFormatException e) {
            return new Reply(obj("status", "failure", "error", error(100011, "latitude and longitude are required")));
        }
        if (user(st, id) == null) return new Reply(obj("status", "failure", "error", error(100008, "User " + id + " not found")));
        Map<String, String> e = new LinkedHashMap<>(c.form);
        e.put("userId", id);
        event(st, "location", e);
        return new Reply(obj("status", "success", "message", "Location saved"));
    }

    private static Reply validateVersion(Map<String, Object> st) {
        Object notice = st.get("version");
        return new Reply(notice == null ? obj("status", 0, "message", "No version notice")
                : obj("status", 1, "data", new TreeMap<>(StandInApi.<Object>map(st, "version"))));
    }

    // ---- places and schools (learnhub, eduportal, maps.googleapis.com) ----

    private static Map<String, Object> place(Map<String, Object> st, Map<String, String> city) {
        Map<String, String> state = find(list(st, "states"), "id", city.get("state"));
        Map<String, String> country = find(list(st, "countries"), "id", city.get("country"));
        return obj("city_id", city.get("id"), "city_name", city.get("name"),
                "state_id", city.get("state"), "state_name", state == null ? null : state.get("name"),
                "country_id", city.get("country"), "country_name", country == null ? null : country.get("name"));
    }

    /** The caller's address located at the seed's first city. */
    private static Reply ipLocation(Map<String, Object> st, Call c) {
        Map<String, Object> d = obj("ip", c.remote);
        d.putAll(place(st, StandInApi.<Map<String, String>>list(st, "cities").get(0)));
        return new Reply(obj("status", "success", "data", d));
    }

    private static Reply pincode(Map<String, Object> st, Call c) {
        for (Map<String, String> city : StandInApi.<Map<String, String>>list(st, "cities")) {
            if (Arrays.asList(city.getOrDefault("pincodes", "").split(",")).contains(c.p("pincode"))) {
                Map<String, Object> d = obj("pincode", c.p("pincode"));
                d.putAll(place(st, city));
                return new Reply(obj("status", "success", "data", d));
            }
        }
        return new Reply(obj("status", "failure", "error", error(100012, "Invalid pincode " + c.p("pincode"))));
    }

    /** states?country_id= / cities?state_id= or ?country_id=. */
    private static Reply places(Map<String, Object> st, String table, Call c) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : StandInApi.<Map<String, String>>list(st, table)) {
            if ((c.p("country_id").isEmpty() || c.p("country_id").equals(r.get("country")))
                    && (c.p("state_id").isEmpty() || c.p("state_id").equals(r.get("state")))) rows.add(r);
        }
        return new Reply(obj("status", "success", "data", pick(rows, "id", "name")));
    }

    private static Map<String, Object> school(Map<String, String> s) {
        return obj("id", s.get("id"), "name", s.get("name"), "address", s.get("address"), "countryId", s.get("countryId"),
                "stateId", s.get("stateId"), "cityId", s.get("cityId"), "certified", s.get("certified"));
    }

    private static Reply schoolSearch(Map<String, Object> st, Call c) {
        List<Object> found = new ArrayList<>();
        for (Map<String, String> s : StandInApi.<Map<String, String>>list(st, "schools")) {
            if (s.get("name").toLowerCase().contains(c.p("query").toLowerCase())
                    && (c.p("country_id").isEmpty() || c.p("country_id").equals(s.get("countryId")))
                    && (!c.p("certified").equals("1") || "1".equals(s.get("certified")))) found.add(school(s));
        }
        return new Reply(obj("status", "success", "data", obj("total", found.size(), "schools", found)));
    }

    /** Schools within 25 km, nearest first, with distance_km. */
    private static Reply nearbySchools(Map<String, Object> st, Call c) {
        double lat, lon;
        try {
            lat = Double.parseDouble(c.p("lat"));
            lon = Double.parseDouble(c.p("long"));
        } catch (NumberFormatException e) {
            return new Reply(obj("status", "failure", "error", error(500001, "lat and long are required")));
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, String> s : StandInApi.<Map<String, String>>list(st, "schools")) {
            if (s.get("lat") == null) continue;
            double la1 = Math.toRadians(lat), la2 = Math.toRadians(Double.parseDouble(s.get("lat")));
            double dl = Math.toRadians(Double.parseDouble(s.get("long")) - lon);
            double km = 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
            if (km <= 25) {
                Map<String, Object> m = school(s);
                m.put("distance_km", Math.round(km * 10) / 10.0);
                found.add(m);
            }
        }
        found.sort((a, b) -> Double.compare((Double) a.get("distance_km"), (Double) b.get("distance_km")));
        return new Reply(obj("status", "success", "data", found));
    }

    private static Reply addSchool(Map<String, Object> st, Call c) {
        if (c.p("name").isEmpty() || c.p("countryId").isEmpty()) {
            return new Reply(obj("status", "failure", "error", error(500002, "School name and country are required")));
        }
        Map<String, String> s = new ConcurrentHashMap<>();
        s.put("id", nextId(st));
        for (String f : new String[] {"name", "address", "countryId", "stateId", "cityId"}) s.put(f, c.p(f));
        s.put("certified", "0");
        StandInApi.<Map<String, String>>list(st, "schools").add(s);
        event(st, "school_added", s);
        return new Reply(obj("status", "success", "message", "School added", "data", school(s)));
    }

    /** Geocoding in the maps API's shape: the seed cities and schools whose name the address contains. */
    private static Reply geocode(Map<String, Object> st, Call c) {
        String address = c.p("address").toLowerCase();
        List<Object> results = new ArrayList<>();
        for (String table : new String[] {"schools", "cities"}) {
            for (Map<String, String> r : StandInApi.<Map<String, String>>list(st, table)) {
                // Unlike Google's Geocoding API, which resolves free-form addresses and returns
                // fields such as address_components and place_id, this matches only seed schools
                // and cities that have a lat value and whose lower-cased name occurs in the
                // address, and gives just formatted_address and geometry.location; other paths on
                // that host get a 404.
                if (!address.isEmpty() && r.get("lat") != null && address.contains(r.get("name").toLowerCase())) {
                    results.add(obj("formatted_address", r.getOrDefault("address", r.get("name")),
                            "geometry", obj("location", obj("lat", Double.parseDouble(r.get("lat")), "lng", Double.parseDouble(r.get("long"))))));
                }
            }
        }
        return new Reply(obj("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK"));
    }

    // ---- files ----

    /** A small solid PNG whose colour comes from the path. */
    private static Reply png(String path) throws Exception {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[96 * 96];
        Arrays.fill(pixels, Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.55f, 0.85f));
        img.setRGB(0, 0, 96, 96, pixels, 0, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        byte[] b = out.toByteArray();
        return new Reply("image/png", b, 0, b.length);
    }

    /** The demo download: DOWNLOAD_SIZE deterministic bytes, with Content-Length and Range (206 + Content-Range). */
    private static synchronized Reply download(Call c) {
        if (!c.path.equals("/img/study_content/html_templates/html_template.zip")) return notFound(c);
        if (download == null) {
            download = new byte[DOWNLOAD_SIZE];
            for (int i = 0; i < DOWNLOAD_SIZE; i++) download[i] = (byte) (i * 31 + (i >>> 10));
        }
        int from = 0, to = DOWNLOAD_SIZE - 1;
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(c.headers.getOrDefault("range", ""));
        boolean range = m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty());
        if (range) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, DOWNLOAD_SIZE - Integer.parseInt(m.group(2)));
            } else {
                from = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            if (from >= DOWNLOAD_SIZE || from > to) {
                Reply r = new Reply("text/plain", new byte[0], 0, 0);
                r.status = 416;
                r.headers.put("Content-Range", "bytes */" + DOWNLOAD_SIZE);
                return r;
            }
        }
        Reply r = new Reply("application/zip", download, from, to - from + 1);
        r.headers.put("Accept-Ranges", "bytes");
        if (range) {
            r.status = 206;
            r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + DOWNLOAD_SIZE);
        }
        return r;
    }
}
