/*
 * A Retrofit Callback that can also be told, through cancel(), to ignore the result it receives
 * later.
 */
package com.obdarex.spoonjoy.app.checkout;

import retrofit.Callback;

public interface CancellableCallback<T> extends Callback<T> {
	public void cancel();
}
