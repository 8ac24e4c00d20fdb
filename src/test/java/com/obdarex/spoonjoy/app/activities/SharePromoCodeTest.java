/*
 * Tests the referral-sharing screen. It registers one share target for text/plain ACTION_SEND with
 * the shadow package manager, so the grid has a single entry. It then opens SharePromoCode, waits
 * for the code, and checks the code and the explanatory text. Finally it taps the grid's first
 * cell and checks that the started intent goes to that target and carries the referral message.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drawer → SharePromoCode: the user's referral code and message, sent to a share app from the grid. */
public class SharePromoCodeTest extends AccountBase {

    @Test
    public void theReferralMessageGoesToThePickedShareApp() {
        Context context = signInSynced(ASHA, "asha123");
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.chat.example";
        // This activity name is the component that the share intent must target below.
        chat.activityInfo.name = "com.chat.example.ShareActivity";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = "com.chat.example";
        // The intent the app queries must match this one's action and type, or the grid stays
        // empty.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);

        SharePromoCode share = Robolectric.buildActivity(SharePromoCode.class, new Intent(context, SharePromoCode.class)).setup().get();
        TextView code = share.findViewById(R.id.promocode);
        // The code comes from the server, so its text is empty until the answer arrives.
        await(() -> code.getText().length() > 0);
        assertEquals("ASHA50", code.getText().toString());
        assertEquals("Share your code: each friend who joins with it gets Rs 50 in the wallet.",
                ((TextView) share.findViewById(R.id.sharetext)).getText().toString());

        GridView grid = share.findViewById(R.id.gridView2);
        // The tap goes through the grid's item listener with the first cell's view, as a real tap
        // would.
        grid.performItemClick(rowOf(grid, 0), 0, 0);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.chat.example.ShareActivity", sent.getComponent().getClassName());
        assertEquals("Use my code ASHA50 on your first order", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
