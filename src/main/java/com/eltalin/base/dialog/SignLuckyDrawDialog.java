/*
 * Sign-in lucky-draw dialog that builds on BaseLuckyDrawDialogFragment's views. It sets the draw
 * view's mode and wires the switch to update sign-in reminders on the server. The switch flips
 * only when a toggle gesture settles. On a server error it is flipped back, and on success a toast
 * is shown.
 */
package com.eltalin.base.dialog;

import android.view.View;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.commonwidget.jellytogglebutton.JellyToggleButton;

import util.ToastUtils;

import com.eltalin.commonwidget.jellytogglebutton.ToggleState;

/**
 * 签到弹框
 */
public class SignLuckyDrawDialog extends BaseLuckyDrawDialogFragment {

    @Override
    public void bindView(View view) {
        super.bindView(view);
        luckyDrawView.setMode(0);
        switchView.setOnStateChangeListener((progress, state, toggleTurnButton) -> onToggleStateChanged(progress, state, toggleTurnButton));
    }

    private void onToggleStateChanged(float progress, ToggleState state, JellyToggleButton toggleTurnButton) {
        // Intermediate animation progress is ignored, so the state changes and the request is sent
        // once per completed toggle, at progress 0 or 1.
        if (progress > 0 && progress < 1) {
            return;
        }
        switchView.setChecked(!switchView.isChecked());
        // The request is sent after the switch has already flipped. The new state is captured so
        // an error can restore the previous one.
        updateSignTips(switchView, switchView.isChecked());
    }

    private void updateSignTips(SwitchView toggleTurnButton, boolean checked) {
        BizLayer.getInstance().getAccountModule().setSignTips(new AresSubscriber<Object>() {
            @Override
            protected void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // Reverts the optimistic flip. For example, turning the switch on that then fails
                // sets it back to off.
                toggleTurnButton.setChecked(!checked);
            }

            @Override
            protected void onSuccess(Object o) {
                ToastUtils.show("设置成功");
            }
        });

    }
}
