package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' GoogleApiClient, under the renamed name the code calls:
 * {@code a()} connect, {@code b()} disconnect, {@code c()} reconnect, {@code d()} isConnected.
 * Connecting always succeeds (the stand-in services are local); as with the real client, the
 * connection callbacks run afterwards on the main thread.
 */
public class n {

    private final Context context;
    private final List<p> callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;

    n(Context context, List<p> callbacks) {
        this.context = context;
        this.callbacks = new ArrayList<p>(callbacks);
    }

    public Context getContext() {
        return context;
    }

    public void a() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                for (p callback : new ArrayList<p>(callbacks)) {
                    callback.b(null);
                }
            }
        });
    }

    public void b() {
        connecting = false;
        connected = false;
    }

    public void c() {
        b();
        a();
    }

    public boolean d() {
        return connected;
    }
}
