/*
 * Stand-in for the sign-in service under the config's naaBaseUrl, which can't be had here; it is not the
 * real service. It issues codes and tokens for one lab user and remembers the tokens it issued, revoked or
 * let expire; it checks nothing more. Also the push subscription (it keeps each device's token until the
 * device unsubscribes) and the sign-out page.
 * Test control: POST /stub/expire with a token in the body lets it expire; POST /stub/subscription with a
 * device id answers that device's push token, or nothing.
 */

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Auth {

    static final Set<String> CODES = ConcurrentHashMap.newKeySet();
    static final Set<String> ISSUED = ConcurrentHashMap.newKeySet();
    static final Set<String> ENDED = ConcurrentHashMap.newKeySet();
    /** Push subscriptions: each device's push token. */
    static final Map<String, String> PUSH = new ConcurrentHashMap<>();

    static void routes() {
        Backend.route("GET", "/authorize", (path, query, body) -> redirect(Backend.base + "signin?state="
                + param(query, "state") + "&redirect_uri=" + param(query, "redirect_uri")));
        Backend.route("GET", "/signin", (path, query, body) -> page("<h1>Sign in</h1><a href=\""
                + Backend.base + "signin/continue?" + query + "\">Sign in as Lab User</a>"));
        Backend.route("GET", "/signin/continue", (path, query, body) -> {
            String code = newToken("code-");
            CODES.add(code);
            return redirect(param(query, "redirect_uri") + "?code=" + code + "&state=" + param(query, "state"));
        });
        Backend.route("POST", "/token", (path, query, body) -> {
            String grant = field(body, "grant_type");
            if ("authorization_code".equals(grant) && CODES.remove(field(body, "code"))) {
                return tokens(newToken("refresh-"));
            }
            if ("refresh_token".equals(grant) && active(field(body, "refresh_token"))) {
                return tokens(field(body, "refresh_token"));
            }
            return new Backend.Reply(400, "{\"error\":\"invalid_grant\"}");
        });
        Backend.route("POST", "/introspect", (path, query, body) ->
                new Backend.Reply(200, "{\"active\":" + active(field(body, "token")) + "}"));
        Backend.route("POST", "/revoke", (path, query, body) -> {
            ENDED.add(field(body, "token"));
            return new Backend.Reply(200, "{}");
        });
        Backend.route("GET", "/connectprofile", (path, query, body) -> new Backend.Reply(200,
                "{\"principalId\":\"lab.user@example.com\",\"familyName\":\"User\",\"friendlyName\":\"Lab\"}"));
        Backend.route("POST", "/mag/svc/api/v2/pushnotification/subscribe", (path, query, body) -> {
            String token = field(body, "pushNotificationToken");
            if (token == null) {
                return new Backend.Reply(400, "{\"error\":\"pushNotificationToken is required\"}");
            }
            PUSH.put(String.valueOf(field(body, "deviceId")), token);
            return new Backend.Reply(204, "");
        });
        Backend.route("POST", "/mag/svc/api/v2/pushnotification/unsubscribe", (path, query, body) -> {
            PUSH.remove(String.valueOf(field(body, "mobileDeviceId")));
            return new Backend.Reply(204, "");
        });
        Backend.route("GET", "/dhap-amp/sso/logout", (path, query, body) -> page("<h1>You are signed out</h1>"));
        Backend.route("POST", "/stub/expire", (path, query, body) -> {
            ENDED.add(body.trim());
            return new Backend.Reply(200, "{}");
        });
        Backend.route("POST", "/stub/subscription", (path, query, body) -> new Backend.Reply(200, PUSH.getOrDefault(body.trim(), "")));
    }

    /** Whether a request with this Authorization header carries a token the service never issued or no longer honours. */
    static boolean refuses(String authorization) {
        return authorization != null && authorization.startsWith("Bearer ") && !active(authorization.substring(7));
    }

    static boolean active(String token) {
        return ISSUED.contains(token) && !ENDED.contains(token);
    }

    static String newToken(String prefix) {
        return prefix + UUID.randomUUID();
    }

    static Backend.Reply tokens(String refreshToken) {
        String access = newToken("access-");
        ISSUED.add(access);
        ISSUED.add(refreshToken);
        return new Backend.Reply(200, "{\"access_token\":\"" + access + "\",\"refresh_token\":\"" + refreshToken
                + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}");
    }

    static Backend.Reply redirect(String location) {
        return new Backend.Reply(302, "", Map.of("Location", location));
    }

    static Backend.Reply page(String html) {
        return new Backend.Reply(200, "<html><body>" + html + "</body></html>", Map.of("Content-Type", "text/html; charset=utf-8"));
    }

    /** A query parameter's raw value. */
    static String param(String query, String name) {
        Matcher matcher = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(query == null ? "" : query);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** A string field of a flat JSON body, escapes kept; null when absent. */
    static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }
}
