/*
 * Binds MineUserList rows for several friend-style lists. A common part fills avatar, nickname
 * with VIP styling, gender/age, level, VIP, official and noble badges, a bio line and a time, and
 * then listType decides which of the online-tip toggle, room view, follow button, intimacy block
 * and time are visible. hideRoomFollow only matters for listType 0 and unknown types, where it
 * hides both the room and follow views. Both settings are plain fields read at bind time, so they
 * should be set before data arrives. Click handling is left to the host through child view ids.
 */
package com.eltalin.mine.friend.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.MineUserList;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.app.LevelUrlView;
import com.eltalin.base.widget.app.LevelView;
import com.eltalin.base.widget.app.NobleView;
import com.eltalin.base.widget.app.OffiView;
import com.eltalin.base.widget.app.VipView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import util.NicknameStyler;

public class MineUserListAdapter extends BaseQuickAdapter<MineUserList, BaseViewHolder> implements LoadMoreModule {

    /**
     * Selects the visibility branch in convert; values other than -1 to 3 take the default branch.
     */
    public int listType;

    public boolean hideRoomFollow;

    public MineUserListAdapter() {
        super(R.layout.item_visible_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineUserList item) {

        ImageLoader.loadImage(getContext(), item.getAvatar(), (ImageView) helper.getView(R.id.avater_riv));

        TextView nicknameTv = helper.getView(R.id.nickname_tv);
        nicknameTv.setText(item.getUsername());
        NicknameStyler.applyVipStyle(nicknameTv, item.getVip());

        GenderAgeView genderAgeView = helper.getView(R.id.gender_age_view);
        genderAgeView.setGenderAge(item.getGender(), item.getAge());

        LevelUrlView levelView = helper.getView(R.id.level_view);
        // Hidden first and shown only with a non-empty icon, so a recycled holder never keeps a
        // previous user's level icon.
        levelView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getLevelIcon())) {
            levelView.setVisibility(View.VISIBLE);
            levelView.setUrl(item.getLevelIcon());
        }
        LevelView userLevelView = helper.getView(R.id.user_level_view);
        if (TextUtils.isEmpty(item.getUserLevel())) {
            userLevelView.setVisibility(View.GONE);
        } else {
            userLevelView.setVisibility(View.VISIBLE);
            userLevelView.setLevel(item.getUserLevel());
        }

        VipView svipView = helper.getView(R.id.vip_view);
        svipView.setVipInfo(item.getVip());
        OffiView officialView = helper.getView(R.id.offi_view);
        officialView.setUrl(item.getOfficialIdentifyIcon());
        NobleView nobleView = helper.getView(R.id.noble_view);
        nobleView.setUrl(item.getNobleDynamicImage());

        TextView tv_online_tip = helper.getView(R.id.tv_online_tip);
        // Reset to gone on every bind; only listType 0 and 1 make it visible again.
        tv_online_tip.setVisibility(View.GONE);

        //展示个人简介，没有时展示 slogan
        if (TextUtils.isEmpty(item.getBio()) || TextUtils.equals(item.getBio(), "-1")) {
            // Bio and slogan both treat "-1" like empty. For example, bio "-1" with slogan "hi"
            // shows "hi", while a slogan that is also empty or "-1" shows the fixed placeholder
            // text.
            if (!TextUtils.equals(item.getSlogan(), "-1") && !TextUtils.isEmpty(item.getSlogan())) {
                helper.setText(R.id.content_tv, item.getSlogan());
            } else {
                helper.setText(R.id.content_tv, "此人很懒，什么都没有留下");
            }
        } else {
            helper.setText(R.id.content_tv, item.getBio());
        }

        helper.setText(R.id.time_tv, item.getLastTime());

