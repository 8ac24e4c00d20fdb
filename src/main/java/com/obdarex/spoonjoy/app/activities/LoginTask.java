/*
 * Signs a user in by posting the email and password typed into NativeLogin, plus
 * NativeLogin.deviceId, as a URL-encoded form, then acts on the JSON reply. On an accepted login
 * it stores the token and user id in UserDetailObject and starts a DataSyncTask on its own thread.
 * It then closes the screen with result "0". On a rejected login it shows the server's message in
 * errorText. The form is locked by showProgress(true) before the request and unlocked by
 * showProgress(false) on every exit path, including exceptions.
 */
package com.obdarex.spoonjoy.app.activities;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.obdarex.spoonjoy.app.DataSyncTask;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class LoginTask implements Runnable {
    final NativeLogin loginScreen;
    final String email;
    final String password;

    /**
     * The field text is copied here, so later edits to the form do not change what run() sends.
     */
    LoginTask(NativeLogin loginScreen) {
        this.loginScreen = loginScreen;
        this.email = loginScreen.usernameField.getText().toString();
        this.password = loginScreen.passwordField.getText().toString();
    }

    @Override
    public void run() {
        // run() does blocking HTTP I/O, so on Android it must not run on the main thread.
        try {
            loginScreen.showProgress(true);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://www.food-service.example/mobile/get-token-by-token");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

            nameValuePairs.add(new BasicNameValuePair("type", String.valueOf(3)));
            nameValuePairs.add(new BasicNameValuePair("email", email));
            nameValuePairs.add(new BasicNameValuePair("password", password));

            nameValuePairs.add(new BasicNameValuePair("IMEI", NativeLogin.deviceId));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            final HttpResponse response = httpClient.execute(httpPost);
            final String responseText = EntityUtils.toString(response.getEntity());

            // Only a 200 reply whose status is "1" is acted on. Any other code or status just ends
            // with showProgress(false), and the user sees no message.
            if (response.getStatusLine().getStatusCode() == 200) {
                final JSONObject json = new JSONObject(responseText);
                if (json.getString("status").equals("1")) {
                    // A missing key makes getString throw JSONException. That lands in the outer
                    // catch, is logged, and is sent to Crashlytics.
                    if (json.getString("login_status").equals(("1"))) {
                        UserDetailObject.getInstance(loginScreen.context).setToken(json.getString("token"));
                        UserDetailObject.getInstance(loginScreen.context).setSyncPendingFromServer(true);
                        UserDetailObject.getInstance(loginScreen.context).setUserId(json.getString("user_id"));
                        AppUtils.setMixpanelUserIdentified(loginScreen.context);
                        // The sync thread is started and not waited for, so finishWithResult runs
                        // at once.
                        DataSyncTask dataSync = new DataSyncTask(loginScreen.context);
                        Thread dataSyncThread = new Thread(dataSync, "thread");
                        dataSyncThread.start();
                        loginScreen.finishWithResult("0");
                    } else {
                        // errorText is a view, so the server message is set on the UI thread.
                        loginScreen.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    loginScreen.errorText.setText(json.getString("message"));
                                } catch (Exception e) {
                                    Log.e("info", e.toString());
                                }
                            }
                        });
                    }
                }
            }
            loginScreen.showProgress(false);
        } catch (Exception e) {
            Log.e("info", e.toString());
            Crashlytics.logException(e);
            loginScreen.showProgress(false);
        }

    }
}
