package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Part of the stand-in API server (StubServer): Google's place autocomplete, place details and reverse geocoding, answered from the seeded places. */
final class Maps {

    private Maps() {
    }

    static JsonObject answer(Store s, String path, StubServer.Req r) {
        JsonArray found = new JsonArray();
        if (path.endsWith("/place/autocomplete/json")) {
            String input = r.get("input", "").trim().toLowerCase();
            for (JsonElement e : s.places) {
                if (!input.isEmpty() && J.s(e.getAsJsonObject(), "description").toLowerCase().contains(input)) {
                    // Predictions hold only place_id and description, unlike Google's, which also
                    // carry fields such as terms, types and structured_formatting.
                    found.add(J.o("place_id", e.getAsJsonObject().get("place_id"), "description", e.getAsJsonObject().get("description")));
                }
            }
            return J.o("status", found.size() > 0 ? "OK" : "ZERO_RESULTS", "predictions", found);
        } else if (path.endsWith("/place/details/json")) {
            JsonObject p = s.find(s.places, "place_id", r.get("placeid", ""));
            return p == null ? J.o("status", "NOT_FOUND") : J.o("status", "OK", "result", place(p));
        } else if (path.endsWith("/geocode/json")) {
            String[] ll = r.get("latlng", "").split(",");
            JsonObject nearest = null;
            double best = 3.0;
            if (ll.length == 2) {
                double lat = Double.parseDouble(ll[0].trim());
                double lng = Double.parseDouble(ll[1].trim());
                for (JsonElement e : s.places) {
                    JsonObject p = e.getAsJsonObject();
                    double km = Store.km(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
                    if (km < best) {
                        best = km;
                        nearest = p;
                    }
                }
            }
            if (nearest != null) {
                // At most one result, the nearest seeded place under 3 km, without the
                // address_components that Google's reverse geocoding results carry.
                found.add(place(nearest));
            }
            return J.o("status", nearest != null ? "OK" : "ZERO_RESULTS", "results", found);
        }
        return J.o("status", "INVALID_REQUEST");
    }

    private static JsonObject place(JsonObject p) {
        return J.o("place_id", p.get("place_id"), "name", p.get("name"), "formatted_address", p.get("description"),
                "geometry", J.o("location", J.o("lat", p.get("lat"), "lng", p.get("lng"))));
    }
}
