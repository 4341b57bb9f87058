// Stand-in for the app's backend (REST API, PACI map services, uploads), doing the real work on
// in-memory data. BackendServer is the HTTP side: it binds 127.0.0.1, loads the store from seed.json
// and routes SERVER/App/App2.asmx/* to Api, SERVER/paci/* to Paci, the photo and video uploads
// (SERVER/app/AppPUF, AppSPUF, AppUUf, AppVUF) to the store, serves the stored files at
// SERVER/files/<name>, and the payment pages (SERVER/pay/...) that BuyCredit points to. It parses
// query strings, form bodies, JSON bodies and multipart bodies into one parameter map.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static volatile PaymentGateway gateway = PaymentGateway.UNPAID;
    private static volatile BackendServer last;

    final HttpServer http;
    final ExecutorService pool;
    final Store store;
    final Paci paci;
    final Api api;

    /** One HTTP reply. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) { this.status = status; this.contentType = contentType; this.body = body; }

        static Reply json(Object o) { return json(200, GSON.toJson(o)); }
        static Reply json(int status, String json) { return new Reply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8)); }
        /** A bare value (an id or a code such as -1) the app reads as text and parses itself. */
        static Reply text(String s) { return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
        /** The .asmx string envelope the app cuts with split(">")[2].split("<")[0]. */
        static Reply xml(String value) {
            String v = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            return new Reply(200, "text/xml; charset=utf-8",
                    ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">" + v + "</string>").getBytes(StandardCharsets.UTF_8));
        }
        static Reply html(int status, String html) { return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)); }
        static Reply redirect(String url) { Reply r = new Reply(302, "text/html; charset=utf-8", new byte[0]); r.headers.put("Location", url); return r; }
        static Reply notFound(String what) { return new Reply(404, "text/plain; charset=utf-8", ("Not found: " + what).getBytes(StandardCharsets.UTF_8)); }
    }

    /** An uploaded file part. */
    record Part(String name, String fileName, String contentType, byte[] bytes) { }

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        this.paci = new Paci(store);
        this.api = new Api(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-http"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
        store.defaultBase = url();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) with the store loaded from the seed file. */
    public static BackendServer start(int port) {
        String seed = System.getProperty("ixvivex.seed", "stubs/backend/seed.json");
        try {
            BackendServer s = new BackendServer(port, Store.load(Path.of(seed)));
            last = s;
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend on port " + port, e);
        }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (last == this) last = null;
    }

    /** This server's store. */
    public Store getStore() { return store; }

    /** The store of the server started last (for tests). */
    public static Store store() { BackendServer s = last; return s == null ? null : s.store; }

    /** Replaces the payment gateway; null puts back the default, which never reports a payment as paid. */
    public static void setPaymentGateway(PaymentGateway g) { gateway = g == null ? PaymentGateway.UNPAID : g; }

    public static PaymentGateway paymentGateway() { return gateway; }

    /** The activation code last "sent by SMS" to a user (by user id or phone) of the server started last. */
    public static String lastActivationCode(String userIdOrPhone) { Store s = store(); return s == null ? null : s.lastActivationCode(userIdOrPhone); }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening at " + s.url());
    }

    // ------------------------------------------------------------------ plumbing
    void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            Store.BASE.set(host != null && !host.isBlank() ? "http://" + host : url());
            Map<String, String> params = new LinkedHashMap<>();
            List<Part> files = new ArrayList<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            readBody(ex, params, files);
            reply = route(path, params, files);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", ("Server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            Store.BASE.remove();
        }
        System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) { if (!head) out.write(reply.body); }
    }

    Reply route(String path, Map<String, String> p, List<Part> files) {
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.startsWith("/app/app2.asmx/")) {
            String method = path.substring("/app/app2.asmx/".length()).replaceAll("/+$", "");
            Reply r = api.handle(method, p);
            return r != null ? r : Reply.notFound("web method " + method);
        }
        if (lower.startsWith("/paci/")) return paci.handle(path.substring("/paci".length()), p);
        switch (lower.replaceAll("/+$", "")) {
            case "/app/apppuf": return upload("property", files, false);
            case "/app/appspuf": return upload("service", files, false);
            case "/app/appuuf": return upload("user", files, false);
            case "/app/appvuf": return upload("video", files, true);
            default: break;
        }
        if (lower.startsWith("/files/")) return file(URLDecoder.decode(path.substring(7), StandardCharsets.UTF_8));
        if (lower.startsWith("/pay/")) return pay(lower.substring(5).replaceAll("/+$", ""), p.get("paymentId"));
        if (lower.startsWith("/property/") || lower.startsWith("/service/")) return sharePage(lower.startsWith("/property/"), path.substring(path.lastIndexOf('/') + 1));
        if (path.equals("/")) return Reply.html(200, "<html><body><h1>Local backend</h1><p>REST API at /App/App2.asmx, PACI services at /paci, files at /files.</p></body></html>");
        return Reply.notFound(path);
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.putIfAbsent(k, v);
        }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    static void readBody(HttpExchange ex, Map<String, String> params, List<Part> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) return;
        String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("").toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            int b = ct.toLowerCase(Locale.ROOT).indexOf("boundary=");
            if (b < 0) return;
            String boundary = ct.substring(b + 9).split(";")[0].trim().replace("\"", "");
            for (Part part : multipart(body, boundary)) {
                if (part.fileName() != null) files.add(part);
                else params.put(part.name(), new String(part.bytes(), StandardCharsets.UTF_8));
            }
        } else if (type.contains("json") || (!type.contains("form") && body[0] == '{')) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) for (Map.Entry<String, JsonElement> f : ((JsonObject) e).entrySet()) {
                JsonElement v = f.getValue();
                if (!v.isJsonNull()) params.put(f.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            Map<String, String> form = new LinkedHashMap<>();
            parseQuery(new String(body, StandardCharsets.UTF_8), form);
            params.putAll(form);
        }
    }

    /** Splits a multipart body on its boundary; each part keeps its name, file name and raw bytes. */
    static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) next = body.length;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            String name = headerParam(headers, "name"), fileName = headerParam(headers, "filename"), ctype = null;
            for (String line : headers.split("\r\n"))
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) ctype = line.substring(13).trim();
            parts.add(new Part(name == null ? "" : name, fileName, ctype, content));
            pos = next < body.length ? next : -1;
        }
        return parts;
    }

    static String headerParam(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ uploads and files
    /** Stores the uploaded file under its (cleaned) file name, which the app then sends in AddProperty/AddService. */
    Reply upload(String kind, List<Part> files, boolean video) {
        Part part = files.stream().filter(f -> f.name().equals("pic") || f.name().equals("myfile")).findFirst()
                .orElse(files.isEmpty() ? null : files.get(0));
        if (part == null) return new Reply(400, "text/plain; charset=utf-8", "no file".getBytes(StandardCharsets.UTF_8));
        String name = part.fileName().replace('\\', '/');
        name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty() || name.matches("\\.*")) name = kind + "_" + System.currentTimeMillis() + (video ? ".mp4" : ".png");
        store.saveUpload(kind, name, contentType(name, part.contentType()), part.bytes());
        System.out.println("[backend] stored " + kind + " upload " + name + " (" + part.bytes().length + " bytes)");
        return video ? Reply.json(name) : Reply.text(name);
    }

    static String contentType(String name, String given) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".3gp")) return "video/3gpp";
        return given != null && !given.startsWith("multipart/") ? given : "application/octet-stream";
    }

    /** An uploaded file, or for an image name the seed data refers to, a generated placeholder picture. */
    Reply file(String name) {
        Store.Upload u = store.upload(name);
        if (u != null) return new Reply(200, u.contentType, u.bytes);
        // Unlike a real file server, which can only return bytes it actually holds, this stub
        // makes up a picture: an image name that the seed data mentions but that was never
        // uploaded gets a generated one-colour 64x48 PNG, with the colour taken from the name's
        // hash.
        if (store.referencesFile(name) && contentType(name, null).startsWith("image/"))
            return new Reply(200, "image/png", placeholderPng(name.hashCode()));
        return Reply.notFound(name);
    }

    /** A 64x48 PNG in one colour picked from the name, standing in for seeded photos. */
    static byte[] placeholderPng(int seed) {
        int w = 64, h = 48, rgb = 0x404040 | (seed & 0xBFBFBF);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) { raw.write(rgb >> 16 & 255); raw.write(rgb >> 8 & 255); raw.write(rgb & 255); }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw.toByteArray()); }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w); hd.writeInt(h); hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    // ------------------------------------------------------------------ payment pages
    /**
     * checkout shows the payment and moves on to process, which asks the payment gateway once: paid
     * goes to thanks?paymentId=..., anything else to error?paymentId=... (the URLs the app's
     * BuyCreditFragment watches for).
     */
    Reply pay(String page, String paymentId) {
        Store.Payment pay = store.payment(paymentId);
        String id = Store.nz(paymentId).replaceAll("\\D", "");
        String base = Store.BASE.get();
        switch (page) {
            case "checkout":
                if (pay == null) return Reply.redirect(base + "/pay/error?paymentId=" + id);
                if (!pay.status.equals("pending")) return Reply.redirect(base + "/pay/" + (pay.status.equals("paid") ? "thanks" : "error") + "?paymentId=" + pay.id);
                String next = base + "/pay/process?paymentId=" + pay.id;
                // Unlike a real payment page, this checkout takes no card details and refreshes to
                // process after two seconds. The outcome comes only from the local PaymentGateway,
                // whose default never reports a payment as paid, so every purchase ends on the
                // error page until a test sets another gateway.
                return Reply.html(200, "<html><head><meta name=\"viewport\" content=\"width=device-width\"><meta http-equiv=\"refresh\" content=\"2;url=" + next + "\"></head>"
                        + "<body><h2>Payment " + pay.id + "</h2><p>Amount: " + Store.plain(pay.amount) + " KWD</p>"
                        + "<p><a href=\"" + next + "\">Pay now</a></p></body></html>");
            case "process":
                if (pay == null) return Reply.redirect(base + "/pay/error?paymentId=" + id);
                pay = store.settle(pay.id, gateway);
                return Reply.redirect(base + "/pay/" + (pay.status.equals("paid") ? "thanks" : "error") + "?paymentId=" + pay.id);
            case "thanks":
                return Reply.html(200, "<html><body><h2>Thank you</h2><p>Payment " + id + " is complete; the credit was added to your balance.</p></body></html>");
            case "error":
                return Reply.html(200, "<html><body><h2>Payment failed</h2><p>Payment " + id + " was not completed; your balance is unchanged.</p></body></html>");
            default:
                return Reply.notFound("/pay/" + page);
        }
    }

    /** The page behind a shared property or service link. */
    Reply sharePage(boolean property, String id) {
        Map<String, Object> row;
        synchronized (store) {
            if (property) { Store.Property p = store.properties.get(id); row = p == null ? null : store.propertyRow(p, "0"); }
            else { Store.Service s = store.services.get(id); row = s == null ? null : store.serviceRow(s, "0"); }
        }
        if (row == null) return Reply.html(404, "<html><body><p>Not found.</p></body></html>");
        String title = property ? row.get("TypeEN") + " " + row.get("PurposeEN") + " - " + row.get("AddressEN") : (String) row.get("Title");
        String photo = (String) row.get("Photo");
        String price = property ? ("2".equals(row.get("PurposeId")) ? row.get("RentPrice") : row.get("SellingPrice")) + " " + row.get("CurrencyEN") : "";
        String text = (String) (property ? row.get("Details") : row.get("Description"));
        return Reply.html(200, "<html><head><title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>"
                + (price.isEmpty() ? "" : "<p>" + esc(price) + "</p>") + (photo.isEmpty() ? "" : "<img src=\"" + photo + "\">")
                + "<p>" + esc(text) + "</p></body></html>");
    }

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
