/*
 * Fills one gift-ranking row from a ChatRoomRankGiftInfo: a rank badge, the avatar, the nickname
 * with its VIP styling, badge widgets, a nested horizontal list of official identity icons, a
 * charm level, and the gift name and icon. The two fields set by setRankConfig steer the
 * charm-level style and the gift-name suffix for every row. They are read only inside convert, so
 * they must be set before rows bind.
 */
package com.eltalin.sayu.rank.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankGiftInfo;
import com.eltalin.base.widget.PersonalOffAdapter;
import com.eltalin.base.widget.app.CharmLevelView;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.app.NobleView;
import com.eltalin.base.widget.app.VipView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

import util.NicknameStyler;

import util.ScreenUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class GiftRankingAdapter extends BaseQuickAdapter<ChatRoomRankGiftInfo, BaseViewHolder>
    implements LoadMoreModule {
  /**
   * Only the value 1 is tested; 0 and every other value take the same branches.
   */
  private int rankType;
  private boolean showTitle;

  public GiftRankingAdapter() {
    super(R.layout.item_gift_ranking);
  }

  @Override protected void convert(BaseViewHolder helper, ChatRoomRankGiftInfo item) {
    TextView positionTv = helper.getView(R.id.position_tv);
    // The rank is the layout position plus one, so position 0 shows the text "1" and position 1
    // shows the second-place image.
    int postion = helper.getLayoutPosition() + 1;
    if (postion == 2) {
      positionTv.setText("");
      positionTv.setBackgroundResource(R.mipmap.icon_rank_num_two);
    } else if (postion == 3) {
      positionTv.setText("");
      positionTv.setBackgroundResource(R.mipmap.icon_rank_num_three);
    } else {
      positionTv.setText(String.valueOf(postion));
      // Resource 0 clears any badge image left behind when a view that showed rank 2 or 3 is
      // recycled for another rank.
      positionTv.setBackgroundResource(0);
    }
    ImageLoader.loadImage(getContext(), item.getAvatar(),
        (ImageView) helper.getView(R.id.avater_riv), ScreenUtils.dp2px(44.0F));
    TextView nameTv = helper.getView(R.id.nickname_tv);
    nameTv.setText(item.getNickName());
    NicknameStyler.applyVipStyle(nameTv, item.getVip());
    GenderAgeView genderAgeView = helper.getView(R.id.gender_age_view);
    genderAgeView.setGenderAge(item.getGender(), item.getAge());
    VipView vipView = helper.getView(R.id.vip_view);
    vipView.setVipInfo(item.getVip());
    ((NobleView) helper.getView(R.id.medal_view)).setUrl(item.getNobleDynamicImage());
    CharmLevelView charmLevelView = helper.getView(R.id.charm_level);
    RecyclerView offLabelRv = helper.getView(R.id.off_label_rv);
    // A fresh layout manager and PersonalOffAdapter are built on every bind, so the nested list
    // never keeps icons from the item the view held before.
    LinearLayoutManager personalOffApLayoutMgr = new LinearLayoutManager(getContext());
    personalOffApLayoutMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
    offLabelRv.setLayoutManager(personalOffApLayoutMgr);
    PersonalOffAdapter personalOffApadter = new PersonalOffAdapter();
    personalOffApadter.setOffPadding(14);
    personalOffApadter.setList(item.getOfficialIdentifyIconList());
    offLabelRv.setAdapter(personalOffApadter);
    // Calls size() on the icon list, so that list must not be null; an empty list hides the nested
    // RecyclerView.
    offLabelRv.setVisibility(item.getOfficialIdentifyIconList().size() > 0 ? View.VISIBLE : View.GONE);
    // The second argument is 2 when rankType is 1 and 1 otherwise.
    charmLevelView.setLevel(item.getRiChGrade(), rankType == 1 ? 2 : 1);

    // The suffix is only appended when the flag is off
    helper.setText(R.id.tv_gift_name, item.getGiftName() + (showTitle ? "" : (rankType == 1 ? "之王" : "之星")));
    ImageView ivGiftIcon = helper.getView(R.id.iv_gift_icon);
    ImageLoader.loadImage(ivGiftIcon.getContext(), item.getGiftIcon(), ivGiftIcon);
  }

  /**
   * Only stores both values and does not refresh the list, so rows already on screen keep their
   * old suffix and charm style until they are bound again.
   */
  public void setRankConfig(int rankType, boolean showTitle) {
    this.rankType = rankType;
    this.showTitle = showTitle;
  }
}
