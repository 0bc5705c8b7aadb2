/*
 * A tap on the chat input's text field.
 */
package chatlistener;

public interface ClickEditListener {
}
