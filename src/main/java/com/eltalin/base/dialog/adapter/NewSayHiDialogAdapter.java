/*
 * Binds greeting phrases to rows that show the text, a delete control and an under-review marker,
 * both driven by the adoption flag.
 */
package com.eltalin.base.dialog.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.message.NewSayHelloBean;

import util.ScreenUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class NewSayHiDialogAdapter extends BaseQuickAdapter<NewSayHelloBean.ListDTO, BaseViewHolder> implements LoadMoreModule {

    public NewSayHiDialogAdapter() {
        super(R.layout.item_new_sayhi);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewSayHelloBean.ListDTO sayHelloDTO) {
        TextView tv = holder.getView(R.id.content_tv);
        // The width cap is the screen width minus 60 dp; for example, 1080 px minus 180 px on a 3x
        // screen gives 900 px.
        tv.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60.0F));
        tv.setText(sayHelloDTO.getContent());
        // Selected state lets the text marquee
        tv.setSelected(true);
        // Delete shows only when isAdopt is 1 and the id is non-empty. The review marker is the
        // exact complement of isAdopt == 1, so any other value, not just 0, shows it.
        if (sayHelloDTO.getIsAdopt() == 1) {
            holder.setVisible(R.id.ivDelete, !TextUtils.isEmpty(sayHelloDTO.getId()));
        } else {
            holder.setVisible(R.id.ivDelete, false);
        }
        holder.setVisible(R.id.ivUnderReview, sayHelloDTO.getIsAdopt() == 1 ? false : true);
    }

}
