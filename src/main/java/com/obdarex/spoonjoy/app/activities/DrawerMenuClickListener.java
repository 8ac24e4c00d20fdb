/*
 * Routes taps in Home's navigation drawer by list position: it closes the drawer, then opens the
 * account, orders, wallet, promotion, sharing or feedback screen, shows the Helpshift FAQ, or logs
 * out. Orders and feedback need a network connection and show a no-network dialog otherwise;
 * positions outside 0 to 7 only close the drawer.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.Dialogs;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

class DrawerMenuClickListener implements AdapterView.OnItemClickListener {

    final Home home;

    DrawerMenuClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> item, View itemClicked, int position, long rowid) {
        // Closed first, for every position, before any new screen starts.
        home.drawerLayout.closeDrawers();

        switch (position) {

            case 0:
                Intent intent = new Intent(home, MyAccount.class);
                home.startActivity(intent);
                break;

            case 1:
                // Checked at tap time; without a network the Orders screen is not opened and a
                // dialog is shown instead.
                if (NetworkUtils.isNetworkAvailable(home)) {
                    Intent intentOrders = new Intent(home, Orders.class);
                    home.startActivity(intentOrders);
                } else {
                    Dialogs.createNoNetworkDialog(home);
                }
                break;

            case 2:
                Intent walletIntent = new Intent(home, Wallet.class);
                home.startActivity(walletIntent);
                break;

            case 3:
                Intent promoIntent = new Intent(home, Promotion.class);
                home.startActivity(promoIntent);
                break;

            case 4:
                Intent shareIntent = new Intent(home, SharePromoCode.class);
                home.startActivity(shareIntent);
                break;

            case 5:
                if (NetworkUtils.isNetworkAvailable(home)) {
                    Intent feedbackIntent = new Intent(home, Feedback.class);
                    home.startActivity(feedbackIntent);
                } else {
                    Dialogs.createNoNetworkDialog(home);
                }
                break;

            // The FAQ visit is tracked before the user's state is read. A logged-in user with a
            // non-empty id is logged into Helpshift with that id, name and email; a logged-in user
            // without an id only has name and email set.
            case 6:
                /*Tracking FAQ visits*/
                home.trackEvent("Visit FAQ Screen", (JSONObject) null);
                /*End Tracking FAQ visits*/

                UserDetailObject userData = UserDetailObject.getInstance(home);
                if ((userData != null) && userData.isUserLoggedIn()) {
                    if ((userData.getUserId() != null) && (userData.getUserId().length() > 0)) {
                        com.helpshift.Helpshift.login(userData.getUserId(), userData.getUserName(), userData.getEmail());
                    } else {
                        com.helpshift.Helpshift.setNameAndEmail(userData.getUserName(), userData.getEmail());
                    }

                    // Setting custom fields.
                    HashMap<Object, Object> customFields = new HashMap<Object, Object>();
                    // The phone number goes in as custom metadata, attached to the config below
                    // under hs-custom-metadata.
                    customFields.put("phone", userData.getPhone());

                    // Setting optional configuration settings.
                    HashMap<Object, Object> config = new HashMap<Object, Object>();
                    config.put("gotoConversationAfterContactUs", true);
                    // Name and email are hidden only for logged-in users, whose details were
                    // already supplied above.
                    config.put("hideNameAndEmail", true);
                    config.put("requireEmail", true);
                    config.put("showSearchOnNewConversation", true);

                    config.put("hs-custom-metadata", customFields);
                    com.helpshift.Helpshift.showFAQs(home, config);

                } else {
                    // Guests get the same options without hideNameAndEmail and without custom
                    // metadata, so the name and email fields are not hidden for them.
                    HashMap<Object, Object> config = new HashMap<Object, Object>();
                    config.put("gotoConversationAfterContactUs", true);
                    config.put("requireEmail", true);
                    config.put("showSearchOnNewConversation", true);

                    com.helpshift.Helpshift.showFAQs(home, config);
                }
                break;

            case 7:
                // Logs out before starting MainActivity, and finish removes Home so back does not
                // return to it.
                home.logout();
                Intent i = new Intent(home, MainActivity.class);
                home.startActivity(i);
                home.finish();
                break;

        }
    }
}
