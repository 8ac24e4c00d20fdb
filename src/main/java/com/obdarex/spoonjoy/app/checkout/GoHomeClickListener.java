/*
 * Forwards a tap to the order summary fragment's goHome; the listener holds nothing but that
 * fragment reference.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

class GoHomeClickListener implements View.OnClickListener {
        final OrderSummaryFragment checkout;

        GoHomeClickListener(OrderSummaryFragment checkout) {
            this.checkout = checkout;
        }

        @Override
       public void onClick(View view) {
            // Goes home. No new request for slots is made.
            this.checkout.goHome();
        }
    }
