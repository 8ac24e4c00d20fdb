package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/** Part of the stand-in API server (StubServer): the user's on-demand orders: list, details, cancelling, and meal and app feedback. */
final class OrderApi {

    private OrderApi() {
    }

    static JsonElement call(String name, StubServer.Req r) {
        Store s = r.store;
        JsonObject u = r.user();
        switch (name) {
            case "orders": return orders(r, u);
            case "order": return J.o("order_details", orderJson(s, own(r, u)), "cancellation_phone_number",
                    Long.parseLong(s.seed.get("support_phone").getAsString()));
            case "cancel-order": return cancel(r, u);
            case "last-orders": return lastOrders(s, u);
            case "submit-feedback": return mealFeedback(r, u);
            default: {
                // submit-feedback-generic (rating, comment) and post-feedback-by-user (queued feedback fields)
                JsonObject f = J.o("user", u.get("id"), "kind", name);
                for (String k : r.params.keySet()) {
                    if (!k.equals("token")) {
                        f.addProperty(k, r.params.get(k));
                    }
                }
                s.feedback.add(f);
                return J.o();
            }
        }
    }

    private static JsonObject own(StubServer.Req r, JsonObject u) {
        JsonObject o = r.store.find(r.store.orders, "order_id", r.get("order_id", "-"));
        if (o == null || !o.get("user").equals(u.get("id"))) {
            throw new Api.Fail("404", "This order is not in your account");
        }
        return o;
    }

    /** Newest first, paged by start and limit. */
    private static JsonElement orders(StubServer.Req r, JsonObject u) {
        JsonArray mine = new JsonArray();
        for (JsonElement o : sortNewestFirst(r.store.orders)) {
            if (o.getAsJsonObject().get("user").equals(u.get("id"))) {
                mine.add(o);
            }
        }
        int start = (int) Math.max(0, r.num("start"));
        int limit = (int) r.num("limit");
        JsonArray page = new JsonArray();
        for (int i = start; i < mine.size() && i < start + limit; i++) {
            page.add(orderJson(r.store, mine.get(i).getAsJsonObject()));
        }
        return J.o("orders", page, "contact", "+" + r.store.seed.get("support_phone").getAsString(),
                "pagination_details", J.o("total_count", mine.size()));
    }

    private static JsonArray sortNewestFirst(JsonArray list) {
        List<JsonElement> l = new ArrayList<>();
        list.forEach(e -> l.add(0, e)); // later-added first, so orders of one second stay newest first
        l.sort((a, b) -> b.getAsJsonObject().getAsJsonObject("times").get("ordered").getAsString()
                .compareTo(a.getAsJsonObject().getAsJsonObject("times").get("ordered").getAsString()));
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    /** Cancels only while the order is still "ordered"; a refused cancel answers the current status and why. */
    private static JsonElement cancel(StubServer.Req r, JsonObject u) {
        JsonObject o = own(r, u);
        boolean ok = o.get("status").getAsInt() == Store.ORDER_CODES[0];
        String reason;
        if (ok) {
            o.addProperty("status", Store.CANCELLED);
            o.addProperty("reason", "Cancelled at your request");
            JsonObject user = r.store.user(o.get("user").getAsInt());
            user.addProperty("balance", user.get("balance").getAsInt() + o.get("prepaid").getAsInt());
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject m = r.store.find(r.store.menus, "calendar_id", e.getAsJsonObject().get("calendar_id").getAsInt());
                if (m != null) {
                    m.addProperty("units_consumed", m.get("units_consumed").getAsInt() - e.getAsJsonObject().get("quantity").getAsInt());
                }
            }
            reason = o.get("prepaid").getAsInt() > 0 ? "Your order is cancelled; Rs " + o.get("prepaid").getAsInt()
                    + " is back in your wallet" : "Your order is cancelled";
        } else {
            reason = o.get("status").getAsInt() == Store.CANCELLED ? "This order is already cancelled"
                    : "This order is already " + Store.statusName(o.get("status").getAsInt()) + " and can no longer be cancelled";
        }
        return J.o("order_cancelled", ok, "delivery_status", statusJson(r.store, o), "reason", reason);
    }

