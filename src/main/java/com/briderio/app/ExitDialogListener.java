/*
 * Click listener that dismisses its dialog and then finishes the activity, closing that screen.
 */
package com.briderio.app;

import android.app.Dialog;
import android.view.View;

class ExitDialogListener implements View.OnClickListener {
	final MainActivity activity;
	final Dialog dialog;
	ExitDialogListener(MainActivity ac, Dialog d){
		activity = ac;
		dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
