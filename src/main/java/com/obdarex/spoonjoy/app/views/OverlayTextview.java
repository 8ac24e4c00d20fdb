/*
 * Declares a TextView subtype with no behaviour of its own, so layouts can name it for overlay
 * text.
 */
package com.obdarex.spoonjoy.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text laid over a product image, e.g. the quantity in the cart. Layouts inflate it by its class
 * name; it behaves as a plain TextView.
 */
public class OverlayTextview extends TextView {

    /**
     * Only the XML-inflation constructor exists, so code cannot build it from a context alone.
     */
    public OverlayTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
