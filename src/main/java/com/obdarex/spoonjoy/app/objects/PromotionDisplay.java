/*
 * Read-only Gson model; display_type and content_type map to int fields that read 0 when absent.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How a promotion is shown. display_type 0 is a dialog. content_type 2 is an image to download
 * first; 1 and 3 are shown from content directly. ratio (height over width) may be absent.
 */
public class PromotionDisplay {

    @Expose
    @SerializedName(value = "display_type")
    private int displayType;
    @Expose
    @SerializedName(value = "content_type")
    private int contentType;
    @Expose
    private String content;
    /**
     * A Float rather than a float, so an absent ratio is null instead of 0; for example, 0.5 means
     * the height is half the width.
     */
    @Expose
    private Float ratio;

    public int getDisplayType() {
        return displayType;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public Float getRatio() {
        return ratio;
    }
}
