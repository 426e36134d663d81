/*
 * Shows the page at lawurl in a WebView and lets its JavaScript report the user's choice through
 * an object exposed as "Android". An agree or deny value is saved as the boolean law_agree in the
 * "pref" preferences, returned to the caller as the activity result, and closes the screen; any
 * other value is ignored. When the screen is destroyed, law_agree is written as false unless it
 * was already true.
 */
package com.briderio.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

public class Mainlaw extends AppCompatActivity {
	private WebView webView;
	private SharedPreferences preferences;
	private String logTag = "Mainlaw";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainlaw);

		getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

		webView = findViewById(R.id.webView_law);
		webView.loadUrl(getString(R.string.lawurl));
		webView.addJavascriptInterface(new AndroidBridge(this), "Android");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new MainWebViewHelper(this, this));
		webView.setWebViewClient(new MainlawWebViewClient(this));
	}


	public class AndroidBridge {
		Context context;
		AndroidBridge(Context context){
			this.context = context;
		}
		/**
		 * The value is compared without case, so "AGREE" counts as agree; commit writes
		 * synchronously, so the choice is on disk before the result is set and the screen closes.
		 */
		@JavascriptInterface
		public void select_tag_excute(String button_value)
		{
			preferences = getSharedPreferences("pref",MODE_PRIVATE);
			final SharedPreferences.Editor editor = preferences.edit();

			if(button_value.equalsIgnoreCase("agree"))
			{
				Log.d(logTag,button_value+" 1string_check called");
				editor.putBoolean("law_agree",true);
				editor.commit();
				Log.d(logTag,"agree pushed");
				Intent data = new Intent();
				data.putExtra("result", "agree");
				setResult(RESULT_OK,data);
				finish();
				Log.d(logTag,"law_agree="+preferences.getBoolean("law_agree",false));
				// Below Android M, agreeing also starts MainActivity directly from the bridge's
				// context.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					Intent intent = new Intent(context, MainActivity.class);
					context.startActivity(intent);
				}
			}
			else if(button_value.equalsIgnoreCase("deny"))
			{
				Log.d(logTag,button_value+" 2string_check called");
				editor.putBoolean("law_agree",false);
				editor.commit();
				final Intent data = new Intent();
				setResult(RESULT_CANCELED, data);


			}
			else
			{
				// An unknown value returns before finish, leaving the screen open.
				return;
			}
			finish();
		}

		@JavascriptInterface
		public void showToast(String toast){
			Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	protected void onDestroy(){
		super.onDestroy();
		preferences = getSharedPreferences("pref",MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Writing false only when the stored value is not true keeps an earlier agreement and
		// otherwise makes sure the key exists as false.
		if(preferences.getBoolean("law_agree",false) == false)
		{
			editor.putBoolean("law_agree",false);
		}
		editor.commit();

	}
}
