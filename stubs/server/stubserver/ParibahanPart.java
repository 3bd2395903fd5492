// Stand-in for the bank's servers: the bus ticket part (routes, schedules, seat plans, seat reservation, payment detail
// and ticket sale). Each answer is computed from the request and data/paribahan.json: schedules depend on the route,
// coach type, time of day and the weekdays a coach runs; reserving or buying seats marks them taken on that departure,
// and a seat taken meanwhile is refused.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;

public final class ParibahanPart implements Part {

    private int serial = 0;

    @Override
    public void register(final StubServer server) {
        final JsonObject data = server.data("paribahan");

        server.on("/collector/ticket-service/bus-ticket/v1/get-source-destination", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject body = new JsonObject();
                body.add("routes", data.getAsJsonArray("routes").deepCopy());
                return call.ok(body);
            }
        });

        server.on("/collector/ticket-service/bus-ticket/v1/get-schedule", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                LocalDate date = date(call.text("departureDate"));
                if (date == null) {
                    return call.fail("400", "Invalid departure date " + call.text("departureDate"));
                }
                JsonArray services = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("coaches")) {
                    JsonObject coach = e.getAsJsonObject();
                    if (onRoute(data, coach, call) && runsOn(coach, date) && ofType(coach, call.text("coachType"))
                            && atTime(coach, call.text("departureTime"))) {
                        services.add(service(data, coach, date));
                    }
                }
                JsonObject body = new JsonObject();
                body.add("services", services);
                return call.ok(body);
            }
        });

        server.on("/collector/ticket-service/bus-ticket/v1/get-seat-detail", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject coach = coach(data, call.text("busId"));
                LocalDate date = date(call.text("departureDate"));
                if (coach == null || date == null || !runsOn(coach, date)) {
                    return call.fail("404", "No departure of bus " + call.text("busId") + " on " + call.text("departureDate"));
                }
                JsonObject body = service(data, coach, date);
                body.addProperty("sourceName", source(data, coach).get("sourceName").getAsString());
                body.addProperty("sourceId", coach.get("sourceId").getAsString());
                body.addProperty("destinationName", destination(data, coach).get("destiantionName").getAsString());
                body.addProperty("destinationId", coach.get("destinationId").getAsString());
                body.addProperty("departureDate", date.toString());
                body.addProperty("serviceProviderName", coach.get("providerName").getAsString());
                body.addProperty("fare", String.valueOf(coach.get("fare").getAsDouble()));
                int rows = coach.get("rows").getAsInt();
                int columns = coach.get("columns").getAsInt();
                body.addProperty("totalRows", String.valueOf(rows));
                body.addProperty("totalColumns", String.valueOf(columns));
                body.addProperty("columnsInRight", String.valueOf(columns / 2));
                body.addProperty("totalSeats", String.valueOf(rows * columns));
                JsonObject labels = new JsonObject();
                JsonObject fares = new JsonObject();
                for (int n = 1; n <= rows * columns; n++) {
                    labels.addProperty(String.valueOf(n), label(coach, n));
                    fares.add(String.valueOf(n), coach.get("fare"));
                }
                body.add("allowedSeatNumbers", labels);
                body.add("seatsFare", fares);
                JsonArray status = new JsonArray();
                for (int n = 1; n <= rows * columns; n++) {
                    if (taken(data, coach, date, String.valueOf(n), null)) {
                        status.add(String.valueOf(n));
                    }
                }
                body.add("seatStatus", status);
                body.add("boardingPointInfo", coach.get("boardingPoints").deepCopy());
                body.add("endCounterNames", coach.get("droppingPoints").deepCopy());
                if (coach.getAsJsonArray("droppingPoints").size() == 0) {
                    body.remove("endCounterNames"); // no dropping point: the bus ticket screen offers "Anywhere"
                }
                return call.ok(body);
            }
        });

        server.on("/collector/ticket-service/paribahan-com/v1/reserve-seat-by-seatno", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject coach = coach(data, call.text("bus_id"));
                LocalDate date = date(call.text("departure_date"));
                String[] seats = call.text("seat_ids").split(",");
                if (coach == null || date == null || call.text("seat_ids").trim().isEmpty()) {
                    return call.fail("400", "No seat to reserve");
                }
                for (String seat : seats) {
                    if (taken(data, coach, date, seat.trim(), null)) {
                        return call.fail("409", "Seat " + label(coach, Integer.parseInt(seat.trim())) + " is no longer available");
                    }
                }
                String booking = "BK-" + (++serial);
                for (String seat : seats) {
                    mark(data, coach, date, seat.trim(), "reserved", booking, null);
                }
                JsonObject reserved = new JsonObject();
                reserved.addProperty("booking_info_id", booking);
                reserved.addProperty("ticket_gen_id", "TKT-" + serial);
                reserved.addProperty("transaction_no", "PRB-" + serial);
                JsonObject body = new JsonObject();
                body.addProperty("flag", true);
                body.add("data", reserved);
                return call.ok(body);
            }
        });

        server.on("/collector/ticket-service/bus-ticket/v1/get-payment-detail", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject coach = coach(data, call.text("busId"));
                String[] seats = call.text("seatIds").split(",");
                if (coach == null || call.text("seatIds").trim().isEmpty()) {
                    return call.fail("400", "No seat chosen");
                }
                JsonObject body = amounts(data, coach, seats.length);
                for (String key : new String[]{"transportId", "transportName", "serviceProviderName", "route", "busId", "sourceId",
                        "sourceName", "destinationId", "destinationName", "departureId", "departureDate", "departureTime",
                        "totalSeats", "seatIds", "loginId", "roleId"}) {
                    body.addProperty(key, call.text(key));
                }
                String ticketId = call.text("ticketId");
                body.addProperty("ticketId", ticketId.isEmpty() || ticketId.equals("***") ? "TKT-" + (++serial) : ticketId);
                body.add("passengerInformation", JsonParser.parseString(call.text("passengerInformation")));
                return call.ok(body);
            }
        });

        server.on("/collector/ticket-service/bus-ticket/v1/buy-seats", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject coach = coach(data, call.text("busId"));
                LocalDate date = date(call.text("departureDate"));
                String[] seats = call.text("seatIds").split(",");
                if (coach == null || date == null || call.text("seatIds").trim().isEmpty()) {
                    return call.fail("400", "No seat chosen");
                }
                for (String seat : seats) {
                    if (taken(data, coach, date, seat.trim(), call.text("bookingInfoId"))) {
                        return call.fail("409", "Seat " + label(coach, Integer.parseInt(seat.trim())) + " has been sold to another passenger");
                    }
                }
                String ticketId = call.text("ticketId").isEmpty() ? "TKT-" + (++serial) : call.text("ticketId");
                for (String seat : seats) {
                    mark(data, coach, date, seat.trim(), "sold", call.text("bookingInfoId"), ticketId);
                }
                JsonObject passenger = JsonParser.parseString(call.text("passengerInformation")).getAsJsonObject();
                JsonObject body = amounts(data, coach, seats.length);
                for (String key : new String[]{"busId", "transportId", "transportName", "sourceId", "sourceName", "destinationId",
                        "destinationName", "departureId", "route", "departureDate", "departureTime", "seatIds", "loginId", "roleId",
                        "serviceProviderName"}) {
                    body.addProperty(key, call.text(key));
                }
                body.addProperty("totalSeats", seats.length);
                body.addProperty("ticketId", ticketId);
                body.addProperty("serviceProviderTransactionId", "PRB-" + (++serial));
                body.addProperty("cbsTransactionId", "CBS-" + serial);
                body.add("passengerInformation", passenger);
                JsonObject receipt = new JsonObject();
                receipt.addProperty("traceId", call.traceId());
                receipt.addProperty("date", LocalDate.now().toString());
                receipt.addProperty("ticketNumber", ticketId);
                receipt.add("mobileNo", passenger.get("phone"));
                receipt.add("customerName", passenger.get("name"));
                receipt.addProperty("transactionCode", "CBS-" + serial);
                receipt.addProperty("seatNumber", call.text("seatLabels"));
                receipt.addProperty("numberOfSeats", seats.length);
                receipt.addProperty("coachNumber", coach.get("coachNo").getAsString());
                receipt.addProperty("route", call.text("route"));
                receipt.add("totalPayableAmount", body.get("totalAmount"));
                receipt.addProperty("journeyDateAndTime", date + " " + coach.get("departureTime").getAsString());
                receipt.addProperty("boardingPoint", call.text("boardingPointId"));
                receipt.addProperty("ticketBusName", coach.get("transportName").getAsString());
                receipt.addProperty("userName", call.text("userName"));
                receipt.add("agentOid", call.agent().get("agentOid"));
                body.add("customerReceipt", receipt);
                JsonObject journaled = receipt.deepCopy();
                // the seat plan's boarding point the request names by its id
                JsonObject point = RebPart.find(coach.getAsJsonArray("boardingPoints"), "boardingPointId", call.text("boardingPointId"));
                journaled.addProperty("boardingPoint", point.get("boardingPointName").getAsString() + " " + point.get("departureTime").getAsString());
                AgentPart.journal(call, "TicketService", body.get("totalAmount").getAsDouble(), ticketId,
                        passenger.get("phone").getAsString(), "CBS-" + serial, journaled);
                JsonObject ticket = receipt.deepCopy();
                ticket.addProperty("busId", coach.get("busId").getAsString());
                ticket.addProperty("seatIds", call.text("seatIds"));
                data.getAsJsonArray("tickets").add(ticket);
                return call.ok(body);
            }
        });
    }

    /** "yyyy-M-d" (months and days with or without a leading zero), or null. */
    static LocalDate date(String text) {
        try {
            String[] p = text.trim().split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** True when the coach runs on that day: every day unless it lists its weekdays. */
    static boolean runsOn(JsonObject coach, LocalDate date) {
        if (!coach.has("days")) {
            return true;
        }
        for (JsonElement d : coach.getAsJsonArray("days")) {
            if (d.getAsString().equals(date.getDayOfWeek().name())) {
                return true;
            }
        }
        return false;
    }

    /** The seat's label: row letter and place in the row (1 -> A1). */
    static String label(JsonObject coach, int seat) {
        int columns = coach.get("columns").getAsInt();
        return (char) ('A' + (seat - 1) / columns) + String.valueOf((seat - 1) % columns + 1);
    }

    /** Seats reserved or sold on each departure: departures[busId@date][seat] = {status, booking, ticketId}. */
    private static JsonObject departure(JsonObject data, JsonObject coach, LocalDate date) {
        String key = coach.get("busId").getAsString() + "@" + date;
        JsonObject departures = data.getAsJsonObject("departures");
        if (!departures.has(key)) {
            departures.add(key, new JsonObject());
        }
        return departures.getAsJsonObject(key);
    }

    /** Taken: taken on every departure, sold, or reserved by another booking than this one. */
    private static boolean taken(JsonObject data, JsonObject coach, LocalDate date, String seat, String booking) {
        for (JsonElement t : coach.getAsJsonArray("taken")) {
            if (t.getAsString().equals(seat)) {
                return true;
            }
        }
        JsonObject s = departure(data, coach, date).getAsJsonObject(seat);
        return s != null && (s.get("status").getAsString().equals("sold") || booking == null || booking.isEmpty()
                || !booking.equals(s.get("booking").getAsString()));
    }

    private static void mark(JsonObject data, JsonObject coach, LocalDate date, String seat, String status, String booking, String ticketId) {
        JsonObject s = new JsonObject();
        s.addProperty("status", status);
        s.addProperty("booking", booking == null ? "" : booking);
        if (ticketId != null) {
            s.addProperty("ticketId", ticketId);
        }
        departure(data, coach, date).add(seat, s);
    }

    private static JsonObject amounts(JsonObject data, JsonObject coach, int seats) {
        double fare = coach.get("fare").getAsDouble() * seats;
        double charge = data.get("charge").getAsDouble();
        double vat = Math.round(charge * data.get("vatRate").getAsDouble() * 100) / 100.0;
        JsonObject body = new JsonObject();
        body.addProperty("totalFare", (int) fare);
        body.addProperty("charge", (int) charge);
        body.addProperty("vat", vat);
        body.addProperty("totalAmount", fare + charge + vat);
        return body;
    }

    private static JsonObject coach(JsonObject data, String busId) {
        for (JsonElement e : data.getAsJsonArray("coaches")) {
            if (e.getAsJsonObject().get("busId").getAsString().equals(busId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject source(JsonObject data, JsonObject coach) {
        for (JsonElement r : data.getAsJsonArray("routes")) {
            if (r.getAsJsonObject().get("sourceId").getAsString().equals(coach.get("sourceId").getAsString())) {
                return r.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no route from " + coach.get("sourceId"));
    }

    private static JsonObject destination(JsonObject data, JsonObject coach) {
        for (JsonElement d : source(data, coach).getAsJsonArray("destinations")) {
            if (d.getAsJsonObject().get("destiantionId").getAsString().equals(coach.get("destinationId").getAsString())) {
                return d.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no route to " + coach.get("destinationId"));
    }

    /** The coach goes from the asked source to the asked destination (by id, or by name when no id is sent). */
    private static boolean onRoute(JsonObject data, JsonObject coach, Call call) {
        boolean from = call.text("sourceId").isEmpty()
                ? source(data, coach).get("sourceName").getAsString().equalsIgnoreCase(call.text("sourceName"))
                : coach.get("sourceId").getAsString().equals(call.text("sourceId"));
        boolean to = call.text("destinationId").isEmpty()
                ? destination(data, coach).get("destiantionName").getAsString().equalsIgnoreCase(call.text("destinationName"))
                : coach.get("destinationId").getAsString().equals(call.text("destinationId"));
        return from && to;
    }

    private static boolean ofType(JsonObject coach, String coachType) {
        return coachType.equalsIgnoreCase("All") || coach.get("coachType").getAsString().equalsIgnoreCase(coachType);
    }

    /** Morning 04-12, Afternoon 12-20, Evening 17-20, Night 20-04 (the app's labels); All any time. */
    private static boolean atTime(JsonObject coach, String time) {
        int hour = Integer.parseInt(coach.get("departureTime").getAsString().substring(0, 2));
        return time.equalsIgnoreCase("All")
                || time.equalsIgnoreCase("Morning") && hour >= 4 && hour < 12
                || time.equalsIgnoreCase("Afternoon") && hour >= 12 && hour < 20
                || time.equalsIgnoreCase("Evening") && hour >= 17 && hour < 20
                || time.equalsIgnoreCase("Night") && (hour >= 20 || hour < 4);
    }

    private static JsonObject service(JsonObject data, JsonObject coach, LocalDate date) {
        JsonObject s = new JsonObject();
        for (String key : new String[]{"transportId", "transportName", "busId", "coachNo", "coachType", "departureTime", "fare", "providerName"}) {
            s.add(key, coach.get(key));
        }
        s.addProperty("departureId", coach.get("busId").getAsString() + "@" + date);
        s.addProperty("staringCounterNames", names(coach.getAsJsonArray("boardingPoints"), "boardingPointName"));
        s.addProperty("endCounterNames", names(coach.getAsJsonArray("droppingPoints"), "dropingPointName"));
        s.addProperty("route", source(data, coach).get("sourceName").getAsString() + "-"
                + destination(data, coach).get("destiantionName").getAsString());
        return s;
    }

    private static String names(JsonArray points, String key) {
        StringBuilder s = new StringBuilder();
        for (JsonElement p : points) {
            s.append(s.length() == 0 ? "" : ", ").append(p.getAsJsonObject().get(key).getAsString());
        }
        return s.toString();
    }
}
