// Stand-in for the app's backend servers (http://api.example:9091, http://app.example:9091 and
// https://restapi.amap.com): one local HTTP server on 127.0.0.1:9091 for the app's own API and pages,
// and one HTTPS server on 127.0.0.1:443 for AMap's reverse geocoding (see Regeo). stubs/hosts points
// the host names here (-Djdk.net.hosts.file); the TLS key is target/backend-keystore.jks, made by
// keytool at build time and trusted by the tests' JVM (-Djavax.net.ssl.trustStore).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landalio.enums.UserType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The app's server calls answered from what they carry. Replies of the api are the app's
 * BaseResponse envelope {code, msg, data}: code 200 is success, anything else a failure.
 * <p>
 * Settings live in system properties, so a test's class loader and the one that started the
 * server (Robolectric gives each sandbox its own) see the same values; setLatestVersion and
 * clearLatestVersion write them.
 */
public final class BackendStandIn {

    public static final int PORT = 9091;
    public static final int TLS_PORT = 443;
    /** Made by the pom's keytool execution; also the tests' trust store. */
    public static final String KEYSTORE = "target/backend-keystore.jks";
    public static final String KEYSTORE_PASSWORD = "backend-stand-in";

    private static final String STARTED = "backend.started";
    private static final String VERSION_CODE = "backend.version.code";
    private static final String VERSION_NAME = "backend.version.name";
    private static final String VERSION_DESCRIPTION = "backend.version.description";
    private static final String VERSION_FORCE = "backend.version.force";
    private static final String VERSION_APK = "backend.version.apk";

    private static final int OK = 200;
    private static final int BAD_REQUEST = 400;
    private static final int NOT_FOUND = 404;
    private static final int NO_UPDATE = 304;
    /** Size of the apk made up when the version setting names no file. */
    private static final int PLACEHOLDER_APK_BYTES = 3 * 512 * 1024;
    private static final String DOWNLOAD_PATH = "/download/";
    private static final byte[] AES_IV = "COM.AES.CBC.1616".getBytes(StandardCharsets.US_ASCII);
    private static final Pattern SHARE_CODE = Pattern.compile("【([^【】]+)】");
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom random = new SecureRandom();

    /** The AES key every user gets as p1, made once per server run. */
    private static final String aesKey = randomText("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", 16);
    /** Draw quota added by /user/up/add, by app_session_id. */
    private static final Map<String, Integer> rewards = new ConcurrentHashMap<>();
    /** Shared draws by share code: the decrypted envelope with its shareId added. */
    private static final Map<String, JsonObject> shares = new ConcurrentHashMap<>();

    private BackendStandIn() {
    }

