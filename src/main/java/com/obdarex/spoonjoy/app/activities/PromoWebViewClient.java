/*
 * Controls the promotion WebView. Link clicks are routed by scheme: market links go to a store
 * app, spnjy links launch an activity, and all other links load in the same view. When a page
 * finishes, the web view, the button row (if a yes or no button exists) and the container are
 * shown. promoView is then attached once: full-screen for displayType 2, otherwise sized from the
 * display ratio or given fixed margins. In those last two cases it is hidden at first and revealed
 * 1000 ms later by a posted runnable. Any load error shows a toast and closes the activity.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.utils.AppUtils;

class PromoWebViewClient extends WebViewClient {

    final PromoDisplayActivity activity;

    PromoWebViewClient(PromoDisplayActivity activity)
    {
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoading(WebView v, String url) {
        // Returning true tells the WebView the click was handled here, so it does not load the URL
        // itself.
        boolean handled = true;
        Log.i("PROMOTIONS Activity", "Processing webview url click...");
        try {
            // A URL without a scheme makes getScheme return null; the NullPointerException is
            // caught below and true is returned, so nothing loads.
            if ((      Uri.parse(url).getScheme().equals("market"))) {
                Log.d("promotion", url);
                Intent intent = null;
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                    // The promotion closes once the store app has opened.
                    activity.finish();
                } catch (ActivityNotFoundException e1) {
                    // no store app installed: open the web store instead
                    handled = false;
                    Uri uri = Uri.parse(url);
                    v.loadUrl("https://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                }
            }else if((Uri.parse(url).getScheme().equals("spnjy"))){
                Intent intent = null;
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
                activity.finish();
            }
            else {
                // Ordinary links load inside this WebView, and true is still returned.
                v.loadUrl(url);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return handled;
    }

    public void onPageFinished(WebView view, String url) {
        Log.i("PROMOTIONS Activity", "Finished loading URL: " + url);
        activity.webViewLayout.setVisibility(View.VISIBLE);
        // showOnlyView hides every sibling view except the WebView.
        activity.showOnlyView(activity.promoWebView.getId());

        // The button row appears if either button is configured; both may be absent.
        if(activity.promotion.getActions().getYesButton() != null || activity.promotion.getActions().getNoButton() != null){
            activity.buttonsLayout.setVisibility(View.VISIBLE);
        }

        activity.activityContainer.setVisibility(View.VISIBLE);

        if(activity.displayType == 2){
            // onPageFinished runs for every page load, including links loaded above, so this check
            // stops promoView from being added twice.
            if(activity.activityContainer.findViewById(activity.promoView.getId()) == null){
                activity.activityContainer.addView(activity.promoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }
        else {
            int screenwidth = AppUtils.getScreenWidth(activity);

            // A null or zero ratio falls back to the wrap-content layout below.
            if(activity.promotion.getDisplay().getRatio() != null && activity.promotion.getDisplay().getRatio() != 0){
                // Height is ratio times the screen width less 40 dp; on a 1080 px screen where
                // dpToPx(40) is 120, a ratio of 0.5 gives 0.5 × 960 = 480 px.
                double height = (double)activity.promotion.getDisplay().getRatio() * ((double)screenwidth - AppUtils.dpToPx(activity,40));
                Log.d("height, width", screenwidth +"," + height);

                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(screenwidth, (int) height);

                activity.webViewLayout.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams containerParams =
                        new RelativeLayout.LayoutParams(screenwidth, (int)height+AppUtils.dpToPx(activity,48));
                // The 20 dp margin on each side matches the 40 dp taken off the width in the
                // height calculation.
                containerParams.setMargins(AppUtils.dpToPx(activity,20),0,AppUtils.dpToPx(activity,20),0);

                if(activity.activityContainer.findViewById(activity.promoView.getId()) == null){
                    activity.activityContainer.addView(activity.promoView,containerParams);
                    // Hidden and faded here, then shown by PromoRevealRatioRunnable 1000 ms later,
                    // so the page appears only after it has settled.
                    activity.promoView.setVisibility(View.INVISIBLE);
                    activity.setPromoAlpha(true);

                    new Handler().postDelayed(new PromoRevealRatioRunnable(this),1000);
                }

            }else{


                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Without a ratio the promo is full width less 20 dp on each side, with 56 dp
                // above and below, and its height follows its content.
                layoutParams.setMargins(AppUtils.dpToPx(activity,20),AppUtils.dpToPx(activity,56),AppUtils.dpToPx(activity,20),AppUtils.dpToPx(activity,56));

                if(activity.activityContainer.findViewById(activity.promoView.getId()) == null){
                    activity.activityContainer.addView(activity.promoView,layoutParams);
                    activity.promoView.setVisibility(View.INVISIBLE);
                    activity.setPromoAlpha(true);

                    new Handler().postDelayed(new PromoRevealDefaultRunnable(this), 1000);
                }

            }

        }

    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e("PROMOTIONS Activity", "Error: " + description);
        Toast.makeText(activity, "There Seems to be a Problem. Please try again Later.", Toast.LENGTH_SHORT).show();
        // Any reported load error closes the promotion instead of leaving a broken page on screen.
        activity.finish();
    }

    @Override
    public void onReceivedSslError(WebView view,
                                   SslErrorHandler handler, SslError error) {
        // the default handling cancels loading on certificate errors
        super.onReceivedSslError(view, handler, error);
    }


}
