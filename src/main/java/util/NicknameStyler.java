/*
 * Colours a nickname by the user's VIP state: a VIP's in the VIP red, others' in the plain dark grey.
 */
package util;

import android.graphics.Color;
import android.widget.TextView;

import com.eltalin.base.network.entity.VipEntity;

public class NicknameStyler {
    public static void applyVipStyle(TextView nicknameTv, VipEntity vip) {
        if (nicknameTv == null) {
            return;
        }
        boolean isVip = vip != null && vip.getIsVip() > 0;
        nicknameTv.setTextColor(Color.parseColor(isVip ? "#FF3D3D" : "#222222"));
    }
}
