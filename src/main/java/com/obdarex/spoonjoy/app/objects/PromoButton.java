/*
 * Read-only Gson holder with a single field; a button without an action key gets null.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;

/**
 * A promotion button. action is the URI it opens; null or empty only dismisses.
 */
public class PromoButton {

    @Expose
    private String action;

    public String getAction() {
        return action;
    }
}
