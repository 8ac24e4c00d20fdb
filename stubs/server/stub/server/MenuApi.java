package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;

/**
 * Part of the stand-in API server (StubServer).
 * On-demand ordering: offerings at a point, the menu (calendar) with stock, stock re-checks,
 * delivery slots, promo codes, placing an order, and the promotions shown on Home and the menu.
 */
final class MenuApi {

    private MenuApi() {
    }

    static JsonElement call(String name, StubServer.Req r) {
        switch (name) {
            case "get-categories-by-location": return categories(r);
            case "calendar": return calendar(r);
            case "get-calendar-by-id-list": return stock(r);
            case "checkout-slots": return slots(r);
            case "validate-promo-code": {
                r.user();
                return promo(r.store, r.get("promo_code", ""), (int) r.num("order_value"));
            }
            case "place-new-order": return placeOrder(r);
            default: return promotions(r);
        }
    }

    /** On-demand and subscription types whose areas hold the point. */
    private static JsonElement categories(StubServer.Req r) {
        Store s = r.store;
        double lat = r.num("lat");
        double lng = r.num("lng");
        JsonArray od = new JsonArray();
        for (JsonElement e : s.odTypes) {
            if (s.serves(e.getAsJsonObject(), lat, lng)) {
                od.add(s.onDemandTypeJson(e.getAsJsonObject()));
            }
        }
        JsonArray sub = new JsonArray();
        for (JsonElement e : s.subTypes) {
            if (s.serves(e.getAsJsonObject(), lat, lng)) {
                sub.add(s.subscriptionTypeJson(e.getAsJsonObject()));
            }
        }
        return J.o("onDemandType", od, "subscriptionType", sub);
    }

    /** The type's menu for its serving day, with stock; service_available false where no area of the type holds the point. */
    private static JsonElement calendar(StubServer.Req r) {
        Store s = r.store;
        r.user();
        JsonObject type = s.find(s.odTypes, "id", r.get("on_demand_type_id", ""));
        if (type == null || !type.get("active").getAsBoolean() || !s.serves(type, r.num("latitude"), r.num("longitude"))) {
            return J.o("service_available", false);
        }
        String day = s.menuDay(type).format(Store.DAY);
        JsonArray cal = new JsonArray();
        for (JsonElement e : s.menus) {
            if (e.getAsJsonObject().get("on_demand_type").equals(type.get("id"))) {
                e.getAsJsonObject().addProperty("served_day", day);
                cal.add(calendarJson(s, e.getAsJsonObject(), day));
            }
        }
        return J.o("service_available", true, "calendar", cal, "on_demand_type", s.onDemandTypeJson(type), "dc_id", type.get("dc_id").getAsString());
    }

    /** A menu row; counts go as text as the app reads them, the product image both as image and image_url (full URL). */
    private static JsonObject calendarJson(Store s, JsonObject m, String day) {
        JsonObject p = s.find(s.products, "id", m.get("product").getAsInt());
        String image = Store.MEDIA + "500/500_" + J.s(p, "image");
        return J.o("id", J.s(m, "calendar_id"), "on_demand_type_id", J.s(m, "on_demand_type"), "date", day,
                "total_units", J.s(m, "total_units"), "units_consumed", J.s(m, "units_consumed"), "unit_limit", J.s(m, "unit_limit"),
                "product", J.o("id", J.s(p, "id"), "name", p.get("name"), "description", p.get("description"),
                        "image", image, "image_url", image, "price", J.s(p, "price"), "quantity", p.get("quantity"),
                        "short_description", p.get("short_description"), "is_veg", p.get("is_veg")));
    }

