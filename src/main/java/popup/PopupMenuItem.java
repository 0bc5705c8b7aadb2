/*
 * One item of an ActionPopupWindow: its text, text colour and what a tap on it does.
 */
package popup;

public class PopupMenuItem {
    public String text;
    public int textColor = 0xFF222222;
    public Runnable onClick;
}
