/*
 * Shows a one-off promotional image taken from the cache entry cache_main_adv_banner, and routes a
 * tap on it by the event's type to a recharge screen or a web page. bindView reads the entry and
 * clears it at once. If the entry is missing or has no picture, the dialog dismisses itself before
 * any view is wired.
 */
package com.eltalin.main.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.rxbus.main.AppRechargeEvent;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.main.R;

import navigation.RechargeNavigator;

import util.CacheUtils;

import navigation.WebNavigator;

public class AdvBannerDialogFragment extends CenterBaseDialogFragment {
    private AppRechargeEvent event;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_advbanner;
    }

    @Override
    public void bindView(View v) {
        event = (AppRechargeEvent) CacheUtils.get("cache_main_adv_banner");
        // The entry is removed before the null check, so an unusable entry is thrown away as well.
        CacheUtils.remove("cache_main_adv_banner");
        if (event == null || TextUtils.isEmpty(event.getPic())) {
            dismiss();
            return;
        }
        v.findViewById(R.id.img_type_bg).setOnClickListener(v1 -> {
            // Type 5 opens recharge with 0, type 6 with 6, and type 2 opens the event URL. Any
            // other type only dismisses.
            switch (event.getType()) {
                case 5:
                    RechargeNavigator.open(0);
                    break;
                case 6:
                    RechargeNavigator.open(6);
                    break;
                case 2:
                    WebNavigator.openUrl(event.getUrl());
                    break;
            }
            dismiss();
        });
        ImageView imgTypeBg = (ImageView) v.findViewById(R.id.img_type_bg);
        ImageLoader.loadImage(getActivity(), event.getPic(), imgTypeBg);
        v.findViewById(R.id.close_iv).setOnClickListener(v1 -> dismiss());
    }
}
