/*
 * Confirmation screen after a subscription purchase. It shows the wallet balance, the subscription
 * name and a highlighted summary of the item count and daily delivery time, all taken from the
 * launching intent. Missing extras or a status other than 1 close it at once, and the back, close
 * and wallet actions lead to Home or Wallet.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.SubscriptionTypeObject;
import com.obdarex.spoonjoy.app.utils.AppDataStore;
import com.obdarex.spoonjoy.app.utils.FontUtils;

public class OrderSuccessSubscription extends BaseActivity {

    SubscriptionTypeObject subscriptionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success_subscription);

        final TextView walletText = (TextView) findViewById(R.id.txt_wallet_amount);
        walletText.setTypeface(FontUtils.getHeaderTypeface(OrderSuccessSubscription.this));
        // The balance text from AppDataStore is shown after a "Rs. " prefix.
        walletText.setText("Rs. " + AppDataStore.getBalanceText(OrderSuccessSubscription.this));

        final TextView subNameView = ((TextView) findViewById(R.id.txt_subscription_name));
        subNameView.setTypeface(FontUtils.getHeaderTypeface(OrderSuccessSubscription.this));

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // status defaults to 0 when absent, so only an explicit 1 fills the screen; any other
            // value finishes it.
            if (extras.getInt("status", 0) == 1) {
                final String timeText = extras.getString("time");
                final int productCount = extras.getInt("count");
                subscriptionType = extras.getParcelable("subscription_type");
                subNameView.setText(subscriptionType.getDisplayName());
                // For example, a count of 5 renders as "You have selected 5 items." with the 5 in
                // bold orange.
                final String countMessage = "You have selected " + "<font color=\"#f38f31\"><b>" + productCount + "</b></font>" + " items.";
                final String timeMessage = "We will deliver one of these " + "<b><font color=\"#f38f31\">Everyday</font></b>\n" + "between " + "<b><font color=\"#f38f31\">"+timeText +"</font></b>" + ".";
                final TextView countView = (TextView) findViewById(R.id.txt_success_msg_count);
                final TextView timeView = (TextView) findViewById(R.id.txt_success_msg_time);

                // Html.fromHtml turns the font and b tags into styled text for the TextViews.
                countView.setText(Html.fromHtml(countMessage));
                timeView.setText(Html.fromHtml(timeMessage));
            } else finish();
        } else finish();
    }

    @Override
    public void onBackPressed() {
        openHome();
    }


    public void onCloseClick(View view) {
        openHome();
    }

    /**
     * Does not call finish(); CLEAR_TOP only removes this screen when an existing Home sits below
     * it in the same task.
     */
    void openHome() {
        Intent i = new Intent(OrderSuccessSubscription.this, Home.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    public void onWalletClick(View view) {
        Intent walletIntent = new Intent(OrderSuccessSubscription.this, Wallet.class);
        walletIntent.putExtra("from_success", true);
        // CLEAR_TASK together with NEW_TASK empties the task before Wallet starts, so Wallet
        // becomes its root; from_success tells Wallet that it was opened from this screen.
        walletIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(walletIntent);
    }
}
