/*
 * A centered dialog that shows the current user and another user side by side. The left avatar is
 * the current user's portrait, and the right one comes from the user_icon argument. The button
 * picture and three texts take one of two fixed variants, chosen by the logged-in user's gender
 * value. The main button dismisses the dialog and then calls the optional ConfirmCallback; the
 * close icon only dismisses.
 */
package com.eltalin.message.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.UserSession;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

public class IntimateDialogFragment extends CenterBaseDialogFragment {

    private RoundImageView leftAvatarView;
    private RoundImageView rightAvatarView;
    private TextView titleView;
    private TextView labelView;
    private TextView contentView;
    /**
     * While this is null, the main button only dismisses the dialog.
     */
    private IntimateDialogFragment.ConfirmCallback confirmListener;

    public void setConfirmListener(IntimateDialogFragment.ConfirmCallback confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void bindView(View view) {
        leftAvatarView = view.findViewById(R.id.left_avatar_riv);
        rightAvatarView = view.findViewById(R.id.right_avatar_riv);
        titleView = view.findViewById(R.id.title_tv);
        labelView = view.findViewById(R.id.label_tv);
        contentView = view.findViewById(R.id.content_tv);


        ImageLoader.loadImage(getContext(), UserSession.getUserDetail().getBasic().getPortraitUrl(), leftAvatarView);
        // The caller must pass arguments, since getArguments() is read without a check; a missing
        // user_icon key gives a null URL.
        ImageLoader.loadImage(getContext(), getArguments().getString("user_icon"), rightAvatarView);

        // A gender value of 2 selects icon_qurenzheng_in and the first set of texts. Any other
        // value, or no logged-in user, selects icon_songli and the second set.
        if (UserSession.getLoginUser() != null && UserSession.getLoginUser().getUserInfo().getGender() == 2) {
            ((ImageView)view.findViewById(R.id.btn_send)).setImageResource(R.mipmap.icon_qurenzheng_in);
            titleView.setText("\u5c1a\u672a\u6210\u4e3a\u58f0\u4f18");
            labelView.setText("\u8ba4\u8bc1\u58f0\u4f18\u89e3\u9501\u8bed\u97f3");
            contentView.setText("\u8ba4\u8bc1\u5e76\u6210\u4e3a\u58f0\u4f18\u540e\uff0c\u53ef\u89e3\u9501\u65e0\u9650\u5236\u53d1\u9001\u8bed\u97f3\u529f\u80fd\u3002\n\n\u6e29\u99a8\u63d0\u793a\uff1a\u9080\u8bf7\u5bf9\u65b9\u7ed9\u4f60\u8d60\u9001\u4eb2\u5bc6\u793c\u7269\uff0c\u4e5f\u53ef\u4ee5\u89e3\u9501\u4e92\u76f8\u4e4b\u95f4\u8bed\u97f3\u53d1\u9001\uff5e");
        } else {
            ((ImageView)view.findViewById(R.id.btn_send)).setImageResource(R.mipmap.icon_songli);
            titleView.setText("\u5c1a\u672a\u89e3\u9501\u4eb2\u5bc6\u5ea6");
            labelView.setText("\u9001\u793c\u7269\u589e\u52a0\u597d\u611f");
            contentView.setText("\u6210\u4e3a\u4eb2\u5bc6\u597d\u53cb\u540e\uff0c\u624d\u53ef\u4ee5\u7ed9TA\u53d1\u9001\u548c\u6536\u542c\u66f4\u591a\u8bed\u97f3\uff0c\u53bb\u8d60\u9001\u4e00\u4e2a\u4eb2\u5bc6\u793c\u7269\u6210\u4e3a\u4eb2\u5bc6\u597d\u53cb\u5427\uff5e");
        }
        view.findViewById(R.id.btn_send).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs.
            dismiss();
            if (confirmListener != null) {
                confirmListener.call();
            }
        });
        view.findViewById(R.id.close_iv).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_intimate;
    }


    /**
     * Called with no arguments when the main button is tapped.
     */
    public interface ConfirmCallback {
        void call();
    }
}