        // setGone(id, true) hides a view and false shows it. Every branch sets all of room_view,
        // follow_tv, ll_intimate and time_tv, so a recycled row always gets a complete state.
        switch (listType) {
            case -1:
                tv_online_tip.setVisibility(View.GONE);

                // The room view appears only when the user has a chat room with a non-zero id; the
                // same test repeats in the other branches.
                helper.setGone(R.id.room_view, item.getChatRoom() == null || item.getChatRoom().getId() == 0);
                helper.setGone(R.id.follow_tv, true);
                helper.setGone(R.id.ll_intimate, true);
                helper.setGone(R.id.time_tv, false);
                break;
            case 0:
                tv_online_tip.setVisibility(View.VISIBLE);
                // noticeUp 0 means reminders are off, so the tip is unselected with the enable
                // label. Any other value selects it and shows the cancel label.
                if (item.getNoticeUp() == 0) {
                    //没有开启
                    tv_online_tip.setSelected(false);
                    tv_online_tip.setText("上线提醒");
                } else {
                    //已经开启
                    tv_online_tip.setSelected(true);
                    tv_online_tip.setText("取消提醒");
                }

                helper.setGone(R.id.time_tv, false);
                helper.setGone(R.id.ll_intimate, true);
                if (hideRoomFollow) {
                    helper.setGone(R.id.room_view, true);
                    helper.setGone(R.id.follow_tv, true);
                } else {
                    helper.setGone(R.id.room_view, item.getChatRoom() == null || item.getChatRoom().getId() == 0);
                    // The follow button is hidden once isFans is 1, which FollowSubscriber sets
                    // after a successful follow.
                    helper.setGone(R.id.follow_tv, item.getIsFans() == 1);
                }
                break;
            case 1:
                tv_online_tip.setVisibility(View.VISIBLE);
                if (item.getNoticeUp() == 0) {
                    //没有开启
                    tv_online_tip.setSelected(false);
                    tv_online_tip.setText("上线提醒");
                } else {
                    //已经开启
                    tv_online_tip.setSelected(true);
                    tv_online_tip.setText("取消提醒");
                }

                helper.setGone(R.id.room_view, item.getChatRoom() == null || item.getChatRoom().getId() == 0);
                helper.setGone(R.id.follow_tv, true);
                helper.setGone(R.id.ll_intimate, true);
                helper.setGone(R.id.time_tv, false);
                break;
            case 2:

                tv_online_tip.setVisibility(View.GONE);
                helper.setGone(R.id.room_view, item.getChatRoom() == null || item.getChatRoom().getId() == 0);
                // Unlike the other types, the follow button always shows here. Its background and
                // text switch between the mutual-follow and follow states by isFans.
                helper.setGone(R.id.follow_tv, false);
                if (item.getIsFans() == 1) {
                    helper.setBackgroundResource(R.id.follow_tv, R.drawable.round_friend_followed);
                    helper.setText(R.id.follow_tv, R.string.str_follow_each_other);
                } else {
                    helper.setBackgroundResource(R.id.follow_tv, R.drawable.round_friend_follow);
                    helper.setText(R.id.follow_tv, R.string.str_follow);
                }

                helper.setGone(R.id.ll_intimate, true);
                helper.setGone(R.id.time_tv, true);
                break;
            case 3:
                tv_online_tip.setVisibility(View.GONE);
                helper.setGone(R.id.time_tv, true);
                helper.setGone(R.id.room_view, item.getChatRoom() == null || item.getChatRoom().getId() == 0);
                helper.setGone(R.id.follow_tv, true);

                //展示亲密度
                helper.setGone(R.id.ll_intimate, false);
                helper.setText(R.id.tv_intimate, item.getIntimateNum());
                break;
            // Unknown types behave like listType 0 without the online-tip toggle.
            default:
                tv_online_tip.setVisibility(View.GONE);
                helper.setGone(R.id.time_tv, false);
                helper.setGone(R.id.ll_intimate, true);
                if (hideRoomFollow) {
                    helper.setGone(R.id.room_view, true);
                    helper.setGone(R.id.follow_tv, true);
                } else {
                    helper.setGone(R.id.room_view, item.getChatRoom() == null || item.getChatRoom().getId() == 0);
                    helper.setGone(R.id.follow_tv, item.getIsFans() == 1);
                }
                break;
        }
    }

    /**
     * Only stores the value. Rows that are already bound keep their old layout until they are
     * rebound.
     */
    public void setListType(int type) {
        this.listType = type;
    }

    /**
     * Read at bind time only, for listType 0 and the default branch; set it before the data is
     * shown.
     */
    public void setHideRoomFollow(boolean hideRoomFollow) {
        this.hideRoomFollow = hideRoomFollow;
    }
}
