/*
 * Renders notice cards with a formatted time, an optional cover image, a title and content, and a
 * detail row. The image and the detail row are each shown only when their string is non-empty.
 * Tapping the detail row passes the notice URL to WebNavigator.openUrl.
 */
package com.eltalin.message.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.message.CompanyNoticeData;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

import util.DateUtils;

import navigation.WebNavigator;

public class OfficeNoticeAdapter extends BaseQuickAdapter<CompanyNoticeData, BaseViewHolder> {

    public OfficeNoticeAdapter(Activity activity) {
        super(R.layout.item_office_notice);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CompanyNoticeData item) {
        long time = item.getTime();
        // The raw time value goes straight to DateUtils.formatDate without unit conversion.
        helper.setText(R.id.tv_time, DateUtils.formatDate(time));
        RoundImageView imageView = helper.getView(R.id.iv_notice_adv);
        // TextUtils.isEmpty treats null and an empty string alike. Both hide the image with GONE,
        // so it takes no space in the card.
        if (!TextUtils.isEmpty(item.getImage())) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(imageView.getContext(), item.getImage(), imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());

        LinearLayout ll_detail = helper.getView(R.id.ll_detail);
        // Same rule for the URL: null or empty hides the detail row.
        if (!TextUtils.isEmpty(item.getUrl())) {
            ll_detail.setVisibility(View.VISIBLE);
        } else {
            ll_detail.setVisibility(View.GONE);
        }
        // Set on every bind, replacing the listener left by the row's previous item, so a recycled
        // row always opens its current notice's URL.
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebNavigator.openUrl(item.getUrl());

            }
        });
    }
}
