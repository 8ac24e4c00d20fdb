package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Fabric (the SDK is not served). It keeps the kits it was started with, so that a kit
 * such as Crashlytics works only after {@code with}, as with the real Fabric.
 */
public class Fabric {

    private static final List<Object> kits = new ArrayList<Object>();

    public static synchronized void with(Context context, Object... newKits) {
        // Later calls replace kits of the same class, while the real Fabric ignores every call to
        // with after its first.
        for (Object kit : newKits) {
            kits.remove(getKit(kit.getClass()));
            kits.add(kit);
        }
    }

    public static synchronized <T> T getKit(Class<T> type) {
        for (Object kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
