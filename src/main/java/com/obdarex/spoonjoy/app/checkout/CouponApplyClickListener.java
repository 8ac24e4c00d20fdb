/*
 * Handles the apply button in the coupon dialog. It cancels and drops earlier coupon requests,
 * stores the typed code on the OrderSummaryFragment, locks the input and shows a tinted spinner.
 * It then sends the cart JSON, the code, the cart total and the on-demand type id to
 * validatePromoCode. A new CouponApplyCallback built on this listener receives the answer, and the
 * fields hand it the dialog's widgets to update.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.CouponResponse;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;

import java.util.Iterator;

class CouponApplyClickListener implements View.OnClickListener {
        final OrderSummaryFragment checkout;
        final ProgressBar progressBar;
        final Dialog dialog;
        final LinearLayout errorLayout;
        final TextView errorText;
        final Button applyButton;
        final Button cancelButton;
        final EditText promoInput;

        /**
         * Takes cancelButton before applyButton, the opposite of the field order, so callers must
         * pass the buttons in this order.
         */
        CouponApplyClickListener(OrderSummaryFragment checkout, ProgressBar progressBar, Dialog dialog, LinearLayout errorLayout, TextView errorText, Button cancelButton, Button applyButton, EditText promoInput) {
            this.checkout = checkout;
            this.progressBar = progressBar;
            this.dialog = dialog;
            this.errorLayout = errorLayout;
            this.errorText = errorText;
            this.applyButton = applyButton;
            this.cancelButton = cancelButton;
            this.promoInput = promoInput;
        }

        @Override
       public void onClick(View view) {
            // Cancel and drop any coupon request still in flight
            Iterator<CancellableCallback<RetrofitResponse<CouponResponse>>> iterator = this.checkout.pendingCallbacks.iterator();

            // Each earlier callback is cancelled and also removed, so only the newest request can
            // change the dialog. For example, if code A and then code B are applied quickly, A's
            // late answer is ignored.
            while (iterator.hasNext()) {
                iterator.next().cancel();
                iterator.remove();
            }

            CouponApplyCallback callback = new CouponApplyCallback(this);
            // Stored before the request is sent so the callback's tracking events carry it. The
            // input is locked just below, so the same text is read again for the request.
            this.checkout.promoCode = this.promoInput.getText().toString();
            this.checkout.pendingCallbacks.add(callback);
            this.progressBar.setVisibility(View.VISIBLE);
            // Tints the indeterminate spinner with the spoonjoy_orange_design colour resource.
            this.progressBar.getIndeterminateDrawable().setColorFilter(this.checkout.getResources().getColor(R.color.spoonjoy_orange_design), PorterDuff.Mode.SRC_ATOP);
            // Input and apply stay locked while the request runs. CouponApplyCallback unlocks
            // them for an invalid coupon or a failed request.
            this.applyButton.setEnabled(false);
            this.promoInput.setEnabled(false);
            String cartStructure = this.checkout.cartManager.toJson();
           Log.d(OrderSummaryFragment.TAG, "Cart Structure:" + cartStructure);
            // A new service is built on every click from the fixed base URL and the fragment's
            // context.
            SpoonJoyService spoonJoyService = ApiClientFactory.createService(SpoonJoyService.class, "https://www.service.example/mobile/", this.checkout.context);
            // The cart total and the type id come from the fragment's cart manager and
            // onDemandType at the moment of the click.
            spoonJoyService.validatePromoCode(cartStructure, this.promoInput.getText().toString(), this.checkout.cartManager.getTotalPrice(this.checkout.cartItems), this.checkout.onDemandType.getId(), callback);
        }
    }
