/*
 * Pairs two int resource ids, one for text and one for an icon, with an ItemType group for a
 * single drawer entry.
 */
package com.obdarex.spoonjoy.app.objects;

public class DrawerItem {

    int iconResource, textResource;
    ItemType type;

    public enum ItemType{
        MY_INFO,
        OTHERS,
        EXTRAS
    }

    /**
     * Arguments come as text first, then icon, the reverse of the field declaration order. Both
     * are ints, so swapping them compiles without error.
     */
    public DrawerItem(int textResource, int iconResource, ItemType type){
        this.iconResource = iconResource;
        this.textResource = textResource;
        this.type = type;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public int getTextResource() {
        return textResource;
    }

    public void setTextResource(int textResource) {
        this.textResource = textResource;
    }

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }
}
