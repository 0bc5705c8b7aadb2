/*
 * Lets the user pick one of two mutually exclusive options, chat room first or phone call first,
 * and saves the choice as the "iscall" setting. Clicking an option's layout calls its select
 * method. That method updates the shared chatRoomFirst flag and restyles both options so exactly
 * one looks selected. The confirm button reads the flag and posts the setting; on success it shows
 * a toast and closes the dialog. onStart centres and sizes the window.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.call.ChatRoomSettingRequest;
import com.eltalin.room.R;

import util.ScreenUtils;
import util.ToastUtils;

public class ChatRoomCallSettingDialog extends BaseDialogFragment {
    private View chatRoomFirstLayout;
    private TextView chatRoomFirstTitle;
    /**
     * This flag is the only selection state sent to the server; the views only mirror it.
     */
    private boolean chatRoomFirst = false;

    private ImageView chatRoomFirstSelect;
    private View phoneCallFirstLayout;
    private TextView phoneCallFirstTitle;
    private ImageView phoneCallFirstSelect;

    /**
     * Mirrors selectPhoneCallFirst field for field. A change to how one option looks must be made
     * in both methods so the two stay opposite.
     */
    private void selectChatRoomFirst() {
        chatRoomFirst = true;
        chatRoomFirstLayout.setSelected(true);
        chatRoomFirstTitle.setTextColor(Color.WHITE);
        chatRoomFirstSelect.setVisibility(View.VISIBLE);
        phoneCallFirstLayout.setSelected(false);
        phoneCallFirstTitle.setTextColor(Color.parseColor("#959595"));
        phoneCallFirstSelect.setVisibility(View.GONE);
    }

    private void selectPhoneCallFirst() {
        chatRoomFirst = false;
        chatRoomFirstLayout.setSelected(false);
        chatRoomFirstTitle.setTextColor(Color.parseColor("#959595"));
        chatRoomFirstSelect.setVisibility(View.GONE);
        phoneCallFirstLayout.setSelected(true);
        phoneCallFirstTitle.setTextColor(Color.WHITE);
        phoneCallFirstSelect.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindView(View view) {
        chatRoomFirstLayout = view.findViewById(R.id
                .layout_setting_chatroom_first);
        chatRoomFirstLayout.setOnClickListener(v -> selectChatRoomFirst());
        chatRoomFirstTitle = view.findViewById(R.id
                .tv_setting_chatroom_first_title);
        chatRoomFirstSelect = view
                .findViewById(R.id.iv_setting_chatroom_first_select);
        phoneCallFirstLayout = view.findViewById(R.id
                .layout_setting_phone_call_first);
        phoneCallFirstLayout.setOnClickListener(v -> selectPhoneCallFirst());
        phoneCallFirstTitle = view
                .findViewById(R.id.tv_setting_phone_call_first_title);
        phoneCallFirstSelect = view.findViewById(R.id.iv_setting_phone_call_first_select);
        view.findViewById(R.id.tv_chat_room_phone_call_setting_ensure)
                .setOnClickListener(v -> {
                    ChatRoomSettingRequest request = new ChatRoomSettingRequest();
                    // Phone call first sends 1 and chat room first sends 0, so the value is the
                    // inverse of chatRoomFirst.
                    request.setConfigValue(!chatRoomFirst ? 1 : 0);
                    request.setConfigName("iscall");
                    BizLayer.getInstance().getChatRoomModule().postSetChatRoom(request, new AresSubscriber<Object>() {
                        @Override
                        public boolean onErrorToast() {
                            return true;
                        }

                        @Override
                        protected void onSuccess(Object object) {
                            ToastUtils.show("设置成功");
                            ChatRoomCallSettingDialog.this.dismiss();
                        }
                    });
                });
        // Must run after all six views are looked up, because it touches each of them. It makes
        // chat room first the default, so confirming without a click sends 0.
        selectChatRoomFirst();
    }

    @Override
    public int getGravity() {
        // 17 is the value of Gravity.CENTER, which onStart applies to the window.
        return 17;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_call_setting;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.5F;
            window.setAttributes(layoutParams);
            layoutParams.gravity = getGravity();
            // Leaves a 27dp margin on each side. If the screen is 1080px wide and dp2px(27) gives
            // 81, the width is 1080 − 162 = 918px.
            layoutParams.width =
                    ScreenUtils.getScreenWidth() - 2 * ScreenUtils.dp2px(27.0F);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // Tapping outside the window closes it without saving anything.
        dialog.setCanceledOnTouchOutside(true);
    }
}
