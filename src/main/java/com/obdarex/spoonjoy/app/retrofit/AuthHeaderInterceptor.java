/*
 * Adds the caller, session token and app version headers to every request made through the
 * adapters built by ApiClientFactory.
 */
package com.obdarex.spoonjoy.app.retrofit;

import android.content.Context;

import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.AppUtils;

import retrofit.RequestInterceptor;

/**
 * Interceptor for headers
 */
final class AuthHeaderInterceptor implements RequestInterceptor {

    final Context context;

    AuthHeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public void intercept(RequestFacade request) {

        // The token is read from the user singleton when each request is made, so logging in or
        // out takes effect without rebuilding the service.
        request.addHeader("X-CALLER", "Android");
        // add auth-token header
        request.addHeader("X-TOKEN", UserDetailObject.getInstance(context).getToken());

        // add app version
        request.addHeader("X-APP-VERSION", String.valueOf(AppUtils.getAppVersionCode()));
    }
}
