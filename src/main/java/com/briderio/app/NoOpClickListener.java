/*
 * Click listener whose onClick does nothing; attaching it to a view makes taps end there instead
 * of reaching the views beneath.
 */
package com.briderio.app;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final MainActivity.PopupLayout popupLayout;
	final MainActivity activity;
	NoOpClickListener(MainActivity.PopupLayout pl, MainActivity ma){
		popupLayout = pl;
		activity = ma;
	}
	
	@Override
	public void onClick(View v) {
		// clicks are consumed without any action
    }
}
