package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's state: the seed (stubs/seed.json) as mutable JSON, plus what the server
 * keeps on its own (sign-in tokens, SMS codes, pauses, feedback). Geometry, dates and the JSON
 * shapes several endpoints share live here too.
 */
final class Store {

    static final String MEDIA = "http://media.foodapp.example/img/";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter SHOW_DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    static final String[] ORDER_STEPS = {"ordered", "in dispatch", "dispatched", "delivered"};
    static final int[] ORDER_CODES = {1, 5, 4, 2};
    static final int CANCELLED = 3;

    final JsonObject seed;
    final JsonArray users, areas, places, odTypes, products, menus, subTypes, productSubs, userSubs,
            addresses, companies, promoCodes, referralCodes, promotions, orders, deliveryPeople;
    final JsonArray pauses = new JsonArray();
    final JsonArray feedback = new JsonArray();
    final JsonArray notifications = new JsonArray();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Integer, String> pendingMobile = new HashMap<>();
    int nextId = 5000;
    /** Dispatched orders so far: the next one goes to the delivery person after the last one's. */
    int dispatched = 0;
    /** The server's clock when a test fixed it (StubServer.setNow), else null for the real one. */
    LocalDateTime clock;

    private Store(JsonObject seed) {
        this.seed = seed;
        users = seed.getAsJsonArray("users");
        areas = seed.getAsJsonArray("areas");
        places = seed.getAsJsonArray("places");
        odTypes = seed.getAsJsonArray("on_demand_types");
        products = seed.getAsJsonArray("products");
        menus = seed.getAsJsonArray("menus");
        subTypes = seed.getAsJsonArray("subscription_types");
        productSubs = seed.getAsJsonArray("product_subscriptions");
        userSubs = seed.getAsJsonArray("user_subscriptions");
        addresses = seed.getAsJsonArray("addresses");
        companies = seed.getAsJsonArray("companies");
        promoCodes = seed.getAsJsonArray("promo_codes");
        referralCodes = seed.getAsJsonArray("referral_codes");
        promotions = seed.getAsJsonArray("promotions");
        deliveryPeople = seed.getAsJsonArray("delivery_people");
        orders = new JsonArray();
    }

