/*
 * Orders Product entries ascending by calendar id read as an integer, and is used by
 * CartManager.sortProducts; the raw Comparator casts each argument to Product.
 */
package com.obdarex.spoonjoy.app.utils;

import com.obdarex.spoonjoy.app.objects.Product;

import java.util.Comparator;

class ProductComparator implements Comparator {

    final CartManager manager;

    ProductComparator(CartManager cartmanager) {
        manager = cartmanager;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByCalendarId((Product) first, (Product) second);
    }

    /**
     * Non-numeric ids throw NumberFormatException. For ids "12" and "40" the result is 12 - 40 =
     * -28, so "12" sorts first.
     */
    public int compareByCalendarId(Product first, Product second) {
        int one = Integer.parseInt(first.getCalendarId());
        int two = Integer.parseInt(second.getCalendarId());
        return one - two;
    }

}
