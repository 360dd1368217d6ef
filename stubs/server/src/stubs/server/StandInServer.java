/*
 * STAND-IN for the app's backend, which can't be had. A small working
 * replacement written from the app's own callers: the JDK's com.sun.net.httpserver plus Gson, its
 * data kept in memory and seeded at start from the JSON files in stubs/server/data/ (users, PINs and
 * what each seed row is for: stubs/server/README.md).
 *
 * It answers what the app sends in OFFLINE mode on the main host (domain_name): GetAppVersion,
 * User_Login, api_get_authtoken, the pull (api_get_data), the pushed writes, the OTP, password and
 * sign-up calls, the beat route / retailer searches, the performance report, offline_error and
 * err500; on the payment host (payment_domain_name, here /pay/) the five billing calls, which answer
 * unpaid (no payment can be made); the consignment tracking call (/track/...); the sales officer's
 * franchisee tracking page (.../FranchiseeTrackingForm, HTML); and plain placeholder
 * images and PDFs for every other GET. Calls are routed on the last path segment, so
 * http://host:port/User_Login and http://host:port/any/prefix/User_Login are the same call. OTPs and
 * new PINs are written to its log (standard output) in place of an SMS.
 *
 * Start it with start(port) (port 0 = any free port) in the tests' JVM, or alone with main
 * (port from the first argument, else system property standin.port, else 8089). The seed folder is
 * system property standin.data, else stubs/server/data found from the working directory upwards.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Calls made before a login, or to renew it: a stale token is not checked on them. */
    private static final Set<String> OPEN_APIS = new HashSet<>(Arrays.asList("GetAppVersion", "User_Login",
            "api_get_authtoken", "Forgot_Password", "resend_otp", "CheckOTP", "fso_retailer_signup",
            "get_all_cities", "get_all_area", "offline_error", "err500"));

    private final HttpServer http;
    private final ExecutorService executor;
    private final File dataDir;
    Store store;
    private Api api;
    private final List<JsonObject> requestLog = new ArrayList<>();
    private final byte[] tokenKey = "stand-in token key (not a secret)".getBytes(StandardCharsets.UTF_8);
    private long tokensValidFrom;
    final long tokenSeconds = Long.getLong("standin.tokenSeconds", 3600L);

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes any free port (see port()). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port, findDataDir());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8089);
        StandInServer server = start(port);
        System.out.println("[stand-in] serving " + server.baseUrl() + " (data " + server.dataDir + ")");
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ — the value domain_name must have for the app to reach this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---- what the tests can inspect ----------------------------------------------------------

    /** Reloads the seed data and forgets OTPs, PINs, tokens' revocation and the request log. */
    public synchronized void reset() {
        try {
            store = new Store(dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        api = new Api(this, store);
        requestLog.clear();
        tokensValidFrom = 0;
    }

    /** The last OTP this server made (sign-up, resend_otp), or null. */
    public synchronized String lastOtp() {
        return api.lastOtp;
    }

    /** The OTP waiting for this mobile number, or null. */
    public synchronized String otpOf(String mobile) {
        return api.otps.get(mobile);
    }

    /** The last PIN Forgot_Password set, or null. */
    public synchronized String lastNewPin() {
        return api.lastPin;
    }

    /** Copies of the rows of a table (entity name as the app pulls it, e.g. "Order_Hdr"). */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.all(table)) out.add(r.deepCopy());
        return out;
    }

    /** Bodies of every request received for an API name (e.g. "Order_Placed"), oldest first. */
    public synchronized List<JsonObject> requests(String apiName) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : requestLog)
            if (apiName.equals(r.get("api").getAsString())) out.add(r.getAsJsonObject("body").deepCopy());
        return out;
    }

    /** The payloads offline_error received. */
    public synchronized List<String> offlineErrors() {
        return new ArrayList<>(api.offlineErrors);
    }

    /** The payment attempts (Get_Transaction_ID, sodexo_Get_Transaction_ID); none is ever paid. */
    public synchronized List<JsonObject> paymentAttempts() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : api.attempts) out.add(r.deepCopy());
        return out;
    }

    /** Makes every auth token issued so far expired: the next call answers status_code 401. */
    public synchronized void expireTokens() {
        tokensValidFrom = System.currentTimeMillis() + 1;
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            List<String> segments = new ArrayList<>();
            for (String s : path.split("/")) if (!s.isEmpty()) segments.add(s);
            String name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject params = params(ex.getRequestURI().getRawQuery(), body, ex);
            synchronized (this) {
                if (!segments.isEmpty() && "track".equals(segments.get(0))) {
                    log("track", params);
                    send(ex, 200, "application/json", GSON.toJson(api.track(params)));
                } else if (Api.PAYMENT_APIS.contains(name)) {
                    log(name, params);
                    send(ex, 200, "application/json", GSON.toJson(api.payment(name, params, baseUrl())));
                } else if ("sodexo_status".equals(name)) {
                    send(ex, 200, "text/html", "<html><body><h3>Payment not completed</h3><p>Meal card payments are not "
                            + "available here (payment stand-in): nothing was paid.</p></body></html>");
                } else if ("FranchiseeTrackingForm".equals(name)) {
                    log(name, params);
                    send(ex, 200, "text/html", api.franchiseeTracking(params));
                } else if (path.toLowerCase().endsWith(".pdf")) {
                    log(name, params);
                    send(ex, 200, "application/pdf", pdf(name.replaceAll("\\.pdf$", "").replace('_', ' ')));
                } else if ("GET".equals(ex.getRequestMethod()) || name.isEmpty()) {
                    send(ex, 200, "image/png", png(path));
                } else {
                    log(name, params);
                    if ("err500".equals(name)) {
                        send(ex, 500, "application/json", "{\"status\":false,\"message\":\"Internal Server Error\"}");
                        return;
                    }
                    String mobile = tokenMobile(ex.getRequestHeaders().getFirst("Authorization"), "auth");
                    boolean jwt = "jwtauth".equalsIgnoreCase(ex.getRequestHeaders().getFirst("AuthType"));
                    JsonObject reply;
                    if (jwt && mobile == null && !OPEN_APIS.contains(name)) {
                        reply = Store.obj("status", false, "status_code", 401, "message", "Session expired (token not valid)", "data", new JsonObject());
                    } else {
                        reply = api.call(name, params, jwt && mobile != null);
                    }
                    send(ex, 200, "application/json", GSON.toJson(reply));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", GSON.toJson(Store.obj("status", false, "message", String.valueOf(e))));
        }
    }

    /** JSON body fields, form fields and query parameters in one object. */
    private static JsonObject params(String rawQuery, String body, HttpExchange ex) {
        JsonObject p = new JsonObject();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!body.trim().isEmpty()) {
            if (body.trim().startsWith("{")) {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) p = e.getAsJsonObject();
            } else if (type.contains("form") || body.contains("=")) {
                form(body, p);
            }
        }
        if (rawQuery != null) form(rawQuery, p);
        return p;
    }

    private static void form(String text, JsonObject into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.addProperty(k, v);
        }
    }

    private void log(String name, JsonObject params) {
        requestLog.add(Store.obj("api", name, "body", params.deepCopy()));
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") || type.endsWith("pdf") ? "" : "; charset=utf-8"));
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- tokens: signed, so they stay valid across restarts of the stand-in -------------------

    String issueToken(String mobile, String type, long seconds) {
        long now = System.currentTimeMillis();
        String payload = Base64.getUrlEncoder().withoutPadding().encodeToString(GSON.toJson(Store.obj(
                "m", mobile, "t", type, "iat", now, "exp", now + seconds * 1000)).getBytes(StandardCharsets.UTF_8));
        return payload + "." + sign(payload);
    }

    /** The mobile number a valid, unexpired token of this type was issued for, else null. */
    String tokenMobile(String token, String type) {
        if (token == null) return null;
        token = token.trim();
        if (token.startsWith("Bearer ")) token = token.substring(7);
        int dot = token.indexOf('.');
        if (dot < 0 || !sign(token.substring(0, dot)).equals(token.substring(dot + 1))) return null;
        try {
            JsonObject p = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token.substring(0, dot)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            long now = System.currentTimeMillis();
            if (!type.equals(p.get("t").getAsString()) || p.get("exp").getAsLong() < now) return null;
            if ("auth".equals(type) && p.get("iat").getAsLong() < tokensValidFrom) return null;
            return p.get("m").getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String sign(String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tokenKey, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(payload.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String expiry(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + seconds * 1000));
    }

    // ---- placeholder files ------------------------------------------------------------------

    /** A 16x16 PNG of one colour, chosen from the file name so that different images differ. */
    static byte[] png(String name) throws IOException {
        Color[] colours = {new Color(0x4CAF50), new Color(0x2196F3), new Color(0xFF9800), new Color(0x9C27B0),
                new Color(0x009688), new Color(0xE91E63), new Color(0x795548), new Color(0x607D8B)};
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = colours[Math.floorMod(name.hashCode(), colours.length)].getRGB();
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A minimal valid one-page PDF showing one line of text. */
    static byte[] pdf(String title) {
        String text = title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 20 Tf 72 770 Td (" + text + ") Tj ET\n"
                + "BT /F1 12 Tf 72 740 Td (Placeholder document served by the stand-in server.) Tj ET\n";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static File findDataDir() {
        String configured = System.getProperty("standin.data");
        if (configured != null) return new File(configured);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/server/data");
            if (candidate.isDirectory()) return candidate;
        }
        return new File("stubs/server/data");
    }
}
