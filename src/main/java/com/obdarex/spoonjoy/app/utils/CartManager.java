/*
 * Keeps one process-wide cart (CartObjects) of Product entries keyed by calendar id and persists
 * it as Gson JSON in SharedPreferences. getInstance creates and loads the cart on its first call.
 * Later calls only swap in the newest Context. Add, remove and update calls change memory only, so
 * callers must call save() or clear() to persist. Several methods check the cart against a
 * calendar-id map of OnDemandProductItemObject for stock, price and replacement ids.
 */
package com.obdarex.spoonjoy.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdarex.spoonjoy.app.objects.CartObjects;
import com.obdarex.spoonjoy.app.objects.OnDemandProductItemObject;
import com.obdarex.spoonjoy.app.objects.Product;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;

public class CartManager {

    /**
     * Used as the SharedPreferences file name; the cart is stored under the key "cartobjects"
     * inside it.
     */
    private static final String prefsName = CartManager.class.getSimpleName();

    private static final String tag = CartManager.class.getSimpleName();

    /**
     * Shared instance; its context field always holds the Context from the latest getInstance
     * call.
     */
    private static CartManager self;

    Context context;
    CartObjects cart;

    private CartManager(Context context) {
        this.context = context;
    }

    /**
     * load runs only when the instance is created. Values written to the preferences later are not
     * re-read unless load() is called again.
     */
    public static CartManager getInstance(Context context) {
        if (self == null) {
            self = new CartManager(context);
            self.load();
        } else {
            self.context = context;
        }
        return self;
    }

    /**
     * commit() writes synchronously, so the stored cart is updated before this returns.
     */
    public void save() {
        Gson gson = new Gson();

        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString("cartobjects", gson.toJson(cart));
        editor.commit();
    }

    public void load() {
        Gson gson = new Gson();
        String blob = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("cartobjects", null);

        // With nothing stored the cart starts empty, so later calls have a non-null CartObjects to
        // work on.
        if (blob != null) {
            cart = gson.fromJson(blob, CartObjects.class);
        } else {
            cart = new CartObjects();
        }
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(cart);
    }

    public void setDate(String date) {
        this.cart.setDate(date);
    }

    public void setOnDemandTypeId(String onDemandTypeId) {
        this.cart.setOnDemandTypeId(onDemandTypeId);
    }

    public void setTime(String timeId) {
        this.cart.setTime(timeId);
    }

    /**
     * Integer.parseInt throws NumberFormatException when the stored time is null or not numeric.
     */
    public int getTime() {
        return Integer.parseInt(this.cart.getTime());
    }

    public int getProductCount() {
        return cart == null ? 0 : cart.getProducts().size();
    }

    /**
     * Drops products whose calendar id is absent from map or has 0 units left, and returns whether
     * anything was removed. Iterator.remove is used so the list can shrink during the loop. A
     * product wanting 3 with 1 left is kept here, though hasSoldOutItems reports it.
     */
    public boolean removeUnavailable(TreeMap<String, OnDemandProductItemObject> map) {
        boolean change = false;

        for (Iterator<Product> iterator = cart.getProducts().iterator(); iterator.hasNext(); ) {
            Product product = iterator.next();
            if (!map.containsKey(product.getCalendarId()) || (map.containsKey(product.getCalendarId()) && map.get(product.getCalendarId()).getUnitsLeft() == 0)) {
                change = true;
                iterator.remove();
            }
        }

        return change;
    }

    /**
     * True when a cart product is missing from map or wants more units than it has left. The cart
     * is not changed.
     */
    public boolean hasSoldOutItems(TreeMap<String, OnDemandProductItemObject> map) {
        for (Product product : cart.getProducts()) {
            OnDemandProductItemObject item = map.get(product.getCalendarId());
            if (item == null || item.getUnitsLeft() < product.getQuantity()) {
                return true;
            }
        }
        return false;
    }

    public int getQuantity(String id) {
        Product product = findProduct(id);
        return product == null ? 0 : product.getQuantity();
    }

    /**
     * Sums quantity times the map's price for each product; for example 2 × 150 plus 1 × 90 gives
     * 390. Every cart calendar id must be in productsMap, otherwise get returns null and the call
     * throws.
     */
    public int getTotalPrice(TreeMap<String, OnDemandProductItemObject> productsMap) {
        int totalPrice = 0;

        for (Product product : cart.getProducts()) {
            int price = productsMap.get(product.getCalendarId()).getPrice();
            totalPrice += (product.getQuantity() * price);
        }

        return totalPrice;
    }

