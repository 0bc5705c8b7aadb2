/*
 * The hint under a recharge list: what to do when a payment does not arrive, in Chinese and English.
 */
package recharge;

import android.widget.TextView;

import com.eltalin.base.R;

public class RechargeHintUtils {
    public static void setHint(TextView hint, TextView hintEn) {
        if (hint != null) {
            hint.setText(R.string.recharge_hint);
        }
        if (hintEn != null) {
            hintEn.setText(R.string.recharge_hint_en);
        }
    }
}
