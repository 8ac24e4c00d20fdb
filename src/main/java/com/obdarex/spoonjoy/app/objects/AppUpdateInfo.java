/*
 * Gson model of the version-check payload; only @Expose fields are bound, and version_code maps to
 * versionCode.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The newest app version from version-check, whether updating is forced, and the dialog text.
 */
public class AppUpdateInfo {

    /**
     * An int, so it reads 0 when the key is missing from the reply.
     */
    @Expose
    @SerializedName(value = "version_code")
    private int versionCode;
    /**
     * Defaults to false, so a reply without forced reads as an optional update.
     */
    @Expose
    private boolean forced;
    @Expose
    private String title;
    @Expose
    private String description;

    public int getVersionCode() {
        return versionCode;
    }

    public boolean getForced() {
        return forced;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
