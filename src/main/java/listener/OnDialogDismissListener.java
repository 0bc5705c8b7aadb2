/*
 * Hears that a dialog was dismissed (the notice and reward dialogs tell their host).
 */
package listener;

public interface OnDialogDismissListener {
    void onDismiss();
}