    /** Items of the user's delivered orders not yet rated, newest first. */
    private static JsonElement lastOrders(Store s, JsonObject u) {
        JsonArray items = new JsonArray();
        for (JsonElement e : sortNewestFirst(s.orders)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user").equals(u.get("id")) && o.get("status").getAsInt() == 2 && !o.get("rated").getAsBoolean()) {
                for (JsonElement i : o.getAsJsonArray("items")) {
                    JsonObject it = i.getAsJsonObject();
                    items.add(J.o("order_id", o.get("order_id"), "product_id", it.get("product"), "name", it.get("name"),
                            "image_url", Store.MEDIA + "500/500_" + J.s(it, "image"),
                            "delivery_date_text", "Delivered on " + LocalDate.parse(J.s(o, "date")).format(Store.SHOW_DAY)));
                }
            }
        }
        return J.o("lastOrderItem", items);
    }

    /** Stores each rating (or skip) and marks the rated orders so they leave last-orders. */
    private static JsonElement mealFeedback(StubServer.Req r, JsonObject u) {
        JsonArray list;
        try {
            list = JsonParser.parseString(r.body).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Api.Fail("400", "The feedback could not be read");
        }
        for (JsonElement e : list) {
            JsonObject f = e.getAsJsonObject();
            JsonObject o = r.store.find(r.store.orders, "order_id", J.s(f, "order_id"));
            if (o == null || !o.get("user").equals(u.get("id"))) {
                throw new Api.Fail("404", "This order is not in your account");
            }
            o.addProperty("rated", true);
            f.add("user", u.get("id"));
            f.addProperty("kind", "meal");
            r.store.feedback.add(f);
        }
        return J.o();
    }

    static JsonObject orderJson(Store s, JsonObject o) {
        JsonObject type = s.find(s.odTypes, "id", o.get("on_demand_type").getAsInt());
        int count = 0;
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            count += it.get("quantity").getAsInt();
            items.add(J.o("name", it.get("name"), "price", it.get("price"), "quantity", it.get("quantity"), "is_veg", it.get("is_veg")));
        }
        int payable = o.get("total").getAsInt() - o.get("discount").getAsInt();
        int status = o.get("status").getAsInt();
        JsonObject person = o.getAsJsonObject("delivery_person");
        JsonObject boy = status == 4 || status == 2 ? J.o("name", person.get("name"), "image_url", Store.MEDIA + "500/500_" + J.s(person, "image"),
                "phone", person.get("phone")) : null;
        return J.o("order_id", o.get("order_id"), "on_demand_type", type.get("display_name"), "on_demand_type_id", type.get("id"),
                "order_date", LocalDate.parse(J.s(o, "date")).format(Store.SHOW_DAY), "items_count", count,
                "total_amount", payable, "selected_time", o.getAsJsonObject("slot").get("display_name"),
                "payment_details", J.o("total", J.o("amount", payable, "display_text", "Total"),
                        "prepaid", J.o("amount", o.get("prepaid"), "display_text", "Paid from wallet"),
                        "due", J.o("amount", o.get("due"), "display_text", "Cash on delivery")),
                "delivery_status", statusJson(s, o), "delivery_boy_details", boy, "delivery_address", o.get("address"),
                "ordered_items", items);
    }

    /** Status code and the three step labels; a delivery after the slot's end shows a delay. */
    static JsonObject statusJson(Store s, JsonObject o) {
        JsonObject t = o.getAsJsonObject("times");
        int status = o.get("status").getAsInt();
        LocalDateTime slotEnd = LocalDate.parse(J.s(o, "date"))
                .atTime(LocalTime.parse(o.getAsJsonObject("slot").get("start").getAsString())).plusHours(1);
        Integer delay = null;
        if (t.has("delivered") && LocalDateTime.parse(J.s(t, "delivered")).isAfter(slotEnd)) {
            delay = (int) ChronoUnit.MINUTES.between(slotEnd, LocalDateTime.parse(J.s(t, "delivered")));
        }
        return J.o("order_status", status, "order_time", clock(t, "ordered"), "in_dispatch_time", clock(t, "in dispatch"),
                "out_for_delivery_time", clock(t, "dispatched"), "actual_delivery_time", clock(t, "delivered"),
                "order_time_string_status", "Ordered", "order_time_string_time", clock(t, "ordered"),
                "out_for_delivery_time_string_status", t.has("dispatched") ? "Dispatched" : "Dispatch",
                "out_for_delivery_time_string_time", clock(t, "dispatched"),
                "delivery_time_string_status", status == Store.CANCELLED ? "Delivery" : t.has("delivered") ? "Delivered" : "Delivery",
                "delivery_time_string_time", status == Store.CANCELLED ? "Cancelled" : t.has("delivered") ? clock(t, "delivered")
                        : o.getAsJsonObject("slot").get("display_name").getAsString(),
                "delay_mins", delay, "delay_text", delay == null ? null : "Late by " + delay + " min");
    }

    private static String clock(JsonObject times, String step) {
        return times.has(step) ? LocalDateTime.parse(J.s(times, step)).format(Store.CLOCK) : "";
    }
}
