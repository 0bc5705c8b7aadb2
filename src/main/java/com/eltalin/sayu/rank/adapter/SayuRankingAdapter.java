/*
 * Fills one user-ranking row from a ChatRoomRankUserInfo: a rank badge, the avatar, the styled
 * nickname, badge widgets, official identity icons, a numeric value with an icon, and a charm
 * level. What the value and charm style show depends on rankType and subType, set together through
 * setRankConfig. The bottom spacer follows the same last-item rule as the room list unless
 * hideDivider is set.
 */
package com.eltalin.sayu.rank.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankUserInfo;
import com.eltalin.base.widget.PersonalOffAdapter;
import com.eltalin.base.widget.app.CharmLevelView;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.app.LevelView;
import com.eltalin.base.widget.app.NobleView;
import com.eltalin.base.widget.app.UnionSmallView;
import com.eltalin.base.widget.app.VipView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

import util.NicknameStyler;

import util.ScreenUtils;
import util.StringUtils;

public class SayuRankingAdapter extends BaseQuickAdapter<ChatRoomRankUserInfo, BaseViewHolder> {
  /**
   * Picks a switch branch in convert; values 1 through 4 are handled.
   */
  private int rankType;
  private boolean hideDivider;
  /**
   * Only 4 and 6 are tested; any other value lets the value column show.
   */
  private int subType;
  public SayuRankingAdapter() {
    super(R.layout.item_sayu_ranking);
  }

  @Override protected void convert(BaseViewHolder helper, ChatRoomRankUserInfo item) {
    TextView positionTv = helper.getView(R.id.position_tv);
    // The rank is the layout position plus one, so layout position 2 shows the third-place image.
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

    ImageLoader.loadImage(getContext(), item.getAvatar(),
        (ImageView) helper.getView(R.id.avater_riv), ScreenUtils.dp2px(44.0F));
    TextView nameTv = helper.getView(R.id.nickname_tv);
    nameTv.setText(item.getNickName());
    NicknameStyler.applyVipStyle(nameTv, item.getVip());
    GenderAgeView genderAgeView = helper.getView(R.id.gender_age_view);
    genderAgeView.setGenderAge(item.getGender(), item.getAge());
    VipView vipView = helper.getView(R.id.vip_view);
    vipView.setVipInfo(item.getVip());
    UnionSmallView unionSmallView = helper.getView(R.id.union_view);
    unionSmallView.setInfo(item.getSociety());
    LevelView levelView = helper.getView(R.id.level_view);
    levelView.setLevel(item.getUserLevel());
    // The level is written and the view is then always hidden, so the level never appears in this
    // row.
    levelView.setVisibility(View.GONE);
    ((NobleView) helper.getView(R.id.medal_view)).setUrl(item.getNobleDynamicImage());
    CharmLevelView charmLevelView = helper.getView(R.id.charm_level);
    RecyclerView offLabelRv = helper.getView(R.id.off_label_rv);
    // Built anew on each bind so the nested list always matches this item's icons.
    LinearLayoutManager personalOffApLayoutMgr = new LinearLayoutManager(getContext());
    personalOffApLayoutMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
    offLabelRv.setLayoutManager(personalOffApLayoutMgr);
    PersonalOffAdapter personalOffApadter = new PersonalOffAdapter();
    personalOffApadter.setOffPadding(14);
    personalOffApadter.setList(item.getOfficialIdentifyIconList());
    offLabelRv.setAdapter(personalOffApadter);

    // Requires a non-null icon list, because size() is called on it.
    offLabelRv.setVisibility(item.getOfficialIdentifyIconList().size() > 0 ? View.VISIBLE : View.GONE);

    // Sub types 4 and 6 never show the value
    switch (rankType) {
      case 1:
      case 3:{
        // A zero charm value also blanks the column. For example, rankType 1 with subType 2 and a
        // charm value of 500 shows the formatted number with the charm icon.
        if (!(subType ==4 || subType ==6) && item.getCharmNum() != 0) {
          helper.setText(R.id.num_tv, StringUtils.formatNumber(item.getCharmNum()));
          ((TextView) helper.getView(R.id.num_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
              R.mipmap.icon_rank_meili, 0);
        } else {
          helper.setText(R.id.num_tv, "");
          ((TextView) helper.getView(R.id.num_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                  0, 0);
        }
        // Types 1 and 3 use charm style 1; types 2 and 4 use style 2.
        charmLevelView.setLevel(item.getCharmGrade(), 1);
      }
        break;
      case 2:
        // Same test as types 1 and 3, but with the rich icon instead of the charm icon.
        if (!(subType ==4 || subType ==6) && item.getCharmNum() != 0) {
          helper.setText(R.id.num_tv, StringUtils.formatNumber(item.getCharmNum()));
          ((TextView) helper.getView(R.id.num_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
              R.mipmap.icon_rank_rich, 0);
        } else {
          helper.setText(R.id.num_tv, "");
          ((TextView) helper.getView(R.id.num_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                  0, 0);
        }
        charmLevelView.setLevel(item.getCharmGrade(), 2);
        break;
      case 4:
        // Type 4 always blanks the value, whatever the subType or charm value.
        helper.setText(R.id.num_tv, "");
        ((TextView) helper.getView(R.id.num_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                0, 0);
        charmLevelView.setLevel(item.getCharmGrade(), 2);
        break;
    }
    if (hideDivider) {
      helper.setGone(R.id.view_height, true);
    } else {
      // Only the last data item shows the bottom spacer
      helper.setGone(R.id.view_height, helper.getLayoutPosition() - getHeaderLayoutCount() != getData().size() - 1);
    }
  }

  /**
   * Sets all three values at once and does not notify the adapter, so the caller must refresh the
   * list for bound rows to change.
   */
  public void setRankConfig(int rankType, boolean hideDivider, int subType) {
    this.rankType = rankType;
    this.hideDivider = hideDivider;
    this.subType = subType;
  }
}
