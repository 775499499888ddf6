/*
 * Stand-in for the gateway's scheduler service, which can't be had here; it is not the real service.
 * It keeps reservations in memory, per instrument and user (the sign-in stand-in's one user): the user's
 * own list, an instrument's reservations in the time range asked for, a new reservation (400 with an
 * ErrorMessage body when its end is not after its start or it overlaps another reservation of the
 * instrument), a cancellation (204) and an edit. Times come as the app sends them, ISO-8601 UTC
 * ("yyyy-MM-ddTHH:mm:ss"), and are answered with a "Z". Instrument names come from the instrument
 * stand-in's list. Seed, set from the clock when the stand-in starts: the user's reservation of qpcr-1
 * tomorrow 10:00-11:00 UTC, and another user's all-day reservation of proflex-1 today.
 * Test control: POST /stub/scheduler drops every reservation and sets the seed again.
 */

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class Scheduler {

    static final String USER = "lab.user@example.com";

    /** One reservation; notes are kept as JSON string content. */
    static final class Reservation {
        final String id, instrumentId, instrumentType, user;
        volatile Instant start, end;
        volatile String notes;

        Reservation(String id, String instrumentId, String instrumentType, String user, Instant start, Instant end, String notes) {
            this.id = id;
            this.instrumentId = instrumentId;
            this.instrumentType = instrumentType;
            this.user = user;
            this.start = start;
            this.end = end;
            this.notes = notes;
        }
    }

    static final List<Reservation> RESERVATIONS = new CopyOnWriteArrayList<>();
    static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    static void routes() {
        seed();
        Backend.route("POST", "/mag/svc/api/v2/scheduler/user/schedules", (path, query, body) -> {
            String instruments = instruments();
            return new Backend.Reply(200, "{\"schedules\":[" + RESERVATIONS.stream().filter(r -> r.user.equals(USER))
                    .sorted((a, b) -> a.start.compareTo(b.start))
                    .map(r -> "{\"scheduleId\":\"" + r.id + "\",\"instrumentName\":" + quote(instrumentName(instruments, r.instrumentId))
                            + ",\"instrumentType\":" + quote(r.instrumentType) + "," + times(r) + "}")
                    .collect(Collectors.joining(",")) + "]}");
        });
        Backend.route("POST", "/mag/svc/api/v2/scheduler/instrument/schedules", (path, query, body) -> {
            String instrumentId = Auth.field(body, "instrumentId");
            Instant from = time(Auth.field(body, "scheduleStartTime")), to = time(Auth.field(body, "scheduleEndTime"));
            return new Backend.Reply(200, "{\"instrumentName\":" + quote(instrumentName(instruments(), instrumentId)) + ",\"schedules\":["
                    + RESERVATIONS.stream().filter(r -> r.instrumentId.equals(instrumentId) && r.start.isBefore(to) && r.end.isAfter(from))
                    .map(r -> "{\"username\":" + quote(r.user) + "," + times(r) + "}").collect(Collectors.joining(",")) + "]}");
        });
        Backend.route("POST", "/mag/svc/api/v2/scheduler/instrument/schedule", (path, query, body) -> {
            Reservation reservation = new Reservation(String.valueOf(NEXT_ID.getAndIncrement()), Auth.field(body, "instrumentId"),
                    Auth.field(body, "instrumentType"), USER, time(Auth.field(body, "scheduleStartTime")),
                    time(Auth.field(body, "scheduleEndTime")), Auth.field(body, "notes"));
            Backend.Reply refused = refuse(reservation, reservation.start, reservation.end);
            if (refused != null) {
                return refused;
            }
            RESERVATIONS.add(reservation);
            return new Backend.Reply(200, "{\"scheduleId\":\"" + reservation.id + "\"}");
        });
        Backend.route("POST", "/mag/svc/api/v2/scheduler/instrument/cancel/schedule", (path, query, body) -> {
            Reservation reservation = own(Auth.field(body, "scheduleId"));
            if (reservation == null) {
                return error("No such reservation");
            }
            RESERVATIONS.remove(reservation);
            return new Backend.Reply(204, "");
        });
        Backend.route("PUT", "/mag/svc/api/v1/scheduler/update/schedule", (path, query, body) -> {
            Reservation reservation = own(Auth.field(body, "scheduleId"));
            if (reservation == null) {
                return error("No such reservation");
            }
            Instant start = time(Auth.field(body, "scheduleStartTime")), end = time(Auth.field(body, "scheduleEndTime"));
            Backend.Reply refused = refuse(reservation, start, end);
            if (refused != null) {
                return refused;
            }
            reservation.start = start;
            reservation.end = end;
            reservation.notes = Auth.field(body, "notes");
            return new Backend.Reply(200, "{}");
        });
        Backend.route("POST", "/stub/scheduler", (path, query, body) -> {
            RESERVATIONS.clear();
            seed();
            return new Backend.Reply(200, "{}");
        });
    }

    static void seed() {
        Instant today = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant();
        Instant tomorrow = today.plus(1, ChronoUnit.DAYS);
        RESERVATIONS.add(new Reservation(String.valueOf(NEXT_ID.getAndIncrement()), "qpcr-1", "APPLETINI", USER,
                tomorrow.plus(10, ChronoUnit.HOURS), tomorrow.plus(11, ChronoUnit.HOURS), "Plate A, 40 cycles"));
        RESERVATIONS.add(new Reservation(String.valueOf(NEXT_ID.getAndIncrement()), "proflex-1", "PROFLEX", "other.user@example.com",
                today, tomorrow.minus(1, ChronoUnit.MINUTES), "Gradient runs all day"));
    }

    /** The 400 answer for a reservation ending before it starts or overlapping another of its instrument, or null. */
    static Backend.Reply refuse(Reservation reservation, Instant start, Instant end) {
        if (!end.isAfter(start)) {
            return error("The reservation must end after it starts");
        }
        for (Reservation other : RESERVATIONS) {
            if (other != reservation && other.instrumentId.equals(reservation.instrumentId)
                    && other.start.isBefore(end) && other.end.isAfter(start)) {
                return error("The instrument is already reserved at this time");
            }
        }
        return null;
    }

    static Reservation own(String id) {
        return RESERVATIONS.stream().filter(r -> r.id.equals(id) && r.user.equals(USER)).findFirst().orElse(null);
    }

    static Backend.Reply error(String message) {
        return new Backend.Reply(400, "{\"error\":" + quote(message) + "}");
    }

    static String times(Reservation r) {
        return "\"scheduleStartTime\":\"" + r.start + "\",\"scheduleEndTime\":\"" + r.end + "\",\"notes\":" + quote(r.notes);
    }

    /** A time the app sent: UTC without a zone, or with an offset. */
    static Instant time(String text) {
        return text.length() > 19 ? OffsetDateTime.parse(text).toInstant() : LocalDateTime.parse(text).toInstant(ZoneOffset.UTC);
    }

    /** The instrument stand-in's list with the linked ones. */
    static String instruments() throws IOException {
        return Backend.data("instruments/list.json") + String.join(",", Instruments.LINKED);
    }

    /** The instrument's title in that list, or its id when it has none. */
    static String instrumentName(String list, String instrumentId) {
        Matcher matcher = Pattern.compile("\\{[^{}]*\"id\"\\s*:\\s*\"" + Pattern.quote(instrumentId) + "\"[^{}]*\\}").matcher(list);
        String title = matcher.find() ? Auth.field(matcher.group(), "icmaInstrumentTitle") : null;
        return title != null ? title : instrumentId;
    }
    /** A JSON string of text that needs no escaping (JSON string content or plain words), or null. */
    static String quote(String text) {
        return text == null ? "null" : "\"" + text + "\"";
    }
}
