package com.briderio.app;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final MainActivity.PopupLayout bridge;
	final MainActivity activity;
	NoOpClickListener(MainActivity.PopupLayout js, MainActivity ma){
		bridge = js;
		activity = ma;
	}
	
	@Override
	public void onClick(View v) {
		// clicks are consumed without any action
    }
}
