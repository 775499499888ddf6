/*
 * Stand-in for the Wi-Fi data hub (DeviceLink Hub) and its gateway services, which can't be had here;
 * it is not the real device or service. The hub is one device answering at the config's dlhBaseUrl
 * (/dlh/): it starts as datahub/hub.json has it, keeps the configuration the app submits (network,
 * instrument type, the account of the auth token the gateway issued) and drops it on a factory reset.
 * The gateway (/mag/) lists the signed-in user's hubs (datahub/hubs.json, plus this hub once it is
 * configured for the user, online), issues hub auth tokens and keeps the user's hub EULA acceptance.
 * Test control: POST /stub/datahub with a hub configuration in hub.json's shape to give the hub, or
 * nothing to go back to the data files (tokens and acceptances dropped).
 */

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DataHub {

    static final String EULA = "eula/dlh";
    /** Hub auth tokens the gateway issued, with the user each was issued to. */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    static final Set<String> ACCEPTED = ConcurrentHashMap.newKeySet();
    /** The hub's configuration: name, instrumentType, user, network, wifiName (null while unset). */
    static volatile Map<String, String> hub;

    static void routes() throws IOException {
        reset("");
        Backend.route("POST", "/stub/datahub", (path, query, body) -> reset(body));
        gateway("GET", "v5/instrument/dlh/list", (user, body) -> {
            String list = Backend.data("datahub/hubs.json").trim();
            return new Backend.Reply(200, !user.equals(hub.get("user")) ? list : list.substring(0, list.length() - 1)
                    + ", {\"name\": " + json(hub.get("name")) + ", \"status\": \"Online\"}]");
        });
        gateway("GET", "v1/device/user/authtoken", (user, body) -> {
            String token = "dlh-" + UUID.randomUUID();
            TOKENS.put(token, user);
            return new Backend.Reply(200, "{\"authToken\": \"" + token + "\"}");
        });
        gateway("GET", "v5/eula/dlh/status", (user, body) -> new Backend.Reply(200, "{\"status\": \""
                + (ACCEPTED.contains(user) ? "ACCEPTED" : "NOT_ACCEPTED") + "\", \"eulaUri\": \"" + EULA + "\"}"));
        gateway("POST", "v5/eula/update", (user, body) -> {
            if (!EULA.equals(field(body, "eulaUri"))) {
                return new Backend.Reply(400, "{\"error\": \"unknown_eula\"}");
            }
            ACCEPTED.add(user);
            return new Backend.Reply(204, "");
        });
        Backend.route("GET", "/" + EULA, (path, query, body) ->
                Auth.page("<h2>DeviceLink Hub End User License Agreement</h2><p>Connect only your own lab's instruments to the hub.</p>"));

        Backend.route("GET", "/dlh/+v1/device/getConfigStatus", (path, query, body) -> new Backend.Reply(200,
                "{\"name\": " + json(hub.get("name")) + ", \"instrumentType\": " + json(hub.get("instrumentType"))
                        + ", \"tfc\": {\"user\": " + json(hub.get("user")) + "}, \"network\": {\"type\": "
                        + json(hub.get("network")) + ", \"wifiName\": " + json(hub.get("wifiName")) + "}}"));
        Backend.route("GET", "/dlh/+v1/device/getSupportedInstruments", (path, query, body) ->
                new Backend.Reply(200, Backend.data("datahub/instruments.json")));
        Backend.route("GET", "/dlh/+v1/device/getListOfSSID", (path, query, body) -> new Backend.Reply(200, Backend.data("datahub/ssids.json")));
        Backend.route("POST", "/dlh/+v1/device/submitconfig", (path, query, body) -> {
            String user = TOKENS.get(String.valueOf(field(body, "authToken")));
            if (user == null) {
                return new Backend.Reply(401, "{\"error\": \"invalid_auth_token\"}");
            }
            Map<String, String> config = network(body);
            config.put("name", hub.get("name"));
            config.put("user", user);
            config.put("instrumentType", field(body, "name"));
            hub = config;
            return new Backend.Reply(200, "{}");
        });
        Backend.route("PUT", "/dlh/+v1/device/updateNetwork", (path, query, body) -> {
            Map<String, String> config = new HashMap<>(hub);
            config.putAll(network(body));
            hub = config;
            return new Backend.Reply(200, "{}");
        });
        Backend.route("PUT", "/dlh/+v1/device/resetDLH", (path, query, body) -> reset("{\"name\": \"" + hub.get("name") + "\"}"));
    }

    /** The network a submitted body names: Ethernet, or Wi-Fi with its SSID. */
    static Map<String, String> network(String body) {
        boolean ethernet = body.matches("(?s).*\"ethernet\"\\s*:\\s*true.*");
        Map<String, String> config = new HashMap<>();
        config.put("network", ethernet ? "Ethernet" : "Wi-Fi");
        config.put("wifiName", ethernet ? null : field(body, "ssid"));
        return config;
    }

    /** Gives the hub this configuration (hub.json's shape), or with an empty body the data files' state. */
    static Backend.Reply reset(String body) throws IOException {
        String json = body.isBlank() ? Backend.data("datahub/hub.json") : body;
        Map<String, String> config = new HashMap<>();
        for (String key : new String[]{"name", "instrumentType", "user", "network", "wifiName"}) {
            config.put(key, field(json, key));
        }
        hub = config;
        if (body.isBlank()) {
            TOKENS.clear();
            ACCEPTED.clear();
        }
        return new Backend.Reply(200, "{}");
    }

    interface Answer {
        Backend.Reply answer(String user, String body) throws IOException;
    }

    /** A gateway route: 403 (session expired) unless the Basic credentials carry a token the sign-in service honours. */
    static void gateway(String method, String path, Answer answer) {
        Backend.route(method, "/mag/svc/api/" + path, (matcher, query, body) -> {
            String user = user();
            return user == null ? new Backend.Reply(403, "{\"error\": \"session_expired\"}") : answer.answer(user, body);
        });
    }

    /** The principal of the request's Basic credentials when their password is a token the sign-in service honours. */
    static String user() {
        String authorization = Backend.authorization.get();
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String[] pair = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        return pair.length == 2 && Auth.active(pair[1]) ? pair[0] : null;
    }

    /** A string field of a JSON body, with the escaped slashes the app's JSON writer sends unescaped. */
    static String field(String json, String name) {
        String value = Auth.field(json, name);
        return value == null ? null : value.replace("\\/", "/");
    }

    static String json(String value) {
        return value == null ? "null" : "\"" + value + "\"";
    }
}
