/*
 * Handles the cancel button in the coupon dialog. It logs "Action Coupon Click Cancel" with the
 * on-demand type name and the cart value, clears the stored promo code, cancels every pending
 * coupon callback and closes the dialog.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.view.View;

import com.obdarex.spoonjoy.app.activities.BaseActivity;
import com.obdarex.spoonjoy.app.objects.CouponResponse;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class CouponCancelClickListener implements View.OnClickListener {
        final OrderSummaryFragment checkout;
        final Dialog dialog;

        CouponCancelClickListener(OrderSummaryFragment checkout, Dialog dialog) {
            this.checkout = checkout;
            this.dialog = dialog;
        }

        @Override
       public void onClick(View view) {
            try {
                ((BaseActivity) this.checkout.getActivity()).trackEvent("Action Coupon Click Cancel", (new JSONObject()).put("on_demand_type_name", this.checkout.onDemandType.getDisplayName()).put("cart_value", this.checkout.cartManager.getTotalPrice(this.checkout.cartItems)));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.checkout.promoCode = "";
            // The callbacks are cancelled but not removed, so they stay in pendingCallbacks until
            // the next apply click removes them. Any answer they receive is ignored because of the
            // cancel flag.
            Iterator<CancellableCallback<RetrofitResponse<CouponResponse>>> iterator = this.checkout.pendingCallbacks.iterator();

            while (iterator.hasNext()) {
                CancellableCallback<RetrofitResponse<CouponResponse>> callback = iterator.next();
                callback.cancel();
            }

            this.dialog.dismiss();
        }
    }
