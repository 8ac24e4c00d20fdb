package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' GoogleApiClient.Builder, under the renamed name the code calls:
 * {@code a(p)} addConnectionCallbacks, {@code a(q)} addOnConnectionFailedListener,
 * {@code a(Api)} addApi, {@code b()} build.
 */
public class o {

    private final Context context;
    private final List<p> callbacks = new ArrayList<p>();

    public o(Context context) {
        this.context = context;
    }

    public o a(p callback) {
        callbacks.add(callback);
        return this;
    }

    /** Connecting never fails in the stand-in, so the listener is never called. */
    public o a(q listener) {
        return this;
    }

    /** The stand-in services need no set-up, so an added API changes nothing. */
    public o a(Api api) {
        return this;
    }

    public n b() {
        return new n(context, callbacks);
    }
}
