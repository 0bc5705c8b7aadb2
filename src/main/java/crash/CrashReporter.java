/*
 * Keeps a report of each crash: the stack trace of an uncaught exception is written to
 * files/crash/crash-TIME.txt before the previous handler (the system's) ends the process.
 */
package crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CrashReporter {
    public static void init(Context context) {
        File dir = new File(context.getFilesDir(), "crash");
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            dir.mkdirs();
            try (FileWriter writer = new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".txt"))) {
                writer.write(Log.getStackTraceString(throwable));
            } catch (IOException ignored) {
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
