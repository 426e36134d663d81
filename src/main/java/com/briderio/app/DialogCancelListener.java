/*
 * Click listener that cancels the dialog it was built with, so the dialog's cancel handling runs
 * and not only a dismiss.
 */
package com.briderio.app;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	final MainActivity activity;
	final Dialog dialog;
	DialogCancelListener(MainActivity ac, Dialog d){
		activity = ac;
		dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
