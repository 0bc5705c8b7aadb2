/*
 * Receives an operation's outcome, with one method for errors and one for results.
 */
package app.credential;

public interface ResultCallback {
    void onError(Object error);

    void onResult(Object result);
}
