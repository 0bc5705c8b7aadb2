/*
 * A holder the chat room input bar keeps for its callbacks; it declares none of its own.
 */
package callback;

public interface CallbackHolder {
}
