/*
 * Serves the app's API over HTTP from conference.json. start creates the server once per JVM and
 * publishes its /v1/ base in a system property. Each request goes through handle: paths under
 * /files/ return classpath resources, while API calls have the form
 * /v1/{key}/{verb}/{noun}[/{arg}]. set/email issues a UUID token, every other call needs one of
 * those tokens or gets 401, and any RuntimeException becomes a 400 JSON error. Issued tokens and
 * per-token poster votes are kept in memory and read or changed in synchronized methods. Every
 * JSON answer carries dateTime, and error 0 means success.
 */
package restserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the conference's REST server, which can't be had here: it answers the app's
 * BitsAppApi calls under /v1/{key}/ on 127.0.0.1, from the data in conference.json, and serves the
 * images under /files/. Sign-ins and best-poster votes live in memory.
 */
public class ConferenceServer {

    /** The setting that RestClient reads its base URL from. */
    public static final String URL_PROPERTY = "bits2018.api.url";

    private final JsonObject data;
    private final Set<String> signedInTokens = new HashSet<>();
    private final Map<String, Set<Integer>> votesByToken = new HashMap<>();
    private String filesUrl;

    private ConferenceServer(JsonObject data) {
        this.data = data;
    }

    /**
     * Starts the server once in this JVM, at a free port, and points the app at it.
     */
    public static synchronized String start() throws IOException {
        if (System.getProperty(URL_PROPERTY) == null) {
            JsonObject data;
            try (InputStream in = ConferenceServer.class.getResourceAsStream("conference.json")) {
                data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            ConferenceServer conference = new ConferenceServer(data);
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", conference::handle);
            server.start();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            conference.filesUrl = base + "/files/";
            System.setProperty(URL_PROPERTY, base + "/v1/");
        }
        return System.getProperty(URL_PROPERTY);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                InputStream in = getClass().getResourceAsStream(path.substring("/files/".length()));
                if (in == null) send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(exchange, 200, "image/png", readAll(in));
                return;
            }
            String[] parts = path.split("/");
            // "", "v1", key, then the call
            if (parts.length < 5 || !parts[1].equals("v1")) {
                sendJson(exchange, 404, error(404, "unknown call"));
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String call = parts[3] + "/" + parts[4];
            if (call.equals("set/email")) {
                sendJson(exchange, 200, signIn(query.get("id")));
                return;
            }
            String token = query.get("token");
            if (token == null || !signedInTokens.contains(token)) {
                sendJson(exchange, 401, error(401, "not signed in"));
                return;
            }
            JsonObject answer;
            if (call.equals("get/years")) answer = editions();
            else if (call.equals("get/program")) answer = program(query.get("year"));
            else if (call.equals("get/abstract") && parts.length > 5) answer = oneAbstract(token, parts[5]);
            else if (call.equals("get/abstracts") && parts.length > 5) answer = abstracts(token, parts[5], query);
            else if (call.equals("set/bestposter")) answer = setBestPoster(token, query.get("id"), query.get("s"));
            else {
                sendJson(exchange, 404, error(404, "unknown call"));
                return;
            }
            sendJson(exchange, 200, answer);
        } catch (RuntimeException e) {
            sendJson(exchange, 400, error(400, String.valueOf(e.getMessage())));
        }
    }

    private synchronized JsonObject signIn(String email) {
        if (email == null || email.isEmpty()) return error(1, "missing e-mail");
        for (JsonElement attendee : data.getAsJsonArray("attendees")) {
            if (attendee.getAsString().equalsIgnoreCase(email)) {
                String token = UUID.randomUUID().toString();
                signedInTokens.add(token);
                JsonObject answer = error(0, null);
                answer.addProperty("token", token);
                return answer;
            }
        }
        return error(2, "e-mail not registered");
    }

    private JsonObject editions() {
        JsonArray years = new JsonArray();
        for (JsonElement edition : data.getAsJsonArray("editions")) {
            JsonObject copy = edition.getAsJsonObject().deepCopy();
            copy.addProperty("logo", filesUrl + copy.get("logo").getAsString());
            years.add(copy);
        }
        JsonObject answer = answer();
        answer.add("years", years);
        answer.addProperty("count", years.size());
        return answer;
    }

