/*
 * Decides whether the promotions API may be called, requests active promotions for the home or
 * menu page, records call times, and routes a chosen promotion to that page's listener. Throttling
 * state lives in the "PromotionsAPIDataPref" shared preferences: a global last call time and
 * minimum interval, plus a last call time and interval for each placement, taken from the server
 * response. PromotionCallback is handed this manager, so it can reach recordApiCall and
 * dispatchPromotion. getInstance builds a new manager on every call, so the static field holds the
 * latest one.
 */
package com.obdarex.spoonjoy.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.obdarex.spoonjoy.app.objects.DisplayPromotion;
import com.obdarex.spoonjoy.app.objects.PromotionsData;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PromotionManager {

    /**
     * These are set only by the fetch methods. dispatchPromotion uses homeView for HOME and
     * menuView otherwise, so the matching fetch must run first or the field is null.
     */
    HomePromotionListener homeView;
    MenuPromotionListener menuView;
    Activity activity;
    PromotionPlacement placement;
    static PromotionManager instance;

    private PromotionManager(Activity activity, PromotionPlacement placement) {
        this.activity = activity;
        this.placement = placement;
        /** Stores the last successful API call time and a min. call interval in Shared Preference,
         * so that we can decide to call again or not. **/
        SharedPreferences sharedPref = activity.getSharedPreferences("PromotionsAPIDataPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Defaults are written only when a key is absent: last call time 0 and a minimum interval
        // of 30*60*1000 = 1,800,000 ms. Existing values are kept.
        if (!sharedPref.contains("LastAPICallTime"))
            editor.putLong("LastAPICallTime", 0);

        if (!sharedPref.contains("MinAPIInterval"))
            editor.putLong("MinAPIInterval", 30 * 60 * 1000);

        // commit writes to disk synchronously on the calling thread.
        editor.commit();
    }

    public static PromotionManager getInstance(Activity activity, PromotionPlacement placement) {
        // Each call replaces the static instance with a new object; none is reused.
        instance = new PromotionManager(activity, placement);
        return instance;
    }


    /** Check if API Call is possible or not depending upon the last successful API call time,
     * the min. call interval and the page based call interval.
     **/


    public boolean isApiCallable() {
        SharedPreferences sharedPref = activity.getSharedPreferences("PromotionsAPIDataPref", Context.MODE_PRIVATE);
        long minInterval = 0;
        boolean call = false;
        if (sharedPref.contains("MinAPIInterval"))
            minInterval = sharedPref.getLong("MinAPIInterval", 0);

        // Global gate: with last call 1,000,000 and minimum 1,800,000, calls are allowed only once
        // now is at least 2,800,000 ms.
        if (sharedPref.contains("LastAPICallTime")
                && sharedPref.getLong("LastAPICallTime", 0) + minInterval <= System.currentTimeMillis()) {
            Log.d("promotion", "min lastAPITime: " + sharedPref.getLong("LastAPICallTime", 0) + "interval:" + minInterval);

            {
                // Values for a page that are missing or not positive count as 0, so a page never
                // recorded passes. Example: a home last call of 5,000,000 with an interval of
                // 600,000 is callable from 5,600,000 ms. A placement other than HOME or MENU keeps
                // both at 0 and passes.
                long interval = 0;
                long lastAPITime = 0;
                if (placement == PromotionPlacement.HOME) {

                    if (sharedPref.contains("HomeLastAPICallTime")
                            && sharedPref.getLong("HomeLastAPICallTime", 0) > 0)
                        lastAPITime = sharedPref.getLong("HomeLastAPICallTime", 0);

                    if (sharedPref.contains("HomeAPIInterval")
                            && sharedPref.getLong("HomeAPIInterval", 0) > 0)
                        interval = sharedPref.getLong("HomeAPIInterval", 0);
                }

                if (placement == PromotionPlacement.MENU) {
                    if (sharedPref.contains("MenuLastAPICallTime")
                            && sharedPref.getLong("MenuLastAPICallTime", 0) > 0)
                        lastAPITime = sharedPref.getLong("MenuLastAPICallTime", 0);

                    if (sharedPref.contains("MenuAPIInterval")
                            && sharedPref.getLong("MenuAPIInterval", 0) > 0)
                        interval = sharedPref.getLong("MenuAPIInterval", 0);
                }
                Log.d("promotion", "lastAPITime: " + lastAPITime + "interval:" + interval + "," + placement);
                if (lastAPITime + interval <= System.currentTimeMillis()) {
                    Log.d("promotion", "condition true ," + placement);
                    call = true;
                } else if (lastAPITime == 0) {
                    Log.d("promotion", "last API CAll time = 0," + placement);
                    call = true;
                } else {
                    Log.d("promotion", "API Not Callable," + placement);
                    call = false;
                }
            }
        } else {
            Log.d("promotion", "min lastAPITime: " + sharedPref.getLong("LastAPICallTime", 0) + "interval:" + minInterval);
            Log.d("promotion", "MIN Interval : API Not Callable");
            call = false;
        }
        return call;

    }

    public void fetchHomePromotions(HomePromotionListener view, int count, float lat, float lng) {
        this.homeView = view;
        fetchActivePromotions(count, lat, lng);
    }

    public void fetchMenuPromotions(MenuPromotionListener view, int count, float lat, float lng) {
        this.menuView = view;
        fetchActivePromotions(count, lat, lng);
    }

    public void fetchActivePromotions(int count, float lat, float lng) {
        Log.d("promotion", "fetchActivePromotions");
        // pageName stays null for any placement other than HOME or MENU.
        String pageName = null;
        if (placement == PromotionPlacement.HOME) {
            pageName = "home";
        } else if (placement == PromotionPlacement.MENU) {
            pageName = "menu";
        }
        // Any negative count becomes -1; zero and positive counts are sent unchanged.
        if(count<0){
            count = -1;
        }
        ApiClientFactory
                .createService(SpoonJoyService.class, "https://www.mealapp.example/mobile/", activity)
                .activePromotions(pageName, count, lat, lng, new PromotionCallback(this));

    }

    /**
     * Stamps the global and the placement's last call times with the same now, and scales the
     * server interval by 1000 into the milliseconds that isApiCallable compares against: 300
     * becomes 300,000.
     */
    public void recordApiCall(PromotionsData data) {
        SharedPreferences sharedPref = activity.getSharedPreferences("PromotionsAPIDataPref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        Long currentTime = System.currentTimeMillis();
        editor.putLong("LastAPICallTime", currentTime);
        if (placement == PromotionPlacement.HOME) {
            editor.putLong("HomeLastAPICallTime", currentTime);
            editor.putLong("HomeAPIInterval", data.getApiInterval() * 1000);
            Log.d("promotion", "API interval:  " + data.getApiInterval() * 1000 + "," + placement);
        }
        if (placement == PromotionPlacement.MENU) {
            editor.putLong("MenuLastAPICallTime", currentTime);
            editor.putLong("MenuAPIInterval", data.getApiInterval() * 1000);
            Log.d("promotion", "API interval:  " + data.getApiInterval() * 1000 + "," + placement);
        }
        editor.commit();
    }

    /**
     * Content types 1 and 3 go straight to the listener. Type 2 first needs its image, read from
     * ImageStorage by promotion id or downloaded. Any other type is ignored, and no listener is
     * called.
     */
    void dispatchPromotion(DisplayPromotion promotion) {
        switch (promotion.getDisplay().getContentType()) {
            case 1:
                if (placement == PromotionPlacement.HOME)
                    homeView.onPromotionSelected(promotion);
                else
                    menuView.onPromotionSelected(promotion);
                break;
            case 2:
                // Image content: use the stored file, else download it
                Bitmap bitmap = ImageStorage.loadImage(String.valueOf(promotion.getId()));
                if (bitmap != null) {
                    Log.d("promotion", "Loading Image from file :" + promotion.getId() + "," + placement);
                    if (placement == PromotionPlacement.HOME)
                        homeView.onPromotionSelected(promotion);
                    else
                        menuView.onPromotionSelected(promotion);
                } else {
                    try {
                        // PromotionImageTask saves the downloaded image, then calls onPromotionSelected.
                        new PromotionImageTask(this, promotion).execute();
                    } catch (Exception e) {
                        com.crashlytics.android.Crashlytics.logException(e);
                    }
                }
                break;
            case 3:
                if (placement == PromotionPlacement.HOME)
                    homeView.onPromotionSelected(promotion);
                else
                    menuView.onPromotionSelected(promotion);
                break;
            default:
                break;
        }
    }

    /*
    Background Image Downloader
     */

    public Bitmap downloadBitmap(String url) {
        // Blocking network read, so on Android it must run off the main thread. Returns null on an
        // IOException or when decodeStream cannot decode the data. The connection is disconnected
        // in finally on every path.
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return bitmap;
    }

}
