/*
 * Stand-in for the gateway's run services, which can't be had here; it is not the real service. It answers the
 * detail screens of a running instrument: the dial, the protocol, the qPCR amplification plot and the mass-spec
 * chromatogram, from the data files in runs/ (dial/<id>-<block>.json, protocol/<id>.json, ampplot/<id>.json,
 * chroplot/<id>.json) with their clock fields set from the block's current run (Instruments.clock; "${STATUS}",
 * "${RUN_NAME}" and "${MINUTES}", the run's length, too).
 * Each block's current run is in RUNS (name, start, length, state), keyed "<instrumentId>/<blockId>"; a block
 * with none runs the instruments' default run (started 15 minutes before the stand-in did, 2 hours long,
 * restarting when it ends). Remote commands change a block's run by putting a new one there. The chromatogram is
 * acquired as the run goes: one point each 0.1 minute since the run started, after the last one the app holds
 * (realTimeLastRt), the intensities taken in turn from the data file's list. An instrument that is not on the
 * user's list gets 403. Test control: POST /stub/run with {"instrumentId", "blockId", "name", "seconds"} starts
 * a run on that block now; an empty post drops every run started.
 */

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Runs {

    /** A block's run: its name (method), start (epoch second), length in seconds and state ("Running", ...). */
    record Run(String name, long start, long seconds, String state) {
    }

    static final Map<String, Run> RUNS = new ConcurrentHashMap<>();

    static void routes() {
        Backend.route("POST", "/mag/svc/api/v3/instrument/dial", (path, query, body) -> answer(body, "dial", true));
        Backend.route("POST", "/mag/svc/api/v4/instrument/protocol", (path, query, body) -> answer(body, "protocol", false));
        Backend.route("POST", "/mag/svc/api/v3/instrument/amplificationplot", (path, query, body) -> answer(body, "ampplot", false));
        Backend.route("POST", "/mag/svc/api/v4/instrument/swift/chroplot", (path, query, body) -> {
            Backend.Reply reply = answer(body, "chroplot", false);
            return reply.status() != 200 ? reply : new Backend.Reply(200, acquired(reply.body(), body));
        });
        Backend.route("POST", "/stub/run", (path, query, body) -> {
            if (body.isBlank()) {
                RUNS.clear();
            } else {
                RUNS.put(key(body), new Run(Auth.field(body, "name"), System.currentTimeMillis() / 1000,
                        Long.parseLong(number(body, "seconds")), "Running"));
            }
            return new Backend.Reply(200, "{}");
        });
    }

    /** The block's current run: the one started on it, else the default run. */
    static Run run(String key) {
        Run run = RUNS.get(key);
        long now = System.currentTimeMillis() / 1000;
        return run != null ? run : new Run("Plate_0412", now - (now - Instruments.BOOT) % Instruments.RUN_SECONDS,
                Instruments.RUN_SECONDS, "Running");
    }

    static String key(String body) {
        String block = number(body, "blockId");
        return Auth.field(body, "instrumentId") + "/" + (block == null ? "1" : block);
    }

    /** The request's instrument (and block) data file with the clock fields of the block's run. */
    static Backend.Reply answer(String body, String kind, boolean perBlock) throws IOException {
        String id = Auth.field(body, "instrumentId");
        if (id == null) {
            return new Backend.Reply(400, "{\"error\":\"bad_request\"}");
        }
        if (Instruments.empty || !Pattern.compile("\"id\"\\s*:\\s*\"" + Pattern.quote(id) + "\"")
                .matcher(Backend.data("instruments/list.json") + Instruments.LINKED).find()) {
            return new Backend.Reply(403, "{\"error\":\"forbidden\"}");
        }
        String block = number(body, "blockId");
        String name = "runs/" + kind + "/" + id + (perBlock ? "-" + block : "") + ".json";
        if (!Files.exists(Backend.dataDir.resolve(name))) {
            return new Backend.Reply(404, "{\"error\":\"not_found\"}");
        }
        Run run = run(key(body));
        return new Backend.Reply(200, Instruments.clock(Backend.data(name), run.start(), run.seconds())
                .replace("${STATUS}", run.state()).replace("${RUN_NAME}", String.valueOf(run.name()))
                .replace("\"${MINUTES}\"", String.valueOf(run.seconds() / 60.0)));
    }

    /** The chromatogram with the points acquired since realTimeLastRt in place of the data file's list. */
    static String acquired(String json, String body) {
        Matcher list = Pattern.compile("(\"timeIntensityList\"\\s*:\\s*)\\[([^\\]]*)\\]").matcher(json);
        list.find();
        List<String> intensities = new ArrayList<>();
        for (Matcher point = Pattern.compile("\"intensity\"\\s*:\\s*([\\d.]+)").matcher(list.group(2)); point.find(); ) {
            intensities.add(point.group(1));
        }
        Run run = run(key(body));
        double last = Double.parseDouble(number(body, "realTimeLastRt"));
        long tenths = (Math.min(System.currentTimeMillis() / 1000, run.start() + run.seconds()) - run.start()) / 6;
        StringBuilder points = new StringBuilder();
        for (long k = last > 0 ? Math.round(last * 10) + 1 : 0; k <= tenths; k++) {
            points.append(points.length() == 0 ? "" : ", ").append(String.format(Locale.US, "{\"time\": %.1f, \"intensity\": %s}",
                    k / 10.0, intensities.get((int) (k % intensities.size()))));
        }
        return json.substring(0, list.start()) + list.group(1) + "[" + points + "]" + json.substring(list.end());
    }

    /** A number field of a flat JSON body, as written. */
    static String number(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*(-?[\\d.]+(?:[eE][-+]?\\d+)?)").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }
}
