package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

/**
 * Part of the stand-in API server (StubServer).
 * Subscriptions: the catalogue at a point (sync-user-data syncType 5), the user's subscriptions
 * with their pauses and likes (syncType 2), today's and the coming week's deliveries (syncType 3),
 * placing one, and editing, pausing, cancelling a day, discontinuing and resuming.
 *
 * syncType 2 answers data {user_subscription[], cancel_order[], product_subscription_preference[],
 * subscription_type[], product[], product_subscription[]} and syncType 3 data {upcoming_orders[]};
 * each row's keys are the column names of the app's table of that name.
 */
final class SubscriptionApi {

    /** Status codes as the app reads them: 1 under review, 5 active, 8 discontinued. */
    static final int REVIEW = 1;
    static final int ACTIVE = 5;
    static final int DISCONTINUED = 8;

    private SubscriptionApi() {
    }

    static JsonElement call(String name, StubServer.Req r) {
        JsonObject u = r.user();
        if (name.equals("place-order")) {
            return place(r, u);
        }
        JsonObject sub = r.store.find(r.store.userSubs, "id", r.get("subscriptionId", "-"));
        if (sub == null || !sub.get("user").equals(u.get("id"))) {
            throw new Api.Fail("404", "This subscription is not in your account");
        }
        switch (name) {
            case "edit-subscription-by-id": return edit(r, sub);
            case "halt-subscription-by-id": return halt(r, sub);
            case "discontinue-subscription-by-id":
                sub.addProperty("status", DISCONTINUED);
                r.store.feedback.add(J.o("user", u.get("id"), "kind", "discontinue", "subscription", sub.get("id"), "feedback", r.get("feedback", "")));
                return J.o("status", 1, "message", "Your subscription is discontinued");
            case "resume-subscription-by-id": return resume(r, sub);
            default:
                if (sub.get("status").getAsInt() != DISCONTINUED) {
                    throw new Api.Fail("400", "This subscription is not discontinued");
                }
                sub.addProperty("status", REVIEW);
                return J.o("status", 1, "message", "Your subscription is under review again");
        }
    }

    private static boolean serving(int status) {
        return status == 5 || status == 7 || status == 9;
    }

    /** Products and product subscriptions of the subscription types that serve the point. */
    static JsonElement catalogue(StubServer.Req r) {
        Store s = r.store;
        r.user();
        double lat = r.num("latitude");
        double lng = r.num("longitude");
        JsonArray types = new JsonArray();
        for (JsonElement t : s.subTypes) {
            if (s.serves(t.getAsJsonObject(), lat, lng)) {
                types.add(t.getAsJsonObject().get("id"));
            }
        }
        return catalogueOf(s, types);
    }

    private static JsonObject catalogueOf(Store s, JsonArray typeIds) {
        JsonArray links = new JsonArray();
        JsonArray products = new JsonArray();
        Set<Integer> seen = new HashSet<>();
        for (JsonElement e : s.productSubs) {
            JsonObject ps = e.getAsJsonObject();
            if (typeIds.contains(ps.get("subscription_type"))) {
                links.add(ps);
                if (seen.add(ps.get("product").getAsInt())) {
                    products.add(s.productJson(s.find(s.products, "id", ps.get("product").getAsInt())));
                }
            }
        }
        return J.o("product", products, "product_subscription", links);
    }

    /** The user's subscriptions, their pauses and like levels, with the types and products they name. */
    static JsonElement subscriptions(StubServer.Req r) {
        Store s = r.store;
        JsonObject u = r.user();
        JsonArray subs = new JsonArray();
        JsonArray pauses = new JsonArray();
        JsonArray likes = new JsonArray();
        JsonArray typeIds = new JsonArray();
        JsonArray types = new JsonArray();
        for (JsonElement e : s.userSubs) {
            JsonObject sub = e.getAsJsonObject();
            if (!sub.get("user").equals(u.get("id"))) {
                continue;
            }
            subs.add(J.o("id", sub.get("id"), "subscription_type", sub.get("subscription_type"), "subscribed_days", sub.get("subscribed_days"),
                    "veg_days", sub.get("veg_days"), "delivery_time", sub.get("delivery_time"), "quantity", sub.get("quantity"),
                    "status", sub.get("status"), "start_date", sub.get("start_date")));
            for (JsonElement p : s.pauses) {
                if (p.getAsJsonObject().get("user_subscription").equals(sub.get("id"))) {
                    pauses.add(p);
                }
            }
            for (JsonElement p : s.productSubs) {
                JsonObject ps = p.getAsJsonObject();
                if (ps.get("subscription_type").equals(sub.get("subscription_type"))) {
                    int level = sub.getAsJsonArray("likes").contains(ps.get("product")) ? 1
                            : sub.getAsJsonArray("dislikes").contains(ps.get("product")) ? 0 : -1;
                    if (level >= 0) {
                        likes.add(J.o("id", sub.get("id").getAsInt() * 10000 + ps.get("id").getAsInt(), "user_subscription", sub.get("id"),
                                "product_subscription", ps.get("id"), "product", ps.get("product"), "like_level", level));
                    }
                }
            }
            if (!typeIds.contains(sub.get("subscription_type"))) {
                typeIds.add(sub.get("subscription_type"));
                JsonObject type = s.subscriptionTypeJson(s.find(s.subTypes, "id", sub.get("subscription_type").getAsInt()));
                // a row of the app's SubscriptionType table, which keeps the slots joined by commas
                type.addProperty("time_slot", String.join(",", type.getAsJsonArray("time_slot").asList().stream().map(JsonElement::getAsString).toList()));
                types.add(type);
            }
        }
        JsonObject out = catalogueOf(s, typeIds);
        out.add("user_subscription", subs);
        out.add("cancel_order", pauses);
        out.add("product_subscription_preference", likes);
        out.add("subscription_type", types);
        return out;
    }

