/*
 * The say-hello gift's animation: the gift's icon (argument "giftIcon") grows in the middle of the
 * screen and the dialog closes when the animation ends.
 */
package com.eltalin.base.fragment.gift;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.imageloader.ImageLoader;

public class GiftAnimSayHelloDialogFragment extends BaseDialogFragment {

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_gift_anim_say_hello;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void bindView(View view) {
        ImageView giftIv = view.findViewById(R.id.gift_iv);
        String giftIcon = getArguments() != null ? getArguments().getString("giftIcon") : null;
        ImageLoader.loadImage(getContext(), giftIcon, giftIv);
        giftIv.setScaleX(0.2f);
        giftIv.setScaleY(0.2f);
        giftIv.animate().scaleX(1f).scaleY(1f).setDuration(1500)
                .withEndAction(() -> mHandler.postDelayed(this::dismissAllowingStateLoss, 1000)).start();
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
