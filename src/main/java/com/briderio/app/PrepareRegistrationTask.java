/*
 * First stage of a two-stage registration. doInBackground only copies the four arguments (url,
 * registration id, phone, index) into fields. onPostExecute, on the UI thread, then starts a
 * RegisterTask with them in the same order.
 */
package com.briderio.app;

import android.os.AsyncTask;

public class PrepareRegistrationTask extends AsyncTask<String, Integer , String> {

    String url,regId,phone,index;

    @Override
    protected String doInBackground(String... strings) {



        // The caller must pass at least four strings, or indexing throws
        // ArrayIndexOutOfBoundsException.
        url = strings[0];
        regId = strings[1];
        phone = strings[2];
        index = strings[3];


        return regId;
    }

    @Override
    protected void onPostExecute(String result){
        super.onPostExecute(result);

        new RegisterTask().execute(url, regId, phone, index);


    }

}
