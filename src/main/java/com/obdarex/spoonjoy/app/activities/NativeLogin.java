/*
 * Email and password sign-in screen. Submit validates the email pattern and the password length
 * and, when the network is up, starts LoginTask on a worker thread. Cancel and Back both end
 * through finishWithResult("0"). showProgress posts LoginProgressUpdater to the UI thread, so
 * progress can be toggled from outside it.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

public class NativeLogin extends BaseActivity implements View.OnClickListener {

	TextView errorText;
	EditText usernameField, passwordField;
	Button submitButton, cancelButton;
	ProgressBar progressBar;
	/**
	 * Static device identifier read from TelephonyManager in onCreate.
	 */
	static String deviceId;
	Context context;

	@Override
	void setupActionBar() {
		// do nothing
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_native_login);

		errorText = (TextView) findViewById(R.id.native_login_error);
		usernameField = (EditText) findViewById(R.id.native_login_enter_username);
		passwordField = (EditText) findViewById(R.id.native_login_password);
		submitButton = (Button) findViewById(R.id.native_login_submit);
		cancelButton = (Button) findViewById(R.id.native_login_cancel);
		progressBar = (ProgressBar) findViewById(R.id.native_login_progress_bar);

		TextView title = (TextView) findViewById(R.id.native_login_title);

		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		showProgress(false);

		// Touches outside the window do not close it. Only Cancel, Back or finishWithResult end
		// the screen.
		setFinishOnTouchOutside(false);
		deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.getDeviceId();
		context = this;
	}

	@Override
	public void onBackPressed() {
		// Back goes through finishWithResult, so the caller always receives a result intent.
		finishWithResult("0");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.native_login_cancel:
			// Cleared first, so a message from an earlier attempt does not linger.
			errorText.setText("");
			finishWithResult("0");
			break;

		case R.id.native_login_submit:
			errorText.setText("");
			// The email is checked first, so when both fields are wrong only "Invalid Email" is
			// shown.
			if (isValidEmail(usernameField.getText())) {
				if (isValidPassword(passwordField.getText())) {
					if (NetworkUtils.isNetworkAvailable(this)) {
						// LoginTask gets this activity and runs on a new thread, off the UI
						// thread.
						new Thread(new LoginTask(this)).start();
					} else
						Toast.makeText(this, "No network connection available",
								Toast.LENGTH_LONG).show();
				} else
					errorText.setText("Invalid Password");
			} else
				errorText.setText("Invalid Email");
			break;

		}
	}

	public void finishWithResult(String result) {
		Intent extras = new Intent();
		extras.putExtra("executionResult", result);
		// Always RESULT_OK with an "executionResult" extra. MainActivity's 2000 branch checks
		// login state instead of this value.
		setResult(RESULT_OK, extras);
		super.finish();
	}

	boolean isValidEmail(CharSequence target) {
		// Null or empty input returns false without running the email pattern.
		return (TextUtils.isEmpty(target)) ? false : Patterns.EMAIL_ADDRESS
				.matcher(target).matches();
	}

	boolean isValidPassword(CharSequence password) {
		// The only rule is at least 6 characters: "abc12" fails and "abc123" passes.
		return password.length() >= 6;
	}

	void showProgress(Boolean show) {
		// runOnUiThread lets this be called from a worker thread as well as the UI thread.
		runOnUiThread(new LoginProgressUpdater(this, show));
	}

}
