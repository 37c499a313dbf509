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
    /** What the app has written or read so far, by "host/path": JSON documents or raw bytes. */
    private final Map<String, Object> store = new HashMap<>();
    /** Every request seen, "METHOD host/path?query", for tests to look at. */
    public final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(5000);

    public BackendStandIn(int port, File data, File keyStore) throws Exception {
        this.data = data;
        this.routes = readJson(new File(data, "routes.json")).getAsJsonArray();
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
        ids.set(5000);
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
        String file = null;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            merge(params, form(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("multipart/form-data")) {
            file = multipart(host + path, type, body, params);
        } else if (type.contains("json") && body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) merge(params, json.getAsJsonObject());
            else params.add("body", json);
        }
        JsonObject user = userOf(headers.get("authorization"));
        Response upload = multipartUpload(method, host + path, params, body);
        if (upload != null) return upload;
        Scope s = new Scope(params, user, url(host + path));
        JsonObject route = route(method, host, path, s);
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
            case "put": {
                // keeps the uploaded file (else the raw body); with a "to", a request that carries no file removes what is kept
                String to = route != null && route.has("to") ? s.text(str(route, "to", "")) : host + path;
                if (route != null && route.has("to") && file == null) store.remove(to);
                else store.put(to, file != null ? store.get(file) : body);
                if (route == null) return new Response(200, "{}");
                break;
            }
            case "read": {
                File page = new File(data, host + path);
                if (path.endsWith(".html") && page.isFile()) return new Response(200, Files.readAllBytes(page.toPath()), "text/html;charset=UTF-8");
                Object doc = route != null && route.has("to") ? docs(s.fill(route.get("to")), null).stream().findFirst().orElse(null)
                        : load(host, path, query);
                if (doc == null && route != null && route.has("create")) doc = s.fill(route.get("create"));
                if (doc == null) return new Response(404, "{\"error\":\"not found\",\"path\":\"" + path + "\"}");
                if (doc instanceof byte[]) return new Response(200, (byte[]) doc, "application/octet-stream");
                if (route != null && (route.has("match") || route.has("gather") || route.has("page"))) {
                    doc = ((JsonElement) doc).deepCopy();
                    JsonObject match = s.fill(route.has("match") ? route.get("match") : new JsonObject()).getAsJsonObject();
                    // "page" (with "size", default 10): only that page's items
                    int size = route.has("size") ? route.get("size").getAsInt() : 10;
                    int from = size * Integer.parseInt(("0" + s.text(str(route, "page", "0"))).replaceAll("\\D.*", ""));
                    for (Slot slot : slots((JsonElement) doc, s.text(str(route, "at", "")), route.has("gather"))) {
                        if (route.has("gather") && slot.get() == null) slot.set(new JsonArray());
                        if (slot.get() == null || !slot.get().isJsonArray()) continue;
                        JsonArray list = slot.get().getAsJsonArray();
                        if (route.has("gather")) gather(route, s, list);
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (!matches(list.get(i), match)) list.remove(i);
                        }
                        for (int i = list.size() - 1; i >= 0 && route.has("page"); i--) {
                            if (i < from || i >= from + size) list.remove(i);
                        }
                    }
                }
                return json(200, (JsonElement) doc);
            }
            case "geosearch":
                return geosearch(route, params);
            default:
                if (route != null && route.has("to")) writes(route, s, path);
                break;
        }
        String which = s.refused ? "refused" : s.on < 0 ? "undone" : "reply";
        JsonElement reply = route == null ? null : route.has(which) ? route.get(which) : route.get("reply");
        return json(200, reply == null ? JsonParser.parseString("{\"code\":200}") : s.fill(reply));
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

    /**
     * The OAuth token endpoint: the password grant for a user, signed in by its login or its profile's user name, or a
     * refresh token it gave out (with the user's profile).
     */
    private Response token(JsonObject p) throws IOException {
        String login = str(p, "username", "");
        for (JsonElement e : users()) {
            JsonObject u = e.getAsJsonObject();
            boolean ok = "password".equals(str(p, "grant_type", ""))
                    ? !login.isEmpty() && (login.equals(str(u, "username", "")) || login.equals(text(at(u, "me.content.username"))))
                            && str(u, "password", "").equals(str(p, "password", null))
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

    /** The users (data/users.json), kept like any document: writes to "/users" change them until the next reset. */
    private JsonArray users() throws IOException {
        return doc("/users").getAsJsonArray();
    }

    private JsonObject userOf(String authorization) throws IOException {
        if (authorization == null) return null;
        String token = authorization.replaceFirst("(?i)^bearer\\s+", "").trim();
        for (JsonElement e : users()) {
            if (token.equals(str(e.getAsJsonObject(), "access_token", null))) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Runs a route's writes: one for each "to" (a list gives several, each inheriting the route's options), once for
     * each element of the request's list "each" (a list of names: their elements one after another; then $each) or once;
     * a target with its own "each" runs alone for each element of that list.
     * See the README for what each option does.
     */
    private void writes(JsonObject route, Scope s, String path) throws IOException {
        JsonArray each = route.has("each") ? new JsonArray() : null;
        for (JsonElement name : each == null ? new JsonArray() : route.get("each").isJsonArray() ? route.getAsJsonArray("each") : single(route.get("each"))) {
            JsonElement list = s.get(name.getAsString());
            if (list != null && list.isJsonArray()) each.addAll(list.getAsJsonArray());
        }
        int n = each == null ? 1 : each.size();
        for (int i = 0; i < n; i++) {
            if (each != null) {
                if (i > 0) s.id = null;
                s.named.put("each", each.get(i));
                join(route, s);
            }
            JsonElement to = route.get("to");
            for (JsonElement t : to.isJsonArray() ? to.getAsJsonArray() : single(to)) {
                JsonObject w = route.deepCopy();
                if (t.isJsonObject()) merge(w, t.getAsJsonObject());
                else w.add("to", t);
                if (!t.isJsonObject() || !t.getAsJsonObject().has("each")) {
                    write(w, s, path);
                    continue;
                }
                // a target's own "each": this target alone, once for each element of its list
                JsonElement outer = s.named.get("each"), id = s.id;
                writes(w, s, path);
                s.named.put("each", outer);
                s.id = id;
            }
        }
    }

    /** One write: builds the item from the request (or "item", plus "set") and applies "action" wherever "at" leads in each document "to" names. */
    private void write(JsonObject w, Scope s, String path) throws IOException {
        String action = str(w, "action", "append");
        String key = str(w, "key", "id");
        boolean adds = !"update".equals(action) && !"remove".equals(action);
        JsonElement item = w.has("item") ? s.fill(w.get("item")) : s.named.get("each") != null ? s.named.get("each").deepCopy() : s.params.deepCopy();
        if (w.has("set") && item.isJsonObject()) merge(item.getAsJsonObject(), s.fill(w.get("set")).getAsJsonObject());
        if (adds && w.has("names") && item.isJsonObject()) names(w, item.getAsJsonObject());
        JsonObject match = null;
        if (w.has("match")) {
            match = s.fill(w.get("match")).getAsJsonObject();
        } else if (!"append".equals(action) && !"replace".equals(action)) {
            // a PUT or DELETE that names its item by the last path segment and not in its body
            match = new JsonObject();
            match.add(key, s.params.has(key) ? s.params.get(key) : new JsonPrimitive(path.substring(path.lastIndexOf('/') + 1)));
        }
        boolean found = false;
        for (JsonElement doc : docs(s.ref(w.get("to")), w.has("create") ? s.fill(w.get("create")) : null)) {
            for (Slot slot : slots(doc, s.text(str(w, "at", "")), adds)) {
                JsonElement kept = apply(action, w, slot, item.deepCopy(), match, s);
                found |= kept != null;
                if (kept != null && !s.named.containsKey("item")) {
                    s.named.put("item", kept);
                    s.named.put("doc", doc);
                }
            }
        }
        if (!found && w.has("refused") && !adds) s.refused = true;
    }

    /** Applies one action to the value at a slot: a list (its items found by match), an object, or nothing yet. */
    private JsonElement apply(String action, JsonObject w, Slot slot, JsonElement item, JsonObject match, Scope s) {
        JsonElement v = slot.get();
        if (v == null || v.isJsonNull()) {
            if ("replace".equals(action) || "upsert".equals(action)) {
                slot.set(keyed(item, w, s));
                return item;
            }
            if (slot.name == null || (!"append".equals(action) && !"toggle".equals(action))) return null;
            v = new JsonArray();
            slot.set(v);
        }
        if (!v.isJsonArray()) {
            if ("replace".equals(action)) {
                slot.set(keyed(item, w, s));
                return item;
            }
            if (w.has("match") && !matches(v, match)) return null;
            if ("remove".equals(action)) slot.set(JsonNull.INSTANCE);
            else change(v, item, w, s);
            return v;
        }
        JsonArray list = v.getAsJsonArray();
        List<JsonElement> hits = new ArrayList<>();
        for (JsonElement e : list) {
            if (match != null && matches(e, match)) hits.add(e);
        }
        if ("replace".equals(action) && s.cleared.add(list)) {
            while (list.size() > 0) list.remove(0);
        }
        if ("toggle".equals(action) && !w.has("flag")) {
            s.on = hits.isEmpty() ? 1 : -1;
            if (hits.isEmpty()) return add(list, keyed(item, w, s), w);
            for (JsonElement h : hits) list.remove(h);
            return hits.get(0);
        }
        if ("append".equals(action) && w.has("match") && !hits.isEmpty()) {
            // "match" on an append keeps the list free of doubles: the first one stays
            if (w.has("refused")) s.refused = true;
            return null;
        }
        if ("append".equals(action) || "replace".equals(action) || ("upsert".equals(action) && hits.isEmpty())) return add(list, keyed(item, w, s), w);
        if ("remove".equals(action)) {
            for (JsonElement h : hits) list.remove(h);
        } else {
            for (JsonElement h : hits) change(h, item, w, s);
            for (JsonElement e : list) {
                if (w.has("others") && !hits.isEmpty() && !hits.contains(e) && e.isJsonObject()) merge(e.getAsJsonObject(), s.fill(w.get("others")).getAsJsonObject());
            }
        }
        return hits.isEmpty() ? null : hits.get(0);
    }

    /** An object added gets the route's key (default id) as the request's new id when it has none. */
    private static JsonElement keyed(JsonElement item, JsonObject w, Scope s) {
        if (item.isJsonObject() && !item.getAsJsonObject().has(str(w, "key", "id"))) item.getAsJsonObject().add(str(w, "key", "id"), s.get("id"));
        return item;
    }

    private static JsonElement add(JsonArray list, JsonElement item, JsonObject w) {
        list.add(item);
        for (int i = list.size() - 1; i > 0 && w.has("first"); i--) list.set(i, list.get(i - 1));
        if (w.has("first")) list.set(0, item);
        return item;
    }

    /** Merges the item into a found one; "flag" (toggle) turns a boolean over and sets $on, then "inc" adds to numbers. */
    private void change(JsonElement found, JsonElement item, JsonObject w, Scope s) {
        if (!found.isJsonObject()) return;
        JsonObject o = found.getAsJsonObject();
        if (item.isJsonObject() && !w.has("flag")) merge(o, item.getAsJsonObject());
        if (w.has("flag")) {
            boolean was = truthy(at(o, str(w, "flag", "")));
            s.on = was ? -1 : 1;
            put(o, str(w, "flag", ""), new JsonPrimitive(!was));
        }
        if (w.has("inc")) {
            for (Map.Entry<String, JsonElement> e : s.fill(w.get("inc")).getAsJsonObject().entrySet()) {
                JsonElement had = at(o, e.getKey());
                double sum = (had == null || had.isJsonNull() ? 0 : had.getAsDouble()) + e.getValue().getAsDouble();
                put(o, e.getKey(), new JsonPrimitive(sum == Math.rint(sum) ? (Number) (long) sum : sum));
            }
        }
    }

    /**
     * "names" maps an id field to the document whose list (at the same "at") holds that id: the item's name is kept
     * beside it, as a server joins it (department_id 3 → department_name); given as {"to", "at", "as"}, the whole
     * item is kept under "as" (pid 8 → product).
     */
    private void names(JsonObject route, JsonObject params) throws IOException {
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

    private JsonArray listAt(String to, String at) throws IOException {
        for (JsonElement doc : docs(new JsonPrimitive(to), null)) {
            for (Slot slot : slots(doc, at, false)) {
                if (slot.get() != null && slot.get().isJsonArray()) return slot.get().getAsJsonArray();
            }
        }
        return null;
    }

    /** "gather": each {to, at} (or a list) adds the items of the lists (or the object) at "at" in every document that "to" names, once each by the route's "key" (default id). */
    private void gather(JsonObject route, Scope s, JsonArray into) throws IOException {
        String key = str(route, "key", "id");
        java.util.Set<String> kept = new java.util.HashSet<>();
        for (JsonElement e : into) kept.add(text(at(e, key)));
        JsonElement from = route.get("gather");
        for (JsonElement g : from.isJsonArray() ? from.getAsJsonArray() : single(from)) {
            for (JsonElement doc : docs(s.fill(g.getAsJsonObject().get("to")), null)) {
                for (Slot slot : slots(doc, s.text(str(g.getAsJsonObject(), "at", "")), false)) {
                    JsonElement v = slot.get();
                    for (JsonElement e : v == null || v.isJsonNull() ? new JsonArray() : v.isJsonArray() ? v.getAsJsonArray() : single(v)) {
                        if (kept.add(text(at(e, key)))) into.add(e.deepCopy());
                    }
                }
            }
        }
    }

    /** "join": each {as, to, at, match} puts the first item found (or the object at "at") under $as for the templates. */
    private void join(JsonObject route, Scope s) throws IOException {
        JsonElement joins = route.get("join");
        for (JsonElement j : joins == null ? new JsonArray() : joins.isJsonArray() ? joins.getAsJsonArray() : single(joins)) {
            JsonObject o = j.getAsJsonObject();
            JsonObject match = o.has("match") ? s.fill(o.get("match")).getAsJsonObject() : null;
            JsonElement found = null;
            for (JsonElement doc : docs(s.fill(o.get("to")), null)) {
                for (Slot slot : slots(doc, s.text(str(o, "at", "")), false)) {
                    JsonElement v = slot.get();
                    for (JsonElement e : v == null || v.isJsonNull() ? new JsonArray() : v.isJsonArray() ? v.getAsJsonArray() : single(v)) {
                        if (found == null && (match == null || matches(e, match))) found = e;
                    }
                }
            }
            s.named.put(str(o, "as", ""), found);
        }
    }

    /**
     * The documents a filled "to" names: "host/path" or "host/path@query" (the document that GET host/path?query reads,
     * never the plain one), every stored or seeded one that a "*" matches, or an object itself ("$user": the signed-in
     * user's entry). A missing one is made from "create" when given.
     */
    private List<JsonElement> docs(JsonElement to, JsonElement create) throws IOException {
        List<JsonElement> out = new ArrayList<>();
        if (to == null || to.isJsonNull()) return out;
        if (!to.isJsonPrimitive()) {
            out.add(to);
            return out;
        }
        String key = to.getAsString().replaceFirst("@", "?");
        if (key.contains("*")) {
            java.util.Set<String> keys = new java.util.TreeSet<>();
            for (String k : store.keySet()) {
                if (store.get(k) instanceof JsonElement && globKey(key, k)) keys.add(k);
            }
            String dir = key.substring(0, key.lastIndexOf('/', key.contains("?") ? key.indexOf('?') : key.length()));
            File[] files = new File(data, dir).listFiles();
            for (File f : files == null ? new File[0] : files) {
                String k = dir + "/" + f.getName().replaceFirst("\\.json$", "").replaceFirst("@", "?");
                if (f.getName().endsWith(".json") && !f.getName().equals("_.json") && globKey(key, k)) keys.add(k);
            }
            for (String k : keys) {
                JsonElement doc = doc(k);
                if (doc != null) out.add(doc);
            }
            return out;
        }
        JsonElement doc = doc(key);
        if (doc == null && create != null) {
            doc = create.deepCopy();
            store.put(key, doc);
        }
        if (doc != null) out.add(doc);
        return out;
    }

    /** The JSON document stored or seeded under "host/path?query"; with a query, only its own variant. */
    private JsonElement doc(String key) throws IOException {
        int q = key.indexOf('?'), slash = key.indexOf('/');
        String host = key.substring(0, slash), path = key.substring(slash, q < 0 ? key.length() : q), query = q < 0 ? "" : key.substring(q + 1);
        if (!query.isEmpty() && !store.containsKey(key) && !new File(data, host + path + "@" + query + ".json").isFile()) return null;
        Object doc = load(host, path, query);
        return doc instanceof JsonElement ? (JsonElement) doc : null;
    }

    private static boolean globKey(String pattern, String key) {
        return key.matches(("\\Q" + pattern + "\\E").replace("*", "\\E[^/&?]*\\Q"));
    }

    /** A place that a write changes: the member "name" of an object, or (name null) the value itself. */
    private static final class Slot {
        final JsonElement parent;
        final String name;

        Slot(JsonElement parent, String name) {
            this.parent = parent;
            this.name = name;
        }

        JsonElement get() {
            return name == null ? parent : parent.getAsJsonObject().get(name);
        }

        void set(JsonElement v) {
            parent.getAsJsonObject().add(name, v);
        }
    }

    /**
     * The slots a dotted "at" leads to. A segment "name[k=v,k2=v2]" goes on in each item of that list that matches
     * ("name[]": in every item); where "at" ends in one, the slots are the matching items themselves. Missing objects on
     * the way are made when make is set.
     */
    private static List<Slot> slots(JsonElement doc, String at, boolean make) {
        List<Slot> out = new ArrayList<>();
        List<JsonElement> here = new ArrayList<>(single(doc));
        String[] segs = at.isEmpty() ? new String[0] : at.split("\\.(?![^\\[]*\\])");
        boolean filtered = false;
        for (int i = 0; i < segs.length; i++) {
            int b = segs[i].indexOf('[');
            String name = b < 0 ? segs[i] : segs[i].substring(0, b);
            JsonObject filter = b < 0 ? null : new JsonObject();
            if (b >= 0) {
                for (String kv : segs[i].substring(b + 1, segs[i].length() - 1).split(",")) {
                    if (kv.contains("=")) filter.addProperty(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                }
            }
            List<JsonElement> next = new ArrayList<>();
            for (JsonElement e : here) {
                if (!e.isJsonObject()) continue;
                JsonObject o = e.getAsJsonObject();
                if (i == segs.length - 1 && filter == null) {
                    out.add(new Slot(o, name));
                    continue;
                }
                JsonElement v = o.get(name);
                if ((v == null || v.isJsonNull()) && make && filter == null) {
                    v = new JsonObject();
                    o.add(name, v);
                }
                if (v == null || v.isJsonNull()) continue;
                for (JsonElement it : filter != null && v.isJsonArray() ? v.getAsJsonArray() : single(v)) {
                    if (filter == null || matches(it, filter)) next.add(it);
                }
            }
            here = next;
            filtered = filter != null;
        }
        if (segs.length == 0 || filtered) {
            for (JsonElement e : here) out.add(new Slot(e, null));
        }
        return out;
    }

    /** Each field of match (a dotted path, through lists: any of their items; "a|b": either) holds the same text; "~x": holds x; "?x": x is empty or the same; "in:a,b": one of a, b. */
    private static boolean matches(JsonElement item, JsonObject match) {
        for (Map.Entry<String, JsonElement> m : match.entrySet()) {
            String want = text(m.getValue());
            boolean ok = false;
            List<JsonElement> values = new ArrayList<>();
            for (String path : m.getKey().split("\\|")) values.addAll(all(item, path));
            for (JsonElement e : values) {
                String have = text(e);
                ok |= want.startsWith("~") ? have.contains(want.substring(1)) : want.startsWith("?") ? want.length() == 1 || want.substring(1).equals(have)
                        : want.startsWith("in:") ? java.util.Arrays.asList(want.substring(3).split(",")).contains(have)
                        : want.equals(have) && !want.isEmpty();
            }
            if (!ok) return false;
        }
        return true;
    }

    /** The values at a dotted path, going on in each item of a list on the way (a missing one: null). */
    private static List<JsonElement> all(JsonElement e, String path) {
        int dot = path.indexOf('.');
        JsonElement v = e != null && e.isJsonObject() ? e.getAsJsonObject().get(dot < 0 ? path : path.substring(0, dot)) : null;
        if (dot < 0 || v == null || !v.isJsonArray()) return dot < 0 ? single(v) : all(v, path.substring(dot + 1));
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement i : v.getAsJsonArray()) out.addAll(all(i, path.substring(dot + 1)));
        if (out.isEmpty()) out.add(null);
        return out;
    }

    private static JsonElement at(JsonElement e, String path) {
        for (String f : path.split("\\.")) {
            if (e == null || !e.isJsonObject()) return null;
            e = e.getAsJsonObject().get(f);
        }
        return e;
    }

    private static void put(JsonObject o, String path, JsonElement v) {
        String[] f = path.split("\\.");
        for (int i = 0; i < f.length - 1; i++) {
            if (!o.has(f[i]) || !o.get(f[i]).isJsonObject()) o.add(f[i], new JsonObject());
            o = o.getAsJsonObject(f[i]);
        }
        o.add(f[f.length - 1], v);
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean truthy(JsonElement e) {
        String t = text(e);
        return !t.isEmpty() && !"false".equals(t) && !"0".equals(t);
    }

    private static List<JsonElement> single(JsonElement e) {
        List<JsonElement> l = new ArrayList<>();
        l.add(e);
        return l;
    }

    private static final java.util.regex.Pattern WHOLE = java.util.regex.Pattern.compile("\\$([\\w.]+)(\\?|\\?([^:]*):(.*)|\\|(.*))?");
    private static final java.util.regex.Pattern NAME = java.util.regex.Pattern.compile("\\$(\\w+(?:\\.\\w+)*)");

    /**
     * What a route's templates read: $1, $2 the path's "*" segments, $name a request field (or what "join" named), $user
     * the signed-in user's entry, $id a new id (one a request), $now (ms), $seconds, $date ("yyyy-MM-dd HH:mm"), $url,
     * $each, and after the writes $item and $doc (the first one kept, and its document), $on (1, or -1 when a toggle
     * turned off). "a.b" reads inside.
     */
    private final class Scope {
        final JsonObject params;
        final JsonObject user;
        final String url;
        final Map<String, JsonElement> named = new HashMap<>();
        final java.util.Set<JsonArray> cleared = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        List<String> groups = new ArrayList<>();
        JsonElement id;
        boolean refused;
        int on = 1;

        Scope(JsonObject params, JsonObject user, String url) {
            this.params = params;
            this.user = user;
            this.url = url;
        }

        JsonElement get(String name) {
            int dot = name.indexOf('.');
            String head = dot < 0 ? name : name.substring(0, dot);
            JsonElement e;
            if (head.matches("\\d+")) {
                e = Integer.parseInt(head) <= groups.size() ? new JsonPrimitive(groups.get(Integer.parseInt(head) - 1)) : null;
            } else if ("id".equals(head)) {
                if (id == null) id = new JsonPrimitive(ids.incrementAndGet());
                e = id;
            } else if ("now".equals(head) || "seconds".equals(head)) {
                e = new JsonPrimitive(System.currentTimeMillis() / ("now".equals(head) ? 1 : 1000));
            } else if ("date".equals(head)) {
                e = new JsonPrimitive(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            } else if ("on".equals(head)) {
                e = new JsonPrimitive(on);
            } else {
                e = "user".equals(head) ? user : "url".equals(head) ? new JsonPrimitive(url) : "request".equals(head) ? params
                        : named.containsKey(head) ? named.get(head) : params.get(head);
            }
            return dot < 0 ? e : at(e, name.substring(dot + 1));
        }

        /** A template filled: "$x" whole keeps the value's type; "$x|y" falls back to y; "$x?" is true when x is set, "$x?a:b" picks. */
        JsonElement fill(JsonElement t) {
            if (t == null) return JsonNull.INSTANCE;
            if (t.isJsonObject()) {
                JsonObject o = new JsonObject();
                for (Map.Entry<String, JsonElement> e : t.getAsJsonObject().entrySet()) o.add(e.getKey(), fill(e.getValue()));
                return o;
            }
            if (t.isJsonArray()) {
                // an item "$x" that holds a list gives its items, and one that is unset none
                JsonArray a = new JsonArray();
                for (JsonElement e : t.getAsJsonArray()) {
                    JsonElement v = fill(e);
                    boolean spread = e.isJsonPrimitive() && e.getAsString().startsWith("$") && (v.isJsonArray() || v.isJsonNull());
                    if (spread && v.isJsonArray()) a.addAll(v.getAsJsonArray());
                    else if (!spread) a.add(v);
                }
                return a;
            }
            if (!t.isJsonPrimitive() || !t.getAsJsonPrimitive().isString()) return t;
            java.util.regex.Matcher m = WHOLE.matcher(t.getAsString());
            if (!m.matches()) return new JsonPrimitive(text(t.getAsString()));
            JsonElement v = get(m.group(1));
            if (m.group(5) != null) return v == null || v.isJsonNull() ? fill(new JsonPrimitive(m.group(5))) : v.deepCopy();
            if (m.group(2) != null && m.group(3) == null) return new JsonPrimitive(truthy(v));
            if (m.group(3) != null) return fill(new JsonPrimitive(truthy(v) ? m.group(3) : m.group(4)));
            return v == null ? JsonNull.INSTANCE : v.deepCopy();
        }

        /** A write's "to": a whole "$x" names the value itself (as "$user", the signed-in user's entry), not a copy of it. */
        JsonElement ref(JsonElement t) {
            java.util.regex.Matcher m = t.isJsonPrimitive() ? WHOLE.matcher(t.getAsString()) : null;
            return m != null && m.matches() && m.group(2) == null ? get(m.group(1)) : fill(t);
        }

        String text(String t) {
            java.util.regex.Matcher m = NAME.matcher(t);
            StringBuffer out = new StringBuffer();
            while (m.find()) m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(BackendStandIn.text(get(m.group(1)))));
            return m.appendTail(out).toString();
        }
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

    /** The first route for method, host and path whose "when" holds (after its "join"): each {field: true (set), false (unset), or the text it holds}. */
    private JsonObject route(String method, String host, String path, Scope s) throws IOException {
        for (JsonElement e : routes) {
            JsonObject r = e.getAsJsonObject();
            List<String> groups = str(r, "method", "GET").equals(method) && glob(str(r, "host", "*"), host) != null ? glob(str(r, "path", ""), path) : null;
            if (groups == null) continue;
            s.groups = groups;
            s.named.clear();
            join(r, s);
            boolean holds = true;
            for (Map.Entry<String, JsonElement> w : r.has("when") ? r.getAsJsonObject("when").entrySet() : new JsonObject().entrySet()) {
                JsonElement v = s.get(w.getKey());
                boolean set = v != null && !v.isJsonNull();
                JsonPrimitive want = w.getValue().getAsJsonPrimitive();
                holds &= want.isBoolean() ? want.getAsBoolean() == set : text(s.fill(want)).equals(text(v));
            }
            if (holds) return r;
        }
        return null;
    }

    /** The "*" segments of s when it matches pattern ("**" spans slashes), else null. */
    private static List<String> glob(String pattern, String s) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(("\\Q" + pattern + "\\E").replace("**", "\u0000")
                .replace("*", "\\E([^/]*)\\Q").replace("\u0000", "\\E(.*)\\Q")).matcher(s);
        if (!m.matches()) return null;
        List<String> groups = new ArrayList<>();
        for (int i = 1; i <= m.groupCount(); i++) groups.add(m.group(i));
        return groups;
    }

    /**
     * Reads a multipart body into params. Each file is kept at at/name (a repeated name at at/name/2, /3...) and its field
     * holds its URL (a list of them for a repeated name). Returns the key of the last file, or null.
     */
    private String multipart(String at, String type, byte[] body, JsonObject params) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1), file = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            if (head.contains("filename=")) {
                JsonElement had = params.get(m.group(1));
                file = at + "/" + m.group(1) + (had == null ? "" : "/" + (had.isJsonArray() ? had.getAsJsonArray().size() + 1 : 2));
                store.put(file, value.getBytes(StandardCharsets.ISO_8859_1));
                if (had == null) {
                    params.addProperty(m.group(1), url(file));
                } else {
                    JsonArray urls = had.isJsonArray() ? had.getAsJsonArray() : new JsonArray();
                    if (!had.isJsonArray()) urls.add(had);
                    urls.add(url(file));
                    params.add(m.group(1), urls);
                }
            } else {
                params.addProperty(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    /** The URL of what is kept under "host/path" (a host with a port is written host_port). */
    private static String url(String key) {
        int slash = key.indexOf('/');
        return "http://" + key.substring(0, slash).replace('_', ':') + key.substring(slash);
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
