/*
 * Shows the recharge amount from the arguments and, when Pay is tapped, passes it to
 * PaymentGateway with this fragment as listener. onPaymentResult reports the outcome. A paid
 * result disables Pay, shows a spinner and requests the wallet balance, and the answer fills the
 * balance text. Every callback checks getActivity() first, so results that arrive after the
 * fragment has detached change no views.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stub.payment.PaymentGateway;

/**
 * Payment step of a wallet recharge for the "amount" argument. Pay hands the amount to the
 * payment gateway; only a paid answer reads the balance again.
 */
public class PaymentFragment extends Fragment implements View.OnClickListener, PaymentGateway.ResultListener {
    /**
     * Read from the "amount" argument; getInt gives 0 when the key is missing.
     */
    int amount;
    TextView statusText;
    TextView balanceText;
    ProgressBar balanceProgress;
    Button payButton;

    public PaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        amount = getArguments().getInt("amount");
        ((TextView) view.findViewById(R.id.txt_payment_amount)).setText(getString(R.string.Rs) + amount);
        statusText = (TextView) view.findViewById(R.id.txt_payment_status);
        balanceText = (TextView) view.findViewById(R.id.txt_payment_balance);
        balanceProgress = (ProgressBar) view.findViewById(R.id.payment_balance_progress);
        payButton = (Button) view.findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each tap starts a new payment, because Pay is disabled only after a paid result.
        PaymentGateway.pay(amount, this);
    }

    @Override
    public void onPaymentResult(int paidAmount, boolean paid) {
        // A result that arrives after detachment is dropped, since getString and the views need an
        // attached fragment.
        if (getActivity() == null) return;
        if (!paid) {
            // After an unpaid result Pay stays enabled, so the user can try again.
            statusText.setText("Payment not completed. Your wallet was not recharged.");
            return;
        }
        statusText.setText("Payment of " + getString(R.string.Rs) + paidAmount + " received.");
        // Disabling Pay keeps the same recharge from being paid twice from this screen.
        payButton.setEnabled(false);
        balanceProgress.setVisibility(View.VISIBLE);
        SpoonJoyService service = ApiClientFactory.createService(SpoonJoyService.class, "https://www.mealbox.example/mobile/", getActivity());
        service.getBalance(new Callback<RetrofitResponse<JsonElement>>() {
            @Override
            public void success(RetrofitResponse<JsonElement> result, Response response) {
                if (getActivity() != null) {
                    balanceProgress.setVisibility(View.GONE);
                    // This reads the "balance" member of the data object, and JsonElement.toString
                    // gives its JSON text: a number 500 shows as 500, while a string balance would
                    // show with its quotes.
                    balanceText.setText("Wallet Balance  " + getString(R.string.Rs) + result.getData().getAsJsonObject().get("balance").toString());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    // On failure only the spinner is hidden; the balance text keeps its old value
                    // and Pay stays disabled.
                    balanceProgress.setVisibility(View.GONE);
                }
            }
        });
    }
}
