/*
 * Gson target for the slots payload; the list starts empty, so a reply with no slots key still
 * gives an empty list.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * The delivery slots open for the cart's calendar ids; empty when orders are closed.
 */
public class CheckoutSlotsResponse {

    @Expose
    private ArrayList<Slot> slots = new ArrayList<Slot>();

    public ArrayList<Slot> getSlots() {
        return slots;
    }
}
