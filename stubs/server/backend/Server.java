package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the app's HTTP backend (the host named in config/NetMes): the JDK's HTTP server on 127.0.0.1 that answers
 * every endpoint the app calls from the in-memory {@link Store}, serves uploaded files under /Uploads/ and
 * the update info under /update.html.
 */
public class Server {

    /** One request: params merged from the query, a urlencoded body and a multipart body; uploaded files by part name. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) { return Store.num(p.get(k)); }
    }

    private final HttpServer http;
    private final Store store = new Store();
    private final Api api = new Api(this, store);

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static Server start(int port, Path dataFile) throws IOException {
        Server s = new Server(port);
        if (dataFile != null) s.store.load(dataFile);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public Store store() { return store; }

    /** args: port [dataFile]; the data file defaults to stubs/server/data.txt under the working directory. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.txt");
        Server s = start(port, data);
        System.out.println("backend listening on http://127.0.0.1:" + s.port());
    }

    /** Absolute URL of a stored file ("a/b.png" → /Uploads/a/b.png) or of a server path ("/x"); http URLs stay. */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return "http://127.0.0.1:" + port() + (path.startsWith("/") ? path : "/Uploads/" + path);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String lower = path.toLowerCase();
            if (lower.startsWith("/uploads/")) {
                byte[] f;
                synchronized (store) { f = store.files.get(path.substring("/uploads/".length())); }
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", f);
                return;
            }
            if (lower.equals("/update.html")) {
                String t;
                synchronized (store) { t = "versionCode=" + store.updateVersion + "\nurl=" + url(store.updateUrl) + "\n"; }
                send(ex, 200, "text/plain; charset=utf-8", t.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), r);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().contains("multipart")) parseMultipart(ct, body, r);
            else parseForm(new String(body, StandardCharsets.UTF_8), r);
            if (lower.startsWith("/index.php")) lower = lower.substring("/index.php".length());
            while (lower.endsWith("/") && lower.length() > 1) lower = lower.substring(0, lower.length() - 1);
            Object out;
            synchronized (store) {
                store.endAuctions();
                out = api.call(lower, r);
            }
            send(ex, 200, "application/json; charset=utf-8", json(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    json(Api.env("1", "服务器错误：" + e, "")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    static void parseForm(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        if (s.startsWith("?")) s = s.substring(1);
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            r.p.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Lenient multipart reader: headers may lack spaces ("Content-Disposition:form-data;name=…") and the closing
     * boundary may be missing. Bytes are handled as ISO-8859-1 text, which maps them one to one.
     */
    static void parseMultipart(String contentType, byte[] body, Req r) {
        int b = contentType.toLowerCase().indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "--" + boundary;
        int pos = all.indexOf(sep);
        while (pos >= 0) {
            int start = pos + sep.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf(sep, start);
            String part = all.substring(start, next < 0 ? all.length() : next);
            pos = next;
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String headers = part.substring(0, h);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                r.files.put(name, bytes);
                r.fileNames.put(name, file);
            } else {
                r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // ---------- JSON writer ----------

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object o : (Collection<?>) v) {
                if (!first) sb.append(',');
                first = false;
                write(sb, o);
            }
            sb.append(']');
        } else {
            String s = v.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    /** An ordered JSON object from key, value pairs; numbers become integer strings, null stays JSON null. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            m.put((String) kv[i], v instanceof Number ? String.valueOf(v) : v);
        }
        return m;
    }
}
