/*
 * Handles the remove button in the applied-coupon dialog. It logs "Action Coupon Removed" with the
 * stored code, closes the dialog, sets couponApplied to false, resets the coupon display and
 * reopens the coupon entry dialog so another code can be entered.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.view.View;

import com.obdarex.spoonjoy.app.activities.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

class CouponRemoveClickListener implements View.OnClickListener {
        final OrderSummaryFragment checkout;
        final Dialog dialog;

        CouponRemoveClickListener(OrderSummaryFragment checkout, Dialog dialog) {
            this.checkout = checkout;
            this.dialog = dialog;
        }

        @Override
       public void onClick(View view) {
            try {
                ((BaseActivity) this.checkout.getActivity()).trackEvent("Action Coupon Removed", (new JSONObject()).put("on_demand_type_name", this.checkout.onDemandType.getDisplayName()).put("cart_value", this.checkout.cartManager.getTotalPrice(this.checkout.cartItems)).put("coupon_code", this.checkout.promoCode));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.dialog.dismiss();
            this.checkout.couponApplied = false;
            this.checkout.resetCouponDisplay();
            this.checkout.showCouponDialog();
        }
    }
