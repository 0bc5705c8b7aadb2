/*
 * Fetches the room robot's profile when the view is bound and shows its name, introduction, avatar
 * and an "@name" action. Tapping the action posts an AltUserEvent with the robot's name on RxBus
 * and closes the dialog. The tap has an effect only after the fetch has succeeded and stored
 * robotInfo.
 */
package com.eltalin.room.dialog;

import android.view.View;
import android.widget.TextView;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.RobotInfo;
import com.eltalin.base.rxbus.chatroom.AltUserEvent;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.language.AppLanguageUtils;
import com.eltalin.room.R;

public class RobotAtDialog extends RoomBaseDialogFragment {

  /**
   * Set only by the fetch callback. It stays null until that call succeeds, and onClick ignores
   * taps while it is null.
   */
  private RobotInfo robotInfo;

  @Override
  public int getLayoutRes() {
    return R.layout.dialog_robot_at;
  }

  @Override
  public void bindView(View view) {
    TextView tvRobotName = view.findViewById(R.id.tv_robot_name);
    TextView tvRobotIntroduce = view.findViewById(R.id.tv_robot_introduce);
    RoundImageView rivRobotAvatar = view.findViewById(R.id.riv_robot_avatar);
    TextView textView = view.findViewById(R.id.tv_action);
    BizLayer.getInstance()
        .getChatRoomModule()
        .getRobotInfo(new AresSubscriber<RobotInfo>() {

          @Override
          protected void onSuccess(RobotInfo robotInfo) {
            RobotAtDialog.this.robotInfo = robotInfo;
            // Each text goes through AppLanguageUtils.format before it is shown; the action label
            // adds the "@" prefix before formatting.
            tvRobotName.setText(AppLanguageUtils.format(robotInfo.getName()));
            textView.setText(AppLanguageUtils.format("@" + robotInfo.getName()));
            tvRobotIntroduce.setText(AppLanguageUtils.format(robotInfo.getIntroduce()));
            ImageLoader.load(getContext(), robotInfo.getAvatar(), rivRobotAvatar);
          }
        });

    // The dialog itself is the click listener, so taps reach onClick, which also checks the view
    // id.
    textView.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.tv_action && robotInfo != null) {
      RxBus.getDefault().post(new AltUserEvent(robotInfo.getName()));
      dismiss();
    }
  }
}
