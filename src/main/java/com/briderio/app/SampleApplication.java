/*
 * Application subclass with one public isReady flag, false until set.
 */
package com.briderio.app;

import android.app.Application;

public class SampleApplication extends Application {

    public boolean isReady = false;
}
