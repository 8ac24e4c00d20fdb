package com.a.a;

import com.a.a.c.CrashlyticsCore;

/**
 * Stand-in for Crashlytics' Crashlytics.Builder, under the renamed name the code calls:
 * {@code a(core)} is core(core), {@code a()} is build().
 */
public class b_2 {

    private CrashlyticsCore core;

    public b_2 a(CrashlyticsCore core) {
        this.core = core;
        return this;
    }

    public a_2 a() {
        return new a_2(core);
    }
}
