/*
 * Mutable record with public fields. Unset ints default to 0 and unset strings to null.
 */
package com.obdarex.spoonjoy.app.objects;

public class OnDemandMenuItem {
    public String product;
    public String date;
    public String onDemandType;
    public int id;
    public int minItems;
}
