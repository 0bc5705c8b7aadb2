/*
 * The chat input's camera results (the chat screen takes photos through the message list's picker).
 */
package chatlistener;

public interface CameraCallbackListener {
}
