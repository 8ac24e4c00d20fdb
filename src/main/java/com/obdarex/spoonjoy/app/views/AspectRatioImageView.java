/*
 * Measures an image view so its height follows the available width scaled by the drawable's
 * proportions, falling back to normal ImageView measuring when the drawable has no usable size.
 */
package com.obdarex.spoonjoy.app.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Takes the width it is given and sets its height from the drawable's aspect ratio, so a product
 * image fills the row width without being stretched.
 */
public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Without a drawable of known size the usual measuring applies.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The width spec's size is taken whatever its mode, and the height spec is ignored, so a
        // height limit from the parent has no effect here.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps precision, and the result truncates: a width of 1080
        // with a 400 by 300 drawable gives 1080 * 300 / 400 = 810.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
