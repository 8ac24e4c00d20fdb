package uk.co.chrisjenx.calligraphy;

import android.content.Context;

/**
 * Stand-in for Calligraphy's CalligraphyContextWrapper (served as an AAR only). Fonts named in
 * layouts are not applied, so wrap hands the context back as it is.
 */
public class CalligraphyContextWrapper {

    public static Context wrap(Context base) {
        return base;
    }
}
