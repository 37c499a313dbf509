/*
 * Stand-in for the app's backend servers (every host the code names, none of which can be had).
 * The JVM's proxy settings send all of the app's HTTP and HTTPS traffic here (HTTPS through CONNECT,
 * ended with the key the build makes), so no URL in the code changes and nothing leaves the machine.
 * It answers by host and path from the seed files in stubs/server/data, and keeps what the app writes
 * (see data/routes.json) so that a later read shows it.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class BackendStandIn {

    private final File data;
    private final ServerSocket server;
    private final SSLContext tls;
    private final JsonArray routes;
    private final JsonArray users;
    /** What the app has written or read so far, by "host/path": JSON documents or raw bytes. */
    private final Map<String, Object> store = new HashMap<>();
    /** Every request seen, "METHOD host/path?query", for tests to look at. */
    public final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    public BackendStandIn(int port, File data, File keyStore) throws Exception {
        this.data = data;
        this.routes = readJson(new File(data, "routes.json")).getAsJsonArray();
        this.users = readJson(new File(data, "users.json")).getAsJsonArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "backend-stand-in");
        t.setDaemon(true);
        t.start();
    }

    /** Starts from the JVM's settings: standin.port, standin.data, standin.keystore. */
    public static BackendStandIn fromSettings() throws Exception {
        return new BackendStandIn(Integer.getInteger("standin.port", 18377),
                new File(System.getProperty("standin.data", "stubs/server/data")),
                new File(System.getProperty("standin.keystore", "target/standin.p12")));
    }

    private static BackendStandIn shared;

    /** One stand-in a JVM, started on first use; tests reach it through the system class loader. */
    public static synchronized BackendStandIn shared() throws Exception {
        if (shared == null) shared = fromSettings();
        return shared;
    }

    /** Forgets what was written and seen, so that the next read comes from the seed files again. */
    public synchronized void reset() {
        store.clear();
        log.clear();
    }

    public static void main(String[] args) throws Exception {
        BackendStandIn s = fromSettings();
        System.out.println("backend stand-in on 127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s, null), "backend-stand-in-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Serves one connection; tunnelHost is the host of a CONNECT tunnel, null for plain proxy requests. */
    private void serve(Socket socket, String tunnelHost) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null || line.isEmpty()) return;
                String[] parts = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    int c = h.indexOf(':');
                    if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
                if ("CONNECT".equals(parts[0])) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    String host = parts[1].endsWith(":443") ? parts[1].substring(0, parts[1].length() - 4) : parts[1];
                    SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, 443, true);
                    ssl.setUseClientMode(false);
                    serve(ssl, host);
                    return;
                }
                byte[] body = readBody(in, headers);
                String target = parts[1];
                String host = tunnelHost;
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    String rest = target.substring(target.indexOf("//") + 2);
                    int slash = rest.indexOf('/');
                    host = slash < 0 ? rest : rest.substring(0, slash);
                    target = slash < 0 ? "/" : rest.substring(slash);
                } else if (host == null) {
                    host = headers.getOrDefault("host", "localhost");
                }
                if (host.endsWith(":80")) host = host.substring(0, host.length() - 3);
                Response r;
                try {
                    r = handle(parts[0], host.replace(':', '_'), target, headers, body);
                } catch (RuntimeException e) {
                    r = new Response(500, "{\"error\":\"" + e + "\"}");
                }
                String head = "HTTP/1.1 " + r.status + " " + (r.status < 400 ? "OK" : "Error") + "\r\n"
                        + "Content-Type: " + r.type + "\r\nContent-Length: " + r.body.length + "\r\n"
                        + (r.etag == null ? "" : "ETag: \"" + r.etag + "\"\r\n") + "\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                out.write(r.body);
                out.flush();
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    static final class Response {
        final int status;
        final byte[] body;
        final String type;
        String etag;

        Response(int status, String json) {
            this(status, json.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        }

        Response(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    synchronized Response handle(String method, String host, String target, Map<String, String> headers, byte[] body)
            throws IOException {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? "" : target.substring(q + 1);
        log.add(method + " " + host + path + (query.isEmpty() ? "" : "?" + query));
        JsonObject params = form(query);
        String type = headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            merge(params, form(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("multipart/form-data")) {
            multipart(host + path, type, body, params);
        } else if (type.contains("json") && body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) merge(params, json.getAsJsonObject());
            else params.add("body", json);
        }
        JsonObject user = userOf(headers.get("authorization"));
        Response upload = multipartUpload(method, host + path, params, body);
        if (upload != null) return upload;
        JsonObject route = route(method, host, path);
        if (route != null && route.has("auth") && route.get("auth").getAsBoolean() && user == null) {
            return new Response(401, "{\"error\":\"unauthorized\"}");
        }
        String action = route == null ? ("GET".equals(method) ? "read" : "PUT".equals(method) ? "put" : "none")
                : str(route, "action", "read");
        switch (action) {
            case "token":
                return token(params);
            case "user":
                if (user == null) return new Response(401, "{\"error\":\"unauthorized\"}");
                return json(200, user.get(str(route, "field", "me")));
            case "put":
                store.put(host + path, body);
                return new Response(200, "{}");
            case "read": {
                File page = new File(data, host + path);
                if (path.endsWith(".html") && page.isFile()) return new Response(200, Files.readAllBytes(page.toPath()), "text/html;charset=UTF-8");
                Object doc = load(host, path, query);
                if (doc == null) return new Response(404, "{\"error\":\"not found\",\"path\":\"" + path + "\"}");
                if (doc instanceof byte[]) return new Response(200, (byte[]) doc, "application/octet-stream");
                return json(200, (JsonElement) doc);
            }
            case "geosearch":
                return geosearch(route, params);
            case "update":
            case "remove":
                // a PUT or DELETE that names its item by the last path segment and not in its body
                if (!params.has(str(route, "key", "id"))) params.addProperty(str(route, "key", "id"), path.substring(path.lastIndexOf('/') + 1));
            case "append":
                write(action, route, params);
                break;
            default:
                break;
        }
        JsonElement reply = route != null && route.has("reply") ? route.get("reply") : JsonParser.parseString("{\"code\":200}");
        return new Response(200, new Gson().toJson(reply).replace("$id", String.valueOf(ids.get()))
                .replace("$url", "http://" + host.replace('_', ':') + path));
    }

    /** The object store's multipart upload (start, parts, complete): the joined parts are kept under the object's path. */
    private Response multipartUpload(String method, String object, JsonObject params, byte[] body) {
        String key = object.substring(object.indexOf('/'));
        if ("POST".equals(method) && params.has("uploads")) {
            String id = "upload-" + ids.incrementAndGet();
            store.put(id, new java.util.TreeMap<Integer, byte[]>());
            return xml("<InitiateMultipartUploadResult><Bucket>" + object.substring(0, object.indexOf('.')) + "</Bucket><Key>"
                    + key.substring(1) + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        }
        @SuppressWarnings("unchecked")
        Map<Integer, byte[]> parts = params.has("uploadId") ? (Map<Integer, byte[]>) store.get(str(params, "uploadId", "")) : null;
        if (parts == null) return null;
        if ("PUT".equals(method)) {
            parts.put(Integer.parseInt(str(params, "partNumber", "1")), body);
            Response r = xml("");
            r.etag = Integer.toHexString(java.util.Arrays.hashCode(body));
            return r;
        }
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (byte[] part : parts.values()) joined.write(part, 0, part.length);
        store.put(object, joined.toByteArray());
        store.remove(str(params, "uploadId", ""));
        return xml("<CompleteMultipartUploadResult><Location>http://" + object + "</Location><Key>" + key.substring(1)
                + "</Key><ETag>\"" + Integer.toHexString(java.util.Arrays.hashCode(joined.toByteArray())) + "\"</ETag></CompleteMultipartUploadResult>");
    }

    private static Response xml(String body) {
        return new Response(200, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8), "application/xml");
    }

    /** The OAuth token endpoint: the password grant for a seeded user, or a refresh token it gave out (with the user's profile). */
    private Response token(JsonObject p) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            boolean ok = "password".equals(str(p, "grant_type", ""))
                    ? str(u, "username", "").equals(str(p, "username", null)) && str(u, "password", "").equals(str(p, "password", null))
                    : "refresh_token".equals(str(p, "grant_type", "")) && str(u, "refresh_token", "").equals(str(p, "refresh_token", null));
            if (ok) {
                JsonObject t = new JsonObject();
                t.addProperty("access_token", str(u, "access_token", ""));
                t.addProperty("token_type", "bearer");
                t.addProperty("refresh_token", str(u, "refresh_token", ""));
                t.addProperty("expires_in", 43199);
                t.addProperty("scope", "read write");
                if ("refresh_token".equals(str(p, "grant_type", ""))) {
                    // the start's refresh (ServiceLoding) reads the signed-in user from the same answer
                    t.addProperty("msg", "OK");
                    t.add("content", u.getAsJsonObject("me").get("content"));
                }
                return json(200, t);
            }
        }
        return new Response(400, "{\"error\":\"invalid_grant\",\"error_description\":\"Bad credentials\"}");
    }

    private JsonObject userOf(String authorization) {
        if (authorization == null) return null;
        String token = authorization.replaceFirst("(?i)^bearer\\s+", "").trim();
        for (JsonElement e : users) {
            if (token.equals(str(e.getAsJsonObject(), "access_token", null))) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * append: adds params (with a new id) to the list at "at" of document "to"; update / remove find it by "key".
     * "names" maps an id field to the document whose list (at the same "at") holds that id: the item's name is kept
     * beside it, as a server joins it (department_id 3 → department_name); given as {"to", "at", "as"}, the whole
     * item is kept under "as" (pid 8 → product).
     */
    private void write(String action, JsonObject route, JsonObject params) throws IOException {
        JsonArray items = listAt(str(route, "to", ""), str(route, "at", ""));
        if (items == null) return;
        String key = str(route, "key", "id");
        if ("append".equals(action)) {
            if (!params.has(key)) params.addProperty(key, ids.incrementAndGet());
            if (route.has("names")) {
                for (Map.Entry<String, JsonElement> n : route.getAsJsonObject("names").entrySet()) {
                    JsonObject join = n.getValue().isJsonObject() ? n.getValue().getAsJsonObject() : null;
                    JsonArray named = join != null ? listAt(str(join, "to", ""), str(join, "at", ""))
                            : listAt(n.getValue().getAsString(), str(route, "at", ""));
                    for (JsonElement e : named == null ? new JsonArray() : named) {
                        if (str(e.getAsJsonObject(), "id", "").equals(str(params, n.getKey(), null))) {
                            if (join != null) params.add(str(join, "as", ""), e.deepCopy());
                            else params.addProperty(n.getKey().replaceFirst("_id$", "_name"), str(e.getAsJsonObject(), "name", ""));
                        }
                    }
                }
            }
            items.add(params);
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            if (item.has(key) && params.has(key) && item.get(key).getAsString().equals(params.get(key).getAsString())) {
                if ("remove".equals(action)) items.remove(i);
                else merge(item, params);
                return;
            }
        }
    }

    private JsonArray listAt(String to, String at) throws IOException {
        int slash = to.indexOf('/');
        Object doc = load(to.substring(0, slash), to.substring(slash), "");
        if (!(doc instanceof JsonElement)) return null;
        JsonElement list = (JsonElement) doc;
        for (String f : at.split("\\.")) {
            if (!f.isEmpty()) list = list.getAsJsonObject().get(f);
        }
        return list.getAsJsonArray();
    }

    /**
     * geosearch: the rows of table "to"/geotable_id (a seeded list with "location": [lng, lat]) that lie within
     * radius metres of location (distance added), whose title holds each tag of q (comma-separated), and match filter "k:v" or "k:min,max" ("|" between terms),
     * sorted by sortby "k:1" or "k:-1", paged by page_index and page_size, in the map service's answer shape.
     */
    private Response geosearch(JsonObject route, JsonObject p) throws IOException {
        String to = str(route, "to", "") + "/" + str(p, "geotable_id", "");
        Object doc = load(to.substring(0, to.indexOf('/')), to.substring(to.indexOf('/')), "");
        List<JsonObject> hits = new ArrayList<>();
        String[] at = str(p, "location", "").split(",");
        double radius = Double.parseDouble(str(p, "radius", "0"));
        String q = str(p, "q", "");
        String[] tags = (q.contains("%") ? URLDecoder.decode(q, "UTF-8") : q).replace("'", "").split(",");
        for (JsonElement e : doc instanceof JsonArray ? (JsonArray) doc : new JsonArray()) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            boolean named = true;
            for (String tag : tags) named &= str(row, "title", "").contains(tag);
            if (!named) continue;
            if (at.length == 2) {
                JsonArray l = row.getAsJsonArray("location");
                double la1 = Math.toRadians(Double.parseDouble(at[1])), la2 = Math.toRadians(l.get(1).getAsDouble());
                double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2)
                        * Math.pow(Math.sin(Math.toRadians(l.get(0).getAsDouble() - Double.parseDouble(at[0])) / 2), 2);
                long d = Math.round(12742000 * Math.asin(Math.sqrt(h)));
                if (radius > 0 && d > radius) continue;
                row.addProperty("distance", d);
            }
            boolean keep = true;
            for (String term : str(p, "filter", "").split("\\|")) {
                String[] kv = term.split(":", 2);
                if (kv.length < 2) continue;
                String v = str(row, kv[0], "");
                String[] range = kv[1].split(",");
                keep &= range.length == 2 && !v.isEmpty()
                        ? Double.parseDouble(v) >= Double.parseDouble(range[0]) && Double.parseDouble(v) <= Double.parseDouble(range[1])
                        : v.equals(kv[1]);
            }
            if (keep) hits.add(row);
        }
        String[] sort = str(p, "sortby", "").split("\\|")[0].split(":");
        if (sort.length == 2) {
            hits.sort((a, b) -> Integer.parseInt(sort[1]) * Double.compare(
                    Double.parseDouble(str(a, sort[0], "0")), Double.parseDouble(str(b, sort[0], "0"))));
        }
        int size = Integer.parseInt(str(p, "page_size", "10")), from = Integer.parseInt(str(p, "page_index", "0").replaceAll("\\D.*", "")) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(hits.size(), from + size); i++) page.add(hits.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("status", 0);
        out.addProperty("total", hits.size());
        out.addProperty("size", page.size());
        out.add("contents", page);
        return json(200, out);
    }

    /** The document at host/path: what was written there, else the seed file (with a query-specific variant first). */
    private Object load(String host, String path, String query) throws IOException {
        String key = host + path + (query.isEmpty() ? "" : "?" + query);
        if (store.containsKey(key)) return store.get(key);
        File base = new File(data, host + path);
        File variant = new File(base.getPath() + "@" + query + ".json");
        if (!query.isEmpty() && variant.isFile()) {
            store.put(key, readJson(variant));
            return store.get(key);
        }
        if (store.containsKey(host + path)) return store.get(host + path);
        File[] candidates = {new File(base.getPath() + ".json"), new File(base, "index.json"), new File(base.getParentFile(), "_.json")};
        for (File f : candidates) {
            if (f.isFile()) {
                store.put(host + path, readJson(f));
                return store.get(host + path);
            }
        }
        return null;
    }

    private JsonObject route(String method, String host, String path) {
        for (JsonElement e : routes) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "method", "GET").equals(method) && glob(str(r, "host", "*"), host) && glob(str(r, "path", ""), path)) {
                return r;
            }
        }
        return null;
    }

    private static boolean glob(String pattern, String s) {
        return s.matches(("\\Q" + pattern + "\\E").replace("**", "\u0000").replace("*", "\\E[^/]*\\Q")
                .replace("\u0000", "\\E.*\\Q"));
    }

    private void multipart(String at, String type, byte[] body, JsonObject params) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            if (head.contains("filename=")) {
                store.put(at + "/" + m.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
                params.addProperty(m.group(1), at + "/" + m.group(1));
            } else {
                params.addProperty(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static JsonObject form(String s) throws IOException {
        JsonObject o = new JsonObject();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            o.add(k, new JsonPrimitive(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
        }
        return o;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue());
    }

    private static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    private static Response json(int status, JsonElement e) {
        return new Response(status, new Gson().toJson(e == null ? JsonNull.INSTANCE : e));
    }

    private static JsonElement readJson(File f) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1; ) {
            if (c == '\n') return b.toString("UTF-8").replace("\r", "");
            b.write(c);
        }
        return b.size() == 0 ? null : b.toString("UTF-8");
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                b.write(readN(in, n));
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            b.write(readN(in, Integer.parseInt(headers.get("content-length"))));
        }
        return b.toByteArray();
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] buf = new byte[n];
        for (int off = 0, r; off < n; off += r) {
            if ((r = in.read(buf, off, n - off)) < 0) throw new IOException("short body");
        }
        return buf;
    }
}
