/*
 * Displays a cached advertisement that opens its link when tapped. Every dismissal posts a
 * MainTaskEvent on the RxBus. The cache_main_adv entry is read in bindView and cleared only after
 * it proves usable.
 */
package com.eltalin.main.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.main.AdvBannerList;
import com.eltalin.base.rxbus.main.MainTaskEvent;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.main.R;

import util.CacheUtils;

import navigation.WebNavigator;

public class AdvDialogFragment extends CenterBaseDialogFragment {

    private AdvBannerList banner;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_adv;
    }

    @Override
    public void bindView(View v) {
        banner = (AdvBannerList) CacheUtils.get("cache_main_adv");
        // Unlike the banner dialog, an unusable entry stays in the cache here. Even this early
        // dismiss goes through onDismiss, so the event is still posted.
        if (banner == null || TextUtils.isEmpty(banner.getPic())) {
            dismiss();
            return;
        }

        CacheUtils.remove("cache_main_adv");
        ImageView advIv = (ImageView) v.findViewById(R.id.adv_iv);
        ImageLoader.loadImage(getActivity(), banner.getPic(), advIv);
        advIv.setOnClickListener(v1 -> {
            // This dismiss also fires the MainTaskEvent through onDismiss.
            dismiss();
            WebNavigator.openUrl(banner.getLink());
        });
        v.findViewById(R.id.close_dialog).setOnClickListener(v12 -> dismiss());
    }



    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        RxBus.getDefault().post(new MainTaskEvent());
    }
}
