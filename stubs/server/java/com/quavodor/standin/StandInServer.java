/*
 * Stand-in for the app's back-end servers (stubs/server): not part of the app and not a real
 * back end. The app keeps its hard-coded URLs; JVM settings point them here:
 *   -Djdk.net.hosts.file=stubs/server/net/hosts (every host name on 127.0.0.1)
 *   -Djavax.net.ssl.trustStore=stubs/server/net/truststore.jks -Djavax.net.ssl.trustStorePassword=changeit
 * (net/gen-certs.sh makes the key pair server.p12 and the trust store). It listens on ports 80
 * (HTTP) and 443 (HTTPS) of the loopback address the hosts file gives those names, keeps its state (accounts, sessions, devices,
 * questions, answers, uploads, tracking rows) seeded from stubs/server/seed.properties, and
 * computes each answer from the request and that state (routes in StandInApi).
 *
 * Tests call StandInServer.ensureStarted() (once per JVM; Robolectric may load this class in
 * several class loaders, so the state lives in System.getProperties() under STATE_KEY as plain
 * JDK maps and lists) and read what arrived through the accessors below. Each request is logged
 * as "stand-in: METHOD host path?query". Standalone: java -cp <classes> com.quavodor.standin.StandInServer
 * [httpPort httpsPort], run from the project root.
 */
