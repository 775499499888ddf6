/*
 * Stand-in for the gateway's instrument service, which can't be had here; it is not the real service.
 * It serves the signed-in user's instrument list (instruments/list.json plus what LINKED holds), each
 * instrument's metadata (instruments/metadata/<id>.json), CSM metric details (instruments/csm/<id>.json) and one
 * placeholder image for every instrument image path. In the data, "${ELAPSED}" and "${REMAINING}" (numbers of seconds), "${START}" and
 * "${END}" ("hh:mm a", UTC) and "${END_MS}" (epoch ms) are set from the clock when served: a run started
 * 15 minutes before the stand-in did and lasts 2 hours, restarting when it ends (Runs.java serves the runs' dials).
 * Test control: POST /stub/instruments-empty with "on" or "off" makes the user's list empty or not.
 */

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class Instruments {

    /** Instruments the user linked while the stand-in runs, as JSON objects in the list's shape. */
    static final List<String> LINKED = new CopyOnWriteArrayList<>();
    static final long RUN_SECONDS = 2 * 3600;
    static final long BOOT = System.currentTimeMillis() / 1000 - 15 * 60;
    static volatile boolean empty;

    static void routes() {
        Backend.route("GET", "/mag/svc/api/v5/instrument/primary/list", (path, query, body) -> {
            String list = Backend.data("instruments/list.json").trim();
            for (String instrument : LINKED) {
                list = list.substring(0, list.lastIndexOf(']')) + "," + instrument + "]";
            }
            return new Backend.Reply(200, empty ? "[]" : clock(list));
        });
        Backend.route("POST", "/mag/svc/api/v5/instrument/([^/]+)/metadata", (path, query, body) ->
                file("instruments/metadata/" + path.group(1) + ".json"));
        Backend.route("POST", "/mag/svc/api/v5/instrument/csm/metric/details", (path, query, body) ->
                file("instruments/csm/" + Auth.field(body, "instrumentId") + ".json"));
        Backend.route("GET", "/dhap-resources/icma-resources/icons/[^/]+\\.png", (path, query, body) -> new Backend.Reply(200,
                new String(Files.readAllBytes(Backend.dataDir.resolve("instruments/placeholder.png")), StandardCharsets.ISO_8859_1),
                Map.of("Content-Type", "image/png")));
        Backend.route("POST", "/stub/instruments-empty", (path, query, body) -> {
            empty = body.trim().equals("on");
            return new Backend.Reply(200, "{}");
        });
    }

    /** A data file with its clock fields set, or 404 when there is none. */
    static Backend.Reply file(String name) throws IOException {
        if (!Files.exists(Backend.dataDir.resolve(name))) {
            return new Backend.Reply(404, "{\"error\":\"not_found\"}");
        }
        return new Backend.Reply(200, clock(Backend.data(name)));
    }

    static String clock(String json) {
        long now = System.currentTimeMillis() / 1000;
        return clock(json, now - (now - BOOT) % RUN_SECONDS, RUN_SECONDS);
    }

    /** The clock fields of a run that started at this epoch second and lasts this many seconds (none past its end). */
    static String clock(String json, long start, long seconds) {
        long now = Math.min(System.currentTimeMillis() / 1000, start + seconds);
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a", Locale.US);
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        return json.replace("\"${ELAPSED}\"", String.valueOf(now - start))
                .replace("\"${REMAINING}\"", String.valueOf(start + seconds - now))
                .replace("${START}", time.format(start * 1000))
                .replace("${END}", time.format((start + seconds) * 1000))
                .replace("${END_MS}", String.valueOf((start + seconds) * 1000));
    }
}
