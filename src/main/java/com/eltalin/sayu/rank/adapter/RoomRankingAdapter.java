/*
 * Fills one room-ranking row from a ChatRoomRankRoomInfo: a rank badge, the room icon, the name
 * and a heat value. A setter-controlled flag decides whether any row shows the bottom spacer.
 */
package com.eltalin.sayu.rank.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankRoomInfo;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

import util.ScreenUtils;

public class RoomRankingAdapter extends BaseQuickAdapter<ChatRoomRankRoomInfo, BaseViewHolder> {
  /**
   * When true, the spacer is hidden on every row, including the last one.
   */
  private boolean hideDivider;

  public RoomRankingAdapter() {
    super(R.layout.item_room_ranking);
  }

  @Override protected void convert(BaseViewHolder helper, ChatRoomRankRoomInfo item) {
    TextView positionTv = helper.getView(R.id.position_tv);
    // The rank is the layout position plus one; ranks 2 and 3 get image badges and all other ranks
    // show their number.
    int postion = helper.getLayoutPosition() + 1;
    if (postion == 2) {
      positionTv.setText("");
      positionTv.setBackgroundResource(R.mipmap.icon_rank_num_two);
    } else if (postion == 3) {
      positionTv.setText("");
      positionTv.setBackgroundResource(R.mipmap.icon_rank_num_three);
    } else {
      positionTv.setText(String.valueOf(postion));
      positionTv.setBackgroundResource(0);
    }
    ImageLoader.loadImage(getContext(), item.getRoomIcon(),
        (ImageView) helper.getView(R.id.avater_riv), ScreenUtils.dp2px(44.0F));
    TextView nameTv = helper.getView(R.id.nickname_tv);
    nameTv.setText(item.getRoomName());
    // A null or empty heat value blanks the text and removes the hot icon, so a recycled view does
    // not keep a previous room's icon.
    if (TextUtils.isEmpty(item.getHeatNum())) {
      helper.setText(R.id.num_tv, "");
      ((TextView) helper.getView(R.id.num_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    } else {
      helper.setText(R.id.num_tv, item.getHeatNum());
      ((TextView) helper.getView(R.id.num_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
          R.mipmap.icon_rank_room_hot, 0);
    }
    if (hideDivider) {
      helper.setGone(R.id.view_height, true);
    } else {
      // Only the last data item shows the bottom spacer
      helper.setGone(R.id.view_height, helper.getLayoutPosition() - getHeaderLayoutCount() != getData().size() - 1);
    }
  }

  /**
   * Stores the flag without refreshing; it takes effect on the next bind.
   */
  public void setHideDivider(boolean hideDivider) {
    this.hideDivider = hideDivider;
  }
}
