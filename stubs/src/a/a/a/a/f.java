package a.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Fabric (the SDK is not served), under the renamed name the code calls:
 * {@code a(context, kits...)} is Fabric.with. It keeps the kits it was started with, so that a kit
 * such as Crashlytics works only after this call, as with the real Fabric.
 */
public class f {

    private static final List<Object> kits = new ArrayList<Object>();

    public static synchronized void a(Context context, Object... newKits) {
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
