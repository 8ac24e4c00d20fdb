/*
 * Checks promotions shown from Home: the first visit starts the promotion screen for the first due
 * promotion, and later visits skip promotions shown within their interval. show builds the
 * promotion screen, finishes the web page load by hand and lets the delayed UI work run.
 * shownOnLaterVisit clears the request gate saved in preferences and revisits Home, returning the
 * promotion id shown or -1. Promotion images are saved to shared storage, which is mounted before
 * each test.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.utils.ImageStorage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Promotions: Home's start asks for the active ones and shows the first that is due. */
@Config(shadows = ServerGeocoder.class)
public class HomePromotionTest extends AppTest {

    /** The phone's shared storage is mounted, where ImageStorage keeps promotion images. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static Intent promotionShownBy(Home home) {
        return started(home, PromoDisplayActivity.class);
    }

    /** Opens the promotion screen and lets its web view finish loading (no page renderer runs here). */
    static PromoDisplayActivity show(Intent intent) {
        PromoDisplayActivity promo = Robolectric.buildActivity(PromoDisplayActivity.class, intent).setup().get();
        // No web page actually renders, so the client's page-finished callback is called directly.
        shadowOf(promo.promoWebView).getWebViewClient().onPageFinished(promo.promoWebView, "file://");
        // Two seconds of main-looper time let work delayed after the load run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return promo;
    }

    @Test
    public void homeShowsTheDueImagePromotionAndItsYesButtonOpensTheAction() throws Exception {
        Home home = HomeMapTest.openHome(12.9121, 77.6446);
        Intent intent = promotionShownBy(home);
        // The first visit shows promotion 1 as a dialog on the home screen.
        assertEquals(1, new JSONObject(intent.getStringExtra("promotion")).getInt("id"));
        assertEquals("home", intent.getStringExtra("screen"));
        assertTrue(intent.getBooleanExtra("isDialog", false));
        // Its image is already saved before the screen opens, and the page loaded into the web
        // view refers to that saved image's path.
        assertNotNull(ImageStorage.loadImage("1"));

        PromoDisplayActivity promo = show(intent);
        assertTrue(shadowOf(promo.promoWebView).getLastLoadDataWithBaseURL().data.contains(ImageStorage.getImagePath("1")));
        assertTrue(promo.promoView.isShown());

        promo.findViewById(R.id.promo_yes).performClick();
        // Yes starts the promotion's action link and closes the screen.
        assertEquals("spnjy://menu/1", shadowOf(promo).getNextStartedActivity().getDataString());
        assertTrue(promo.isFinishing());

        PromoDisplayActivity again = show(intent);
        again.findViewById(R.id.promo_no).performClick();
        // No closes the screen without starting anything.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    /** A later visit to Home at HSR Layout, once the request gate is open again: answers the promotion shown, or -1. */
    static int shownOnLaterVisit() throws Exception {
        // Clearing and committing the preferences resets the time of Home's last promotion
        // request, so the next Home start asks again.
        RuntimeEnvironment.getApplication().getSharedPreferences("PromotionsAPIDataPref", 0).edit().clear().commit();
        Home home = HomeMapTest.openHome(12.9121, 77.6446);
        SharedPreferences gate = home.getSharedPreferences("PromotionsAPIDataPref", 0);
        // A non-zero request time shows the promotion request has completed.
        await(() -> gate.getLong("HomeLastAPICallTime", 0) > 0);
        // Drains every started activity and returns the id from the first promotion screen
        // started.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(PromoDisplayActivity.class.getName())) {
                return new JSONObject(next.getStringExtra("promotion")).getInt("id");
            }
        }
        return -1;
    }

    @Test
    public void aPromotionIsNotShownAgainBeforeItsIntervalHasPassed() throws Exception {
        assertEquals(1, new JSONObject(promotionShownBy(HomeMapTest.openHome(12.9121, 77.6446)).getStringExtra("promotion")).getInt("id"));
        // With promotion 1 just shown, the next visit shows promotion 2.
        assertEquals(2, shownOnLaterVisit());
        // With both shown recently, a third visit shows none.
        assertEquals(-1, shownOnLaterVisit());

        ContentValues hourAgo = new ContentValues();
        // 3601000 ms is one hour and one second, setting promotion 2's last showing just over an
        // hour back.
        hourAgo.put("last_shown_time", System.currentTimeMillis() - 3601000);
        RuntimeEnvironment.getApplication().getContentResolver().update(SpoonJoyContentProvider.displayPromotionUri, hourAgo,
                "promotion_id = ?", new String[]{"2"});
        // With that time past its interval, promotion 2 is due again and is shown.
        assertEquals(2, shownOnLaterVisit());
    }
}
