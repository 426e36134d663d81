package com.briderio.app;

import android.util.Log;

public class MyJobService extends com.firebase.jobdispatcher.y {
    @Override
    public boolean a(com.firebase.jobdispatcher.u job) {
        Log.d("MyJobService", "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean b(com.firebase.jobdispatcher.u job) {
        return false;
    }
}