    private JsonObject program(String year) {
        JsonElement days = data.getAsJsonObject("program").get(String.valueOf(year));
        if (days == null) days = new JsonArray();
        StringBuilder html = new StringBuilder("<html><body>");
        for (JsonElement day : days.getAsJsonArray()) {
            html.append("<h3>").append(day.getAsJsonObject().get("date").getAsString()).append("</h3><ul>");
            for (JsonElement element : day.getAsJsonObject().getAsJsonArray("events")) {
                JsonObject event = element.getAsJsonObject();
                String title = text(event, "title");
                html.append("<li>").append(text(event, "start")).append('-').append(text(event, "end")).append(' ');
                if (event.has("abstract")) html.append("<a href=\"abs://").append(event.get("abstract").getAsInt()).append("\">").append(title).append("</a>");
                else html.append(title);
                if (event.has("subtitle")) html.append("<br><i>").append(text(event, "subtitle")).append("</i>");
                html.append("</li>");
            }
            html.append("</ul>");
        }
        JsonObject program = new JsonObject();
        program.add("days", days);
        program.addProperty("html", html.append("</body></html>").toString());
        JsonObject answer = answer();
        answer.add("program", program);
        return answer;
    }

    private JsonObject oneAbstract(String token, String id) {
        JsonObject found = findAbstract(Integer.parseInt(id));
        JsonObject answer = answer();
        answer.add("abstract", found == null ? JsonNull.INSTANCE : forCaller(token, found));
        return answer;
    }

    /**
     * The abstracts of a year whose text holds the last search parameter, ignoring case, sorted on
     * the order field (az 0 ascending, else descending); limit 0 gives all of them.
     */
    private JsonObject abstracts(String token, String limitText, Map<String, String> query) {
        String search = query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        String year = query.get("year");
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("abstracts")) {
            JsonObject item = element.getAsJsonObject();
            if (year != null && !year.equals(item.get("year").getAsString())) continue;
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, JsonElement> field : item.entrySet())
                if (field.getValue().isJsonPrimitive()) text.append(field.getValue().getAsString()).append('\n');
            if (text.toString().toLowerCase(Locale.ROOT).contains(search)) matches.add(item);
        }
        final String order = query.getOrDefault("order", "title");
        Comparator<JsonObject> comparator = Comparator.comparing(item -> text(item, order));
        if (!"0".equals(query.getOrDefault("az", "0"))) comparator = comparator.reversed();
        matches.sort(comparator);
        int limit = Integer.parseInt(limitText);
        JsonArray list = new JsonArray();
        for (JsonObject item : matches) {
            if (limit > 0 && list.size() == limit) break;
            list.add(forCaller(token, item));
        }
        JsonObject answer = answer();
        answer.add("abstracts", list);
        answer.addProperty("count", matches.size());
        return answer;
    }

    private synchronized JsonObject setBestPoster(String token, String id, String value) {
        if (id == null || id.isEmpty() || value == null) return error(1, "missing arguments");
        int abstractId = Integer.parseInt(id);
        if (findAbstract(abstractId) == null) return error(2, "abstract not found");
        Set<Integer> votes = votesByToken.computeIfAbsent(token, t -> new HashSet<>());
        if (value.equals("1")) votes.add(abstractId);
        else votes.remove(abstractId);
        return error(0, null);
    }

    private JsonObject findAbstract(int id) {
        for (JsonElement element : data.getAsJsonArray("abstracts"))
            if (element.getAsJsonObject().get("ID").getAsInt() == id) return element.getAsJsonObject();
        return null;
    }

    /**
     * The abstract as this caller sees it: its figure on this server, and bestposter 1 where the
     * caller's token voted it.
     */
    private synchronized JsonObject forCaller(String token, JsonObject item) {
        JsonObject copy = item.deepCopy();
        String figure = text(copy, "figure");
        if (!figure.isEmpty()) copy.addProperty("figure", filesUrl + figure);
        Set<Integer> votes = votesByToken.get(token);
        copy.addProperty("bestposter", votes != null && votes.contains(copy.get("ID").getAsInt()) ? 1 : 0);
        return copy;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject answer() {
        JsonObject answer = new JsonObject();
        answer.addProperty("dateTime", System.currentTimeMillis() / 1000);
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = answer();
        answer.addProperty("error", code);
        if (message != null) answer.addProperty("msg", message);
        return answer;
    }

    /**
     * The query's parameters; where a name comes more than once, the last one counts.
     */
    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
