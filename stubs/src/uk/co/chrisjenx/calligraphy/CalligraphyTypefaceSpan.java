package uk.co.chrisjenx.calligraphy;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Stand-in for Calligraphy's CalligraphyTypefaceSpan: a span that draws its text in the given
 * Typeface.
 */
public class CalligraphyTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public CalligraphyTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // This only sets the typeface, while the real span also fakes a bold or italic style that
        // the paint had and the typeface lacks.
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
