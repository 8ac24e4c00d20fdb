/*
 * Collects the user's mobile number, prefilled from the stored user details, and reports it to the
 * host through ContactNumberCallback. A number is reported either when Next is clicked with
 * exactly 10 characters (ContactNextClickListener) or as soon as typing brings the field to 10
 * characters (ContactNumberTextWatcher). Those helpers and ContactEditTouchListener read and
 * change the package-private fields directly. The host must implement ContactNumberCallback;
 * otherwise the cast in onAttach fails, the stack trace is printed and callback stays null.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.FontUtils;

public class ContactNumberEntryFragment extends Fragment {
    private static final String TAG = ContactNumberEntryFragment.class.getSimpleName();
    EditText phoneEditText;
    Button nextButton;
    ContactNumberCallback callback;
    private String phoneNumber;
    boolean hasTrackedAttempt;
    /**
     * One watcher per fragment, so onResume can remove and re-add the same object.
     */
    ContactNumberTextWatcher numberWatcher = new ContactNumberTextWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_contact_number_entry, container, false);
        setHasOptionsMenu(true);
        // ADJUST_RESIZE resizes the window to fit above the soft keyboard while it is open.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        phoneEditText = (EditText) view.findViewById(R.id.edt_add_contact_number);
        TextView nextButtonText = (TextView) view.findViewById(R.id.icn_next);
        char iconChar = (char) Integer.parseInt("f1b6", 16);
        nextButtonText.setText(String.valueOf(iconChar));

        TextView proceedText = (TextView) view.findViewById(R.id.proceed_arrow);
        nextButton = (Button) view.findViewById(R.id.btnNext);
        // Reset for every new view, so the attempt event fires at most once per view.
        hasTrackedAttempt = false;
        nextButton.setOnClickListener(new ContactNextClickListener(this));
        // setting up the icon
        Typeface font = FontUtils.getIconFont(getActivity());
        proceedText.setTypeface(font);
        char proceedTextChar = (char) Integer.parseInt("f3d3", 16);
        proceedText.setText(String.valueOf(proceedTextChar));
        // A null stored number leaves the field empty.
        phoneNumber = UserDetailObject.getInstance(getActivity()).getPhone();
        phoneEditText.setText(phoneNumber);
        // A complete prefilled number is made unfocusable so the keyboard does not open by itself.
        // ContactEditTouchListener makes the field editable again on touch.
        if(phoneEditText.getText().length() == 10){
            phoneEditText.setFocusable(false);
        }
        phoneEditText.setOnTouchListener(new ContactEditTouchListener(this));
        // With no stored number, Next starts disabled.
        if(phoneNumber == null || phoneNumber.isEmpty()){
            nextButton.setEnabled(false);
        }
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Added after the prefill in onCreateView, so setting the stored number neither fires the
        // attempt event nor auto-submits. Removed first, so a return to the screen adds no second
        // one.
        phoneEditText.removeTextChangedListener(numberWatcher);
        phoneEditText.addTextChangedListener(numberWatcher);

    }
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try{
            callback = (ContactNumberCallback) activity;
        }
        catch(ClassCastException e){
            e.printStackTrace();
        }
    }
}
