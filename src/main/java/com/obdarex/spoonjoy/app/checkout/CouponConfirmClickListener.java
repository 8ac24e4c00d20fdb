/*
 * Handles the confirm button in the applied-coupon dialog. It closes the dialog, marks the coupon
 * as applied on the OrderSummaryFragment, and asks the fragment to show the discount.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.obdarex.spoonjoy.app.objects.CouponResponse;

class CouponConfirmClickListener implements View.OnClickListener {
        final OrderSummaryFragment checkout;
        final Dialog dialog;
        final CouponResponse coupon;
        final int payableTotal;

        CouponConfirmClickListener(OrderSummaryFragment checkout, Dialog dialog, CouponResponse coupon, int payableTotal) {
            this.checkout = checkout;
            this.dialog = dialog;
            this.coupon = coupon;
            this.payableTotal = payableTotal;
        }

        @Override
       public void onClick(View view) {
            this.dialog.dismiss();
            this.checkout.couponApplied = true;
            Log.d("coupon type", this.coupon.getCouponType() + "");

            // The cart total is read again at click time, while payableTotal is the value fixed
            // when this listener was built.
            this.checkout.showCouponDiscount(this.checkout.cartManager.getTotalPrice(this.checkout.cartItems), this.payableTotal, this.coupon);
        }
    }
