/*
 * Stand-in: a small working replacement of the app's backend, for tests and local runs. It serves
 * NetworkConstants.BASE_URL (http://127.0.0.1:8089/api/) on the loopback only, keeps its state in
 * memory (Store, seeded from stubs/server/seed.json) and answers in the app's reply envelope.
 * Each area registers its endpoints from its own file (AccountRoutes, ...): one line below each.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Dispatches POST BASE_URL + name (JSON body) or GET (query parameters) to the registered handler.
 * Authenticated paths need header AuthenticationToken of a live session, otherwise HTTP 401.
 */
public class BackendServer {

    /** Port and path prefix of NetworkConstants.BASE_URL. */
    public static final int PORT = 8089;
    public static final String PREFIX = "/api/";

    /** Serialises replies; nulls are written, since the app's parsers need every key present. */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One endpoint. Its return value becomes "data" of a success envelope (or is sent as is, see Raw). */
    public interface Handler {
        Object handle(Call call) throws Failure;
    }

    /** Thrown by a handler: the reply is the failure envelope with this message. */
    public static class Failure extends Exception {
        public Failure(String message) {
            super(message);
        }
    }

    /** A reply body sent without the envelope (the JSON of an outside service such as Fitbit). */
    public static class Raw {
        final int status;
        final JsonElement body;

        public Raw(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    /** The request as the handler sees it. */
    public static class Call {
        /** Path after BASE_URL, e.g. "signInUser" or "fitbit/1/user/-/...". */
        public final String path;
        /** The JSON body, or the query parameters of a GET. */
        public final JsonObject body;
        /** The account of the session token, or null. */
        public final Store.User user;
        /** The session token sent. */
        public final String token;
        public final Store store;
        private final HttpExchange exchange;

        Call(String path, JsonObject body, Store.User user, String token, Store store, HttpExchange exchange) {
            this.path = path;
            this.body = body;
            this.user = user;
            this.token = token;
            this.store = store;
            this.exchange = exchange;
        }

        /** A body value as text; null for a missing key or JSON null. */
        public String str(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        public int integer(String key) {
            return body.get(key).getAsInt();
        }

        public boolean bool(String key) {
            return body.get(key).getAsBoolean();
        }

        public JsonObject object(String key) {
            return body.getAsJsonObject(key);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private static class Route {
        final boolean authenticated;
        final Handler handler;

        Route(boolean authenticated, Handler handler) {
            this.authenticated = authenticated;
            this.handler = handler;
        }
    }

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    /** A server on the seed file stubs/server/seed.json (relative to the project folder). */
    public BackendServer() throws IOException {
        this(Store.load(Store.SEED));
    }

    public BackendServer(Store store) {
        this.store = store;
        // Route registry: one line per routes file.
        new AccountRoutes(this);
        new FitbitRoutes(this);
        new OfferRoutes(this);
        new MerchantRoutes(this);
        new GiftCardRoutes(this);
        new PaymentRoutes(this);
        new CheckInRoutes(this);
    }

    /**
     * Registers an endpoint. A path ending in "/" serves every path below it. Public endpoints
     * (authenticated false) still see the user when a valid token is sent.
     */
    public void route(String path, boolean authenticated, Handler handler) {
        routes.put(path, new Route(authenticated, handler));
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts the server alone on the port of NetworkConstants.BASE_URL. */
    public static void main(String[] args) throws IOException {
        new BackendServer().start(PORT);
        System.out.println("Backend replacement on http://127.0.0.1:" + PORT + PREFIX);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        path = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
        Route route = routes.get(path);
        if (route == null)
            for (Map.Entry<String, Route> entry : routes.entrySet())
                if (entry.getKey().endsWith("/") && path.startsWith(entry.getKey()))
                    route = entry.getValue();
        String token = exchange.getRequestHeaders().getFirst("AuthenticationToken");
        Store.User user = token == null ? null : store.sessions.get(token);
        try {
            if (route == null) {
                reply(exchange, 200, failure("Not available"));
            } else if (route.authenticated && user == null) {
                reply(exchange, 401, failure("Authentication failed"));
            } else {
                Object data = route.handler.handle(new Call(path, body(exchange), user, token, store, exchange));
                if (data instanceof Raw)
                    reply(exchange, ((Raw) data).status, ((Raw) data).body);
                else
                    reply(exchange, 200, success(data));
            }
        } catch (Failure f) {
            reply(exchange, 200, failure(f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, failure(String.valueOf(e)));
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!text.trim().isEmpty())
            return JsonParser.parseString(text).getAsJsonObject();
        JsonObject query = new JsonObject();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.addProperty(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        return query;
    }

    /** {"status":"success","data":data,"error":null} */
    public static JsonObject success(Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", "success");
        envelope.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        envelope.add("error", JsonNull.INSTANCE);
        return envelope;
    }

    /** {"status":"failure","data":null,"error":{"message":message}} */
    public static JsonObject failure(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", "failure");
        envelope.add("data", JsonNull.INSTANCE);
        envelope.add("error", error);
        return envelope;
    }

    private static void reply(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
