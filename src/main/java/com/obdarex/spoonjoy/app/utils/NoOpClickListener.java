/*
 * Dialog button listener with an empty onClick, so clicking only triggers the dialog's own
 * dismiss.
 */
package com.obdarex.spoonjoy.app.utils;

import android.content.DialogInterface;

final class NoOpClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
