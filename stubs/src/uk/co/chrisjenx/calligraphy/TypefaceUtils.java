package uk.co.chrisjenx.calligraphy;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Calligraphy's TypefaceUtils: load reads a font from the assets once and then hands
 * out the same Typeface for that path.
 */
public class TypefaceUtils {

    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    public static synchronized Typeface load(AssetManager assets, String path) {
        Typeface typeface = cache.get(path);
        if (typeface == null) {
            // A missing font throws here, while the real load catches the error and returns null.
            typeface = Typeface.createFromAsset(assets, path);
            cache.put(path, typeface);
        }
        return typeface;
    }
}
