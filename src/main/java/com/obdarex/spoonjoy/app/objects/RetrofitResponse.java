/*
 * Generic wrapper: the Gson converter fills data with the type argument T given at each call, so
 * one class serves every endpoint.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every Retrofit reply: status 1 is success, data holds the typed payload and
 * message the error text shown to the user.
 */
public class RetrofitResponse<T> {

    /**
     * An Integer, so status is null when the reply has no status key.
     */
    @Expose
    private Integer status;
    @Expose
    private T data;
    /**
     * The JSON key is message; the name errorMsg exists only on the Java side.
     */
    @Expose
    @SerializedName(value = "message")
    private String errorMsg;

    public Integer getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
