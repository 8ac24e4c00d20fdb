package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' HitBuilders.ScreenViewBuilder, under the renamed name the code
 * calls: {@code a()} is build(), giving the parameters of a screen-view hit.
 */
public class n {

    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "screenview");
        return hit;
    }
}
