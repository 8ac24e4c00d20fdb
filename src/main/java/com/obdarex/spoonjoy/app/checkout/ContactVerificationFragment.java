/*
 * Runs the code verification step for a phone number passed in through newInstance. On creation it
 * shows the number with a +91 prefix and disables the verify button, which is handed to
 * CodeTextWatcher. It also registers SmsReceiver for incoming SMS broadcasts, greys out Resend and
 * Call us until a 5-second ResendCountDownTimer enables them, and asks the server for the number
 * through getContactNumber with PhoneCheckCallback. Tapping verify goes through verifyCode, which
 * shows a progress dialog and posts the code with VerifyCodeCallback. finishWithResult ends the
 * host with RESULT_OK.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

public class ContactVerificationFragment extends Fragment{
    EditText codeEditText;
    String contactNumber;
    private SmsReceiver smsReceiver;
    ProgressDialog progressDialog;
    /**
     * Stores the number in the arguments bundle, which the framework keeps across re-creation.
     * onCreate reads it back under the same key.
     */
    public static ContactVerificationFragment newInstance(String contactNumber) {
        ContactVerificationFragment fragment = new ContactVerificationFragment();
        Bundle args = new Bundle();
        args.putString("ContactNumber", contactNumber);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without arguments, contactNumber stays null.
        if (getArguments() != null) {
            contactNumber = getArguments().getString("ContactNumber");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_contact_number_verification, container, false);
        // ADJUST_PAN moves the window to keep the focused field visible instead of resizing it.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        codeEditText = (EditText) view.findViewById(R.id.edt_add_vrif_code);
        TextView nextButtonText = (TextView) view.findViewById(R.id.icn_next);

        char iconChar = (char) Integer.parseInt("f1b6", 16);
        nextButtonText.setText(String.valueOf(iconChar));
        TextView contactNumberText = (TextView) view.findViewById(R.id.txt_contact_number);
        final RelativeLayout resendButton = (RelativeLayout) view.findViewById(R.id.btn_resend);
        final RelativeLayout callUsButton = (RelativeLayout) view.findViewById(R.id.btn_call_us);
        Button verifyButton = (Button) view.findViewById(R.id.btnNext);
        verifyButton.setOnClickListener(new VerifyClickListener(this));
        verifyButton.setEnabled(false);
        setHasOptionsMenu(true);
        codeEditText.addTextChangedListener(new CodeTextWatcher(this, verifyButton));
        // 5 seconds countdown to enable resend | call us
        contactNumberText.setText("+91 "+contactNumber);
        AppUtils.hideKeyboard(getActivity(), codeEditText);
        smsReceiver = new SmsReceiver(this);
        // Runs 5000 ms with 1000 ms ticks. onTick does nothing, so only the finish has an effect.
        CountDownTimer timer = new ResendCountDownTimer(this, 5000, 1000, resendButton, callUsButton);
        timer.start();
        resendButton.setOnClickListener(new ResendCodeClickListener(this, resendButton, callUsButton, timer));
        callUsButton.setOnClickListener(new CallUsClickListener(this, resendButton, timer));
        // Both buttons start greyed out until ResendCountDownTimer finishes (after the listeners,
        // which would make them clickable again).
        setResendEnabled(resendButton, false);
        setCallUsEnabled(callUsButton, false);
        // Registered on the host activity. onDestroyView unregisters it on the same activity, so
        // the receiver lives only as long as this view.
        getActivity().registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        // First lookup, made when the view is created, with isResend false.
        fetchContactNumber(false);
            return view;}


    /**
     * When enabled: clickable, bordered background, grey icon and light orange label. When
     * disabled: not clickable, light grey background, white icon and white label.
     */
    void setResendEnabled(RelativeLayout resendButton, boolean enable) {
        resendButton.setClickable(enable);
        Resources resources = this.getResources();
        if (enable) {
            resendButton.setBackgroundResource(R.drawable.bordered_rect_button);
            TextView icon = (TextView) (resendButton.findViewById(R.id.iconResend));
            icon.setTextColor(resources.getColor(R.color.text_grey));
            TextView resendText = (TextView) (resendButton.findViewById(R.id.txtResend));
            resendText.setTextColor(resources.getColor(R.color.spoonjoy_orange_light));
        } else {
            resendButton.setBackgroundResource(R.color.light_grey);
            TextView icon = (TextView) (resendButton.findViewById(R.id.iconResend));
            icon.setTextColor(resources.getColor(android.R.color.white));
            TextView resendText = (TextView) (resendButton.findViewById(R.id.txtResend));
            resendText.setTextColor(resources.getColor(android.R.color.white));
        }
    }
    /**
     * Same styling as setResendEnabled, applied to the Call us button's own icon and label ids.
     */
    final void setCallUsEnabled(RelativeLayout callUsButton, boolean enable) {
        callUsButton.setClickable(enable);
        Resources resources = this.getResources();
        if (enable) {
            callUsButton.setBackgroundResource(R.drawable.bordered_rect_button);
            TextView icon = (TextView) (callUsButton.findViewById(R.id.iconCall));
            icon.setTextColor(resources.getColor(R.color.text_grey));
            TextView callUsText = (TextView) (callUsButton.findViewById(R.id.txtCallus));
            callUsText.setTextColor(resources.getColor(R.color.spoonjoy_orange_light));
        } else {
            callUsButton.setBackgroundResource(R.color.light_grey);
            TextView icon = (TextView) (callUsButton.findViewById(R.id.iconCall));
            icon.setTextColor(resources.getColor(android.R.color.white));
            TextView callUsText = (TextView) (callUsButton.findViewById(R.id.txtCallus));
            callUsText.setTextColor(resources.getColor(android.R.color.white));
        }
    }
    /**
     * Hides the keyboard first. When offline, only a toast appears and no dialog opens.
     */
    final void verifyCode(){
        AppUtils.hideKeyboard(getActivity(), codeEditText);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Verifying your code");
            // Not cancellable, so the user cannot close it. onStop dismisses it if it is still
            // showing.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // The typed code is sent as is, and submitVerificationCode checks the network again.
            submitVerificationCode(codeEditText.getText().toString(), "0");
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onDestroyView(){
        // Pairs with the register in onCreateView. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(smsReceiver);
        super.onDestroyView();
    }
    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public void onPause(){
        super.onPause();
    }
    @Override
    public void onStop(){
        // A dialog still showing when the fragment stops is closed here so it does not outlive the
        // visible screen.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onStop();
    }
    /**
     * isResend is passed through to PhoneCheckCallback. When offline, the call only shows a toast.
     */
    public void fetchContactNumber(boolean isResend) {
        // A new service client is created on each call.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            SpoonJoyService service = ApiClientFactory.createService(SpoonJoyService.class,
                    "https://www.mealbox.example/mobile/",
                    getActivity());
            String token = UserDetailObject.getInstance(getActivity()).getToken();
            // PhoneCheckCallback receives the fragment and the isResend flag.
            service.getContactNumber(String.valueOf(contactNumber),
                    new PhoneCheckCallback(this, isResend));
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns RESULT_OK with an empty intent, then finishes the host.
     */
    final void finishWithResult() {
        Intent result = new Intent();

        // An activity embedded in a parent reports through that parent, so the result is set there
        // when getParent is non-null and on the host itself otherwise.
        if (getActivity().getParent() == null) {
            getActivity().setResult(Activity.RESULT_OK, result);
        } else {
            getActivity().getParent().setResult(Activity.RESULT_OK, result);
        }

        getActivity().finish();
    }
    /**
     * Posts the code and trigger type, and VerifyCodeCallback receives both along with the
     * fragment. When offline, only a toast appears.
     */
    void submitVerificationCode(String code, String triggerType) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            SpoonJoyService service = ApiClientFactory.createService(SpoonJoyService.class,
                    "https://www.mealbox.example/mobile/",
                    getActivity());
            String token = UserDetailObject.getInstance(getActivity()).getToken();
            service.postVerificationCode(code, triggerType,
                    new VerifyCodeCallback(this, triggerType, code));
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
        }
    }
}
