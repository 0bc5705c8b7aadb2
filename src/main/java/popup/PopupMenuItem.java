/*
 * One entry of an ActionPopupWindow: its title, text colour and the action run when it is tapped.
 */
package popup;

import android.graphics.Color;

public class PopupMenuItem {
    public String title;
    public int textColor = Color.parseColor("#333333");
    public Runnable action;
}