    public int getTotalQuantity() {
        int totalQuantity = 0;

        for (Product product : cart.getProducts()) {
            totalQuantity += product.getQuantity();
        }

        return totalQuantity;
    }

    /**
     * Lists calendar ids in cart order, for example ["12","40"]. Quantities are not included.
     */
    public String getProductIdsJson() {
        JSONArray array = new JSONArray();

        for (Product product : cart.getProducts()) {
            array.put(product.getCalendarId());
        }

        return array.toString();
    }

    /**
     * Raises an existing entry by one, or appends a new entry with quantity 1, so a calendar id
     * appears in the cart at most once.
     */
    public void addProduct(String calendarId) {
        Product product = findProduct(calendarId);
        if (product != null) {
            product.setQuantity(product.getQuantity() + 1);
        } else {
            product = new Product();
            product.setQuantity(1);
            product.setCalendarId(calendarId);

            cart.getProducts().add(product);
        }
    }

    /**
     * At quantity 1 the entry is removed entirely. An unknown id changes nothing.
     */
    public void removeOneProduct(String id) {
        Product product = findProduct(id);
        if (product != null && product.getQuantity() > 1) {
            product.setQuantity(product.getQuantity() - 1);
        } else if (product != null) {
            removeProduct(id);
        }
    }

    public void removeProduct(String calendarId) {
        Product product = findProduct(calendarId);
        cart.getProducts().remove(product);
    }

    /**
     * Returns the first product whose calendar id equals id, or null.
     */
    public Product findProduct(String id) {
        Product result = null;

        for (Product product : cart.getProducts()) {
            if (product.getCalendarId().equals(id)) {
                result = product;
                break;
            }
        }

        return result;
    }

    /**
     * Only the upper bound is checked: a position at or past the size gives null, and a negative
     * one throws.
     */
    public Product getProductAt(int position) {
        Product product = null;

        if (position < cart.getProducts().size()) {
            product = cart.getProducts().get(position);
        }

        return product;
    }

    /**
     * Sorts in place, ascending by calendar id read as an integer.
     */
    public void sortProducts() {
        Collections.sort(cart.getProducts(), new ProductComparator(this));
    }

    /**
     * Each cart product's calendar id is looked up in map to get its item id. The cap with that
     * id, compared ignoring case, is then found. If every product has a cap with at least its
     * quantity left, the cart is replaced by clones carrying the caps' calendar ids. Otherwise
     * false is returned and the cart stays as it was. A null map or caps also gives false.
     */
    public boolean updateProducts(TreeMap<String, OnDemandProductItemObject> map, HashMap<String, OnDemandProductItemObject> caps) {
        boolean result = false;

        if (map != null && caps != null) {
            result = true;

            List<Product> products = new ArrayList<Product>();

            for (Product product : cart.getProducts()) {
                // Requires each cart calendar id to be a key of map; a missing one makes get
                // return null and this line throw.
                String id = map.get(product.getCalendarId()).getId();

                OnDemandProductItemObject item = null;
                boolean hasProduct = false;
                for (OnDemandProductItemObject cap : caps.values()) {
                    if (cap.getId().equalsIgnoreCase(id)) {
                        item = cap;
                        hasProduct = true;
                        break;
                    }
                }

                // Example: a quantity of 2 with 5 units left passes; with 1 unit left, result
                // becomes false and the cart is not replaced.
                boolean supplyCap = hasProduct && (item.getUnitsLeft() >= product.getQuantity());
                if (supplyCap) {
                    try {
                        Product alt = product.clone();
                        alt.setCalendarId(item.getCalendarId());
                        if (product.getQuantity() > item.getUnitsLeft()) {
                            alt.setQuantity(item.getUnitsLeft());
                        }
                        products.add(alt);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                } else {
                    result = false;
                }
            }

            if (result) {
                cart.setProducts(products);
            }
        }

        return result;
    }

    /**
     * Replaces the cart with an empty one and persists it at once, unlike the other mutators.
     */
    public void clear() {
        cart = new CartObjects();
        save();
    }

}
