/*
 * Handles a coupon validation answer that goes straight to the OrderSummaryFragment's coupon area
 * instead of the coupon dialog. Each answer is logged as "Action Coupon Applied" with a Success or
 * Failure result. A valid coupon is stored, marked as applied and shown with its discount. Any
 * other answer shows a toast, sets couponApplied to false and resets the coupon display.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.activities.BaseActivity;
import com.obdarex.spoonjoy.app.objects.CouponResponse;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class CouponValidateCallback implements CancellableCallback {
	final OrderSummaryFragment		checkout;
	/**
	 * Only handleCouponResponse checks this flag. failure() runs its tracking and reset even after
	 * cancel().
	 */
	boolean							cancelled;

	CouponValidateCallback(OrderSummaryFragment checkout) {
		this.checkout = checkout;

		this.cancelled = false;
	}

	@Override
	public void success(Object result, Response response) {
		this.handleCouponResponse((RetrofitResponse) result, response);
	}

	@Override
	public void cancel() {
		this.cancelled = true;
	}

	public boolean isCancelled() {
		return this.cancelled;
	}

	public void handleCouponResponse(RetrofitResponse<CouponResponse> retrofitResponse, Response response) {
		if (!(this.isCancelled())) {
			// The coupon spinner is hidden first for every response that is not cancelled, before
			// any branch runs.
			this.checkout.couponProgress.setVisibility(View.GONE);
			String result;
			// Success needs status 1, non-null data and isValid true. Anything else is tracked as
			// Failure, with the same event fields.
			if ((retrofitResponse.getStatus().intValue() == 1) && (retrofitResponse.getData() != null)
					&& (retrofitResponse.getData().getIsValid().booleanValue())) {
				result = "Success";
				try {
					((BaseActivity) this.checkout.getActivity())
							.trackEvent(
									"Action Coupon Applied",
									new JSONObject().put("on_demand_type_name",
											this.checkout.onDemandType.getDisplayName())
											.put("cart_value", this.checkout.cartManager.getTotalPrice(this.checkout.cartItems))
											.put("coupon_code", this.checkout.promoCode).put("result", result));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				result = "Failure";
				try {
					((BaseActivity) this.checkout.getActivity())
							.trackEvent(
									"Action Coupon Applied",
									new JSONObject().put("on_demand_type_name",
											this.checkout.onDemandType.getDisplayName())
											.put("cart_value", this.checkout.cartManager.getTotalPrice(this.checkout.cartItems))
											.put("coupon_code", this.checkout.promoCode).put("result", result));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (retrofitResponse.getStatus().intValue() == 1) {
				// Status 1 with null data is tracked as Failure, but only the spinner changes;
				// couponApplied and the display stay as they were.
				if (retrofitResponse.getData() != null) {

					CouponResponse coupon = retrofitResponse.getData();
					if (coupon.getIsValid()) {

						this.checkout.appliedCoupon = coupon;
						this.checkout.couponApplied = true;
						Log.d("coupon type", coupon.getCouponType() + "");
						// The payable total is the cart total minus the coupon's discount as an
						// int. For example, a total of 450 with a discount of 50 gives 400, which
						// is passed on with the cart total.
						int payableTotal = this.checkout.cartManager.getTotalPrice(this.checkout.cartItems)
								- coupon.getDiscountAmount().intValue();
						this.checkout.showCouponDiscount(this.checkout.cartManager.getTotalPrice(this.checkout.cartItems), payableTotal,
								coupon);
					} else {
						Toast.makeText(this.checkout.context, coupon.getInvalidMsg(), Toast.LENGTH_SHORT).show();
						this.checkout.couponApplied = false;
						this.checkout.resetCouponDisplay();

					}
				}
			} else {
				// A status other than 1 shows a generic toast, whatever error message the response
				// holds.
				Toast.makeText(this.checkout.context, "Coupon Failed. There seems to be some problem. Try Again later", Toast.LENGTH_SHORT)
						.show();
				this.checkout.couponApplied = false;
				this.checkout.resetCouponDisplay();

			}
		}
	}

	@Override
	public void failure(RetrofitError retrofitError) {
		// A network failure is always tracked as Failure and then gets the same toast-and-reset
		// treatment as a rejected coupon.
		try {
			((BaseActivity) this.checkout.getActivity())
					.trackEvent(
							"Action Coupon Applied",
							new JSONObject().put("on_demand_type_name", this.checkout.onDemandType.getDisplayName())
									.put("cart_value", this.checkout.cartManager.getTotalPrice(this.checkout.cartItems))
									.put("coupon_code", this.checkout.promoCode).put("result", "Failure"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(this.checkout.context, "There seems to be some problem. Try Again Later", Toast.LENGTH_SHORT).show();
		this.checkout.couponProgress.setVisibility(View.GONE);
		this.checkout.couponApplied = false;
		this.checkout.resetCouponDisplay();
	}
}
