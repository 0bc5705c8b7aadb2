/*
 * Binds each RelationshipGroupBean into a couple card: a level icon, a background from
 * getRcardSmall, the left person from getAvatar and getNickName, the right person from getBavatar
 * and getBnickName, and a count of days together. Each bind overwrites every view, so recycled
 * rows carry nothing over.
 */
package com.eltalin.mine.detail.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.user.RelationshipGroupBean;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

/**
 * 亲密关系，列表适配器
 */
public class MainRelationshipGroupAdapter extends BaseQuickAdapter<RelationshipGroupBean, BaseViewHolder> {

    public MainRelationshipGroupAdapter() {
        super(R.layout.layout_relatives_and_friends_item);
    }

    /**
     * getTotalDays is placed between two fixed strings; for example, 30 becomes 在一起30天.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, RelationshipGroupBean bean) {
        //等级图标
        ImageLoader.loadImage(getContext(), bean.getIcon(), (ImageView) holder.getView(R.id.iv_level));
        //右头像
        ImageLoader.loadImage(getContext(), bean.getBavatar(), (ImageView) holder.getView(R.id.riv_right_avatar));
        //右姓名
        holder.setText(R.id.tv_right_nickname, bean.getBnickName());
        //天数
        holder.setText(R.id.tv_total_count, "在一起" + bean.getTotalDays() + "天");
        //左头像
        ImageLoader.loadImage(getContext(), bean.getAvatar(), (ImageView) holder.getView(R.id.riv_left_avatar));
        //左姓名
        holder.setText(R.id.tv_left_nickname, bean.getNickName());
        //背景
        ImageLoader.loadImage(getContext(), bean.getRcardSmall(), (ImageView) holder.getView(R.id.iv_bg));
    }
}
