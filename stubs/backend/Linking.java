/*
 * Stand-in for the gateway's instrument-linking service, which can't be had here; it is not the real service.
 * It knows the link codes of instruments not yet linked to the signed-in user: linking/<code>.json holds the
 * instrument, in the list's shape, that the code links. Linking one adds it to the user's list
 * (Instruments.LINKED); it asks for the user's PIN first (412 until one is stored). 404 for an unknown code,
 * 409 for an instrument already linked; a PIN must be four digits (400).
 * Test control: POST /stub/linking with a PIN to give the user (nothing for none); it unlinks what was linked here.
 */

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Linking {

    static final List<String> LINKED_HERE = new CopyOnWriteArrayList<>();
    static volatile String pin;

    static void routes() {
        Backend.route("POST", "/mag/svc/api/v2/device/link/user", (path, query, body) -> {
            String name = "linking/" + Auth.field(body, "linkCode") + ".json";
            if (!Files.exists(Backend.dataDir.resolve(name))) {
                return new Backend.Reply(404, "{\"error\": \"No instrument has this link code.\"}");
            }
            String instrument = Backend.data(name).trim();
            if (Instruments.LINKED.contains(instrument)) {
                return new Backend.Reply(409, "{\"error\": \"This instrument is already linked to your account.\"}");
            }
            if (pin == null) {
                return new Backend.Reply(412, "{\"error\": \"Set your user PIN first.\"}");
            }
            Instruments.LINKED.add(instrument);
            LINKED_HERE.add(instrument);
            return new Backend.Reply(204, "");
        });
        Backend.route("POST", "/mag/svc/api/v2/device/user/pin", (path, query, body) -> {
            String given = Auth.field(body, "pin");
            if (given == null || !given.matches("\\d{4}")) {
                return new Backend.Reply(400, "{\"error\": \"The PIN must be four digits.\"}");
            }
            pin = given;
            return new Backend.Reply(204, "");
        });
        Backend.route("POST", "/stub/linking", (path, query, body) -> {
            pin = body.isBlank() ? null : body.trim();
            Instruments.LINKED.removeAll(LINKED_HERE);
            LINKED_HERE.clear();
            return new Backend.Reply(200, "{}");
        });
    }
}
