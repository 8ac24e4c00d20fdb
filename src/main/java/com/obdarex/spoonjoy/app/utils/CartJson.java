/*
 * Converts cart entries between org.json objects and CartObject, and reads and writes the cart
 * JSON string held by UserDetailObject. getCartJsonArray parses the stored string into an array
 * and parseCartObject turns one element into a CartObject. cartToJson does the reverse for one
 * entry, and saveCart writes a whole array back as a string.
 */
package com.obdarex.spoonjoy.app.utils;

import android.content.Context;

import com.obdarex.spoonjoy.app.objects.CartObject;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartJson {

    /**
     * Null when no cart string is stored. A malformed string throws JSONException to the caller.
     */
    static JSONArray getCartJsonArray(Context c)
            throws JSONException {
        JSONArray carts;
        String cartJson = getCartString(c);
        if (cartJson == null) {
            carts = null;
        } else {
            carts = new JSONArray(cartJson);
        }
        return carts;
    }

    public static String getCartString(Context context) {
        return UserDetailObject.getInstance(context).getCart();
    }

    /**
     * Returns null when "id" is missing. Otherwise absent fields take defaults: {"id":"7"} gives
     * count 1, price -1, time slot -1, type false and an empty preference set.
     */
    static CartObject parseCartObject(JSONObject cart) {
        CartObject cartObject = null;
        String id = cart.optString("id", null);

        if (id != null) {
            cartObject = new CartObject();
            cartObject.setId(id);
            cartObject.setCount(cart.optInt("count", 1));
            cartObject.setPrice(cart.optInt("price", -1));
            cartObject.setTimeSlotId(cart.optInt("time_slot", -1));
            cartObject.setType(cart.optBoolean("type"));
            JSONArray array = cart.optJSONArray("product_subscription");
            // A HashSet keeps one copy of each preference, so ["a","a"] becomes {"a"}.
            HashSet<String> productSubscriptionPreferences = new HashSet<String>();

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String preference = array.optString(i);
                    if (preference != null) {
                        productSubscriptionPreferences.add(preference);
                    }
                }
            }
            cartObject.setProductSubscriptionPreferences(productSubscriptionPreferences);
        }

        return cartObject;
    }

    /**
     * Returns null when the cart has no id or a put throws. Price is left out when it is -1, which
     * matches parseCartObject's default, so a round trip keeps -1. time_slot is always written.
     */
    public static JSONObject cartToJson(CartObject cart) {
        JSONObject json = new JSONObject();
        JSONObject result = null;
        try {
            String id = cart.getId();

            if (id != null) {
                json.put("id", id);
                json.put("count", cart.getCount());
                int price = cart.getPrice();
                if (price != -1) {
                    json.put("price", price);
                }
                json.put("time_slot", cart.getTimeSlotId());
                json.put("type", cart.isType());
                // Preferences are written only for type true, so an entry with type false loses
                // its preference set on output.
                if (cart.isType() && cart.getProductSubscriptionPreferences() != null) {
                    JSONArray array = new JSONArray();
                    for (String preference : cart.getProductSubscriptionPreferences()) {
                        array.put(preference);
                    }
                    json.put("product_subscription", array);
                }

                result = json;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * carts must be non-null. The whole stored cart string is replaced.
     */
    static void saveCart(Context c, JSONArray carts) {
        UserDetailObject.getInstance(c).setCart(carts.toString());
    }

}
