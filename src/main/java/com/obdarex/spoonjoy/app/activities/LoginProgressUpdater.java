/*
 * Runnable that switches the NativeLogin form between busy and idle. Busy disables both text
 * fields and both buttons and shows the progress bar. Idle enables them again and hides the bar.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;

class LoginProgressUpdater implements Runnable {
    final NativeLogin loginScreen;
    final boolean showProgress;

    LoginProgressUpdater(NativeLogin loginScreen, boolean showProgress) {
        this.loginScreen = loginScreen;
        this.showProgress = showProgress;
    }

    @Override
    public void run() {
        // It changes views directly, so it has to run on the UI thread. GONE rather than INVISIBLE
        // means the idle bar takes no space.
        if (showProgress) {
            loginScreen.usernameField.setEnabled(false);
            loginScreen.passwordField.setEnabled(false);
            loginScreen.submitButton.setEnabled(false);
            loginScreen.cancelButton.setEnabled(false);
            loginScreen.progressBar.setVisibility(View.VISIBLE);
        } else {
            loginScreen.usernameField.setEnabled(true);
            loginScreen.passwordField.setEnabled(true);
            loginScreen.submitButton.setEnabled(true);
            loginScreen.cancelButton.setEnabled(true);
            loginScreen.progressBar.setVisibility(View.GONE);
        }
    }
}
