// Stand-in for the game's HTTP server (the backend TapZooServer talks to), for the start and the tests.
// It runs on 127.0.0.1 with the JDK's HTTP server and answers from what it is sent and its own clock:
// POST /gameState, GET /time, GET /iap_completed, POST /crash/report, POST /events, GET /offers,
// GET /dcon/geth/<file> (downloadable content) and GET /get_neighbor_game_state. What it received is
// kept in public lists for the tests.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;

public class GameServer {
    private static GameServer shared;

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer server;

    /** Every request as "METHOD /path?query", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    /** The form fields of each POST /gameState. */
    public final List<Map<String, String>> gameStateRequests = new CopyOnWriteArrayList<Map<String, String>>();
    /** The event strings received, from /events and /gameState. */
    public final List<String> events = new CopyOnWriteArrayList<String>();
    /** The body of each POST /crash/report. */
    public final List<String> crashReports = new CopyOnWriteArrayList<String>();
    /** The query parameters of each GET /iap_completed. */
    public final List<Map<String, String>> iapCompletions = new CopyOnWriteArrayList<Map<String, String>>();

    /** Offer coins and stars received so far, by udid: {money, gold}. */
    private final Map<String, int[]> offers = new ConcurrentHashMap<String, int[]>();
    /** The last non-empty farmData each udid sent. */
    private final Map<String, Object> farms = new ConcurrentHashMap<String, Object>();
    private volatile String serverMessage;
    private volatile String[] alertTwoButtonURL;
    private volatile long clockOffsetMillis;
    private volatile File contentDir;
    /** Content files whose next download is sent with a wrong hash. */
    private final java.util.Set<String> badHashes = ConcurrentHashMap.newKeySet();