    static Store load(Path file) {
        try {
            Store s = new Store(JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject());
            for (JsonElement e : s.userSubs) {
                JsonObject sub = e.getAsJsonObject();
                sub.addProperty("start_date", LocalDate.now().minusDays(sub.get("start_days_ago").getAsInt()).format(DAY));
            }
            for (JsonElement e : s.seed.getAsJsonArray("orders")) {
                s.seedOrder(e.getAsJsonObject());
            }
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns a seed order (days ago, products) into a stored order like place-new-order makes. */
    private void seedOrder(JsonObject o) {
        JsonObject type = find(odTypes, "id", o.get("on_demand_type").getAsInt());
        LocalDate date = LocalDate.now().minusDays(o.get("days_ago").getAsInt());
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject p = find(products, "id", e.getAsJsonObject().get("product").getAsInt());
            items.add(item(p, e.getAsJsonObject().get("quantity").getAsInt(), -1));
        }
        JsonObject order = newOrder(o.get("order_id").getAsInt(), o.get("user").getAsInt(), type, date,
                slot(type, o.get("slot").getAsInt()), find(addresses, "address_id", o.get("address_id").getAsInt()), items);
        order.addProperty("prepaid", 0);
        order.addProperty("due", order.get("total").getAsInt());
        order.addProperty("payment_mode", 2);
        LocalDateTime t = date.atTime(LocalTime.parse(order.getAsJsonObject("slot").get("start").getAsString())).minusHours(2);
        order.addProperty("status", ORDER_CODES[0]);
        order.getAsJsonObject("times").addProperty("ordered", t.toString());
        while (order.get("status").getAsInt() != o.get("status").getAsInt()) {
            t = t.plusMinutes(40);
            step(order, t);
        }
        order.addProperty("rated", o.get("rated").getAsBoolean());
        orders.add(order);
    }

    JsonObject newOrder(int id, int user, JsonObject type, LocalDate date, JsonObject slot, JsonObject address, JsonArray items) {
        int total = 0;
        for (JsonElement e : items) {
            total += e.getAsJsonObject().get("price").getAsInt() * e.getAsJsonObject().get("quantity").getAsInt();
        }
        JsonObject o = J.o("order_id", id, "user", user, "on_demand_type", type.get("id").getAsInt(), "date", date.format(DAY),
                "slot", slot, "address", addressJson(address), "items", items, "total", total, "discount", 0, "cashback", 0,
                "promo_code", "", "status", ORDER_CODES[0], "times", J.o("ordered", now().withNano(0).toString()),
                "rated", false, "reason", "");
        return o;
    }

    JsonObject item(JsonObject product, int quantity, int calendarId) {
        return J.o("product", product.get("id").getAsInt(), "name", product.get("name").getAsString(),
                "price", product.get("price").getAsInt(), "quantity", quantity,
                "is_veg", product.get("is_veg").getAsBoolean(), "image", product.get("image").getAsString(), "calendar_id", calendarId);
    }

    /** One status step on; on delivery a cashback reaches the wallet. */
    private void step(JsonObject order, LocalDateTime when) {
        int status = order.get("status").getAsInt();
        for (int i = 0; i < ORDER_CODES.length - 1; i++) {
            if (ORDER_CODES[i] == status) {
                order.addProperty("status", ORDER_CODES[i + 1]);
                order.getAsJsonObject("times").addProperty(ORDER_STEPS[i + 1], when.withNano(0).toString());
                if (ORDER_STEPS[i + 1].equals("dispatched")) {
                    order.add("delivery_person", deliveryPeople.get(dispatched++ % deliveryPeople.size()));
                }
                if (i + 1 == ORDER_CODES.length - 1 && order.get("cashback").getAsInt() > 0) {
                    JsonObject user = find(users, "id", order.get("user").getAsInt());
                    user.addProperty("balance", user.get("balance").getAsInt() + order.get("cashback").getAsInt());
                }
                return;
            }
        }
    }

    String advanceOrder(JsonObject order) {
        step(order, now());
        return statusName(order.get("status").getAsInt());
    }

    void moveOrder(JsonObject order, String name) {
        int target = -1;
        for (int i = 0; i < ORDER_STEPS.length; i++) {
            if (ORDER_STEPS[i].equalsIgnoreCase(name)) {
                target = i;
            }
        }
        if (target < 0) {
            throw new IllegalArgumentException("unknown order status " + name);
        }
        for (int i = 0; i < ORDER_CODES.length && order.get("status").getAsInt() != ORDER_CODES[target]; i++) {
            step(order, now());
        }
    }

    static String statusName(int code) {
        for (int i = 0; i < ORDER_CODES.length; i++) {
            if (ORDER_CODES[i] == code) {
                return ORDER_STEPS[i];
            }
        }
        return "cancelled";
    }

    // ---- lookups ----

    JsonObject find(JsonArray list, String key, Object value) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equalsIgnoreCase(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : find(users, "id", id);
    }

    String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsInt());
        return token;
    }

    JsonObject slot(JsonObject type, int slotId) {
        return find(type.getAsJsonArray("slots"), "id", slotId);
    }

    // ---- geometry ----

    /** Ids of the seeded areas that hold the point (circle by centre and radius, or polygon). */
    JsonArray areasAt(double lat, double lng) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : areas) {
            JsonObject a = e.getAsJsonObject();
            boolean in;
            if (a.has("polygon")) {
                JsonArray poly = a.getAsJsonArray("polygon");
                in = false;
                for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
                    double yi = poly.get(i).getAsJsonArray().get(0).getAsDouble(), xi = poly.get(i).getAsJsonArray().get(1).getAsDouble();
                    double yj = poly.get(j).getAsJsonArray().get(0).getAsDouble(), xj = poly.get(j).getAsJsonArray().get(1).getAsDouble();
                    if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                        in = !in;
                    }
                }
            } else {
                JsonArray c = a.getAsJsonArray("center");
                in = km(lat, lng, c.get(0).getAsDouble(), c.get(1).getAsDouble()) <= a.get("radius_km").getAsDouble();
            }
            if (in) {
                ids.add(a.get("id"));
            }
        }
        return ids;
    }

    /** True when one of the areas listed by the thing (type, promotion) holds the point. */
    boolean serves(JsonObject thing, double lat, double lng) {
        JsonArray here = areasAt(lat, lng);
        for (JsonElement a : thing.getAsJsonArray("areas")) {
            if (here.contains(a)) {
                return true;
            }
        }
        return false;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    // ---- on-demand menu days and slots ----

    /** Slots of the type still open for orders on that day (opening ends cut_off_time minutes before the slot). */
    JsonArray openSlots(JsonObject type, LocalDate day) {
        JsonArray open = new JsonArray();
        LocalDateTime now = now();
        for (JsonElement e : type.getAsJsonArray("slots")) {
            LocalDateTime closes = day.atTime(LocalTime.parse(e.getAsJsonObject().get("start").getAsString()))
                    .minusMinutes(type.get("cut_off_time").getAsInt());
            if (closes.isAfter(now)) {
                open.add(e);
            }
        }
        return open;
    }

    /** The day the type's menu is served for: today while a slot is still open, else tomorrow. */
    LocalDate menuDay(JsonObject type) {
        LocalDate today = now().toLocalDate();
        return openSlots(type, today).size() > 0 ? today : today.plusDays(1);
    }

    LocalDateTime now() {
        return clock != null ? clock : LocalDateTime.now();
    }

    // ---- shared JSON shapes ----

    /** OnDemandType as the app's model reads it. */
    JsonObject onDemandTypeJson(JsonObject t) {
        JsonArray names = new JsonArray();
        for (JsonElement s : t.getAsJsonArray("slots")) {
            names.add(s.getAsJsonObject().get("display_name"));
        }
        return J.o("id", t.get("id"), "name", t.get("name"), "display_name", t.get("display_name"),
                "description", t.get("description"), "time_slot", names, "image_url", MEDIA + t.get("image").getAsString(),
                "last_slot", names.size() > 0 ? names.get(names.size() - 1) : JsonNull.INSTANCE,
                "cut_off_time", t.get("cut_off_time"), "coming_soon", t.get("coming_soon"),
                "time_range", t.get("time_range"), "active", t.get("active"));
    }

    /** SubscriptionTypeObject as the app's model reads it. */
    JsonObject subscriptionTypeJson(JsonObject t) {
        return J.o("id", t.get("id"), "name", t.get("name"), "display_name", t.get("display_name"),
                "description", t.get("description"), "time_slot", t.get("time_slot"),
                "image_url", MEDIA + t.get("image").getAsString(), "min_selected_items", t.get("min_selected_items"),
                "mobile_display_order", t.get("mobile_display_order"));
    }

    /** A product row of sync-user-data (image is a name for the app's image URL builder). */
    JsonObject productJson(JsonObject p) {
        return J.o("id", p.get("id"), "name", p.get("name"), "description", p.get("description"),
                "image", p.get("image"), "price", p.get("price"), "quantity", p.get("quantity"));
    }

    /** Address as the app's model reads it; area, city and pincode come from the area at its point. */
    JsonObject addressJson(JsonObject a) {
        JsonObject out = a.deepCopy();
        out.remove("user");
        JsonObject area = null;
        if (a.get("lat") != null && !a.get("lat").isJsonNull()) {
            JsonArray here = areasAt(a.get("lat").getAsDouble(), a.get("lng").getAsDouble());
            area = here.size() > 0 ? find(areas, "id", here.get(0).getAsInt()) : null;
        }
        out.addProperty("area", area == null ? "" : J.s(area, "name"));
        out.addProperty("city", area == null ? "" : J.s(area, "city"));
        out.addProperty("pincode", area == null ? "" : J.s(area, "pincode"));
        return out;
    }

    JsonObject user(int id) {
        return find(users, "id", id);
    }
}
