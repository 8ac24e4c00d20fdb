package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Stand-in for Play services' GoogleCloudMessaging (push registration). No GCM server is asked:
 * the registration id is derived from the app's package and the sender ids, so the same app and
 * senders always get the same id ("gcm:" + package + ":" + sender ids).
 */
public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        // Returns at once and never throws IOException, while the real register blocks on a
        // network call and throws it on failure.
        return "gcm:" + context.getPackageName() + ":" + TextUtils.join(",", senderIds);
    }
}