    /** Deliveries of the user's active subscriptions from today for a week; a paused day has delivered 3, else 1. */
    static JsonElement upcoming(StubServer.Req r) {
        Store s = r.store;
        JsonObject u = r.user();
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.userSubs) {
            JsonObject sub = e.getAsJsonObject();
            if (!sub.get("user").equals(u.get("id")) || !serving(sub.get("status").getAsInt())) {
                continue;
            }
            JsonArray menu = new JsonArray();
            for (JsonElement p : s.productSubs) {
                JsonObject ps = p.getAsJsonObject();
                if (ps.get("subscription_type").equals(sub.get("subscription_type")) && !sub.getAsJsonArray("dislikes").contains(ps.get("product"))
                        && (sub.getAsJsonArray("likes").size() == 0 || sub.getAsJsonArray("likes").contains(ps.get("product")))) {
                    menu.add(ps.get("product"));
                }
            }
            for (int d = 0; d < 7 && menu.size() > 0; d++) {
                LocalDate day = s.now().toLocalDate().plusDays(d);
                if (day.isBefore(LocalDate.parse(J.s(sub, "start_date")))
                        || J.s(sub, "subscribed_days").charAt(day.getDayOfWeek().getValue() - 1) != '1') {
                    continue;
                }
                JsonObject p = s.find(s.products, "id", menu.get(day.getDayOfYear() % menu.size()).getAsInt());
                rows.add(J.o("id", sub.get("id").getAsInt() * 1000 + day.getDayOfYear(), "delivery_date", day.format(Store.DAY),
                        "delivery_time", sub.get("delivery_time"), "item_name", p.get("name"), "item_description", p.get("description"),
                        "image", p.get("image"), "price", p.get("price"), "user_subscription", sub.get("id"),
                        "delivered", pausedOn(s, sub, day) != null ? 3 : 1));
            }
        }
        return J.o("upcoming_orders", rows);
    }

    private static JsonObject pausedOn(Store s, JsonObject sub, LocalDate day) {
        for (JsonElement e : s.pauses) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("user_subscription").equals(sub.get("id")) && p.get("status").getAsInt() == 1
                    && !day.isBefore(LocalDate.parse(J.s(p, "from_date")))
                    && (J.s(p, "to_date").isEmpty() || !day.isAfter(LocalDate.parse(J.s(p, "to_date"))))) {
                return p;
            }
        }
        return null;
    }

    /** Creates one subscription (under review, from tomorrow) per cart entry with its chosen products and slot; a slot not of the type is refused. */
    private static JsonElement place(StubServer.Req r, JsonObject u) {
        Store s = r.store;
        JsonObject address = s.find(s.addresses, "address_id", r.get("address_id", "-"));
        if (address == null || !address.get("user").equals(u.get("id"))) {
            throw new Api.Fail("400", "Please choose one of your delivery addresses");
        }
        JsonArray cart;
        try {
            cart = JsonParser.parseString(r.get("cart", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Api.Fail("400", "The cart could not be read");
        }
        JsonArray made = new JsonArray();
        for (JsonElement e : cart) {
            JsonObject line = e.getAsJsonObject();
            JsonObject type = s.find(s.subTypes, "id", J.s(line, "id"));
            JsonArray chosen = line.has("product_subscription") ? line.getAsJsonArray("product_subscription") : new JsonArray();
            if (type == null || chosen.size() == 0) {
                continue;
            }
            if (chosen.size() < type.get("min_selected_items").getAsInt()) {
                throw new Api.Fail("400", "Please choose at least " + J.s(type, "min_selected_items") + " items");
            }
            if (!address.get("lat").isJsonNull() && !s.serves(type, address.get("lat").getAsDouble(), address.get("lng").getAsDouble())) {
                throw new Api.Fail("400", J.s(type, "display_name") + " is not delivered to this address");
            }
            JsonArray likes = new JsonArray();
            for (JsonElement id : chosen) {
                JsonObject ps = s.find(s.productSubs, "id", id.getAsString());
                if (ps == null || !ps.get("subscription_type").equals(type.get("id"))) {
                    throw new Api.Fail("400", "An item you chose is not part of " + J.s(type, "display_name"));
                }
                likes.add(ps.get("product"));
            }
            JsonArray slots = type.getAsJsonArray("time_slot");
            int slot = line.has("time_slot") ? line.get("time_slot").getAsInt() : -1;
            if (slot < 0 || slot >= slots.size()) {
                throw new Api.Fail("400", "Please choose a delivery time");
            }
            made.add(J.o("id", s.nextId++, "user", u.get("id"), "subscription_type", type.get("id"), "subscribed_days", "1111100",
                    "veg_days", "", "delivery_time", slots.get(slot),
                    "quantity", line.has("count") ? line.get("count").getAsInt() : 1, "status", REVIEW,
                    "start_date", s.now().toLocalDate().plusDays(1).format(Store.DAY),
                    "likes", likes, "dislikes", new JsonArray()));
        }
        if (made.size() == 0) {
            throw new Api.Fail("400", "Please choose at least one item");
        }
        s.userSubs.addAll(made);
        return J.o("status", 1, "message", "We are reviewing your subscription; deliveries start once it is confirmed");
    }

    private static JsonElement edit(StubServer.Req r, JsonObject sub) {
        String days = r.get("days", "");
        if (!days.matches("[01]{7}") || !days.contains("1")) {
            throw new Api.Fail("400", "Please choose at least one day");
        }
        sub.addProperty("subscribed_days", days);
        if (!r.get("time", "").isEmpty()) {
            sub.addProperty("delivery_time", r.get("time"));
        }
        sub.add("likes", csv(r.get("likes", "")));
        sub.add("dislikes", csv(r.get("dislikes", "")));
        return J.o("status", 1, "message", "Your subscription is updated");
    }

    private static JsonArray csv(String text) {
        JsonArray out = new JsonArray();
        for (String id : text.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(Integer.parseInt(id.trim()));
            }
        }
        return out;
    }

    /** A pause from one day to another (or with no end), or with cancelUpcomingOrder the delivery of today only, until 3 hours before it. */
    private static JsonElement halt(StubServer.Req r, JsonObject sub) {
        if (!serving(sub.get("status").getAsInt())) {
            throw new Api.Fail("400", "Only an active subscription can be paused");
        }
        LocalDate today = r.store.now().toLocalDate();
        LocalDate from = today;
        LocalDate to = today;
        if (r.get("cancelUpcomingOrder", "0").equals("1")) {
            if (J.s(sub, "subscribed_days").charAt(today.getDayOfWeek().getValue() - 1) != '1' || pausedOn(r.store, sub, today) != null) {
                throw new Api.Fail("400", "There is no delivery to cancel today");
            }
            LocalTime start = LocalTime.parse(J.s(sub, "delivery_time").split("-")[0].trim(), Store.CLOCK);
            if (r.store.now().plusHours(3).isAfter(today.atTime(start))) {
                throw new Api.Fail("400", "You can cancel up to 3 hours before delivery.");
            }
        } else {
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-M-d");
            try {
                from = LocalDate.parse(r.get("fromDateText", ""), f);
                to = r.get("unknownEnd", "0").equals("1") ? null : LocalDate.parse(r.get("toDateText", ""), f);
            } catch (RuntimeException e) {
                throw new Api.Fail("400", "Please choose the dates of the pause");
            }
            if (from.isBefore(today) || (to != null && to.isBefore(from))) {
                throw new Api.Fail("400", "The pause must start today or later and end after it starts");
            }
            r.store.feedback.add(J.o("user", sub.get("user"), "kind", "halt", "subscription", sub.get("id"), "feedback", r.get("feedback", "")));
        }
        JsonObject pause = J.o("id", r.store.nextId++, "user_subscription", sub.get("id"), "subscription_type", sub.get("subscription_type"),
                "from_date", from.format(Store.DAY), "to_date", to == null ? "" : to.format(Store.DAY), "status", 1, "resumed_at", "");
        r.store.pauses.add(pause);
        return J.o("status", 1, "cancel_id", pause.get("id"), "subscription_type", sub.get("subscription_type"),
                "from_date", pause.get("from_date"), "to_date", pause.get("to_date"), "message", "");
    }

    /** Ends every running pause, or with cancelUpcomingOrder brings back today's cancelled delivery. */
    private static JsonElement resume(StubServer.Req r, JsonObject sub) {
        boolean today = r.get("cancelUpcomingOrder", "0").equals("1");
        int ended = 0;
        for (JsonElement e : r.store.pauses) {
            JsonObject p = e.getAsJsonObject();
            boolean todayOnly = J.s(p, "from_date").equals(r.store.now().toLocalDate().format(Store.DAY)) && J.s(p, "to_date").equals(J.s(p, "from_date"));
            if (p.get("user_subscription").equals(sub.get("id")) && p.get("status").getAsInt() == 1 && (!today || todayOnly)) {
                p.addProperty("status", 0);
                p.addProperty("resumed_at", r.store.now().withNano(0).toString());
                ended++;
            }
        }
        if (ended == 0) {
            throw new Api.Fail("400", today ? "Today's delivery was not cancelled" : "This subscription is not paused");
        }
        return J.o("status", 1, "message", today ? "Today's delivery is back on" : "Your subscription is resumed");
    }
}
