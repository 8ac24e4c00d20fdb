package c.a.a.a;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Stand-in for Calligraphy's CalligraphyTypefaceSpan, under the renamed name the code calls: a
 * span that draws its text in the given Typeface.
 */
public class k extends MetricAffectingSpan {

    private final Typeface typeface;

    public k(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
