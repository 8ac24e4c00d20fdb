/*
 * Network helpers: build image URLs, check connectivity, and post a URL-encoded form with Apache
 * HttpClient, adding the login token from AppDataStore when there is one. postForm always requires
 * a logged-in user, while postFormWithOptions can post without a token. client.execute blocks
 * until the server answers, and Android rejects network calls on the main thread.
 */
package com.obdarex.spoonjoy.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class NetworkUtils {

    /**
     * Null in gives null out. Only spaces are escaped, as %20, and the name is appended after a
     * fixed "500_" prefix.
     */
    public static String buildImageUrl(String imageName) {
        return (imageName != null) ? ("http://media.foodapp.example/img/500/500_" + imageName.replace(" ", "%20")) : null;
    }

    /**
     * True only when there is an active network and it reports itself connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }

    public static String postForm(Context context, String url, HashMap<String, String> postArguments) {
        return postFormWithOptions(context, url, postArguments, true);
    }

    /**
     * Also returns null for any status other than 200 and on any exception, which is logged to
     * Crashlytics. A logged-in user's token is sent as the "token" field even when sendAuthToken
     * is false. Arguments with null values are skipped, so {a:"1", b:null} posts token and a=1
     * only.
     */
    public static String postFormWithOptions(Context context, String url, HashMap<String, String> postArguments, boolean sendAuthToken) {
        // returns null when a token is required but the user is not logged in
        String result = null;
        String token = AppDataStore.getToken(context);
        if (token != null || !sendAuthToken) {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            try {
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                if (token != null) {
                    pairs.add(new BasicNameValuePair("token", token));
                }

                for (String key : postArguments.keySet()) {
                    if (postArguments.get(key) != null) {
                        pairs.add(new BasicNameValuePair(key, postArguments.get(key)));
                    }
                }

                httppost.setEntity(new UrlEncodedFormEntity(pairs));

                HttpResponse response = client.execute(httppost);

                if (response != null) {
                    if (response.getStatusLine().getStatusCode() == 200) {
                        // The body is read as a string only for status 200; other statuses leave
                        // result null.
                        result = EntityUtils.toString(response.getEntity());
                    }
                }
            } catch (Exception ex) {
                com.crashlytics.android.Crashlytics.logException(ex);
            }
        }

        return result;
    }
}
