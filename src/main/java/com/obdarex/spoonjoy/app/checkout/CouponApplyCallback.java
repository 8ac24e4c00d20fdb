/*
 * Handles the server's answer to a promo code sent from the coupon dialog by
 * CouponApplyClickListener, and reaches the dialog's widgets and the OrderSummaryFragment through
 * that listener. Every answer that is not cancelled is first logged as "Action Coupon Applied"
 * with the cart value, the code and a Success or Failure result. A valid coupon closes the dialog,
 * is stored on the fragment and opens the applied-coupon dialog. An invalid coupon shows its
 * message inside the dialog. A status other than 1 or a failed request clears the stored promo
 * code.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.activities.BaseActivity;
import com.obdarex.spoonjoy.app.objects.CouponResponse;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Result of applying a promo code from the coupon dialog. A success or failure that arrives after
 * cancel() is ignored.
 */
class CouponApplyCallback implements CancellableCallback {
        /**
         * Gives access to the dialog's progress bar, buttons, input and error views, and to the
         * fragment that owns the cart and the coupon state.
         */
        final CouponApplyClickListener clickListener;
        /**
         * Set by cancel(), which the apply and cancel buttons call on every pending callback
         * before a new request or on closing the dialog.
         */
        boolean isCancelled;

        CouponApplyCallback(CouponApplyClickListener clickListener) {
            this.clickListener = clickListener;
            this.isCancelled = false;
        }

        @Override
       public void success(Object result, Response response) {
            // The raw Callback type delivers result as an Object, so it is cast to
            // RetrofitResponse here. Any other object would throw a ClassCastException.
            this.handleCouponApplyResponse((RetrofitResponse) result, response);
        }

        @Override
       public void cancel() {
            this.isCancelled = true;
        }

        public boolean isCancelled() {
            return this.isCancelled;
        }

        public void handleCouponApplyResponse(RetrofitResponse<CouponResponse> couponResponse, Response response) {
            if (!this.isCancelled()) {
                String result;
                // Success needs all three: status 1, non-null data and isValid true. For example,
                // status 1 with null data is tracked as Failure.
                if (couponResponse.getStatus().intValue() == 1 && couponResponse.getData() != null && couponResponse.getData().getIsValid().booleanValue()) {
                    result = "Success";
                } else {
                    result = "Failure";
                }

                // Tracking runs before any branch below clears promoCode, so the event still
                // carries the code that was submitted.
                try {
                    ((BaseActivity) this.clickListener.checkout.getActivity()).trackEvent("Action Coupon Applied", (new JSONObject()).put("on_demand_type_name", this.clickListener.checkout.onDemandType.getDisplayName()).put("cart_value", this.clickListener.checkout.cartManager.getTotalPrice(this.clickListener.checkout.cartItems)).put("coupon_code", this.clickListener.checkout.promoCode).put("result", result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Status 1 with null data matches neither inner branch, so the dialog, its
                // progress bar and its locked controls stay as they were.
                if (couponResponse.getStatus().intValue() == 1) {
                    if (couponResponse.getData() != null) {
                        CouponResponse coupon = couponResponse.getData();
                        if (coupon.getIsValid()) {
                            this.clickListener.progressBar.setVisibility(View.GONE);
                            this.clickListener.dialog.dismiss();
                            // The coupon is stored on the fragment before the applied-coupon
                            // dialog opens, and the entry dialog has already been dismissed.
                            this.clickListener.checkout.appliedCoupon = coupon;
                            this.clickListener.checkout.showCouponAppliedDialog(coupon);
                        } else {
                            // For an invalid coupon the dialog stays open: the server's invalidMsg
                            // appears in the error area, and cancel, apply and the input are
                            // enabled again for another try.
                            this.clickListener.checkout.promoCode = "";
                            this.clickListener.progressBar.setVisibility(View.GONE);
                            this.clickListener.errorLayout.setVisibility(View.VISIBLE);
                            this.clickListener.errorText.setText(coupon.getInvalidMsg());
                            this.clickListener.cancelButton.setEnabled(true);
                            this.clickListener.applyButton.setEnabled(true);
                            this.clickListener.promoInput.setEnabled(true);
                        }
                    }
                } else {
                    // With a status other than 1 the stored code is cleared. The server's error
                    // message is shown only when it is non-empty, and the dialog closes in either
                    // case.
                    this.clickListener.checkout.promoCode = "";
                    if (couponResponse.getErrorMsg() != null && !couponResponse.getErrorMsg().isEmpty()) {
                        Toast.makeText(this.clickListener.checkout.context, couponResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }

                    this.clickListener.dialog.dismiss();
                }
            }

        }

        @Override
       public void failure(RetrofitError error) {
            // A failure honours cancellation the same way a success does, so a superseded request
            // shows nothing.
            if (this.isCancelled()) {
                return;
            }
            // Always tracked as Failure. This runs before promoCode is cleared below, so the event
            // still carries the submitted code.
            try {
                ((BaseActivity) this.clickListener.checkout.getActivity()).trackEvent("Action Coupon Applied", (new JSONObject()).put("on_demand_type_name", this.clickListener.checkout.onDemandType.getDisplayName()).put("cart_value", this.clickListener.checkout.cartManager.getTotalPrice(this.clickListener.checkout.cartItems)).put("coupon_code", this.clickListener.checkout.promoCode).put("result", "Failure"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.clickListener.checkout.promoCode = "";
            // The dialog stays open with its controls unlocked, for another try or cancel.
            this.clickListener.progressBar.setVisibility(View.GONE);
            this.clickListener.applyButton.setEnabled(true);
            this.clickListener.promoInput.setEnabled(true);
            Toast.makeText(this.clickListener.checkout.context, "Sorry there seems to be some error. Try Again Later", Toast.LENGTH_SHORT).show();
        }
    }
