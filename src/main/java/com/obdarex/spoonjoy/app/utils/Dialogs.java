/*
 * Builds the app's dialogs. createAlertDialog makes a standard AlertDialog with an HTML message
 * and equal-width buttons and returns it unshown; the default and confirm variants are thin
 * wrappers over it. createNoNetworkDialog and createCustomDialog inflate their own layouts, size
 * the window to the content width over a dimmed backdrop, and show the dialog before filling in
 * its views. They return it already visible.
 */
package com.obdarex.spoonjoy.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;

public class Dialogs {

    /**
     * message is parsed as HTML. The negative button appears only when negativeText is non-null,
     * and without a listener it just closes the dialog. notCancelable true makes the dialog not
     * cancelable at all, back key included. Touches outside never cancel.
     */
    public static AlertDialog createAlertDialog(Context context, String title, String message,
            String positiveText, String negativeText, DialogInterface.OnClickListener positiveClick,
            DialogInterface.OnClickListener negativeClick, boolean notCancelable) {
        AlertDialog dialog;

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);

        // The builder's setCancelable(false) is overridden by dialog.setCancelable below, so
        // notCancelable alone decides the back-key behaviour.
        builder.setMessage(Html.fromHtml(message))
                .setCancelable(false)
                .setPositiveButton(positiveText, positiveClick);

        // A negativeClick given without negativeText is ignored, because no negative button is
        // added.
        if (negativeText != null && negativeClick == null) {
            builder.setNegativeButton(negativeText, new NoOpClickListener());
        } else if (negativeText != null && negativeClick != null) {
            builder.setNegativeButton(negativeText, negativeClick);
        }

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(!notCancelable);

        // Button widths can only be adjusted once the dialog is showing, so this is deferred to an
        // OnShowListener.
        dialog.setOnShowListener(new ButtonWeightListener(dialog));
        return dialog;
    }

    /**
     * context must be an Activity, since it is cast for AppUtils.getContentWidth; any other
     * Context throws ClassCastException.
     */
    public static Dialog createNoNetworkDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_network_landing);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starting from a copy of the current attributes means only width, height and gravity
        // change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = AppUtils.getContentWidth((Activity) context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        // The window background is black with alpha set to 40 of 255.
        ColorDrawable dim = new ColorDrawable(0xFF000000);
        dim.setAlpha(40);
        dialog.getWindow().setBackgroundDrawable(dim);
        dialog.show();
        // Cancelling, for example with the back key, dismisses the dialog through
        // DismissOnCancelListener.
        dialog.setOnCancelListener(new DismissOnCancelListener(context, dialog));

        ImageView networkProblem = (ImageView) dialog.findViewById(R.id.error_network_image);
        // The network image is tinted with the app's orange using SRC_ATOP, so the tint follows
        // the drawable's own shape.
        networkProblem.getDrawable().setColorFilter(context.getResources()
                .getColor(R.color.spoonjoy_orange_design), PorterDuff.Mode.SRC_ATOP);

        Button openSettings = (Button) dialog.findViewById(R.id.open_settings);
        // The settings button dismisses the dialog and opens the system settings screen.
        openSettings.setOnClickListener(new OpenSettingsClickListener(dialog, context));

        return dialog;
    }

    /**
     * Same as createAlertDialog with notCancelable false, so the back key cancels but outside
     * touches do not.
     */
    public static AlertDialog createAlertDialogDefault(Context context, String title, String message,
            String positiveText, String negativeText, DialogInterface.OnClickListener positiveClick,
            DialogInterface.OnClickListener negativeClick) {
        return createAlertDialog(context, title, message, positiveText, negativeText, positiveClick, negativeClick, false);
    }

    /**
     * A one-button dialog: both negative arguments are null, so no negative button is added.
     */
    public static Dialog createConfirmDialog(Context context, String title, String message,
            String positiveText, DialogInterface.OnClickListener positiveClick) {
        return Dialogs.createAlertDialogDefault(context, title, message, positiveText, null, positiveClick, null);
    }

    /**
     * The title is plain text while the message is parsed as HTML. cancelListener is attached only
     * when cancelable is true. With negativeText null the negative button is hidden and
     * negativeListener is not used. Unlike createAlertDialog, the buttons take View listeners and
     * do not dismiss the dialog by themselves.
     */
    public static Dialog createCustomDialog(Activity context, String title, String message,
            String positiveText, View.OnClickListener positiveListener,
            String negativeText, View.OnClickListener negativeListener,
            boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = AppUtils.getContentWidth(context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        ColorDrawable dim = new ColorDrawable(0xFF000000);
        dim.setAlpha(40);
        dialog.getWindow().setBackgroundDrawable(dim);
        dialog.show();

        dialog.setCancelable(cancelable);
        if (cancelable) {
            dialog.setOnCancelListener(cancelListener);
        }

        TextView textTitle = (TextView) dialog.findViewById(R.id.text_title);
        textTitle.setText(title);

        TextView descriptionView = (TextView) dialog.findViewById(R.id.text_description);
        descriptionView.setText(Html.fromHtml(message));

        Button positiveButton = (Button) dialog.findViewById(R.id.button_positive);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(positiveListener);

        Button negativeButton = (Button) dialog.findViewById(R.id.button_negative);
        if (negativeText == null) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(negativeListener);
        }

        return dialog;
    }
}
