// Stand-in for the app's own server (the "piece" domain of AppApi), which can't be had here: a small HTTP
// server on 127.0.0.1 answering POST /app/startUp/report, /app/other/ad/setting and /app/other/popupConfig
// from the data files beside it (ads.json, popups.json; pictures under img/), recording start-up reports and
// checking what the app sends (domain params, Security signature, Authorization). Start: PieceServer.main.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PieceServer {
    /** the salt the app signs its Security header with */
    static final String SIGN_SALT = "YOUR_SIGN_SALT";
    static final String[] PARAMS = {"deviceToken", "deviceUniqueCode", "appPackage", "appChannel", "appVersion",
            "androidID", "brand", "sdkVersion", "model", "operatingSystem"};
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer http;
    private final File dataDir;
    private final List<Map<String, String>> startUpReports = Collections.synchronizedList(new ArrayList<>());
    private volatile String token = "";

    /** Starts on 127.0.0.1 at the given port (0 = any free one), answering from the files in dataDir. */
    public PieceServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/app/startUp/report", ex -> answer(ex, null));
        http.createContext("/app/other/ad/setting", ex -> answer(ex, "ads.json"));
        http.createContext("/app/other/popupConfig", ex -> answer(ex, "popups.json"));
        http.createContext("/img/", ex -> {
            File png = new File(dataDir, "img/" + new File(ex.getRequestURI().getPath()).getName());
            send(ex, png.isFile() ? 200 : 404, png.isFile() ? Files.readAllBytes(png.toPath()) : new byte[0], "image/png");
        });
        http.start();
    }

    /** base URL, e.g. http://127.0.0.1:8080/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** the params of each start-up report received, in order */
    public List<Map<String, String>> getStartUpReports() {
        return new ArrayList<>(startUpReports);
    }

    /** the token the app must send as "Authorization: Bearer token" (empty by default) */
    public void setToken(String token) {
        this.token = token;
    }

    private void answer(HttpExchange ex, String dataFile) throws IOException {
        Map<String, String> params = query(ex.getRequestURI().getRawQuery());
        JsonObject body = new JsonObject();
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, new byte[0], JSON);
            return;
        }
        String missing = checkParams(params, ex.getRequestHeaders().getFirst("Security"));
        if (missing == null && !("Bearer " + token).trim().equals(
                String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).trim())) {
            send(ex, 401, "{\"code\":401,\"message\":\"not authorized\"}".getBytes(StandardCharsets.UTF_8), JSON);
            return;
        }
        if (missing != null) {
            body.addProperty("code", 403);
            body.addProperty("message", "refused: " + missing);
        } else {
            if (dataFile == null) {
                startUpReports.add(params);
            } else {
                String data = new String(Files.readAllBytes(new File(dataDir, dataFile).toPath()),
                        StandardCharsets.UTF_8).replace("{server}", url());
                body.add("results", JsonParser.parseString(data));
            }
            body.addProperty("code", 200);
            body.addProperty("message", "ok");
        }
        send(ex, 200, body.toString().getBytes(StandardCharsets.UTF_8), JSON);
    }

    /** what is wrong with the request's params and Security header, or null */
    private static String checkParams(Map<String, String> params, String security) {
        for (String name : PARAMS) {
            if (!params.containsKey(name)) return "missing " + name;
        }
        if (!"ANDROID".equals(params.get("operatingSystem"))) return "operatingSystem";
        int dot = security == null ? -1 : security.lastIndexOf('.');
        if (dot < 0 || !md5(security.substring(0, dot) + SIGN_SALT).equals(security.substring(dot + 1))) {
            return "Security signature";
        }
        String signed = new String(Base64.getDecoder().decode(security.substring(0, dot)), StandardCharsets.UTF_8);
        if (!params.get("appPackage").equals(query(signed).get("p"))) return "Security package";
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return map;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** java ... server.PieceServer [port, default 8080] [data dir, default stubs/server] */
    public static void main(String[] args) throws IOException {
        PieceServer server = new PieceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("piece stand-in server at " + server.url());
    }
}
