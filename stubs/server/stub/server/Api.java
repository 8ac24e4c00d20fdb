/*
 * Answers each /mobile/<name> request by name. Account calls are handled here against the shared
 * Store; menu, order and subscription calls go to MenuApi, OrderApi and SubscriptionApi; an
 * unknown name throws Fail with code 404. Handlers change user, address, referral and SMS records
 * in place, so later requests see the changes. Sign-in answers status 1 even when it fails, with
 * login_status 0 and a message. Phone verification needs a non-POST request, which stores a random
 * four-digit code, before the POST that checks it. A saved address takes its position from a found
 * company, else the sent lat/lng, else the first seeded place or area whose name occurs in the
 * address text.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Part of the stand-in API server (StubServer).
 * Routes /mobile/&lt;name&gt; to its handler, and answers the account endpoints: sign-in, profile,
 * phone verification, wallet, referral codes, addresses, companies, version and notification
 * reports. A handler answers the data part; a JSON object that carries "status" is sent as it is
 * (the legacy replies with keys beside status).
 */
final class Api {

    /** A refused request: status 0 with this error code and message. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Random RANDOM = new Random();

    private Api() {
    }

    static JsonElement call(String name, StubServer.Req r) {
        switch (name) {
            case "get-token-by-token": return signIn(r);
            case "sync-user-data": return sync(r);
            case "version-check": return versionCheck(r);
            case "notification-status-update": return notification(r);
            case "phone-verification": return r.method.equals("POST") ? verifyCode(r) : requestCode(r);
            case "balance": return J.o("balance", r.user().get("balance").getAsInt());
            case "referral-code-details": return referralDetails(r);
            case "validate-referral-code": return applyReferral(r);
            case "get-address": return addresses(r);
            case "add-address": return saveAddress(r, null);
            case "update-address": return saveAddress(r, ownAddress(r));
            case "delete-address": r.store.addresses.remove(ownAddress(r)); return J.o("address_id", r.num("address_id"));
            case "company": return companies(r);
            case "get-categories-by-location":
            case "calendar":
            case "get-calendar-by-id-list":
            case "checkout-slots":
            case "validate-promo-code":
            case "place-new-order":
            case "active-promotion": return MenuApi.call(name, r);
            case "orders":
            case "order":
            case "cancel-order":
            case "last-orders":
            case "submit-feedback":
            case "submit-feedback-generic":
            case "post-feedback-by-user": return OrderApi.call(name, r);
            case "place-order":
            case "edit-subscription-by-id":
            case "halt-subscription-by-id":
            case "discontinue-subscription-by-id":
            case "resume-subscription-by-id":
            case "resume-discontinued-subscription-by-id": return SubscriptionApi.call(name, r);
            default: throw new Fail("404", "Unknown request " + name);
        }
    }

    /** Native (type 3) checks e-mail and password; Facebook (1) and Google (2) take the sign-in stand-in's token and create or find the user. */
    private static JsonElement signIn(StubServer.Req r) {
        Store s = r.store;
        String type = r.get("type", "");
        JsonObject user = null;
        String message = "Unknown sign-in type";
        if (type.equals("3")) {
            user = s.find(s.users, "email", r.get("email", ""));
            if (user == null || !J.s(user, "password").equals(r.get("password", ""))) {
                user = null;
                message = "The e-mail or password is wrong";
            }
        } else if (type.equals("1") || type.equals("2")) {
            String prefix = type.equals("1") ? "facebook:" : "google:";
            String key = type.equals("1") ? "facebook_id" : "google_account";
            String token = r.get("token", "");
            message = "Sign-in with this account failed";
            if (token.startsWith(prefix) && token.length() > prefix.length()) {
                String id = token.substring(prefix.length());
                user = s.find(s.users, key, id);
                if (user == null && id.contains("@")) {
                    user = s.find(s.users, "email", id);
                }
                if (user == null) {
                    int uid = s.nextId++;
                    String name = id.contains("@") ? id.substring(0, id.indexOf('@')) : id;
                    user = J.o("id", uid, "email", id.contains("@") ? id : "", "password", "", "first_name", name,
                            "last_name", "", "phone", "", "phone_verified", false, "balance", 0,
                            "referral_code", "JOY" + uid, "referral_used", "", "image_url", "");
                    s.users.add(user);
                    s.referralCodes.add(J.o("code", "JOY" + uid, "credit", 50));
                }
                user.addProperty(key, id);
            }
        }
        if (user == null) {
            return J.o("status", 1, "login_status", 0, "message", message);
        }
        return J.o("status", 1, "login_status", 1, "token", s.issueToken(user), "user_id", user.get("id").getAsString(), "message", "");
    }

