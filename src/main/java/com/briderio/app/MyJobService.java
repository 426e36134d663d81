/*
 * Job target for the dispatcher scheduled on each data message. It only logs, and returning false
 * reports the work as finished with no retry.
 */
package com.briderio.app;

import android.util.Log;

public class MyJobService extends com.firebase.jobdispatcher.JobService {
    @Override
    public boolean onStartJob(com.firebase.jobdispatcher.JobParameters job) {
        Log.d("MyJobService", "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(com.firebase.jobdispatcher.JobParameters job) {
        return false;
    }
}
