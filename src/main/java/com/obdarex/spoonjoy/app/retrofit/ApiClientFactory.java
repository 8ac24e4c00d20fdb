/*
 * Builds a Retrofit 1 client for a given service interface and base URL, sending requests through
 * OkHttp and adding the headers from AuthHeaderInterceptor to each one.
 */
package com.obdarex.spoonjoy.app.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Api client factory for retrofit
 */
public class ApiClientFactory {

    public static <S> S createService(Class<S> serviceClass, String baseUrl, Context context) {
        // Only fields marked @Expose are serialised into request bodies and filled from responses;
        // unmarked fields are skipped both ways.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        RequestInterceptor requestInterceptor = new AuthHeaderInterceptor(context);
        GsonConverter gsonConverter = new GsonConverter(gson);

        OkClient  okClient = new OkClient(new OkHttpClient());
        RestAdapter retrofit = new RestAdapter.Builder()
                .setConverter(gsonConverter)
                .setEndpoint(baseUrl)
                .setRequestInterceptor(requestInterceptor)
                .setClient(okClient)
                .build();


        // A fresh adapter and HTTP client are built on every call; nothing is cached here.
        return retrofit.create(serviceClass);
    }
}
