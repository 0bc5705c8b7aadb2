// Stand-in for RongCloud's RTS log uploader (io.rong.rtslog, not served): no log server is
// reached here; the upload loop counts its rounds.
package io.rong.rtslog;

public class RtsLogUploadManager {
    public int rounds;

    public void startUploadLoopTask() {
        rounds++;
    }
}
