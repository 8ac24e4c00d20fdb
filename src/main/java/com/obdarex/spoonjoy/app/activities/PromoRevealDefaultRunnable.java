/*
 * Delayed task that makes the default-layout promo view visible and calls setPromoAlpha(false) on
 * the promotion activity.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;

class PromoRevealDefaultRunnable implements Runnable {
	PromoWebViewClient client;

	PromoRevealDefaultRunnable(PromoWebViewClient client){
		this.client = client;
	}

	public void run() {
		client.activity.promoView.setVisibility(View.VISIBLE);
		client.activity.setPromoAlpha(false);
	}
}
