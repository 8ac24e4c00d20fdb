/*
 * Gson-mapped pair of PromoButton values read from the "yes_button" and "no_button" JSON keys. The
 * getters and setters only read and write these two fields and do no checks, so either button is
 * null when its key is absent from the reply.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Actions {

    @Expose
    @SerializedName(value = "yes_button")
    private PromoButton yesButton;
    @Expose
    @SerializedName(value = "no_button")
    private PromoButton noButton;

    /**
     * 
     * @return
     *     The yesButton
     */
    public PromoButton getYesButton() {
        return yesButton;
    }

    /**
     * 
     * @param yesButton
     *     The yes_button
     */
    public void setYesButton(PromoButton yesButton) {
        this.yesButton = yesButton;
    }

    /**
     * 
     * @return
     *     The noButton
     */
    public PromoButton getNoButton() {
        return noButton;
    }

    /**
     * 
     * @param noButton
     *     The no_button
     */
    public void setNoButton(PromoButton noButton) {
        this.noButton = noButton;
    }

}
