package c.a.a.a;

import android.content.Context;

/**
 * Stand-in for Calligraphy's CalligraphyContextWrapper (served as an AAR only), under the renamed
 * name the code calls: {@code a(context)} is wrap. Fonts named in layouts are not applied, so the
 * context is handed back as it is.
 */
public class c_2 {

    public static Context a(Context base) {
        return base;
    }
}
