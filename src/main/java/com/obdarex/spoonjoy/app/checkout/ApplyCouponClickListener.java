/*
 * Handles the apply-coupon tap on the order summary. Online, it either opens the coupon dialog or,
 * if a coupon is already applied, shows that coupon's dialog. Before opening the coupon dialog it
 * logs an event with the order type and cart value. Offline it only shows a toast.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.activities.BaseActivity;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyCouponClickListener implements View.OnClickListener {
    final OrderSummaryFragment owner;

    ApplyCouponClickListener(OrderSummaryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(owner.context)) {
            if (!owner.couponApplied) {
                try {
                    ((BaseActivity) owner.getActivity()).trackEvent("Action Click Apply Coupon", new JSONObject()
                            .put("on_demand_type_name", owner.onDemandType.getDisplayName())
                            .put("cart_value", owner.cartManager.getTotalPrice(owner.cartItems)));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                owner.showCouponDialog();
            } else {
                owner.showCouponAppliedDialog(owner.appliedCoupon);
            }
            return;
        }
        Toast.makeText(owner.context, "No Internet Available", Toast.LENGTH_SHORT).show();
    }
}
