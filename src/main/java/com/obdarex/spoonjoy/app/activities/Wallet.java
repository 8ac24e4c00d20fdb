package com.obdarex.spoonjoy.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.obdarex.spoonjoy.app.R;

public class Wallet extends BaseActivity {

    /**
     * -1 means no amount. It stays -1 when the extra is missing or not a whole number, since
     * parseInt throws NumberFormatException for both null and "12.5".
     */
    int amount = -1;
    boolean fromSuccess;
    String walletPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        if (getIntent().hasExtra("from_success")) {
            fromSuccess = getIntent().getBooleanExtra("from_success", false);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null && isFromNotification(extras)) {
            try {
                amount = Integer.parseInt(extras.getString("amount"));
            } catch (NumberFormatException e) {}
        }

        if (getIntent().getData() != null &&
                getIntent().getData().getScheme().equals("spnjy") &&
                getIntent().getData().getHost().equals("wallet") &&
                getIntent().getData().getPathSegments().size() > 0) {
            walletPath = getIntent().getData().getPathSegments().get(0);
        }

        if (savedInstanceState == null) {
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new InitializePaymentFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0)
            getFragmentManager().popBackStack();
        else if (fromSuccess) {
            // With CLEAR_TOP, an existing Home instance is brought forward and the activities
            // above it are closed.
            Intent intent = new Intent(this, Home.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    getFragmentManager().popBackStack();
                else if (fromSuccess) {
                    // Unlike the back key, Up starts Home without the NEW_TASK and CLEAR_TOP
                    // flags.
                    startActivity(new Intent(this, Home.class));
                    finish();
                }
                else {
                    super.onBackPressed();
                }

                // nav home
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