    private static JsonElement sync(StubServer.Req r) {
        switch (r.get("syncType", "1")) {
            case "1": return profile(r);
            case "2": return SubscriptionApi.subscriptions(r);
            case "3": return SubscriptionApi.upcoming(r);
            case "5": return SubscriptionApi.catalogue(r);
            default: throw new Fail("400", "Unknown sync type");
        }
    }

    /**
     * Stores the posted names, phone (a new number is not verified) and GCM code, and answers the
     * whole profile under the keys the app reads back by position: "servingArea" carries the
     * served areas, "selectedArea" echoes the posted location area.
     */
    private static JsonElement profile(StubServer.Req r) {
        Store s = r.store;
        JsonObject u = r.user();
        for (String[] f : new String[][]{{"firstName", "first_name"}, {"lastName", "last_name"}, {"gcmCode", "gcm_code"}, {"imageURL", "image_url"}}) {
            String v = r.get(f[0], "");
            if (!v.isEmpty() && !v.equals("null")) {
                u.addProperty(f[1], v);
            }
        }
        String phone = r.get("phone", "");
        if (!phone.isEmpty() && !phone.equals("null") && !phone.equals(J.s(u, "phone"))) {
            u.addProperty("phone", phone);
            u.addProperty("phone_verified", false);
        }
        JsonObject home = null;
        JsonObject office = null;
        for (JsonElement e : s.addresses) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("user").getAsInt() == u.get("id").getAsInt()) {
                if (a.get("type_id").getAsInt() == 2 && (home == null || a.get("is_default").getAsBoolean())) {
                    home = a;
                } else if (a.get("type_id").getAsInt() == 1 && office == null) {
                    office = a;
                }
            }
        }
        JsonObject main = home != null ? s.addressJson(home) : office != null ? s.addressJson(office) : J.o();
        JsonArray served = new JsonArray();
        for (JsonElement a : s.areas) {
            served.add(a.getAsJsonObject().get("name"));
        }
        return J.o("token", r.token, "appVersion", r.get("appVersion", ""), "gcmCode", J.s(u, "gcm_code"),
                "firstName", J.s(u, "first_name"), "lastName", J.s(u, "last_name"), "email", J.s(u, "email"),
                "phone", J.s(u, "phone"), "latitude", J.s(main, "lat"), "longitude", J.s(main, "lng"),
                "company", office == null ? "" : J.s(office, "company"), "city", J.s(main, "city"), "area", J.s(main, "area"),
                "landmark", J.s(main, "landmark"), "address", J.s(main, "address_line"), "floor", J.s(main, "floor"),
                "balance", J.s(u, "balance"), "imageURL", J.s(u, "image_url"), "syncFlag", "0", "dataChange", "0",
                "tempPincode", r.get("tempPincode", ""), "cart", r.get("cart", "[]"), "servingArea", served.toString(),
                "selectedArea", r.get("selectedArea", ""), "homeAddress", home == null ? "" : J.s(home, "address_line"),
                "isPhoneVerified", String.valueOf(u.get("phone_verified").getAsBoolean()), "user_id", J.s(u, "id"));
    }

    private static JsonElement versionCheck(StubServer.Req r) {
        JsonObject v = r.store.seed.getAsJsonObject("server_version");
        int client = (int) r.num("version_code");
        int server = v.get("version_code").getAsInt();
        return J.o("version_code", server, "forced", v.get("forced").getAsBoolean() && server > client,
                "title", v.get("title"), "description", v.get("description"));
    }

    private static JsonElement notification(StubServer.Req r) {
        JsonObject u = r.store.userByToken(r.token);
        r.store.notifications.add(J.o("user", u == null ? null : u.get("id"), "status_type", r.get("status_type"),
                "notification_id", r.get("notification_id"), "IMEI", r.get("IMEI")));
        return J.o();
    }

    /** A number already verified for this user answers verified; else a code goes out by SMS (kept for the test to read). */
    private static JsonElement requestCode(StubServer.Req r) {
        JsonObject u = r.user();
        String mobile = r.get("mobile", "");
        if (!mobile.matches("\\d{10}")) {
            throw new Fail("400", "Please enter a 10 digit mobile number");
        }
        if (mobile.equals(J.s(u, "phone")) && u.get("phone_verified").getAsBoolean()) {
            return J.o("verified", true);
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        r.store.smsCodes.put(mobile, code);
        r.store.pendingMobile.put(u.get("id").getAsInt(), mobile);
        return J.o("verified", false);
    }

    private static JsonElement verifyCode(StubServer.Req r) {
        JsonObject u = r.user();
        String mobile = r.store.pendingMobile.get(u.get("id").getAsInt());
        if (mobile == null) {
            throw new Fail("400", "Please ask for a verification code first");
        }
        if (!r.get("sms", "").trim().equals(r.store.smsCodes.get(mobile))) {
            return J.o("verified", false);
        }
        r.store.pendingMobile.remove(u.get("id").getAsInt());
        u.addProperty("phone", mobile);
        u.addProperty("phone_verified", true);
        return J.o("verified", true);
    }

    private static JsonElement referralDetails(StubServer.Req r) {
        JsonObject u = r.user();
        JsonObject code = r.store.find(r.store.referralCodes, "code", J.s(u, "referral_code"));
        int credit = code == null ? 0 : code.get("credit").getAsInt();
        JsonObject t = r.store.seed.getAsJsonObject("referral_texts");
        return J.o("referral_code", J.s(u, "referral_code"),
                "promotion_msg", String.format(J.s(t, "promotion_msg"), J.s(u, "referral_code")),
                "promotion_subject", String.format(J.s(t, "promotion_subject"), credit),
                "share_info", String.format(J.s(t, "share_info"), credit), "terms_conditions", J.s(t, "terms_conditions"));
    }

    /** A referral code of someone else (or a general one) credits the wallet, once per user. */
    private static JsonElement applyReferral(StubServer.Req r) {
        JsonObject u = r.user();
        String text = r.get("referralCode", "").trim();
        JsonObject code = r.store.find(r.store.referralCodes, "code", text);
        String refused = text.isEmpty() ? "Please enter a code"
                : code == null ? "This code is not valid"
                : text.equalsIgnoreCase(J.s(u, "referral_code")) ? "You cannot use your own code"
                : !J.s(u, "referral_used").isEmpty() ? "You have already used a referral code" : null;
        if (refused != null) {
            return J.o("status", 0, "message", refused);
        }
        int credit = code.get("credit").getAsInt();
        u.addProperty("referral_used", J.s(code, "code"));
        u.addProperty("balance", u.get("balance").getAsInt() + credit);
        return J.o("status", 1, "message", "Rs " + credit + " has been added to your wallet");
    }

    private static JsonElement addresses(StubServer.Req r) {
        int uid = r.user().get("id").getAsInt();
        JsonArray defaults = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonElement e : r.store.addresses) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("user").getAsInt() == uid) {
                (a.get("is_default").getAsBoolean() ? defaults : others).add(r.store.addressJson(a));
            }
        }
        return J.o("defaultAddresses", defaults, "otherAddresses", others);
    }

    private static JsonObject ownAddress(StubServer.Req r) {
        JsonObject a = r.store.find(r.store.addresses, "address_id", r.get("address_id", ""));
        if (a == null || a.get("user").getAsInt() != r.user().get("id").getAsInt()) {
            throw new Fail("404", "This address is not in your account");
        }
        return a;
    }

    /**
     * Adds or updates an address. A searched company gives its place; with no point sent, the
     * point comes from a seeded place or area named in the address text.
     */
    private static JsonElement saveAddress(StubServer.Req r, JsonObject a) {
        Store s = r.store;
        JsonObject u = r.user();
        int type = (int) r.num("type_id");
        JsonObject company = s.find(s.companies, "id", r.get("company_id", "-"));
        String line = r.get("address", company == null ? "" : J.s(company, "address"));
        if (line.isEmpty()) {
            throw new Fail("400", "Please enter the address");
        }
        if (a == null) {
            a = J.o("address_id", s.nextId++, "user", u.get("id"), "contact_name", (J.s(u, "first_name") + " " + J.s(u, "last_name")).trim(),
                    "contact_no", J.s(u, "phone"));
            s.addresses.add(a);
        }
        Double lat = null;
        Double lng = null;
        if (company != null) {
            lat = company.get("lat").getAsDouble();
            lng = company.get("lng").getAsDouble();
        } else if (!r.get("lat", "").isEmpty() && !r.get("lat").equals("null")) {
            lat = r.num("lat");
            lng = r.num("lng");
        } else {
            String text = (line + " " + r.get("landmark", "") + " " + r.get("building_name", "")).toLowerCase();
            for (JsonElement e : s.places) {
                if (lat == null && text.contains(J.s(e.getAsJsonObject(), "name").toLowerCase())) {
                    lat = e.getAsJsonObject().get("lat").getAsDouble();
                    lng = e.getAsJsonObject().get("lng").getAsDouble();
                }
            }
            for (JsonElement e : s.areas) {
                if (lat == null && e.getAsJsonObject().has("center") && text.contains(J.s(e.getAsJsonObject(), "name").toLowerCase())) {
                    lat = e.getAsJsonObject().getAsJsonArray("center").get(0).getAsDouble();
                    lng = e.getAsJsonObject().getAsJsonArray("center").get(1).getAsDouble();
                }
            }
        }
        boolean isDefault = r.get("is_default", "false").equals("true");
        if (isDefault) {
            for (JsonElement e : s.addresses) {
                if (e.getAsJsonObject().get("user").equals(u.get("id"))) {
                    e.getAsJsonObject().addProperty("is_default", false);
                }
            }
        }
        JsonObject fields = J.o("type_id", type, "name", type == 1 ? "Office" : "Home",
                "company_id", company == null ? null : company.get("id"),
                "company", type == 1 ? r.get("company", company == null ? "" : J.s(company, "name")) : "",
                "flat_no", type == 2 ? r.get("flat_no", "") : "", "floor", type == 1 ? r.get("floor", "") : "",
                "building_name", r.get("building_name", company == null ? "" : J.s(company, "building_name")),
                "address_line", line, "landmark", r.get("landmark", company == null ? "" : J.s(company, "landmark")),
                "lat", lat, "lng", lng, "is_default", isDefault);
        for (String k : fields.keySet()) {
            a.add(k, fields.get(k));
        }
        return s.addressJson(a);
    }

    private static JsonElement companies(StubServer.Req r) {
        String term = r.get("term", "").toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonElement e : r.store.companies) {
            JsonObject c = e.getAsJsonObject();
            if (J.s(c, "name").toLowerCase().contains(term)) {
                out.add(J.o("id", c.get("id"), "name", c.get("name"), "description", c.get("description"),
                        "building_name", c.get("building_name"), "floor", c.get("floor"), "address", c.get("address"),
                        "landmark", c.get("landmark")));
            }
        }
        return out;
    }
}
