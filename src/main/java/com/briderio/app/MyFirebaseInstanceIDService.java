/*
 * Stores each refreshed push token in the "pref" preferences under token and marks token_refreshed
 * as true; the preferences handle is kept in a public static field.
 */
package com.briderio.app;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
	public static SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String token = null;
	private void saveToken(String t){
		preferences = getSharedPreferences("pref",MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("token",t);
		Log.d("MyFirebaseIIDService","TOKEN=="+t);
		editor.putBoolean("token_refreshed",true);
		editor.commit();
	}
	@Override
	public void onTokenRefresh() {

		String refreshedToken = FirebaseInstanceId.getInstance().getToken();  // push 토큰을 가져옵니다.
		Log.d("MyFirebaseIIDService", "Refreshed token: "+refreshedToken);
		saveToken(refreshedToken);


	}
}
