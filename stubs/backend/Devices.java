/*
 * Stand-in for the gateway's device services behind the detail screens, which can't be had here; it is
 * not the real service. It answers, from the data files in devices/ keyed by instrument id: the Skyhigh
 * kinetic graph (skyhigh/<id>_<experimentId>.json), the EVOS details (evos/), CSM, Insight and DLC metric
 * details (insight/), telemetry series (telemetry/<id>.json, one metric object a line, picked by its
 * metric), alarm lists (alarms/), the MODBOX LED graph (led/) and the file-based device summary (edc/).
 * A balance (balance/<id>.json, one reading a line, newest first) keeps its readings in memory: its
 * metadata is the latest one, its events those of the last hour, day or week, and the SEND_INSTRUMENT_DATA
 * command weighs again, adding the next reading. Besides Instruments' clock fields, "${AGO:n}",
 * "${AGO_MS:n}" and "${AGO_S:n}" become the time n seconds ago (UTC "yyyy-MM-ddTHH:mm:ssZ", epoch ms,
 * epoch seconds), taken when served (balance readings: when first loaded).
 */

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class Devices {

    /** One balance reading: type ("data" or "error"), value as shown, epoch ms. */
    record Reading(String type, String value, long time) {
        String json() {
            return "{\"type\": \"" + type + "\", \"value\": \"" + value + "\", \"timestamp\": \"" + time + "\"}";
        }
    }

    /** Each balance's readings, newest first. */
    static final Map<String, List<Reading>> READINGS = new ConcurrentHashMap<>();
    static final Map<String, Long> RANGES = Map.of("hour", 3600_000L, "day", 86400_000L, "week", 7 * 86400_000L);

    /** Registered before Instruments' routes, so a balance's metadata is its latest reading. */
    static void routes() throws IOException {
        try (var files = Files.list(Backend.dataDir.resolve("devices/balance"))) {
            for (Path file : files.collect(Collectors.toList())) {
                String id = file.getFileName().toString().replace(".json", "");
                Backend.route("POST", "/mag/svc/api/v5/instrument/" + Pattern.quote(id) + "/metadata", (path, query, body) ->
                        new Backend.Reply(200, "{\"status\": \"" + Auth.field(Backend.data("instruments/metadata/" + id + ".json"), "status")
                                + "\", \"metadata\": " + readings(id).get(0).json() + "}"));
            }
        }
        Backend.route("POST", "/mag/svc/api/v1/devices/([^/]+)/command", (path, query, body) -> {
            List<Reading> readings = readings(path.group(1));
            if (!"SEND_INSTRUMENT_DATA".equals(Auth.field(body, "commandKey")) || readings.isEmpty()) {
                return new Backend.Reply(400, "{\"error\": \"unknown_command\"}");
            }
            Reading last = readings.stream().filter(r -> r.type().equals("data")).findFirst().orElse(readings.get(0));
            String[] weight = last.value().split(" ", 2);
            readings.add(0, new Reading("data", String.format(Locale.US, "%.4f %s", Double.parseDouble(weight[0]) + 0.0007,
                    weight.length > 1 ? weight[1] : ""), System.currentTimeMillis()));
            return new Backend.Reply(200, "{\"commandExecutionId\": \"" + java.util.UUID.randomUUID()
                    + "\", \"commandKey\": \"SEND_INSTRUMENT_DATA\"}");
        });
        Backend.route("POST", "/mag/svc/api/v1/instrument/balance/events", (path, query, body) -> {
            long since = System.currentTimeMillis() - RANGES.getOrDefault(Auth.field(body, "filterType"), RANGES.get("hour"));
            return new Backend.Reply(200, "[" + readings(Auth.field(body, "instrumentId")).stream().filter(r -> r.time() >= since)
                    .map(Reading::json).collect(Collectors.joining(", ")) + "]");
        });
        Backend.route("GET", "/mag/svc/api/v5/instrument/skyhigh/([^/]+)/experiments/([^/]+)/graphdetails", (path, query, body) ->
                file("skyhigh/" + path.group(1) + "_" + path.group(2)));
        Backend.route("POST", "/mag/svc/api/v5/instrument/evos/details", (path, query, body) ->
                file("evos/" + Auth.field(body, "instrumentId")));
        Backend.route("POST", "/mag/svc/api/v1/instrument/[^/]+/metric/details", (path, query, body) ->
                file("insight/" + Auth.field(body, "instrumentId")));
        Backend.route("POST", "/mag/svc/api/v1/instrument/[^/]+/telemetry", (path, query, body) ->
                telemetry(Auth.field(body, "deviceId"), Auth.field(body, "metric")));
        Backend.route("POST", "/mag/svc/api/v4/instrument/telemetry/graph", (path, query, body) ->
                telemetry(Auth.field(body, "instrumentId"), Auth.field(body, "metricSeries")));
        Backend.route("POST", "/mag/svc/api/(v3/instrument|v1/instrument/dlc)/alarm/list", (path, query, body) ->
                file("alarms/" + Auth.field(body, "instrumentId")));
        Backend.route("POST", "/mag/svc/api/v2/instrument/telemetry/graph", (path, query, body) ->
                file("led/" + Auth.field(body, "instrumentId")));
        Backend.route("GET", "/mag/svc/api/v1/instrument/edc/([^/]+)/details", (path, query, body) ->
                file("edc/" + path.group(1)));
    }

    static Backend.Reply file(String name) throws IOException {
        Backend.Reply reply = Instruments.file("devices/" + name + ".json");
        return new Backend.Reply(reply.status(), ago(reply.body()));
    }

    /** The line of the instrument's telemetry file that holds this metric. */
    static Backend.Reply telemetry(String id, String metric) throws IOException {
        Backend.Reply reply = file("telemetry/" + id);
        for (String line : reply.body().split("\n")) {
            if (line.contains("\"metric\": \"" + metric + "\"")) {
                return new Backend.Reply(200, line.trim().replaceAll(",$", ""));
            }
        }
        return new Backend.Reply(404, "{\"error\": \"not_found\"}");
    }

    static List<Reading> readings(String id) {
        return READINGS.computeIfAbsent(id, key -> {
            List<Reading> readings = new CopyOnWriteArrayList<>();
            try {
                for (String line : ago(Backend.data("devices/balance/" + key + ".json")).split("\n")) {
                    if (line.contains("\"type\"")) {
                        readings.add(new Reading(Auth.field(line, "type"), Auth.field(line, "value"),
                                Long.parseLong(Auth.field(line, "timestamp"))));
                    }
                }
            } catch (IOException e) {
                // no such balance: no readings
            }
            return readings;
        });
    }

    static String ago(String json) {
        long now = System.currentTimeMillis();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Matcher matcher = Pattern.compile("\\$\\{AGO(_MS|_S)?:(\\d+)}").matcher(json);
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            long time = now - Long.parseLong(matcher.group(2)) * 1000;
            matcher.appendReplacement(out, matcher.group(1) == null ? iso.format(time)
                    : String.valueOf(matcher.group(1).equals("_MS") ? time : time / 1000));
        }
        return matcher.appendTail(out).toString();
    }
}
