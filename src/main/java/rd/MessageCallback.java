/*
 * The outcome of one IM request (a send, a clear, a notification setting): success, or an error
 * code with its message.
 */
package rd;

public interface MessageCallback {
    void onSuccess();

    void onError(int code, String message);
}
