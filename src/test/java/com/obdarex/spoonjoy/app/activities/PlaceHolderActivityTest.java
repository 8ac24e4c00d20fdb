/*
 * Checks each deep-link action that PlaceHolderActivity handles. open builds a VIEW intent for a
 * link and first asserts that the manifest resolves it to PlaceHolderActivity. It then runs the
 * activity through setup and asserts that it has finished, so the action is done before setup
 * returns. Each test then reads what the action left behind: a dial intent, the clipboard and a
 * toast, or a started activity. Chat support is tested while signed in, unlike the other links.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.helpshift.SupportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The deep-link actions PlaceHolderActivity performs (spnjy://call-support, copy-clipboard, chat-support, open-store). */
public class PlaceHolderActivityTest extends AccountBase {

    /** Opens the link as the system would: the manifest sends it to PlaceHolderActivity, which acts and closes. */
    private static PlaceHolderActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(PlaceHolderActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        PlaceHolderActivity activity = Robolectric.buildActivity(PlaceHolderActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void callSupportDialsCopyClipboardCopiesAndOpenStoreOpensTheStorePage() {
        assertDialled(open("spnjy://call-support/9876543210"), "tel:+919876543210");
        // A link with no number after the host still dials, using a default support number.
        assertDialled(open("spnjy://call-support"), "tel:+910000000000");

        PlaceHolderActivity copy = open("spnjy://copy-clipboard/FLAT50");
        ClipboardManager clipboard = (ClipboardManager) copy.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FLAT50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());
        // A copy link with no text must still finish without error; nothing else is asserted.
        open("spnjy://copy-clipboard");

        Intent store = shadowOf(open("spnjy://open-store")).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's own package id.
        assertEquals("market://details?id=com.obdarex.spoonjoy.app", store.getData().toString());
    }

    @Test
    public void chatSupportOpensTheHelpConversation() {
        // The chat link is opened after signing in, and the started activity is still checked
        // below.
        signInSynced(ASHA, "asha123");
        Intent chat = shadowOf(open("spnjy://chat-support")).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Contact us", chat.getStringExtra("title"));
    }
}
