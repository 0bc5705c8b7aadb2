/*
 * The chat input's camera: open it (the screen picks a photo), and the preview's full-screen switch.
 */
package chatlistener;

public interface CameraControllerListener {
    void onOpenCamera();

    default void onFullScreenClick() {
    }
}
