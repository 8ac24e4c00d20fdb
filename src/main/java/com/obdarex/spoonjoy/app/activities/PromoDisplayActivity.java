/*
 * Displays a promotion handed over as JSON in the intent extras. onCreate parses it, inflates the
 * promo layout without attaching it, fades the backdrop in and starts loading the content into the
 * web view in one of three ways. The listener and client objects all receive the activity and work
 * through its package-private fields and helpers: showOnlyView switches the web view layout's
 * children, and setPromoAlpha shows or hides the promo view. Back press runs the reverse: the
 * backdrop fades out while the container's alpha animation hands over to
 * PromoFinishAnimationListener.
 */
package com.obdarex.spoonjoy.app.activities;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.DisplayPromotion;
import com.obdarex.spoonjoy.app.utils.ImageStorage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one promotion in a web view over a dimmed backdrop (a dialog) or a plain one (full
 * screen). PromoWebViewClient adds promoView to the container once the content has loaded.
 */
public class PromoDisplayActivity extends BaseActivity {

    /**
     * Required: onCreate dereferences it right after parsing the "promotion" extra, so a missing
     * or unparsable extra ends onCreate with an exception.
     */
    DisplayPromotion promotion;
    int displayType;
    RelativeLayout activityContainer;
    View promoView, webViewLayout, buttonsLayout;
    WebView promoWebView;
    /**
     * Both animations share this color: dimIn runs from transparent to it and dimOut from it back
     * to transparent, so the fade out starts at the shade the fade in reached.
     */
    int backdropColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_display);

        promotion = new Gson().fromJson(getIntent().getStringExtra("promotion"), DisplayPromotion.class);
        displayType = promotion.getDisplay().getDisplayType();
        // A missing isDialog extra counts as false and picks the full-screen backdrop color.
        backdropColor = getIntent().getBooleanExtra("isDialog", false)
                ? getResources().getColor(R.color.promo_backdrop_dialog)
                : getResources().getColor(R.color.promo_backdrop_full);

        activityContainer = (RelativeLayout) findViewById(R.id.activity_container);
        // Inflated without a parent: the web view client adds it once the page has loaded.
        promoView = getLayoutInflater().inflate(R.layout.promo_view, null);
        webViewLayout = promoView.findViewById(R.id.web_view_layout);
        promoWebView = (WebView) promoView.findViewById(R.id.promo_web_view);
        buttonsLayout = promoView.findViewById(R.id.buttons_layout);

        // A button without a definition is hidden, since its listener reads the definition.
        View yesButton = promoView.findViewById(R.id.promo_yes);
        View noButton = promoView.findViewById(R.id.promo_no);
        yesButton.setOnClickListener(new PromoYesClickListener(this));
        noButton.setOnClickListener(new PromoNoClickListener(this));
        yesButton.setVisibility(promotion.getActions().getYesButton() != null ? View.VISIBLE : View.GONE);
        noButton.setVisibility(promotion.getActions().getNoButton() != null ? View.VISIBLE : View.GONE);

        try {
            // When the screen extra is absent, put receives null, which org.json treats as
            // removing the key, so the event is sent without screen.
            trackEvent("Visit Promotion Screen", new JSONObject().put("promotion_id", promotion.getId())
                    .put("screen", getIntent().getStringExtra("screen")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ofArgb blends each ARGB channel separately, so over 300 ms the backdrop goes from fully
        // transparent to backdropColor; each frame's value goes to BackdropDimInListener.
        ValueAnimator dimIn = ValueAnimator.ofArgb(Color.TRANSPARENT, backdropColor);
        dimIn.addUpdateListener(new BackdropDimInListener(this));
        dimIn.setDuration(300);
        dimIn.start();

        // Set before the switch below issues the load, so the client is in place for the first
        // page's callbacks.
        promoWebView.setWebViewClient(new PromoWebViewClient(this));
        // Until something else calls showOnlyView, only the loading child of the web view layout
        // is visible.
        showOnlyView(R.id.promo_loading);
        // Content type 1 is markup, 2 the downloaded image (stored under the promotion id) and 3 a
        // page address.
        switch (promotion.getDisplay().getContentType()) {
            case 2:
                // File access is turned on only for the image case, the one page that points at a
                // local file.
                promoWebView.getSettings().setAllowFileAccess(true);
                promoWebView.loadDataWithBaseURL("file://", "<html><body style=\"margin:0\"><img width=\"100%\" src=\"file://"
                        + ImageStorage.getImagePath(String.valueOf(promotion.getId())) + "\"/></body></html>", "text/html", "UTF-8", null);
                break;
            case 3:
                promoWebView.loadUrl(promotion.getDisplay().getContent());
                break;
            default:
                // Content type 1 and any value not matched above land here, so unknown types are
                // treated as markup; with a null base URL the WebView uses about:blank as the
                // page's origin.
                promoWebView.loadDataWithBaseURL(null, promotion.getDisplay().getContent(), "text/html", "UTF-8", null);
                break;
        }
    }

    /**
     * Shows the web view layout's child with this id and hides the others.
     */
    void showOnlyView(int viewId) {
        // Assumes web_view_layout is a ViewGroup and switches only its direct children.
        ViewGroup group = (ViewGroup) webViewLayout;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // An id that matches no child hides every child.
            child.setVisibility(child.getId() == viewId ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Changes only opacity: the promo view keeps its place and size in the layout whichever value
     * is set.
     */
    void setPromoAlpha(boolean hidden) {
        promoView.setAlpha(hidden ? 0.0F : 1.0F);
    }

    @Override
    public void onBackPressed() {
        // Fades the backdrop and the promotion out, then finishes.
        if (activityContainer.getVisibility() != View.VISIBLE) {
            finish();
            return;
        }
        // Reverse of dimIn, from backdropColor back to transparent, with updates going to
        // BackdropDimOutListener.
        ValueAnimator dimOut = ValueAnimator.ofArgb(backdropColor, Color.TRANSPARENT);
        dimOut.addUpdateListener(new BackdropDimOutListener(this));
        dimOut.setDuration(300);
        dimOut.start();

        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setDuration(300);
        // Keeps the container at alpha 0 once the animation ends, so it does not reappear while
        // PromoFinishAnimationListener acts.
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new PromoFinishAnimationListener(this));
        // Both animations last 300 ms and start together, so the backdrop and the promotion vanish
        // at the same pace.
        activityContainer.startAnimation(fadeOut);
    }
}
