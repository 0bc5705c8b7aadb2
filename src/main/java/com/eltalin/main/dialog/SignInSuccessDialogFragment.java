/*
 * Fills the new sign-in success dialog from a second request made as soon as the view is bound. It
 * shows the title, icon, today's reward and tomorrow's reward. The bottom button gets its text and
 * click handler only when the response arrives; tapping it opens the task page in the web
 * navigator and closes the dialog.
 */
package com.eltalin.main.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.main.SignInNewWin;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.main.R;

import navigation.WebNavigator;

/**
 *  新版签到成功弹窗
 */
public class SignInSuccessDialogFragment extends CenterBaseDialogFragment {

    private TextView windingText;
    private TextView ubiText;
    private TextView signinToText;
    private ImageView iconImage;
    private TextView allOpenText;

    @Override
    public void bindView(View v) {

        windingText = v.findViewById(R.id.tv_winding);
        ubiText = v.findViewById(R.id.tv_ubi);
        signinToText = v.findViewById(R.id.tv_Signinto);
        iconImage = v.findViewById(R.id.iv_icon);
        allOpenText = v.findViewById(R.id.all_open_tv);

        BizLayer.getInstance().getAccountModule().getSignInfoNew(new AresSubscriber<SignInNewWin>() {
            @Override
            protected void onSuccess(SignInNewWin data) {

                // With null data, every view keeps its layout defaults and the button gets no
                // listener.
                if (data != null ) {

                    allOpenText.setText(data.getButtonText());
                    windingText.setText(data.getTitle());
                    ImageLoader.loadImage(getContext(),data.getUicon(),iconImage);
                    ubiText.setText(data.getTodayRewardText());
                    signinToText.setText(data.getTomorrowRewardText());
                    // The listener is attached only here, so taps before the response arrives do
                    // nothing.
                    allOpenText.setOnClickListener(this::onAllOpenClick);
                }
            }

            // Declared inside the anonymous subscriber; getString and dismiss still resolve to the
            // enclosing fragment.
            private void onAllOpenClick(View view) {

                WebNavigator.openUrl(getString(R.string.mine_task_url));
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_signin_success;
    }

}
