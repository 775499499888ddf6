/*
 * Stand-in for the app's backend, which can't be had here: the gateway lookup (MRGR) and the
 * config service, answered from the data files beside this one. It is not the real service.
 * HTTPS on 127.0.0.1:443 serves the fixed hosts the app names (mrgr.gateway.example,
 * api.vendor.example); plain HTTP on 127.0.0.1:PORT serves every URL those answers hand out.
 * The other files beside this one add the routes of one service each (their routes() is called
 * from main). Run by stubs/start-backend.sh, which compiles this folder: java Backend PORT [HOST]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

public class Backend {

    /** One answer: status, body, and any headers beside the JSON content type. */
    record Reply(int status, String body, Map<String, String> headers) {
        Reply(int status, String body) {
            this(status, body, Map.of());
        }
    }

    interface Action {
        Reply answer(Matcher path, String query, String body) throws IOException;
    }

    record Route(String method, Pattern path, Action action) {
    }

    static final List<Route> ROUTES = new ArrayList<>();
    static Path dataDir;
    static String base;
    /** While on, gateway lookups get their connection dropped, as in a network outage. */
    static volatile boolean gatewayOutage;
    /** The Authorization header of the request being answered. */
    static final ThreadLocal<String> authorization = new ThreadLocal<>();
    /** While set, served in place of config.json. */
    static volatile String configOverride;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        dataDir = Path.of(System.getProperty("backend.data", "stubs/backend"));
        String host = args.length > 1 ? args[1] : "127.0.0.1";
        base = "http://" + host + ":" + port + "/";

        route("GET", "/mrgr/svc/api/v1/gateways/MOBILE_DEVICE/regions/(US|CN)",
                (path, query, body) -> new Reply(200, "{\"url\":\"" + base + "mag/\"}"));
        route("GET", "/naa/mag/svc/api/v2/icma/config/details",
                (path, query, body) -> new Reply(200, configOverride != null ? configOverride : data("config.json")));
        // Test control: POST a whole config to serve instead of config.json, or nothing to serve it again.
        route("POST", "/stub/config", (path, query, body) -> {
            configOverride = body.isBlank() ? null : body;
            return new Reply(200, "{}");
        });
        // Test control: POST "on" or "off".
        route("POST", "/stub/gateway-outage", (path, query, body) -> {
            gatewayOutage = body.trim().equals("on");
            return new Reply(200, "{}");
        });
        Auth.routes();
        Eula.routes();
        Registration.routes();
        DataHub.routes();
        Devices.routes();
        Instruments.routes();
        Linking.routes();
        SeqStudio.routes();
        Scheduler.routes();
        Runs.routes();
        RemoteCommands.routes();

        HttpsServer https = HttpsServer.create(new InetSocketAddress(host, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        https.createContext("/", Backend::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", Backend::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        https.start();
        http.start();
        System.out.println("backend stand-in ready on https://" + host + ":443 and " + base);
    }

    static void route(String method, String path, Action action) {
        ROUTES.add(new Route(method, Pattern.compile(path), action));
    }

    /** A data file with ${BASE} replaced by this stand-in's plain-HTTP address. */
    static String data(String name) throws IOException {
        return Files.readString(dataDir.resolve(name)).replace("${BASE}", base);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        if (gatewayOutage && path.startsWith("/mrgr/")) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> dropped");
            exchange.close();
            return;
        }
        Reply reply = new Reply(404, "{\"error\":\"not_found\"}");
        authorization.set(exchange.getRequestHeaders().getFirst("Authorization"));
        try {
            if (path.startsWith("/mag/") && Auth.refuses(authorization.get())) {
                reply = new Reply(401, "{\"error\":\"invalid_token\"}");
            } else for (Route route : ROUTES) {
                Matcher matcher = route.path().matcher(path);
                if (route.method().equals(exchange.getRequestMethod()) && matcher.matches()) {
                    reply = route.action().answer(matcher, exchange.getRequestURI().getQuery(), body);
                    break;
                }
            }
        } catch (RuntimeException | IOException e) {
            reply = new Reply(500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status());
        byte[] bytes = reply.body().getBytes(reply.headers().getOrDefault("Content-Type", "").startsWith("image/")
                ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        reply.headers().forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status(), bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
