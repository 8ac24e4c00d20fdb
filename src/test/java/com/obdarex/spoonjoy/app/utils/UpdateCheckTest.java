/*
 * Starts MainActivity after setting the stub server's version to 61, once optional and once
 * forced, and checks the update dialog that follows. In both cases the positive button opens the
 * app's store page with a market: VIEW intent. Only the optional dialog has a cancel button and
 * closes after the update tap. The forced one stays open, even on back.
 */
package com.obdarex.spoonjoy.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update check (UpdateChecker from BaseActivity): a newer server version shows the update dialog. */
public class UpdateCheckTest extends AppTest {

    private static Dialog updateDialog() {
        // The dialog can appear later than setup returns, so the helper polls until the latest
        // dialog is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void assertOpensStorePage(Activity activity, Dialog dialog) {
        dialog.findViewById(R.id.button_positive).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.obdarex.spoonjoy.app", store.getDataString());
    }

    @Test
    public void newerVersionOffersUpdateAndCancel() {
        // versionCheck in the stub reports forced only when the server version is greater than the
        // version code the app sends.
        StubServer.setServerVersion(61, false);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = updateDialog();
        assertTrue(dialog.findViewById(R.id.button_negative).isShown());
        assertOpensStorePage(main, dialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedVersionOffersOnlyUpdateAndStays() {
        StubServer.setServerVersion(61, true);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = updateDialog();
        assertFalse(dialog.findViewById(R.id.button_negative).isShown());
        assertOpensStorePage(main, dialog);
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
