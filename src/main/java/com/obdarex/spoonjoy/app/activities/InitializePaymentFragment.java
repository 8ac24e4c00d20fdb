/*
 * Builds the wallet top-up screen. It has an amount field prefilled from the hosting Wallet
 * activity, three preset buttons that toggle fixed amounts, and a proceed button that passes a
 * positive integer amount to PaymentFragment. The balance is shown at once from the cached user
 * details. When a network is available, a progress bar replaces the balance text and
 * WalletBalanceCallback is given both views to handle the server result. updateButtonStyles works
 * out the highlighted preset and whether proceed is enabled from the field text alone, and
 * AmountTextWatcher is handed this fragment.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.FontUtils;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

/**
 * Must be hosted by a Wallet activity, because onCreateView casts getActivity() to Wallet to read
 * amount and walletPath.
 */
public class InitializePaymentFragment extends Fragment implements View.OnClickListener {
    Button recharge1Button, recharge2Button, recharge3Button, proceedButton;
    EditText amountInput;

    public InitializePaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_initalize_payment, container, false);
        TextView availableBalanceTitleText = (TextView) view.findViewById(R.id.txt_available_balance_title),
                availableBalanceText = (TextView) view.findViewById(R.id.txt_available_balance_balance);
        final ProgressBar balanceProgress = (ProgressBar) view.findViewById(R.id.balance_progress);
        TextView selectAmountText = (TextView) view.findViewById(R.id.txt_select_amount);
        recharge1Button = (Button) view.findViewById(R.id.btn_recharge_1);
        recharge2Button = (Button) view.findViewById(R.id.btn_recharge_2);
        recharge3Button = (Button) view.findViewById(R.id.btn_recharge_3);
        proceedButton = (Button) view.findViewById(R.id.btn_proceed_to_pay);
        amountInput = (EditText) view.findViewById(R.id.edt_add_amount);
        amountInput.setHint(Html.fromHtml("<small><small>" + getString(R.string.hint_wallet) + "</small></small>"));

        availableBalanceText.setTypeface(FontUtils.getSecondaryTypeface(getActivity()));
        recharge1Button.setOnClickListener(this);
        recharge2Button.setOnClickListener(this);
        recharge3Button.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        final int currentBalance = UserDetailObject.getInstance(getActivity()).getBalance();

        // The prefill follows an order. An amount other than -1 wins, then the walletPath text,
        // and otherwise "200" is used only when the cached balance is at least -200. For example,
        // a balance of -350 leaves the field empty, which disables Proceed.
        if (((Wallet) getActivity()).amount != -1) {
            amountInput.setText(((Wallet) getActivity()).amount + "");
        } else if (((Wallet) getActivity()).walletPath != null) {
            amountInput.setText(((Wallet) getActivity()).walletPath);
        } else {
            if (currentBalance >= -200) {
                amountInput.setText("200");
            }
        }


        // Shows the cached balance right away. The network branch below may hide it while a fresh
        // value is fetched.
        availableBalanceText.setText("Rs. " + currentBalance);


        // The watcher is attached after the prefill, so the initial setText does not reach it.
        // updateButtonStyles is therefore called directly to style the prefilled value.
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        updateButtonStyles();

        // Puts the cursor after the prefilled text rather than at its start.
        amountInput.setSelection(amountInput.getText().length());

        // Without a network, the cached balance stays visible and no request is made.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            availableBalanceText.setVisibility(View.GONE);
            balanceProgress.setVisibility(View.VISIBLE);
            String baseUrl = "https://www.mealbox.example/mobile/";
            final SpoonJoyService service = ApiClientFactory.createService(SpoonJoyService.class, baseUrl, getActivity());
            service.getBalance(new WalletBalanceCallback(this, balanceProgress, availableBalanceText));
        }

        return view;
    }


    @Override
    public void onClick(View view) {
        // Each preset button toggles. If the field already holds that button's amount, the field
        // is cleared and the soft keyboard is requested. Otherwise the amount is written and the
        // keyboard is hidden. For example, with "800" in the field, pressing the 800 button leaves
        // the field empty.
        String amountString = amountInput.getText().toString();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            case R.id.btn_recharge_1:
                if (amountString.equals("200")) {
                    amountInput.setText("");
                    inputMethodManager.showSoftInput(amountInput, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    amountInput.setText("200");
                    inputMethodManager.hideSoftInputFromWindow(amountInput.getApplicationWindowToken(), 0);
                }
                break;
            case R.id.btn_recharge_2:
                if (amountString.equals("800")) {
                    amountInput.setText("");
                    inputMethodManager.showSoftInput(amountInput, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    amountInput.setText("800");
                    inputMethodManager.hideSoftInputFromWindow(amountInput.getApplicationWindowToken(), 0);
                }
                break;
            case R.id.btn_recharge_3:
                if (amountString.equals("2000")) {
                    amountInput.setText("");
                    inputMethodManager.showSoftInput(amountInput, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    amountInput.setText("2000");
                    inputMethodManager.hideSoftInputFromWindow(amountInput.getApplicationWindowToken(), 0);
                }
                break;
            case R.id.btn_proceed_to_pay:
                // Proceed accepts only text that AppUtils.isInteger approves and that parses above
                // zero. "0", "-5" and non-numeric text all show the same toast.
                if (AppUtils.isInteger(amountInput.getText().toString())) {
                    int amount = Integer.parseInt(amountInput.getText().toString());
                    if (amount > 0) {
                        Fragment paymentOptionsFragment = new PaymentFragment();
                        Bundle args = new Bundle();
                        args.putInt("amount", amount);
                        paymentOptionsFragment.setArguments(args);
                        FragmentManager fragmentManager = getFragmentManager();
                        // The payment fragment replaces whatever is in R.id.container and is added
                        // to the back stack, so Back returns to this screen using the card-flip
                        // exit animations.
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(
                                        R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                                        R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                                .replace(R.id.container, paymentOptionsFragment).addToBackStack(null).commit();
                        inputMethodManager.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                    } else {
                        Toast.makeText(getActivity(), "Invalid Recharge Amount", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Invalid Recharge Amount", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
        // setText changes the text, so the cursor is moved back to the end after every click.
        amountInput.setSelection(amountInput.getText().length());

    }


    /**
     * First resets all three presets to the dark style, then highlights at most one whose amount
     * equals the field text exactly. For example, "0200" or "200 " highlights none. Proceed is
     * enabled for any non-empty text, so invalid amounts are caught only by the check in onClick.
     */
    public void updateButtonStyles() {
        // setBackground exists from API 16 (Jelly Bean). Older devices use setBackgroundDrawable
        // for the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            recharge1Button.setBackground(getActivity().getResources().getDrawable(R.drawable.dark_button_square));
            recharge2Button.setBackground(getActivity().getResources().getDrawable(R.drawable.dark_button_square));
            recharge3Button.setBackground(getActivity().getResources().getDrawable(R.drawable.dark_button_square));
        } else {
            recharge1Button.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.dark_button_square));
            recharge2Button.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.dark_button_square));
            recharge3Button.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.dark_button_square));
        }
        recharge1Button.setTextColor(getActivity().getResources().getColor(R.color.text_light_black));
        recharge2Button.setTextColor(getActivity().getResources().getColor(R.color.text_light_black));
        recharge3Button.setTextColor(getActivity().getResources().getColor(R.color.text_light_black));
        String amountString = amountInput.getText().toString();
        proceedButton.setEnabled(true);
        if (amountString.equals("200")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                recharge1Button.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_button_bottom_main_action));
            } else {
                recharge1Button.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_button_bottom_main_action));
            }
            recharge1Button.setTextColor(getActivity().getResources().getColor(android.R.color.white));
        } else if (amountString.equals("800")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                recharge2Button.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_button_bottom_main_action));
            } else {
                recharge2Button.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_button_bottom_main_action));
            }
            recharge2Button.setTextColor(getActivity().getResources().getColor(android.R.color.white));
        } else if (amountString.equals("2000")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                recharge3Button.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_button_bottom_main_action));
            } else {
                recharge3Button.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_button_bottom_main_action));
            }
            recharge3Button.setTextColor(getActivity().getResources().getColor(android.R.color.white));
        } else if (amountString.isEmpty()) {
            proceedButton.setEnabled(false);
        }
    }


}
