// Stand-in for the job dispatcher's Google Play driver: starts the job's JobService at once, with
// the job's tag.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver {
    static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    static final String EXTRA_TAG = "tag";
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    void schedule(Job job) {
        Intent intent = new Intent(ACTION_EXECUTE).setClass(context, job.service);
        intent.putExtra(EXTRA_TAG, job.tag);
        context.startService(intent);
    }
}