    public GameServer() throws IOException {
        contentDir = Files.createTempDirectory("dcon").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The one server of this process, started on first use. */
    public static synchronized GameServer shared() throws IOException {
        if (shared == null) {
            shared = new GameServer();
        }
        return shared;
    }

    /** "127.0.0.1:port". */
    public String getHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's clock in milliseconds. */
    public long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    public void advanceClock(long millis) {
        clockOffsetMillis += millis;
    }

    /** Adds offer coins and stars to what the server holds for the udid. */
    public synchronized void addOffer(String udid, int money, int gold) {
        int[] held = offers.get(udid);
        offers.put(udid, new int[] { (held == null ? 0 : held[0]) + money, (held == null ? 0 : held[1]) + gold });
    }

    /** A message sent with the next /gameState reply. */
    public void setServerMessage(String message) {
        serverMessage = message;
    }

    /** A two-button alert sent with the next /gameState reply. */
    public void setAlertTwoButtonURL(String title, String message, String url) {
        alertTwoButtonURL = new String[] { title, message, url };
    }

    /** The folder downloadable content is served from. */
    public File getContentDir() {
        return contentDir;
    }

    public void setContentDir(File dir) {
        contentDir = dir;
    }

    /** The next download of the named content file is sent with a wrong hash (a corrupt transfer). */
    public void corruptNextDownload(String name) {
        badHashes.add(name);
    }

    public void clearReceived() {
        requests.clear();
        gameStateRequests.clear();
        events.clear();
        crashReports.clear();
        iapCompletions.clear();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(method + " " + path + (query != null ? "?" + query : ""));
        Map<String, String> params = parseQuery(query);
        byte[] body = exchange.getRequestBody().readAllBytes();

        if (path.equals("/gameState") && method.equals("POST")) {
            Map<String, String> fields = parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            gameStateRequests.add(fields);
            addEvents(fields.get("events"));
            String udid = fields.get("udid");
            Object farm = fields.get("farmData") == null ? null : mapper.readValue(fields.get("farmData"), Object.class);
            if (udid != null && farm instanceof Map && !((Map<?, ?>) farm).isEmpty()) {
                farms.put(udid, farm);
            }
            sendJson(exchange, savedGame(udid, true));
        } else if (path.equals("/get_neighbor_game_state")) {
            sendJson(exchange, savedGame(params.get("udid"), false));
        } else if (path.equals("/time")) {
            sendText(exchange, 200, BigDecimal.valueOf(now(), 3).toPlainString());
        } else if (path.equals("/iap_completed")) {
            iapCompletions.add(params);
            sendText(exchange, 200, String.valueOf(params.get("product_identifier")));
        } else if (path.equals("/crash/report") && method.equals("POST")) {
            crashReports.add(new String(body, StandardCharsets.UTF_8));
            sendText(exchange, 200, String.valueOf(crashReports.size()));
        } else if (path.equals("/events") && method.equals("POST")) {
            int added = addEvents(parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body).get("events"));
            sendText(exchange, 200, String.valueOf(added));
        } else if (path.equals("/offers")) {
            int[] held = offers.get(String.valueOf(params.get("udid")));
            String html = "<html><body><h1>Offers</h1><p>Device " + escape(params.get("hw_udid")) + ", player "
                    + escape(params.get("udid")) + ", experience " + escape(params.get("experience")) + "</p>"
                    + "<p>Received so far: " + (held == null ? 0 : held[0]) + " coins, " + (held == null ? 0 : held[1])
                    + " stars</p></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/dcon/geth/")) {
            File file = new File(contentDir, new File(path.substring("/dcon/geth/".length())).getName());
            if (!file.isFile()) {
                sendText(exchange, 404, "no such content: " + file.getName());
                return;
            }
            byte[] content = Files.readAllBytes(file.toPath());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] hash = MessageDigest.getInstance("MD5").digest(content);
                if (badHashes.remove(file.getName())) {
                    hash[0] ^= 1;
                }
                out.write(hash);
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            }
            out.write(content);
            send(exchange, 200, "application/octet-stream", out.toByteArray());
        } else {
            sendText(exchange, 404, "unknown path " + path);
        }
    }

    /** The saved-game JSON the client reads: server time, offers, and a message or alert when set. */
    private Map<String, Object> savedGame(String udid, boolean withMessages) {
        Map<String, Object> response = new LinkedHashMap<String, Object>();
        response.put("serverTime", now() / 1000);
        int[] held = udid == null ? null : offers.get(udid);
        response.put("offerReceivedMoney", held == null ? 0 : held[0]);
        response.put("offerReceivedGold", held == null ? 0 : held[1]);
        if (withMessages && serverMessage != null) {
            response.put("serverMessageForUser", serverMessage);
            serverMessage = null;
        }
        String[] alert = alertTwoButtonURL;
        if (withMessages && alert != null) {
            response.put("alertTwoButtonURLTitle", alert[0]);
            response.put("alertTwoButtonURLMessage", alert[1]);
            response.put("alertTwoButtonURLURL", alert[2]);
            alertTwoButtonURL = null;
        }
        Object farm = udid == null ? null : farms.get(udid);
        if (farm != null) {
            Map<String, Object> gameState = new LinkedHashMap<String, Object>();
            gameState.put("farmData", farm);
            response.put("gameState", gameState);
        }
        Map<String, Object> saved = new LinkedHashMap<String, Object>();
        saved.put("gameServiceResponse", response);
        return saved;
    }

    /** Keeps the events of a JSON array of strings; returns how many. */
    private int addEvents(String json) throws IOException {
        if (json == null || !json.trim().startsWith("[")) {
            return 0;
        }
        List<?> list = mapper.readValue(json, List.class);
        for (Object event : list) {
            events.add(String.valueOf(event));
        }
        return list.size();
    }

    private static Map<String, String> parseMultipart(String contentType, byte[] body) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return fields;
        }
        String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        for (String part : new String(body, StandardCharsets.UTF_8).split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
            if (name.find()) {
                String value = part.substring(headerEnd + 4);
                fields.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return fields;
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void sendJson(HttpExchange exchange, Object value) throws IOException {
        send(exchange, 200, "application/json", mapper.writeValueAsBytes(value));
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
