// Stand-in for RongCloud's RtsLogUploadManager (io.rong.rtslog, not served): uploads the SDK's log files
// to RongCloud's log service. That service is not reached from here: files stay where they are and each
// upload step reports at once that it is done (a(), under the name the code calls).
package io.rong.rtslog;

import android.util.Log;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class RtsLogUploadManager {

    public void startUploadLoopTask() {
        Log.i("RtsLogUploadManager", "no log service: upload loop not started");
    }

    public static void a(RtsLogUploadManager manager, File file, CountDownLatch latch) {
        Log.i("RtsLogUploadManager", "no log service: " + file + " kept");
        latch.countDown();
    }
}