package com.quavodor.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /** System property holding the shared state map (JDK types only). */
    public static final String STATE_KEY = "com.quavodor.standin.state";

    private final Map<String, Object> state;

    private StandInServer(Map<String, Object> state) {
        this.state = state;
    }

    /**
     * Starts the servers once per JVM and returns a view of the shared state. Ports already in
     * use are taken to mean a stand-in already listens there (another process).
     */
    @SuppressWarnings("unchecked")
    public static StandInServer ensureStarted() {
        synchronized (System.getProperties()) {
            Map<String, Object> st = (Map<String, Object>) System.getProperties().get(STATE_KEY);
            if (st == null) {
                st = new ConcurrentHashMap<>();
                StandInApi.seed(st, dir());
                try {
                    start(st, 80, 443);
                } catch (BindException e) {
                    System.out.println("stand-in: ports 80/443 in use, assuming a stand-in already listens");
                } catch (Exception e) {
                    throw new IllegalStateException("stand-in server did not start", e);
                }
                System.getProperties().put(STATE_KEY, st);
            }
            return new StandInServer(st);
        }
    }

    /** stubs/server: the trust store's grandparent when it is set, else relative to the working dir. */
    static File dir() {
        String ts = System.getProperty("javax.net.ssl.trustStore");
        File net = ts != null ? new File(ts).getAbsoluteFile().getParentFile() : null;
        return net != null && new File(net, "server.p12").isFile() ? net.getParentFile() : new File("stubs/server");
    }

    /** Binds both servers from a daemon thread, so their dispatcher threads do not hold the JVM. */
    static void start(Map<String, Object> st, int httpPort, int httpsPort) throws Exception {
        Throwable[] failure = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(new File(dir(), "net/server.p12"))) {
                    ks.load(in, "changeit".toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(ks, "changeit".toCharArray());
                SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
                ctx.init(kmf.getKeyManagers(), null, null);
                // the loopback address the hosts file gives the app's host names
                InetAddress ip = InetAddress.getByName("www.study-portal.example");
                HttpServer http = HttpServer.create(new InetSocketAddress(ip, httpPort), 0);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, httpsPort), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ctx));
                java.util.concurrent.ExecutorService pool = Executors.newCachedThreadPool(r -> {
                    Thread w = new Thread(r, "stand-in");
                    w.setDaemon(true);
                    return w;
                });
                for (HttpServer s : new HttpServer[] {http, https}) {
                    s.createContext("/", ex -> handle(ex, st));
                    s.setExecutor(pool);
                }
                http.start();
                https.start();
                System.out.println("stand-in: listening on " + ip.getHostAddress() + ":" + httpPort + " (http) and :" + httpsPort + " (https)");
            } catch (Throwable e) {
                failure[0] = e;
            }
        }, "stand-in-start");
        t.setDaemon(true);
        t.start();
        t.join();
        if (failure[0] instanceof Exception) throw (Exception) failure[0];
        if (failure[0] != null) throw new IllegalStateException(failure[0]);
    }

    private static void handle(HttpExchange ex, Map<String, Object> st) {
        try {
            Call c = new Call(ex);
            System.out.println("stand-in: " + c.method + " " + c.host + " " + c.path
                    + (c.rawQuery.isEmpty() ? "" : "?" + c.rawQuery));
            StandInApi.Reply r;
            synchronized (st) {
                StandInApi.<Map<String, Object>>list(st, "requests").add(c.record);
                r = StandInApi.route(st, c);
            }
            r.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
            ex.getResponseHeaders().set("Content-Type", r.type);
            if (c.method.equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Length", "" + r.length);
                ex.sendResponseHeaders(r.status, -1);
            } else {
                ex.sendResponseHeaders(r.status, r.length == 0 ? -1 : r.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(r.body, r.offset, (int) r.length);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // response already started
            }
        } finally {
            ex.close();
        }
    }

    /** One request, parsed: query and form parameters (Volley's trailing '&' skipped), cookies, multipart parts. */
    static final class Call {
        final String method, scheme, host, path, rawQuery;
        final Map<String, String> query, form, params = new LinkedHashMap<>(), headers = new LinkedHashMap<>(),
                cookies = new LinkedHashMap<>();
        final List<Map<String, Object>> parts = new ArrayList<>();
        final Map<String, Object> record = new LinkedHashMap<>();
        final String remote;

        Call(HttpExchange ex) throws Exception {
            method = ex.getRequestMethod();
            scheme = ex instanceof HttpsExchange ? "https" : "http";
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
            path = ex.getRequestURI().getRawPath();
            rawQuery = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            remote = ex.getRemoteAddress().getAddress().getHostAddress();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            for (String kv : headers.getOrDefault("cookie", "").split(";")) {
                int i = kv.indexOf('=');
                if (i > 0 && !kv.trim().startsWith("$")) cookies.put(kv.substring(0, i).trim(), kv.substring(i + 1).trim());
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = headers.getOrDefault("content-type", "");
            query = decode(rawQuery);
            form = ct.startsWith("application/x-www-form-urlencoded")
                    ? decode(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<>();
            if (ct.startsWith("multipart/form-data")) multipart(ct, body);
            params.putAll(query);
            params.putAll(form);
            record.put("method", method);
            record.put("scheme", scheme);
            record.put("host", host);
            record.put("path", path);
            record.put("query", rawQuery);
            record.put("queryParams", query);
            record.put("form", form);
            record.put("params", params);
            record.put("headers", headers);
            record.put("cookies", cookies);
            record.put("parts", parts);
            record.put("bodyLength", body.length);
            record.put("time", System.currentTimeMillis());
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        private static Map<String, String> decode(String s) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
            return m;
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        /** Text parts go to params (form); file parts to parts: name, fileName, contentType, size, bytes. */
        private void multipart(String ct, byte[] body) {
            String boundary = ct.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2;
                int next = indexOf(body, delim, start);
                int hdrEnd = indexOf(body, crlf2, start);
                if (next < 0 || hdrEnd < 0) break;
                String hdrs = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
                String name = attr(hdrs, "name"), fileName = attr(hdrs, "filename");
                if (fileName == null) {
                    form.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    Map<String, Object> part = new LinkedHashMap<>();
                    part.put("name", name);
                    part.put("fileName", fileName);
                    String type = hdrs.replaceFirst("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
                    part.put("contentType", type.equals(hdrs) ? "" : type.trim());
                    part.put("size", content.length);
                    part.put("bytes", content);
                    parts.add(part);
                }
                pos = next;
            }
        }

        private static String attr(String hdrs, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(hdrs);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = from; i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /** Minimal JSON writer for maps, collections, strings, numbers, booleans and null. */
    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        json(sb, o);
        return sb.toString();
    }

    private static void json(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                json(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object v : (Collection<?>) o) {
                sb.append(sep);
                json(sb, v);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char ch : o.toString().toCharArray()) {
                if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
                else if (ch == '\n') sb.append("\\n");
                else if (ch == '\r') sb.append("\\r");
                else if (ch == '\t') sb.append("\\t");
                else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                else sb.append(ch);
            }
            sb.append('"');
        }
    }

    // ---- state, readable from tests (plain JDK types, shared by every class loader) ----

    @SuppressWarnings("unchecked")
    private <T> T get(String key) {
        return (T) state.get(key);
    }

    /** The whole shared state map. */
    public Map<String, Object> state() {
        return state;
    }

    /** Every request in arrival order: method, scheme, host, path, query, queryParams, form, params, headers, cookies, parts, bodyLength, time. */
    public List<Map<String, Object>> requests() {
        return get("requests");
    }

    /** Requests whose path contains pathPart. */
    public List<Map<String, Object>> requests(String pathPart) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : requests()) if (((String) r.get("path")).contains(pathPart)) out.add(r);
        return out;
    }

    /** The latest request whose path contains pathPart, or null. */
    public Map<String, Object> lastRequest(String pathPart) {
        List<Map<String, Object>> l = requests(pathPart);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** Accounts by user id: id, username, email, mobile, password, firstName, lastName, picture, board, grade. */
    public Map<String, Map<String, String>> experts() {
        return get("experts");
    }

    /** Questions: id, expertId, studentId, state (assigned_to_sort, assigned_to_review, answered), subject, text, image, answerId. */
    public List<Map<String, String>> questions() {
        return get("questions");
    }

    /** Answers: id, questionId, userId, files (list of file names). */
    public List<Map<String, Object>> answers() {
        return get("answers");
    }

    /** MNATION session token -> user id. */
    public Map<String, String> sessions() {
        return get("sessions");
    }

    /** Registered devices by access token: the posted fields plus id and host. */
    public Map<String, Map<String, String>> devices() {
        return get("devices");
    }

    /** Stored answer files: answerId, questionId, userId, name, fileName, contentType, size, bytes. */
    public List<Map<String, Object>> uploads() {
        return get("uploads");
    }

    /** Tracking rows as sent (the fields inside each "N[field]" index). */
    public List<Map<String, String>> trackingRows() {
        return get("trackingRows");
    }

    /** Other things done: type (notification_received, notification_opened, push_track, notification_track, location, chat_accepted, forgot_password, profile_update, password_changed, school_added) plus its fields. */
    public List<Map<String, String>> events() {
        return get("events");
    }

    /** OTPs sent, by mobile number. */
    public Map<String, String> otps() {
        return get("otps");
    }

    /** The version notice validate_version answers with, or null (then it answers status 0). */
    public Map<String, Object> versionNotice() {
        return get("version");
    }

    /** Replaces the version notice (keys id, status, message, text, url, start_date, end_date, images as a List); null removes it. */
    public void setVersionNotice(Map<String, Object> notice) {
        synchronized (state) {
            if (notice == null) state.remove("version");
            else state.put("version", new ConcurrentHashMap<>(notice));
        }
    }

    /** Forgets everything that arrived and reloads the seed. */
    public void reset() {
        synchronized (state) {
            StandInApi.seed(state, dir());
        }
    }

    /** Standalone: starts on the given ports (default 80 443) and blocks. */
    public static void main(String[] args) throws Exception {
        Map<String, Object> st = new ConcurrentHashMap<>();
        StandInApi.seed(st, dir());
        start(st, args.length > 0 ? Integer.parseInt(args[0]) : 80, args.length > 1 ? Integer.parseInt(args[1]) : 443);
        Thread.currentThread().join();
    }

    static <T> List<T> newList() {
        return new CopyOnWriteArrayList<>();
    }
}
