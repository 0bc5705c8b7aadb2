/*
 * The short tip shown below the gift tabs on the first visits of the lucky gift group.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import util.ScreenUtils;

public class TipPopup extends PopupWindow {

    public TipPopup(Context context) {
        super(context);
        TextView tip = new TextView(context);
        tip.setText("幸运礼物有机会获得U币奖励");
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(Color.parseColor("#CC000000"));
        tip.setPadding(ScreenUtils.dpToPx(12), ScreenUtils.dpToPx(6), ScreenUtils.dpToPx(12), ScreenUtils.dpToPx(6));
        setContentView(tip);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
