/*
 * Fills one row of a score ranking from a ChatRoomFengYunRankUserInfo: a rank badge, the avatar,
 * the nickname and a labelled score. The bottom spacer appears only under the last data item, and
 * this rule has no setter to turn it off.
 */
package com.eltalin.sayu.rank.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.ChatRoomFengYunRankUserInfo;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

import util.ScreenUtils;

public class SayuRankingFengYunAdapter extends BaseQuickAdapter<ChatRoomFengYunRankUserInfo, BaseViewHolder> {


  public SayuRankingFengYunAdapter() {
    super(R.layout.item_sayu_ranking_feng_yun);
  }

  @Override protected void convert(@NonNull BaseViewHolder helper, ChatRoomFengYunRankUserInfo item) {
    TextView positionTv = helper.getView(R.id.position_tv);
    // The rank is the layout position plus one; positions 1 and 2 map to the second- and
    // third-place images, and every other position shows its number.
    int postion = helper.getLayoutPosition() + 1;
    if (postion == 2) {
      positionTv.setText("");
      positionTv.setBackgroundResource(R.mipmap.icon_rank_num_two);
    } else if (postion == 3) {
      positionTv.setText("");
      positionTv.setBackgroundResource(R.mipmap.icon_rank_num_three);
    } else {
      positionTv.setText(String.valueOf(postion));
      // Resets the background so a recycled badge row does not keep its image.
      positionTv.setBackgroundResource(0);
    }

    ImageLoader.loadImage(getContext(), item.getAvatar(),
        (ImageView) helper.getView(R.id.avater_riv), ScreenUtils.dp2px(44.0F));
    TextView nameTv = helper.getView(R.id.nickname_tv);
    nameTv.setText(item.getNickname());
    // The score is joined after a fixed label, so the text is the label followed directly by the
    // value.
    helper.setText(R.id.num_tv,"幸运值:"+item.getScore());

    // Only the last data item shows the bottom spacer
    helper.setGone(R.id.view_height, helper.getLayoutPosition() - getHeaderLayoutCount() != getData().size() - 1);
  }
}
