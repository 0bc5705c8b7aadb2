/*
 * Presents a bottom sheet about the chat robot. It shows the robot's title and introduction from
 * app config, the saved style preference and a remaining-use count fetched from the server. Close,
 * style selection and recharge clicks all go through the fragment's own onClick. The style and
 * recharge entries open their own dialog first and then dismiss this one.
 */
package com.eltalin.message.dialog;

import android.view.View;
import android.widget.TextView;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.message.AiCountResponse;
import com.eltalin.base.network.entity.sysconfig.AppTextMapEntity;
import com.eltalin.message.R;

import util.PreferenceStore;

import core.AppConfigManager;

public class RobotHelpDialog extends BottomBaseDialogFragment {
    /**
     * Kept as a field because the count request finishes after bindView returns and writes into
     * this view.
     */
    private TextView remainCountText;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_robot_help;
    }

    @Override
    public void bindView(View v) {
        // The fragment itself is the click listener, and onClick routes by view id.
        v.findViewById(R.id.iv_close).setOnClickListener(this);
        TextView tv_robot_name = v.findViewById(R.id.tv_robot_name);
        TextView tv_robot_introduce = v.findViewById(R.id.tv_robot_introduce);
        AppTextMapEntity.RobotInfoConversation robotInfo = AppConfigManager.getInstance().getAppTextMap().getRobotInfo();
        // Without robot info from config, the name and introduction keep their layout text.
        if(robotInfo != null) {
            tv_robot_name.setText(robotInfo.robotTitle);
            tv_robot_introduce.setText(robotInfo.robotContent);
        }

        TextView tv_robot_style_current_style = v.findViewById(R.id.tv_robot_style_current_style);
        // The saved style falls back to the default label when the preference was never set.
        String robot_style = PreferenceStore.getInstance().get("robot_style", "随机");
        tv_robot_style_current_style.setText("当前风格："+robot_style);
        v.findViewById(R.id.ll_select_robot_style).setOnClickListener(this);

        remainCountText = v.findViewById(R.id.tv_robot_msg_remain_count);
        v.findViewById(R.id.ll_robot_count_recharge).setOnClickListener(this);

        // Runs after remainCountText is assigned, so the success callback never sees an unset
        // field.
        loadAiCount();
    }

    private void loadAiCount(){
        BizLayer.getInstance().getMessageModule().getAICount(new AresSubscriber<AiCountResponse>() {
            @Override
            protected void onSuccess(AiCountResponse item) {
                // Only the success path updates the label; on failure it keeps its layout text.
                remainCountText.setText("剩余次数："+item.num+"次");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.ll_select_robot_style) {
            // The next dialog is shown on the activity before this one closes, so they are
            // separate dialogs rather than nested ones.
            BaseDialogFragment.showDialog(getActivity(), RobotStyleSelectDialog.class);
            dismissAllowingStateLoss();
        } else  if (v.getId() == R.id.ll_robot_count_recharge) {
            BaseDialogFragment.showDialog(getActivity(), RobotCountRechargeDialog.class);
            dismissAllowingStateLoss();
        }
    }
}
