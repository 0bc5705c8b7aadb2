/*
 * The app's own process, which the test settings page ends after restarting the launcher.
 */
package helper;

public class ProcessHelper {
    public static int getProcessId() {
        return android.os.Process.myPid();
    }
}
