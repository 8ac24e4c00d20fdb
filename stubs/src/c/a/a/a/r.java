package c.a.a.a;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Calligraphy's TypefaceUtils, under the renamed name the code calls:
 * {@code a(assets, path)} is load, which reads a font from the assets once and then hands out the
 * same Typeface for that path.
 */
public class r {

    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    public static synchronized Typeface a(AssetManager assets, String path) {
        Typeface typeface = cache.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, path);
            cache.put(path, typeface);
        }
        return typeface;
    }
}
