/*
 * A listener with no callbacks (the chat input keeps one as a placeholder).
 */
package chatlistener;

public interface EmptyListener {
}
