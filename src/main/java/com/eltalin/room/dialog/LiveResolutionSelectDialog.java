/*
 * Bottom sheet for choosing between two live-room modes, shown on the buttons labelled 娱乐模式 (mode
 * 1) and 舞蹈模式 (mode 2). bindView reads the stored mode from PreferenceStore under
 * DraftKeys.liveResolutionKey(), defaulting to 1, and highlights the matching button. Tapping the
 * other button updates the highlight, saves the new mode, posts ChatRoomLiveVideoSettingEvent on
 * RxBus and dismisses. Tapping the already active button only dismisses.
 */
package com.eltalin.room.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.chatroom.ChatRoomLiveVideoSettingEvent;
import com.eltalin.room.R;

import config.DraftKeys;
import util.PreferenceStore;

/**
 * 直播间设置
 */
public class LiveResolutionSelectDialog extends BottomBaseDialogFragment {

    private TextView cancelText, submitText, titleText;
    private LinearLayout submitLayout, cancelLayout;
    /**
     * 1 for the entertainment mode on the cancel-side button, 2 for the dance mode on the
     * submit-side button; mirrors the stored value while the dialog is open.
     */
    private int resolutionMode;
    private ImageView cancelIcon, submitIcon;


    @Override
    public void bindView(View v) {
        resolutionMode = PreferenceStore.getInstance().getInt(DraftKeys.liveResolutionKey(), 1);
        cancelText = v.findViewById(R.id.cancel_tv);
        submitText = v.findViewById(R.id.submit_tv);
        titleText = v.findViewById(R.id.tv_title);
        submitLayout = v.findViewById(R.id.submit_layout);
        cancelLayout = v.findViewById(R.id.cancel_layout);
        cancelIcon = v.findViewById(R.id.cancel_iv);
        submitIcon = v.findViewById(R.id.submit_iv);
        titleText.setText("直播间设置");
        cancelText.setText("娱乐模式");
        submitText.setText("舞蹈模式");
        //设置状态
        if (resolutionMode == 1) {

            cancelLayout.setBackgroundResource(R.drawable.round_submit);
            cancelText.setTextColor(Color.parseColor("#ffffff"));
            cancelIcon.setVisibility(View.VISIBLE);


            submitLayout.setBackgroundResource(R.drawable.bg_btn_f5f5f7);
            submitText.setTextColor(Color.parseColor("#2B2B2B"));
            submitIcon.setVisibility(View.GONE);
        } else {
            submitLayout.setBackgroundResource(R.drawable.round_submit);
            submitText.setTextColor(Color.parseColor("#ffffff"));
            submitIcon.setVisibility(View.VISIBLE);

            cancelLayout.setBackgroundResource(R.drawable.bg_btn_f5f5f7);
            cancelText.setTextColor(Color.parseColor("#2B2B2B"));
            cancelIcon.setVisibility(View.GONE);

        }

        //取消
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Already in mode 1: nothing is saved and no event is posted, so subscribers hear
                // only of real changes.
                if (resolutionMode == 1) {

                    dismiss();
                    return;
                }
                resolutionMode = 1;
                cancelLayout.setBackgroundResource(R.drawable.round_submit);
                cancelText.setTextColor(Color.parseColor("#ffffff"));
                cancelIcon.setVisibility(View.VISIBLE);


                submitLayout.setBackgroundResource(R.drawable.bg_btn_f5f5f7);
                submitText.setTextColor(Color.parseColor("#2B2B2B"));
                submitIcon.setVisibility(View.GONE);

                // Saved before posting, so a subscriber that reads the key when the event arrives
                // already sees the new mode.
                PreferenceStore.getInstance().putInt(DraftKeys.liveResolutionKey(), resolutionMode);
                RxBus.getDefault().post(new ChatRoomLiveVideoSettingEvent());
                dismiss();
            }
        });
        //确认
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the other button, for mode 2.
                if (resolutionMode == 2) {

                    dismiss();
                    return;
                }
                resolutionMode = 2;
                submitLayout.setBackgroundResource(R.drawable.round_submit);
                submitText.setTextColor(Color.parseColor("#ffffff"));
                submitIcon.setVisibility(View.VISIBLE);

                cancelLayout.setBackgroundResource(R.drawable.bg_btn_f5f5f7);
                cancelText.setTextColor(Color.parseColor("#2B2B2B"));
                cancelIcon.setVisibility(View.GONE);
                PreferenceStore.getInstance().putInt(DraftKeys.liveResolutionKey(), resolutionMode);
                RxBus.getDefault().post(new ChatRoomLiveVideoSettingEvent());
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_live_select;
    }
}
