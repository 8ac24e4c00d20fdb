/*
 * Gson-mapped result of checking a coupon: a validity flag, title, terms text, a numeric type, two
 * display labels and a discount amount. Some Java names differ from their JSON keys: amount fills
 * discountAmount and message fills invalidMsg. Renaming a field is safe only while its
 * SerializedName stays the same. The accessors just read and write the fields.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponResponse {

    /**
     * Held as an Integer, so a fractional amount in the JSON, such as 12.5, makes the Gson parse
     * fail instead of being rounded.
     */
    @Expose
    @SerializedName(value = "amount")
    private Integer discountAmount;
    @Expose
    @SerializedName(value = "coupon_title")
    private String couponTitle;
    @Expose
    @SerializedName(value = "tnc_msg")
    private String tncMsg;
    /**
     * Boxed, so a reply without is_valid gives null. Using getIsValid() directly in an if
     * statement would then throw NullPointerException on unboxing.
     */
    @Expose
    @SerializedName(value = "is_valid")
    private Boolean isValid;
    @Expose
    @SerializedName(value = "coupon_type")
    private Integer couponType;
    @Expose
    @SerializedName(value = "discount_label")
    private String discountLabel;
    @Expose
    @SerializedName(value = "payable_label")
    private String payableLabel;
    @Expose
    @SerializedName(value = "message")
    private String invalidMsg;

    public Boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public String getTncMsg() {
        return tncMsg;
    }

    public void setTncMsg(String tncMsg) {
        this.tncMsg = tncMsg;
    }

    /**
     * 
     * @return
     *     The discountAmount
     */
    public Integer getDiscountAmount() {
        return discountAmount;
    }

    /**
     * 
     * @param discountAmount
     *     The amount
     */
    public void setDiscountAmount(Integer discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * 
     * @return
     *     The discountLabel
     */
    public String getDiscountLabel() {
        return discountLabel;
    }

    /**
     * 
     * @param discountLabel
     *     The discount_label
     */
    public void setDiscountLabel(String discountLabel) {
        this.discountLabel = discountLabel;
    }

    /**
     * 
     * @return
     *     The payableLabel
     */
    public String getPayableLabel() {
        return payableLabel;
    }

    /**
     * 
     * @param payableLabel
     *     The payable_label
     */
    public void setPayableLabel(String payableLabel) {
        this.payableLabel = payableLabel;
    }

    /**
     * 
     * @return
     *     The couponType
     */
    public Integer getCouponType() {
        return couponType;
    }

    /**
     * 
     * @param couponType
     *     The coupon_type
     */
    public void setCouponType(Integer couponType) {
        this.couponType = couponType;
    }

    /**
     * 
     * @return
     *     The invalidMsg
     */
    public String getInvalidMsg() {
        return invalidMsg;
    }

    /**
     * 
     * @param invalidMsg
     *     The message
     */
    public void setInvalidMsg(String invalidMsg) {
        this.invalidMsg = invalidMsg;
    }

}
