/*
 * Logs an error that the user cannot fix (code, text, context) for the app's error report.
 */
package common;

import util.AresLogger;

public class ErrorReporter {
    public static void report(int code, String message, String extra) {
        AresLogger.logError("error " + code + ": " + message + " " + extra);
    }

    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    /** Logs a caught exception that the app goes on after. */
    public void report(Throwable e) {
        AresLogger.e("reported", e);
    }
}
