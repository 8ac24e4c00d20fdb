/*
 * Hands out the typefaces that text views use. One icon typeface is read lazily from an asset,
 * cached in a static field and shared by five getters; the remaining getters return the system
 * default or default bold face. Every icon caller after the first gets the same Typeface object.
 */
package com.obdarex.spoonjoy.app.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces for text views. The icon faces all draw glyphs by code point from
 * assets/fonts/ionicons.ttf, loaded once and kept; the text faces are the system ones.
 */
public class FontUtils {

    /**
     * Null until first requested; once set it is never replaced, so it lives for the rest of the
     * process.
     */
    private static Typeface iconTypeface;

    /**
     * The context only reaches the assets on the first call; later calls ignore it.
     */
    public static Typeface getIconTypeface(Context context) {
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/ionicons.ttf");
        }
        return iconTypeface;
    }

    public static Typeface getIconFont(Context context) {
        return getIconTypeface(context);
    }

    public static Typeface getGlyphTypeface(Context context) {
        return getIconTypeface(context);
    }

    /**
     * Returns the icon face, like getPrimaryTypeface, so text set with it is drawn from the icon
     * font.
     */
    public static Typeface getTypeface(Context context) {
        return getIconTypeface(context);
    }

    public static Typeface getPrimaryTypeface(Context context) {
        return getIconTypeface(context);
    }

    public static Typeface getHeaderTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getSecondaryTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface getTitleTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
