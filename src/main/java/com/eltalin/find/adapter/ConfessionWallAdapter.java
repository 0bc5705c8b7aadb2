/*
 * Binds confession entries to wall rows. Each row shows a sender and a receiver, the gift with its
 * count, its worth and the like state. Every bind builds a fresh CommentAvatarAdapter inside a
 * horizontal RecyclerView to list the people who liked the entry, and tapping one of those avatars
 * opens that user's profile through openUserByPosition. All binding runs inside one try block, so
 * an exception is printed and the rest of that row is left as it was.
 */
package com.eltalin.find.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.sayu.ConfessionInfo;
import com.eltalin.base.network.entity.sayu.LikePersonBean;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

import java.math.BigDecimal;

import navigation.UserProfileNavigator;

public class ConfessionWallAdapter extends BaseQuickAdapter<ConfessionInfo, BaseViewHolder> {

    public ConfessionWallAdapter() {
        super(R.layout.item_confession_no_say);
    }

    @Override
    protected void convert(BaseViewHolder holder, ConfessionInfo item) {
        try{
            holder.setText(R.id.tv_confession_date, item.getTime());
            ImageLoader.loadWithPlaceholder(getContext(), item.getSendAvatar(), (ImageView) holder.getView(R.id.iv_confession_song_icon), R.mipmap.default_photo);
            ImageLoader.loadImage(getContext(),item.getGiftIcon(), (ImageView) holder.getView(R.id.iv_confession_icon));
            ImageLoader.loadWithPlaceholder(getContext(),item.getReceiveAvatar(), (ImageView) holder.getView(R.id.iv_confession_gei_icon), R.mipmap.default_photo);
            holder.setText(R.id.tv_confession_song_name, item.getSendName());
            holder.setText(R.id.tv_confession_gei_name, item.getReceiveName());
            // The worth is passed through BigDecimal and truncated by intValue, so a worth of 12.9
            // is shown as 12.
            holder.setText(R.id.tv_confession_money, String.valueOf(new BigDecimal(item.getWorth()).intValue()));
            holder.setText(R.id.tv_confession_gift_multiple, item.getGfitName() + " x" + item.getGiftNum());
            // Unit 0 selects R.mipmap.u as the money icon; any other unit selects R.mipmap.z.
            if (item.getUnit() == 0) {
                holder.setImageResource(R.id.tv_confession_money_icon, R.mipmap.u);
            } else {
                holder.setImageResource(R.id.tv_confession_money_icon, R.mipmap.z);
            }
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerview_photo);
            // A new nested adapter and layout manager are created on every bind, replacing what a
            // recycled row held, so the avatar strip always shows this item's like list.
            final CommentAvatarAdapter mAdapter = new CommentAvatarAdapter();

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setList(item.getLikePerson());
            mAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
                openUserByPosition(mAdapter, baseQuickAdapter, view ,position);
            });

            // Zero likes hide the blessing text and show the no-likes tip. A count of 1 to 3 uses
            // str_x_blessing, and a count above 3 uses str_x_blessing_more, so 5 likes formats 5
            // into the second message.
            if (item.getLikeNum() == 0) {
                holder.setVisible(R.id.tv_blessing, false);
                holder.setVisible(R.id.tv_no_zan_tip, true);
            } else {
                if (item.getLikeNum() > 3) {
                    holder.setVisible(R.id.tv_blessing, true);
                    holder.setText(R.id.tv_blessing, String.format(getContext().getString(R.string.str_x_blessing_more), item.getLikeNum()));
                    holder.setVisible(R.id.tv_no_zan_tip, false);
                } else {
                    holder.setVisible(R.id.tv_blessing, true);
                    holder.setText(R.id.tv_blessing, String.format(getContext().getString(R.string.str_x_blessing), item.getLikeNum()));
                    holder.setVisible(R.id.tv_no_zan_tip, false);
                }
            }

            if (item.isLiked()) {
                holder.setImageResource(R.id.iv_like_num, R.mipmap.zan_icon);
            }else{
                holder.setImageResource(R.id.iv_like_num, R.mipmap.zan_icon1);
            }
            holder.setText(R.id.tv_like_num, String.valueOf(item.getLikeNum()));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up the liked person by position in the nested avatar adapter, not in the wall adapter,
     * then opens that person's profile by uid. The other two parameters are not read.
     */
    private static void openUserByPosition(CommentAvatarAdapter adapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        LikePersonBean likePersonBean = adapter.getItem(position);
        UserProfileNavigator.openUserProfile(likePersonBean.getUid());
    }

}
