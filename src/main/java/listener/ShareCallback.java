/*
 * Told when a common-service step has succeeded.
 */
package listener;

public interface ShareCallback {
    void onSuccess();
}
