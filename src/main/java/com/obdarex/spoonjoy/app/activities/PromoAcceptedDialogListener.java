/*
 * Handles OK in the promo-accepted dialog: it dismisses the dialog and finishes the Promotion
 * activity that started the task.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.DialogInterface;

class PromoAcceptedDialogListener
		implements android.content.DialogInterface.OnClickListener
{

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		task.promotion.finish();
	}

	PromoAcceptedDialogListener(ApplyPromoCodeTask task)
	{
		this.task = task;
	}

	final ApplyPromoCodeTask task;
}
