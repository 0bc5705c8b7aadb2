/*
 * The chat input's secret (burn after reading) switch.
 */
package chatlistener;

public interface ChatSecretStatusListener {
}
