/*
 * Stand-in for the EULA service that the EULA library (com.brironia.tfceulalib) calls; it is not the
 * real service. It serves the latest EULA and keeps, per user name, the version each user accepted.
 */

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Eula {

    static final int LATEST = 2;
    static final Map<String, Integer> ACCEPTED = new ConcurrentHashMap<>();

    static void routes() {
        Backend.route("GET", "/eula/details", (path, query, body) -> ACCEPTED.getOrDefault(user(), 0) >= LATEST
                ? new Backend.Reply(204, "")
                : new Backend.Reply(200, "{\"eulaVersion\":" + LATEST + ",\"eulaUrl\":\"" + Backend.base + "eula/text\"}"));
        Backend.route("GET", "/eula/text", (path, query, body) ->
                Auth.page("<h2>End User License Agreement</h2><p>Version " + LATEST + ". Use the app only with your own lab's instruments.</p>"));
        Backend.route("POST", "/eula/accept", (path, query, body) -> {
            int version = Integer.parseInt(body.replaceAll("\\D", ""));
            if (version < LATEST) {
                return new Backend.Reply(409, "{\"error\":\"older_version\"}");
            }
            ACCEPTED.put(user(), version);
            return new Backend.Reply(204, "");
        });
    }

    /** The user name of the current request's Basic credentials. */
    static String user() {
        String authorization = Backend.authorization.get();
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return "";
        }
        String pair = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
        return pair.substring(0, Math.max(0, pair.indexOf(':')));
    }
}
