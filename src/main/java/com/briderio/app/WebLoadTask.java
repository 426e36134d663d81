/*
 * Loads a URL into one of MainActivity's static WebViews. doInBackground only records the URL and
 * the target name from its parameters. onPostExecute, on the UI thread, calls loadUrl on the
 * chosen view, and for "compress_img" it loads nothing.
 */
package com.briderio.app;

import android.os.AsyncTask;
import android.webkit.WebView;

public class WebLoadTask extends AsyncTask<String, Integer, String> {

    String url;
    String target;

    @Override
    protected String doInBackground(String... params) {
        // Needs at least two parameters: the URL first, then the target name.
        url = params[0];
        target = params[1];
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        WebView put_target = null;

        if(target=="webView") put_target = MainActivity.mainWebView;
        else if(target=="compress_img"){
        }
        else put_target = MainActivity.backupWebView;

        if(target=="compress_img"){
        } else{
            put_target.loadUrl(url);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
