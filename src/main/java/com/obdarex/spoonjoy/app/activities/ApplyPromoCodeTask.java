/*
 * Checks a promo code with the server from the Promotion screen. onPreExecute locks the input and
 * shows a spinner, and doInBackground posts the typed code as referralCode to the page named by
 * validateUrl. onPostExecute passes the JSON reply on to handleValidationResponse. Status "0"
 * marks the input with the server's message and tracks a failure. Any other status tracks a
 * success and opens a confirm dialog whose OK closes the screen. A null reply or unreadable JSON
 * restores the controls and shows a toast.
 */
package com.obdarex.spoonjoy.app.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.utils.Dialogs;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyPromoCodeTask extends AsyncTask<Void,Void,String> {

    final Promotion promotion;

    ApplyPromoCodeTask(Promotion promotion){
        this.promotion = promotion;
    }

    /**
     * Runs on the UI thread before the request. Every outcome but an accepted code enables the
     * button and input again.
     */
    protected void onPreExecute(){
        promotion.validateSpinner.setVisibility(View.VISIBLE);
        promotion.applyButton.setEnabled(false);
        promotion.promoCodeInput.setEnabled(false);
    }

    protected String doInBackground(Void... voids) {

        HashMap<String, String> submitMap = new HashMap<>();
        // The form field name is referralCode even though the value is the promo code the user
        // typed.
        submitMap.put("referralCode",promotion.promoCodeInput.getText().toString());
        return NetworkUtils.postForm(promotion, "https://www.shop.example/mobile/" + promotion.validateUrl, submitMap);
    }

    protected void onPostExecute(String result){
        handleValidationResponse(result);
    }

    /**
     * A null result is treated as a failed request, and a status equal to "0" as a rejected code.
     */
    protected void handleValidationResponse(String data){
        try {
            if(data != null){
                JSONObject response = new JSONObject(data);
                if(response.getString("status").equals("0")){
                    // The server's message appears as the field's error, and the controls are
                    // unlocked so the user can edit and retry.
                    promotion.promoCodeInput.setError(response.getString("message"));
                    promotion.applyButton.setEnabled(true);
                    promotion.promoCodeInput.setEnabled(true);

                    promotion.validateSpinner.setVisibility(View.GONE);

                    try {
                        promotion.trackEvent("Action Apply Promo Code",new JSONObject().put("promo_result", "Failure"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{
                    try {
                        promotion.trackEvent("Action Apply Promo Code",new JSONObject().put("promo_result", "Success"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    promotion.validateSpinner.setVisibility(View.GONE);
                    // The success event is tracked before this read; if message is missing, the
                    // catch below still unlocks the controls and shows a toast.
                    final String message = response.getString("message");
                    // On acceptance the button and input stay disabled, because the dialog's OK
                    // finishes the activity.
                    Dialogs.createConfirmDialog(promotion, "Promo Code Accepted", message, "OK", new PromoAcceptedDialogListener(this)).show();
                }
            }else{
                promotion.validateSpinner.setVisibility(View.GONE);
                promotion.applyButton.setEnabled(true);
                promotion.promoCodeInput.setEnabled(true);
                Toast.makeText(promotion.getBaseContext(), "There seems to be a Problem. Try some other Time",Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            promotion.validateSpinner.setVisibility(View.GONE);
            promotion.applyButton.setEnabled(true);
            promotion.promoCodeInput.setEnabled(true);
            // The toast shows the raw JSONException message.
            Toast.makeText(promotion.getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }
}
