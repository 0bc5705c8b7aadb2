/*
 * Asks the user to turn on notifications, showing a gif and a line of text that varies with the
 * user's gender. The close icon only dismisses. The submit button marks the dialog confirmed,
 * opens the system notification settings and then dismisses. Every dismissal goes through
 * onDismiss, which tells the optional listener whether submit was the way out.
 */
package com.eltalin.base.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltalin.base.R;
import com.eltalin.base.UserSession;
import com.eltalin.imageloader.ImageLoader;

import util.NotificationSettingsUtil;

/**
 * 通知未打开弹窗
 */

public class NotifyPermissionsDialogFragment extends CenterBaseDialogFragment {

    /**
     * Optional; when it is null, dismissal is not reported.
     */
    private DismissCallback listener;

    /**
     * Stays false for the close icon or any other dismissal, so the listener sees true only after
     * submit.
     */
    private boolean confirmed = false;

    public interface DismissCallback {
        void onDismissed(boolean confirmed);
    }

    public void setListener(DismissCallback listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ImageView iv_content = (ImageView) view.findViewById(R.id.iv_content);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        Button btn_submit = (Button) view.findViewById(R.id.btn_submit);

        ImageLoader.loadGif(getContext(), R.drawable.gif_open_authority, iv_content);
    btn_submit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Must be set before dismiss(), because dismissal runs
                                            // onDismiss, which reads this flag.
                                            confirmed = true;
                                                NotificationSettingsUtil.openNotificationSettings(getActivity());
                                            dismiss();
                                        }
                                    }
        );

        String name="";
        Integer gender = UserSession.getInstance().getUserInfo().getGender();
        // A gender of 2 picks "小哥哥"; every other value picks "小姐姐".
        if(gender==2)
            name="小哥哥";
        else
            name="小姐姐";
        // The app name comes from string resources, so the settings path text follows the build's
        // app name.
        tv_content.setText("开启通知，【设置】-【应用管理】-【"+getString(R.string.app_name)+"】实时接收消息，别错过"+name+"的消息哦~");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_notify_permissions;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Called for every dismissal path, including the close icon and the submit button.
        if (listener != null) {
            listener.onDismissed(confirmed);
        }
    }
}
