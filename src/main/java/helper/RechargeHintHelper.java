/*
 * The recharge pages' hint line: the Chinese one in a Chinese locale, the English one elsewhere.
 */
package helper;

import android.view.View;

import java.util.Locale;

public class RechargeHintHelper {
    public static void bind(View hintZh, View hintEn) {
        boolean chinese = Locale.getDefault().getLanguage().startsWith("zh");
        if (hintZh != null) {
            hintZh.setVisibility(chinese ? View.VISIBLE : View.GONE);
        }
        if (hintEn != null) {
            hintEn.setVisibility(chinese ? View.GONE : View.VISIBLE);
        }
    }

    public static void setRechargeHint(View hintZh, View hintEn) {
        bind(hintZh, hintEn);
    }
}