    private static JsonArray ids(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Api.Fail("400", "Bad calendar ids");
        }
    }

    private static JsonElement stock(StubServer.Req r) {
        Store s = r.store;
        r.user();
        JsonArray out = new JsonArray();
        for (JsonElement id : ids(r.get("calendar_ids", "[]"))) {
            JsonObject m = s.find(s.menus, "calendar_id", id.getAsString());
            if (m != null) {
                out.add(J.o("id", J.s(m, "calendar_id"), "unit_limit", J.s(m, "unit_limit"),
                        "units_consumed", J.s(m, "units_consumed"), "total_units", J.s(m, "total_units")));
            }
        }
        return J.o("calendar", out);
    }

    /** Slots still open on the day the menu the calendar ids belong to was served for. */
    private static JsonElement slots(StubServer.Req r) {
        Store s = r.store;
        JsonArray out = new JsonArray();
        for (JsonElement id : ids(r.get("calendar_ids", "[]"))) {
            JsonObject m = s.find(s.menus, "calendar_id", id.getAsString());
            if (m != null) {
                JsonObject type = s.find(s.odTypes, "id", m.get("on_demand_type").getAsInt());
                LocalDate day = m.has("served_day") ? LocalDate.parse(J.s(m, "served_day")) : s.menuDay(type);
                for (JsonElement slot : s.openSlots(type, day)) {
                    out.add(J.o("id", slot.getAsJsonObject().get("id"), "display_name", slot.getAsJsonObject().get("display_name")));
                }
                break;
            }
        }
        return J.o("slots", out);
    }

    /** Checks a seeded code against the order value: discount (types 1 flat, 2 percent) or cashback (3). */
    static JsonObject promo(Store s, String text, int value) {
        JsonObject c = s.find(s.promoCodes, "code", text.trim());
        String refused = c == null ? "This promo code is not valid"
                : LocalDate.parse(J.s(c, "valid_till")).isBefore(s.now().toLocalDate()) ? "This promo code expired on "
                + LocalDate.parse(J.s(c, "valid_till")).format(Store.SHOW_DAY)
                : value < c.get("min_order").getAsInt() ? "This code needs an order of Rs " + J.s(c, "min_order") + " or more" : null;
        if (refused != null) {
            return J.o("is_valid", false, "amount", 0, "message", refused);
        }
        int type = c.get("coupon_type").getAsInt();
        int amount = c.has("flat") ? c.get("flat").getAsInt() : value * c.get("percent").getAsInt() / 100;
        if (c.has("max")) {
            amount = Math.min(amount, c.get("max").getAsInt());
        }
        amount = Math.min(amount, value);
        String code = J.s(c, "code");
        return J.o("is_valid", true, "amount", amount, "coupon_type", type, "coupon_title", c.get("title"), "tnc_msg", c.get("tnc"),
                "discount_label", (type == 3 ? "Cashback (" : "Discount (") + code + ")", "payable_label", "Amount payable",
                "message", type == 3 ? "Rs " + amount + " cashback after delivery" : "Rs " + amount + " off this order", "code", code);
    }

    /**
     * Checks address, slot and stock, applies the code, pays from the wallet when it covers the
     * amount (else cash on delivery), takes the stock and records the order.
     */
    private static JsonElement placeOrder(StubServer.Req r) {
        Store s = r.store;
        JsonObject u = r.user();
        JsonObject cart;
        try {
            cart = JsonParser.parseString(r.get("cart", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Api.Fail("400", "The cart could not be read");
        }
        JsonObject address = s.find(s.addresses, "address_id", r.get("address_id", "-"));
        if (address == null || !address.get("user").equals(u.get("id"))) {
            throw new Api.Fail("400", "Please choose one of your delivery addresses");
        }
        JsonArray lines = cart.has("products") ? cart.getAsJsonArray("products") : new JsonArray();
        if (lines.size() == 0) {
            throw new Api.Fail("400", "Your cart is empty");
        }
        JsonObject type = s.find(s.odTypes, "id", J.s(cart, "onDemandTypeId"));
        if (type == null) {
            JsonObject first = s.find(s.menus, "calendar_id", J.s(lines.get(0).getAsJsonObject(), "calendarId"));
            type = first == null ? null : s.find(s.odTypes, "id", first.get("on_demand_type").getAsInt());
        }
        if (type == null) {
            throw new Api.Fail("400", "These items are not on the menu");
        }
        if (!address.get("lat").isJsonNull() && !s.serves(type, address.get("lat").getAsDouble(), address.get("lng").getAsDouble())) {
            throw new Api.Fail("400", type.get("display_name").getAsString() + " is not delivered to this address");
        }
        LocalDate day = s.menuDay(type);
        JsonObject slot = s.find(s.openSlots(type, day), "id", J.s(cart, "time"));
        if (slot == null) {
            throw new Api.Fail("400", "This delivery slot is closed now, please choose another");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject m = s.find(s.menus, "calendar_id", J.s(line, "calendarId"));
            int qty = line.get("quantity").getAsInt();
            if (m == null || !m.get("on_demand_type").equals(type.get("id"))) {
                throw new Api.Fail("400", "An item in your cart is no longer on the menu");
            }
            JsonObject p = s.find(s.products, "id", m.get("product").getAsInt());
            int left = m.get("total_units").getAsInt() - m.get("units_consumed").getAsInt();
            if (qty > left) {
                throw new Api.Fail("400", left <= 0 ? p.get("name").getAsString() + " is sold out"
                        : "Only " + left + " of " + p.get("name").getAsString() + " left");
            }
            if (qty > m.get("unit_limit").getAsInt()) {
                throw new Api.Fail("400", "You can order at most " + J.s(m, "unit_limit") + " of " + p.get("name").getAsString());
            }
            items.add(s.item(p, qty, m.get("calendar_id").getAsInt()));
        }
        JsonObject order = s.newOrder(s.nextId++, u.get("id").getAsInt(), type, day, slot, address, items);
        int total = order.get("total").getAsInt();
        String code = r.get("promo_code", "");
        if (!code.isEmpty()) {
            JsonObject p = promo(s, code, total);
            if (!p.get("is_valid").getAsBoolean()) {
                throw new Api.Fail("400", p.get("message").getAsString());
            }
            order.addProperty(p.get("coupon_type").getAsInt() == 3 ? "cashback" : "discount", p.get("amount").getAsInt());
            order.addProperty("promo_code", p.get("code").getAsString());
        }
        int payable = total - order.get("discount").getAsInt();
        boolean wallet = u.get("balance").getAsInt() >= payable;
        if (wallet) {
            u.addProperty("balance", u.get("balance").getAsInt() - payable);
        }
        order.addProperty("prepaid", wallet ? payable : 0);
        order.addProperty("due", wallet ? 0 : payable);
        order.addProperty("payment_mode", wallet ? 1 : 2);
        for (JsonElement e : items) {
            JsonObject m = s.find(s.menus, "calendar_id", e.getAsJsonObject().get("calendar_id").getAsInt());
            m.addProperty("units_consumed", m.get("units_consumed").getAsInt() + e.getAsJsonObject().get("quantity").getAsInt());
        }
        s.orders.add(order);
        return J.o("orderDetails", J.o("orderAmount", payable, "paymentMode", wallet ? 1 : 2,
                "paymentModeText", wallet ? "Paid from wallet" : "Cash on delivery", "deliveryTime", slot.get("display_name"),
                "deliveryDate", day.format(Store.SHOW_DAY), "orderId", order.get("order_id")));
    }

    /** Promotions for the screen, type and point, in seed order; images on the media host. */
    private static JsonElement promotions(StubServer.Req r) {
        Store s = r.store;
        double lat = r.num("lat");
        double lng = r.num("lng");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.promotions) {
            JsonObject p = e.getAsJsonObject();
            if (J.s(p, "screen").equals(r.get("screen", "")) && J.s(p, "on_demand_type").equals(r.get("on_demand_type", ""))
                    && s.serves(p, lat, lng)) {
                JsonObject d = p.getAsJsonObject("display");
                String image = d.has("image") ? Store.MEDIA + "promo/" + J.s(d, "image") : null;
                out.add(J.o("id", p.get("id"), "show_interval", p.get("show_interval"), "actions", p.get("actions"),
                        "display", J.o("display_type", d.get("display_type"), "content_type", d.get("content_type"),
                                "image_url", image, "content", image != null ? image : J.s(d, "content"), "ratio", d.get("ratio"))));
            }
        }
        return J.o("api_interval", s.seed.get("promotion_api_interval"), "promotions", out);
    }
}
