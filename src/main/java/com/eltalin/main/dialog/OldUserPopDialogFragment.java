/*
 * Shows a non-cancellable reward popup for returning users, built from the entity cached under
 * cache_main_old_user, which bindView reads and then clears; the dialog keeps it in its saved state
 * for a rebuild after a rotation. Releasing a touch on the lower half
 * of the pop image claims the reward: it shows a toast, dismisses, and when the reward must be
 * claimed by hand, sends the token to the server. The button text and close views are revealed 100
 * ms after binding.
 */
package com.eltalin.main.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.main.OldUserPopEntity;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.main.R;
import com.eltalin.network.response.HttpResponse;

import java.util.HashMap;

import util.CacheUtils;
import util.ToastUtils;

public class OldUserPopDialogFragment extends CenterBaseDialogFragment {
    private OldUserPopEntity entity;
    private TextView buttonTextView;
    private View closeView;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_old_user;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog rebuilt after a rotation takes the entity back from its saved state, as the
        // cache entry is gone by then.
        if (savedInstanceState != null) {
            entity = (OldUserPopEntity) savedInstanceState.getSerializable("cache_main_old_user");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cache_main_old_user", entity);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * This runs through postDelayed, 100 ms after bindView.
     */
    private void showViews() {
        buttonTextView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
    }
    private boolean handleTouch(View view, MotionEvent event) {
        // Only ACTION_UP triggers a claim, but every event is consumed by returning true. Example:
        // for a view 400 px tall, half is 200, so a release at y = 250 claims and one at y = 150
        // does not.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int height = view.getHeight();
            float fy = event.getY();
            if (fy > height / 2) {
                receiveReward();
            }
        }
        return true;
    }

    public void receiveReward() {
        ToastUtils.show(entity.getToastTip());
        dismiss();
        /**手动领取时需要客户端发送奖励token到服务器*/
        if (!TextUtils.isEmpty(entity.getToken()) && !entity.isAutoReceiveFlag()){

            BizLayer.getInstance().getMainModule().requestPost("api/user/oldUserGetReward", new HashMap<String, String>() {
                {
                    put("token", entity.getToken());
                }
            }, new AresSubscriber<HttpResponse>() {
                @Override
                protected void onSuccess(HttpResponse result) {
                }
            });
        }
    }

    @Override
    public void bindView(View v) {
        // A cached entity must exist before the dialog is first shown, because it is used below
        // without a null check.
        if (entity == null) {
            entity = (OldUserPopEntity) CacheUtils.get("cache_main_old_user");
            CacheUtils.remove("cache_main_old_user");
        }
        ImageView popImage =  (ImageView)v.findViewById(R.id.adv_iv);
        buttonTextView = (TextView) v.findViewById(R.id.textViewButtonText);
        closeView = v.findViewById(R.id.close_dialog);
        ImageView buttonImage = (ImageView) v.findViewById(R.id.imageViewBack);
        ImageLoader.loadFullImage(getActivity(), entity.getPopPictureUrl(), popImage);
        popImage.postDelayed(() -> showViews(), 100);
        // If the button text is empty, the layout's own text stays.
        if (!TextUtils.isEmpty(entity.getButtonText())) {
            buttonTextView.setText(entity.getButtonText());
        }
        popImage.setOnTouchListener((view, event) -> handleTouch(view, event));
        if (!TextUtils.isEmpty(entity.getButtonPictureUrl())) {
            // The button picture is loaded only when a URL is given.
            ImageLoader.loadFullImage(mActivity, entity.getButtonPictureUrl(),buttonImage);
        }
        closeView.setOnClickListener(v12 -> dismiss());
    }
}
