/*
 * Push-settings screen. onCreate opens the "pref" preferences, sets each switch from its stored
 * flag, and attaches listener objects that react to changes. Keys match those the messaging
 * service reads when it posts: nomal_push_value, ad_push_value, is_now_susin_sound and
 * is_now_susin_vibe. showMessageDialog shows a non-cancelable custom dialog whose two buttons get
 * the ad push listeners.
 */
package com.briderio.app;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.Switch;

public class SettingActivity extends android.support.v7.app.AppCompatActivity {

	Switch normalPushSwitch;
	Switch adPushSwitch;
	Switch toastSwitch;
	Switch vibeSwitch;
	Switch notifySwitch;
	Switch soundSwitch;
	SharedPreferences prefs = null;
	SharedPreferences.Editor editor = null;
	String tag = "SettingActivity";


	final void showMessageDialog(){
		//custom dialog
		final Dialog dialog = new Dialog(SettingActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog_push_question);
		dialog.setTitle("메시지");
		dialog.setCancelable(false);

		//애니메이션 적용시 필요
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlide;

		//레이아웃설정
		Button btnok = dialog.findViewById(R.id.hello);
		Button btncan = dialog.findViewById(R.id.close);

		// Each button listener receives the dialog together with this activity.
		btnok.setOnClickListener(new AdPushDisagreeListener(SettingActivity.this, dialog));
		btncan.setOnClickListener(new AdPushAgreeListener(SettingActivity.this, dialog));



		dialog.show();
	}
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.p_setting);

		setTitle("푸시 알람 설정");


		// Same file name and mode as the messaging service, so both see the same values.
		prefs = getSharedPreferences("pref", MODE_PRIVATE);
		editor = prefs.edit();

		normalPushSwitch = findViewById(R.id.switch1);
		adPushSwitch = findViewById(R.id.switch2);
		toastSwitch = findViewById(R.id.switch3);
		vibeSwitch = findViewById(R.id.switch4);
		notifySwitch = findViewById(R.id.switch5);
		soundSwitch = findViewById(R.id.switch6);

		// Defaults to true, matching the messaging service's default for the popup gate.
		Boolean getNormalPushVal = prefs.getBoolean("nomal_push_value", true);

		if (getNormalPushVal == true) normalPushSwitch.setChecked(true);
		else normalPushSwitch.setChecked(false);

		Boolean getAdPushVal = prefs.getBoolean("ad_push_value", true);

		if (getAdPushVal == true) adPushSwitch.setChecked(true);
		else adPushSwitch.setChecked(false);

		Boolean getSound= prefs.getBoolean("is_now_susin_sound", true);
		if (getSound) soundSwitch.setChecked(true);
		else soundSwitch.setChecked(false);

		// Vibration defaults to off and sound to on, the same defaults the service uses when
		// posting notifications.
		Boolean getVibe= prefs.getBoolean("is_now_susin_vibe", false);
		if (getVibe) vibeSwitch.setChecked(true);
		else vibeSwitch.setChecked(false);

		Boolean getToast= prefs.getBoolean("is_now_susin_toast", false);
		if (getToast) toastSwitch.setChecked(true);
		else toastSwitch.setChecked(false);


		// Listeners are attached only after the switches take their stored values, so those
		// setChecked calls fire no listener.
		normalPushSwitch.setOnCheckedChangeListener(new NormalPushListener(SettingActivity.this));
		adPushSwitch.setOnCheckedChangeListener(new AdPushListener(SettingActivity.this));
		toastSwitch.setOnCheckedChangeListener(new ToastPushListener(SettingActivity.this));
		vibeSwitch.setOnCheckedChangeListener(new VibePushListener(SettingActivity.this));
		soundSwitch.setOnCheckedChangeListener(new SoundPushListener(SettingActivity.this));
	}

}