    /**
     * Starts both servers unless they already run in this JVM (started from any class loader).
     * Reads the places table from stubs/places.tsv and the key from target/backend-keystore.jks,
     * relative to the working directory, the repo root.
     */
    public static void start() {
        // The system properties are shared by every class loader, so they guard the start.
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            try {
                ExecutorService threads = Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "backend-stand-in");
                    thread.setDaemon(true);
                    return thread;
                });
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                http.createContext("/", BackendStandIn::handle);
                http.setExecutor(threads);

                Regeo regeo = new Regeo();
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", TLS_PORT), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
                https.createContext("/v3/geocode/regeo", exchange -> {
                    try {
                        send(exchange, OK, "application/json;charset=UTF-8", regeo.answer(params(exchange)));
                    } finally {
                        exchange.close();
                    }
                });
                https.setExecutor(threads);

                http.start();
                https.start();
            } catch (IOException | java.security.GeneralSecurityException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            System.setProperty(STARTED, "127.0.0.1:" + PORT + ", 127.0.0.1:" + TLS_PORT);
        }
    }

    /** Runs the servers by hand, from the repo root; their threads keep the JVM up until stopped. */
    public static void main(String[] args) {
        start();
        System.out.println("backend stand-in on " + System.getProperty(STARTED) + ", p1 " + aesKey);
    }

    /**
     * The version /check/update offers to apps whose app_code is lower than versionCode.
     *
     * @param apk the file served for download; null serves a made-up file of 1.5 MB
     */
    public static void setLatestVersion(int versionCode, String versionName, String description,
                                        boolean forceUpdate, File apk) {
        System.setProperty(VERSION_CODE, String.valueOf(versionCode));
        System.setProperty(VERSION_NAME, versionName);
        System.setProperty(VERSION_DESCRIPTION, description);
        System.setProperty(VERSION_FORCE, String.valueOf(forceUpdate));
        if (apk != null) {
            System.setProperty(VERSION_APK, apk.getAbsolutePath());
        } else {
            System.clearProperty(VERSION_APK);
        }
    }

    /** No version on offer: /check/update then always answers that the app is up to date. */
    public static void clearLatestVersion() {
        for (String key : new String[]{VERSION_CODE, VERSION_NAME, VERSION_DESCRIPTION, VERSION_FORCE, VERSION_APK}) {
            System.clearProperty(key);
        }
    }

    // ------------------------------------------------------------------ requests

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            switch (path) {
                case "/check/update":
                    sendJson(exchange, checkUpdate(params));
                    break;
                case "/user/info":
                    sendJson(exchange, userInfo(params));
                    break;
                case "/user/up/add":
                    sendJson(exchange, addReward(params));
                    break;
                case "/draw/upload/share":
                    sendJson(exchange, uploadShare(params));
                    break;
                case "/draw/get/share":
                    sendJson(exchange, getShare(params));
                    break;
                case "/draw/cancel/share":
                    sendJson(exchange, cancelShare(params));
                    break;
                case "/mkpp":
                    sendPage(exchange, "Privacy Policy", "The app keeps your marks, lines and areas on"
                            + " your device. When you share a draw, it is sent to this server with its title"
                            + " and description encrypted, and kept until you cancel the share. Requests"
                            + " carry the app's version, a random user id and the device model, which are used"
                            + " only to answer them.");
                    break;
                case "/mktos":
                    sendPage(exchange, "Terms of Service", "You may use the app to draw, measure and"
                            + " share places for your own purposes. Shares are public to anyone holding their"
                            + " text; do not share what you may not publish. The app and its data come as"
                            + " they are, without any warranty.");
                    break;
                default:
                    if (path.startsWith(DOWNLOAD_PATH)) {
                        download(exchange, path.substring(DOWNLOAD_PATH.length()));
                    } else {
                        send(exchange, NOT_FOUND, "text/plain;charset=UTF-8", "not found: " + path);
                    }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain;charset=UTF-8", e.toString());
        } finally {
            exchange.close();
        }
    }

    /** Newer than the caller's app_code: the version on offer; otherwise NO_UPDATE. */
    private static JsonObject checkUpdate(Map<String, String> params) {
        Integer appCode = toInt(params.get("app_code"));
        if (appCode == null) {
            return failure(BAD_REQUEST, "app_code missing");
        }
        int latest = Integer.getInteger(VERSION_CODE, 0);
        if (latest <= appCode) {
            return failure(NO_UPDATE, "already the latest version");
        }
        String name = System.getProperty(VERSION_NAME, String.valueOf(latest));
        String fileName = params.getOrDefault("app_ids", "app") + "-" + name + ".apk";
        long size = apkSize();
        JsonObject data = new JsonObject();
        data.addProperty("versionName", name);
        data.addProperty("sizeM", String.format(Locale.US, "%.1f", size / 1048576.0));
        data.addProperty("sizeKB", size / 1024);
        data.addProperty("description", System.getProperty(VERSION_DESCRIPTION, ""));
        data.addProperty("fileUrl", "http://api.example:" + PORT + DOWNLOAD_PATH + fileName);
        data.addProperty("fileName", fileName);
        data.addProperty("forceUpdate", Boolean.getBoolean(VERSION_FORCE));
        return success(data);
    }

    /** The apk of the version on offer, sent in paced chunks so a download takes a moment. */
    private static void download(HttpExchange exchange, String fileName) throws IOException {
        String name = System.getProperty(VERSION_NAME);
        if (name == null || !fileName.endsWith("-" + name + ".apk")) {
            send(exchange, NOT_FOUND, "text/plain;charset=UTF-8", "no such file: " + fileName);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(OK, apkSize());
        try (InputStream in = openApk(); OutputStream out = exchange.getResponseBody()) {
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                out.flush();
                Thread.sleep(5);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static long apkSize() {
        String path = System.getProperty(VERSION_APK);
        return path != null ? new File(path).length() : PLACEHOLDER_APK_BYTES;
    }

    private static InputStream openApk() throws IOException {
        String path = System.getProperty(VERSION_APK);
        if (path != null) {
            return new FileInputStream(path);
        }
        byte[] bytes = new byte[PLACEHOLDER_APK_BYTES];
        new Random(Integer.getInteger(VERSION_CODE, 0)).nextBytes(bytes);
        return new ByteArrayInputStream(bytes);
    }

    /** The caller's quota (M5 plus the rewards recorded for its session), the AES key and ids. */
    private static JsonObject userInfo(Map<String, String> params) {
        String session = params.get("app_session_id");
        if (session == null || session.isEmpty()) {
            return failure(BAD_REQUEST, "app_session_id missing");
        }
        JsonObject data = new JsonObject();
        data.addProperty("mid", session);
        data.addProperty("type", userType(session));
        data.addProperty("oa", "MapMarkOfficial");
        data.addProperty("wx", "MapMarkService");
        data.addProperty("qq", "800012345");
        data.addProperty("p1", aesKey);
        data.addProperty("adv", 0);
        data.addProperty("openReward", true);
        data.addProperty("shareAppUrl", "http://app.example:" + PORT + "/share");
        return success(data);
    }

    private static int userType(String session) {
        long type = (long) UserType.M5.getValue() + rewards.getOrDefault(session, 0);
        return (int) Math.min(type, UserType.M_VIP.getValue());
    }

    /** Records add_num more draws for the caller's session. */
    private static JsonObject addReward(Map<String, String> params) {
        String session = params.get("app_session_id");
        Integer addNum = toInt(params.get("add_num"));
        if (session == null || session.isEmpty() || addNum == null || addNum <= 0) {
            return failure(BAD_REQUEST, "app_session_id or add_num missing");
        }
        rewards.merge(session, addNum, Integer::sum);
        JsonObject data = new JsonObject();
        data.addProperty("type", userType(session));
        return success(data);
    }

    /**
     * Decrypts encodeJson with p1 as the app's AESHelper encrypts it, and keeps the envelope under a
     * new share code.
     */
    private static JsonObject uploadShare(Map<String, String> params) {
        JsonObject envelope;
        try {
            envelope = JsonParser.parseString(decrypt(params.get("encodeJson"))).getAsJsonObject();
        } catch (Exception e) {
            return failure(BAD_REQUEST, "The share could not be read, please try again later");
        }
        String mkId = text(envelope, "id");
        String cid = text(envelope, "cid");
        if (mkId == null || cid == null || !envelope.has("d")) {
            return failure(BAD_REQUEST, "The share is incomplete");
        }
        String shareId = UUID.randomUUID().toString().replace("-", "");
        envelope.addProperty("shareId", shareId);
        String code;
        do {
            code = randomText(CODE_CHARS, 8);
        } while (shares.putIfAbsent(code, envelope) != null);

        JsonObject data = new JsonObject();
        data.addProperty("shareId", shareId);
        data.addProperty("shareStr", "Copy this whole text, then open the app to import the shared draw【" + code + "】");
        data.addProperty("mkId", mkId);
        data.addProperty("cid", cid);
        return success(data);
    }

    /** The draws whose codes stand between 【 and 】 in shareStr. */
    private static JsonObject getShare(Map<String, String> params) {
        List<JsonObject> found = new ArrayList<>();
        Matcher matcher = SHARE_CODE.matcher(params.getOrDefault("shareStr", ""));
        while (matcher.find()) {
            JsonObject envelope = shares.get(matcher.group(1).trim());
            if (envelope != null) {
                found.add(envelope);
            }
        }
        if (found.isEmpty()) {
            return failure(NOT_FOUND, "The share does not exist or was cancelled");
        }
        JsonObject data = new JsonObject();
        data.add("drawList", gson.toJsonTree(found));
        return success(data);
    }

    /** Deletes the share with this shareId of draw mkId. */
    private static JsonObject cancelShare(Map<String, String> params) {
        String mkId = params.get("mkId");
        String shareId = params.get("shareId");
        boolean removed = shareId != null && mkId != null && shares.values().removeIf(envelope ->
                shareId.equals(text(envelope, "shareId")) && mkId.equals(text(envelope, "id")));
        if (!removed) {
            return failure(NOT_FOUND, "The share does not exist or was cancelled");
        }
        JsonObject data = new JsonObject();
        data.addProperty("mkId", mkId);
        data.addProperty("shareId", shareId);
        return success(data);
    }

    // ------------------------------------------------------------------ helpers

    /** AES/CBC/PKCS5Padding with p1 and the app's IV, over unpadded Base64, as AESHelper does. */
    private static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(AES_IV));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static SSLContext tlsContext() throws IOException, java.security.GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance(new File(KEYSTORE), KEYSTORE_PASSWORD.toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        // The JDK's own TLS, whatever provider a test (Robolectric's Conscrypt) put first.
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Query string and form body together; the body wins. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream body = exchange.getRequestBody()) {
            parseForm(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static JsonObject success(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", OK);
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject failure(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static void sendJson(HttpExchange exchange, JsonObject reply) throws IOException {
        send(exchange, OK, "application/json;charset=UTF-8", gson.toJson(reply));
    }

    private static void sendPage(HttpExchange exchange, String title, String paragraph) throws IOException {
        send(exchange, OK, "text/html;charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1><p>" + paragraph + "</p></body></html>");
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() || value.getAsString().isEmpty() ? null : value.getAsString();
    }

    private static Integer toInt(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String randomText(String chars, int length) {
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(random.nextInt(chars.length())));
        }
        return text.toString();
    }
}
