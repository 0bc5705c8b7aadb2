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

    // the rankings: a ranked user's VIP state is their VIP badge
    public static void applyVipStyle(TextView nicknameTv, com.eltalin.base.network.entity.chatroom.ChatRoomVip vip) {
        VipEntity entity = new VipEntity();
        entity.setIsVip(vip != null && vip.getVipIcon() != null && !vip.getVipIcon().isEmpty() ? 1 : 0);
        applyVipStyle(nicknameTv, entity);
    }
}
