/*
 * A photo picked or unpicked in the chat input's photo panel.
 */
package chatlistener;

public interface FileSelectListener {
    void onFileSelected();

    void onFileDeselected();
}
