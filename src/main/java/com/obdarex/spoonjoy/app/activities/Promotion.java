/*
 * Lets the user type a code and apply it: each tap on the apply button clears any error on the
 * input and hands the activity to a new ApplyPromoCodeTask.
 */
package com.obdarex.spoonjoy.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obdarex.spoonjoy.app.R;

/**
 * Entry of a promo or referral code. Apply posts the code to the validate path with
 * ApplyPromoCodeTask, which reports the server's answer.
 */
public class Promotion extends BaseActivity implements View.OnClickListener {

    View validateSpinner;
    Button applyButton;
    EditText promoCodeInput;
    /**
     * Path under the mobile base URL that validates the code.
     */
    String validateUrl = "validate-referral-code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        validateSpinner = findViewById(R.id.validate_spinner);
        applyButton = (Button) findViewById(R.id.apply_button);
        promoCodeInput = (EditText) findViewById(R.id.promo_code_input);
        applyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clears the previous attempt's error so a stale message doesn't stay beside the new code.
        promoCodeInput.setError(null);
        // A new task per tap, since an AsyncTask instance can be executed only once.
        new ApplyPromoCodeTask(this).execute();
    }
}
