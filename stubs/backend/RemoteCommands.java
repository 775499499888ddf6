/*
 * Stand-in for the gateway's remote command and Data Manager services, which can't be had here; it is not the real
 * service. A block's commands follow its current run (Runs.run): a running block offers "Stop run" (STOP_RUN), an idle
 * one "Open Method" (START_RUN), an OFFLINE block (instrument metadata) none. An execution is decided when it is posted
 * and kept in memory for its status: START_RUN puts a new run on the block, named by its run id and as long as the
 * chosen method file says (ERROR with a reason while the block is running), STOP_RUN ends the block's run now (ERROR
 * when none runs). The Data Manager's assets are the folder tree remotecommands/assets/: a folder is a FOLDER, a
 * *.method file a FILE:METHOD (holding its run's length); an asset's id is its path there. An instrument not on the
 * user's list gets 403.
 */

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class RemoteCommands {

    /** Each execution's status reply, by its id. */
    static final Map<String, String> EXECUTIONS = new ConcurrentHashMap<>();
    static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    static void routes() {
        Backend.route("GET", "/mag/svc/api/v5/instrument/([^/]+)/block/(\\d+)/commands", (path, query, body) -> {
            String id = path.group(1), block = path.group(2);
            if (!listed(id)) {
                return new Backend.Reply(403, "{\"error\":\"forbidden\"}");
            }
            String metadata = Files.exists(Backend.dataDir.resolve("instruments/metadata/" + id + ".json"))
                    ? Backend.data("instruments/metadata/" + id + ".json") : "";
            if (Pattern.compile("\"id\"\\s*:\\s*" + block + "\\s*,\\s*\"status\"\\s*:\\s*\"OFFLINE\"").matcher(metadata).find()) {
                return new Backend.Reply(200, "{\"status\":\"OFFLINE\",\"allowedCommands\":[]}");
            }
            return new Backend.Reply(200, running(id + "/" + block)
                    ? "{\"status\":\"RUNNING\",\"allowedCommands\":[{\"label\":\"Stop run\",\"command\":\"STOP_RUN\"}]}"
                    : "{\"status\":\"IDLE\",\"allowedCommands\":[{\"label\":\"Open Method\",\"command\":\"START_RUN\"}]}");
        });
        Backend.route("POST", "/mag/svc/api/v5/instrument/command/execute", (path, query, body) -> {
            String id = Auth.field(body, "deviceId"), command = Auth.field(body, "commandKey");
            if (id == null || !listed(id)) {
                return new Backend.Reply(403, "{\"error\":\"forbidden\"}");
            }
            Matcher number = Pattern.compile("\"blockId\"\\s*:\\s*\"?(\\d+)").matcher(body);
            String block = number.find() ? number.group(1) : "1", key = id + "/" + block;
            Runs.Run run = Runs.run(key);
            long now = System.currentTimeMillis() / 1000;
            String failure = null;
            if ("START_RUN".equals(command)) {
                Path method = asset(text(body, "methodAssetId"));
                if (running(key)) {
                    failure = "Block " + block + " is running " + run.name() + ". Stop it before starting another run.";
                } else if (method == null || !Files.isRegularFile(method)) {
                    failure = "The method file was not found.";
                } else {
                    Runs.RUNS.put(key, new Runs.Run(text(body, "runId"), now,
                            Long.parseLong(Runs.number(Files.readString(method), "seconds")), "Running"));
                }
            } else if ("STOP_RUN".equals(command)) {
                if (!running(key)) {
                    failure = "No run is in progress on block " + block + ".";
                } else {
                    Runs.RUNS.put(key, new Runs.Run(run.name(), run.start(), now - run.start(), "Stopped"));
                }
            } else {
                return new Backend.Reply(400, "{\"error\":\"unknown_command\"}");
            }
            String execution = "exec-" + NEXT_ID.getAndIncrement();
            EXECUTIONS.put(execution, "{\"commandExecutionStatus\":\"" + (failure == null ? "SUCCESS" : "ERROR")
                    + "\",\"commandKey\":\"" + command + "\",\"deviceId\":\"" + id + "\",\"blockId\":" + block
                    + (failure == null ? "" : ",\"failureReason\":\"" + failure + "\"") + "}");
            return new Backend.Reply(200, "{\"commandExecutionId\":\"" + execution + "\"}");
        });
        Backend.route("GET", "/mag/svc/api/v5/instrument/([^/]+)/command/execute/([^/]+)/status", (path, query, body) -> {
            String status = EXECUTIONS.get(path.group(2));
            return status == null ? new Backend.Reply(404, "{\"error\":\"not_found\"}") : new Backend.Reply(200, status);
        });
        Backend.route("GET", "/mag/svc/api/v5/assets/root", (path, query, body) -> new Backend.Reply(200,
                Arrays.stream(children(asset(""))).map(RemoteCommands::entry).collect(Collectors.joining(",", "[", "]"))));
        Backend.route("GET", "/mag/svc/api/v5/assets/(.+)/tree", (path, query, body) -> {
            Path folder = asset(path.group(1));
            return folder == null || !Files.exists(folder) ? new Backend.Reply(404, "{\"error\":\"not_found\"}")
                    : new Backend.Reply(200, tree(folder.toFile()));
        });
        Backend.route("GET", "/mag/svc/api/v5/assets/search", (path, query, body) -> {
            Matcher q = Pattern.compile("(?:^|&)q=([^&]*)").matcher(query == null ? "" : query);
            String text = q.find() ? java.net.URLDecoder.decode(q.group(1), "UTF-8").toLowerCase() : "";
            try (var files = Files.walk(asset(""))) {
                return new Backend.Reply(200, files.filter(Files::isRegularFile).map(Path::toFile).sorted()
                        .filter(file -> file.getName().toLowerCase().contains(text))
                        .map(RemoteCommands::entry).collect(Collectors.joining(",", "[", "]")));
            }
        });
    }

    static boolean listed(String id) throws IOException {
        return !Instruments.empty && Pattern.compile("\"id\"\\s*:\\s*\"" + Pattern.quote(id) + "\"")
                .matcher(Backend.data("instruments/list.json") + Instruments.LINKED).find();
    }

    /** A string field of the body, its JSON escapes of "/" undone. */
    static String text(String body, String name) {
        String value = Auth.field(body, name);
        return value == null ? null : value.replace("\\/", "/");
    }

    static boolean running(String key) {
        Runs.Run run = Runs.run(key);
        return "Running".equals(run.state()) && System.currentTimeMillis() / 1000 < run.start() + run.seconds();
    }

    /** The asset with this id (its path under remotecommands/assets), or null when the id leaves that folder. */
    static Path asset(String id) {
        Path root = Backend.dataDir.resolve("remotecommands/assets").normalize();
        Path path = root.resolve(id == null ? "" : id).normalize();
        return path.startsWith(root) ? path : null;
    }

    static File[] children(Path folder) {
        File[] files = folder.toFile().listFiles();
        Arrays.sort(files);
        return files;
    }

    /** An asset's id, name and type. */
    static String entry(File file) {
        return entry(file, "");
    }

    static String entry(File file, String more) {
        String id = asset("").relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        return "{\"assetId\":\"" + id + "\",\"name\":\"" + file.getName() + "\",\"type\":\""
                + (file.isDirectory() ? "FOLDER" : file.getName().endsWith(".method") ? "FILE:METHOD" : "FILE") + "\"" + more + "}";
    }

    static String tree(File file) {
        return entry(file, file.isDirectory() ? Arrays.stream(children(file.toPath())).map(RemoteCommands::tree)
                .collect(Collectors.joining(",", ",\"children\":[", "]")) : "");
    }
}
