/*
 * Reads and rewrites the stored cart, which is kept as a JSON array, using getCartJsonArray,
 * saveCart, parseCartObject and cartToJson from CartJson. Each method that changes the cart writes
 * a whole new array in place of the old one. findCartItem saves back only the entries that match,
 * so a plain lookup also shrinks the stored cart. After updateCartTime or updateCartPreferences,
 * the stored cart holds exactly one entry.
 */
package com.obdarex.spoonjoy.app.utils;

import android.content.Context;

import com.obdarex.spoonjoy.app.objects.CartObject;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartHelper extends CartJson {

    /**
     * Keeps only entries whose "type" flag is true and whose "id" equals itemId, and saves that
     * filtered array. Every other entry is dropped from storage. If several entries match, the
     * last one parsed is returned. A null cart array saves an empty array and returns null.
     */
    public static CartObject findCartItem(Context ctx, String itemId){
        CartObject cart = null;
        JSONArray finalCartItems = new JSONArray();
        try {
            JSONArray cartItems = getCartJsonArray(ctx);
            for(int i =0;cartItems != null && i<cartItems.length();i++){
                JSONObject json = cartItems.getJSONObject(i);
                // getBoolean throws if "type" is missing or not a boolean; the loop then stops,
                // and the matches found so far are still saved below.
                if(json.getBoolean("type") &&json.getString("id").equals(itemId)) {
                    finalCartItems.put(json);
                    cart = parseCartObject(json);
                }
            }
        }catch (JSONException je){
            je.printStackTrace();
        }
        saveCart(ctx, finalCartItems);
        return cart;
    }

    /**
     * Returns the entry at index 0, parsed, or null for a missing or empty cart or a JSON error.
     * Nothing is saved here.
     */
    public static CartObject getFirstCartItem(Context ctx){
        CartObject cart = null;
        try {
            JSONArray cartItems = getCartJsonArray(ctx);
            if(cartItems != null && cartItems.length() > 0){
               cart = parseCartObject(cartItems.getJSONObject(0));

           }
        }catch (JSONException je){
            je.printStackTrace();
        }

        return cart;
    }

    /**
     * Needs a non-empty cart, because getFirstCartItem returns null otherwise. The cart is saved back as
     * this single entry.
     */
    public static CartObject updateCartTime(Context ctx,int selectedTime){
        CartObject cart = getFirstCartItem(ctx);
        cart.setTimeSlotId(selectedTime);
        JSONObject jsonObject = cartToJson(cart);
        JSONArray arr = new JSONArray();
        arr.put(jsonObject);
        saveCart(ctx, arr);
        return cart;
    }

    public static CartObject updateCartPreferences(Context ctx, boolean isAdd, String itemId,String preference){
        // This lookup already removes every non-matching entry from storage, before the
        // single-entry save below.
        CartObject cartObject = findCartItem(ctx,itemId);
        // With no match, a new typed entry with an empty HashSet is built, so the add or remove
        // below has a set to work on.
        if(cartObject == null){
            cartObject = new CartObject();
            cartObject.setId(itemId);
            cartObject.setType(true);
            cartObject.setProductSubscriptionPreferences(new HashSet<String>());
        }
        // On the new HashSet, adding a duplicate preference or removing an absent one leaves the
        // set unchanged.
        if(isAdd){
            cartObject.getProductSubscriptionPreferences().add(preference);
        }else {
            cartObject.getProductSubscriptionPreferences().remove(preference);
        }
        JSONObject jsonObject = cartToJson(cartObject);
        JSONArray arr = new JSONArray();
        arr.put(jsonObject);
        saveCart(ctx, arr);
        return cartObject;
    }

}
