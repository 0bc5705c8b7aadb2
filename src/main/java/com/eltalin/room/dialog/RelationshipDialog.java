/*
 * Shows a centered dialog describing a relationship card between two users, read from the
 * Serializable "data" argument. bindView is the entry point: it reads the card and returns early
 * when there is none. Otherwise it looks up every view through initView and fills in the day
 * count, the level view, both avatars and nicknames, the start-date line and the help text. Avatar
 * taps open the matching user's profile, the help text opens the card's URL, and the close icon
 * dismisses the dialog.
 */
package com.eltalin.room.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.ChatRoomMemberDetailInfo.RelationCard;
import com.eltalin.base.widget.tui.TUILinearLayout;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.widget.RelationshipLevelView;

import navigation.UserProfileNavigator;
import navigation.WebNavigator;

public class RelationshipDialog extends CenterBaseDialogFragment {

  private ImageView closeImage;
  private ImageView bgImage;
  private LinearLayout dayLayout;
  private TextView dayText;
  private RelationshipLevelView levelView;
  private ImageView levelTagImage;
  private LinearLayout dateLayout;
  private RoundImageView leftAvatar;
  private RoundImageView rightAvatar;
  private TUILinearLayout bottomLayout;
  private TextView leftNickname;
  private TextView rightNickname;
  private ImageView heartImage;
  private TextView dateText;
  private LinearLayout helpLayout;
  private TextView helpText;
  /**
   * Card shown by this dialog; it stays null when there are no arguments or no "data" entry, and
   * bindView then binds nothing.
   */
  private RelationCard relationCard;

  /**
   * Resolves the inflated layout's views into fields. It must run before any field is used, so
   * bindView calls it only after it has confirmed that a card exists.
   */
  private void initView() {
    bgImage = findViewById(R.id.iv_bg);
    dayLayout = findViewById(R.id.linearLayout8);
    dayText = findViewById(R.id.tvDay);
    levelView = findViewById(R.id.relationshipLevelView);
    levelTagImage = findViewById(R.id.ivLevelTag);
    dateLayout = findViewById(R.id.linearLayout9);
    leftAvatar = findViewById(R.id.riv_left_avatar);
    rightAvatar = findViewById(R.id.riv_right_avatar);
    bottomLayout = findViewById(R.id.TUILinearLayout2);
    leftNickname = findViewById(R.id.tv_left_nickname);
    rightNickname = findViewById(R.id.tv_right_nickname);
    heartImage = findViewById(R.id.imageView3);
    dateText = findViewById(R.id.tv_date);
    helpLayout = findViewById(R.id.ll_help);
    closeImage = findViewById(R.id.iv_close);
    helpText = findViewById(R.id.tv_help);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.dialog_relationship;
  }

  @Override
  public void bindView(View v) {
    if (getArguments() != null) {
      relationCard = (RelationCard) getArguments().getSerializable("data");
    }
    // Without a card the method stops before initView, so no view is filled in and no click
    // listener is attached, not even on the close icon.
    if (relationCard == null) {
      return;
    }
    initView();
    // dismissAllowingStateLoss lets the close tap dismiss the dialog even after the fragment's
    // state has been saved, where a plain dismiss would throw.
    closeImage.setOnClickListener(v1 -> dismissAllowingStateLoss());
    dayText.setText(relationCard.getTotalDays() + "天");
    // Passes both the card's level-day values and its total days; how they are drawn is left to
    // RelationshipLevelView.
    levelView.setLevels(relationCard.getLevelDays(), relationCard.getTotalDays());
    // The left side always shows the card's own fields (avatar, nickName, uid) and the right side
    // the "b" fields (bavatar, bnickName, buid); the click handlers below keep the same pairing.
    ImageLoader.load(getContext(), relationCard.getAvatar(), leftAvatar);
    ImageLoader.load(getContext(), relationCard.getBavatar(), rightAvatar);
    leftNickname.setText(relationCard.getNickName());
    rightNickname.setText(relationCard.getBnickName());
    // The start time is concatenated exactly as the card returns it, with no formatting here.
    dateText.setText(relationCard.getStartTime() + "成为" + relationCard.getRelationName());
    helpText.setText("如何成为" + relationCard.getRelationName());
    helpText.setOnClickListener(v12 -> WebNavigator.open(relationCard.getUrl()));
    // Concatenating with "" turns the uid into the String passed to openProfile.
    leftAvatar.setOnClickListener(v13 -> UserProfileNavigator.openProfile(relationCard.getUid() + ""));
    rightAvatar.setOnClickListener(v14 -> UserProfileNavigator.openProfile(relationCard.getBuid() + ""));
    ImageLoader.load(getContext(), relationCard.getIcon(), levelTagImage);
  }
}
