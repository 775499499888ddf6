/*
 * Stand-in for the gateway's SeqStudio and SeqStudio Flex services, which can't be had here; it is not
 * the real service. From the data files in seqstudio/<instrument id>/ it serves a SeqStudio's injection
 * list and cartridge (POSTs naming the instrumentId), and a SeqStudio Flex's plates, consumables,
 * system info, injections (all, or one plate's: a plate with no file holds none) and each injection's
 * well status. Raw plots are built for the wells and the number of dyes asked for, from one line a dye
 * of seqstudio/monarch-rawplot.json or seqstudio/flex-rawplot.json. Clock fields are set as in
 * Instruments; "${INJECTION_REMAINING}" is the seconds left of the running injection (30 min each).
 * Test control: POST /stub/seqstudioflexdx with "on" or "off" links the SeqStudio Flex Dx of
 * seqstudio/seqstudioflexdx-1/instrument.json to the user or unlinks it.
 */

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeqStudio {

    static void routes() {
        Backend.route("POST", "/mag/svc/api/v2/instrument/monarch/injectionlist", (path, query, body) ->
                file(Auth.field(body, "instrumentId"), "injectionlist.json"));
        Backend.route("POST", "/mag/svc/api/v3/instrument/monarch/consumableinfo", (path, query, body) ->
                file(Auth.field(body, "instrumentId"), "consumableinfo.json"));
        Backend.route("POST", "/mag/svc/api/v2/instrument/monarch/rawplot", (path, query, body) -> {
            Matcher wells = Pattern.compile("\"wells\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(body);
            if (!wells.find() || Auth.field(body, "injectionId") == null) {
                return new Backend.Reply(400, "{\"error\":\"bad_request\"}");
            }
            List<String> traces = new ArrayList<>();
            for (String well : wells.group(1).replace("\"", "").split(",")) {
                for (String dye : dyes("seqstudio/monarch-rawplot.json", number(body, "numberOfDyes"))) {
                    traces.add(dye.replace("${WELL}", well.trim()));
                }
            }
            return new Backend.Reply(200, "[" + String.join(",", traces) + "]");
        });
        String flex = "/mag/svc/api/v1/instrument/[^/]+/([^/]+)/";
        Backend.route("GET", flex + "(platedetails|consumableinfo|systeminfo|injections)", (path, query, body) ->
                file(path.group(1), path.group(2) + ".json"));
        // A plate of the instrument's with no file of its own holds no injections.
        Backend.route("GET", flex + "injectionlist/plates/([^/]+)", (path, query, body) ->
                exists(path.group(1), "platedetails.json") && !exists(path.group(1), "plates/" + path.group(2) + ".json")
                        ? new Backend.Reply(200, "{\"experimentName\":\"-\",\"ownerName\":\"-\",\"injectionDetailsInfo\":[]}")
                        : file(path.group(1), "plates/" + path.group(2) + ".json"));
        Backend.route("POST", flex + "wellstatus", (path, query, body) ->
                file(path.group(1), "wellstatus/" + Auth.field(body, "injectionId") + ".json"));
        Backend.route("POST", flex + "rawplot", (path, query, body) -> {
            String well = Auth.field(body, "wellIndex");
            if (well == null || Auth.field(body, "injectionId") == null) {
                return new Backend.Reply(400, "{\"error\":\"bad_request\"}");
            }
            List<String> options = new ArrayList<>();
            List<String> data = new ArrayList<>();
            for (String dye : dyes("seqstudio/flex-rawplot.json", number(body, "numDyes"))) {
                String name = "\"" + Auth.field(dye, "dyeName") + "\"";
                options.add(name + ":\"" + Auth.field(dye, "dyeColor") + "\"");
                data.add(name + ":[" + dye.replace("${WELL}", well).replace("${INJECTION}", Auth.field(body, "injectionId")) + "]");
            }
            return new Backend.Reply(200, "{\"batchRequested\":" + number(body, "batch") + ",\"filterOptions\":{"
                    + String.join(",", options) + "},\"rawPlotData\":{" + String.join(",", data) + "}}");
        });
        Backend.route("POST", "/stub/seqstudioflexdx", (path, query, body) -> {
            String instrument = Backend.data("seqstudio/seqstudioflexdx-1/instrument.json").trim();
            Instruments.LINKED.remove(instrument);
            if (body.trim().equals("on")) {
                Instruments.LINKED.add(instrument);
            }
            return new Backend.Reply(200, "{}");
        });
    }

    static boolean exists(String instrument, String name) {
        return Files.exists(Backend.dataDir.resolve("seqstudio/" + instrument + "/" + name));
    }

    /** An instrument's data file with its clock fields set, or 404 when there is none. */
    static Backend.Reply file(String instrument, String name) throws IOException {
        if (instrument == null || !exists(instrument, name)) {
            return new Backend.Reply(404, "{\"error\":\"not_found\"}");
        }
        long now = System.currentTimeMillis() / 1000;
        long remaining = Instruments.RUN_SECONDS - (now - Instruments.BOOT) % Instruments.RUN_SECONDS;
        return new Backend.Reply(200, Instruments.clock(Backend.data("seqstudio/" + instrument + "/" + name)
                .replace("\"${INJECTION_REMAINING}\"", String.valueOf(remaining % 1800))));
    }

    /** The first count lines of a file of one dye a line. */
    static List<String> dyes(String name, int count) throws IOException {
        List<String> dyes = new ArrayList<>();
        for (String line : Backend.data(name).split("\n")) {
            if (line.startsWith("{") && dyes.size() < count) {
                dyes.add(line.trim());
            }
        }
        return dyes;
    }

    static int number(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?(-?\\d+)").matcher(json);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }
}
