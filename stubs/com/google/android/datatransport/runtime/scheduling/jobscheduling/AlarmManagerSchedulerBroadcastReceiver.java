// Stand-in for Google's datatransport AlarmManagerSchedulerBroadcastReceiver (transport-runtime, not
// on Maven Central): a is the empty completion it hands to the upload it schedules.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmManagerSchedulerBroadcastReceiver extends BroadcastReceiver {
    public static final Runnable a = () -> { };

    @Override
    public void onReceive(Context context, Intent intent) {
        a.run();
    }
}
