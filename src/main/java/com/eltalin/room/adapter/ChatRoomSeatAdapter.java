/*
 * Binds each ChatRoomSeatInfo to a seat cell, which looks empty, blocked, magic-changed or
 * occupied, and also carries a role icon, mute flag, vote count, emoji animation and head-wear.
 * convert resets every recycled view, picks one branch from the uid, the blocked flag and the
 * magic-change url, and records in view tags what should appear: 0 to show, 8 to hide, plus the
 * loaded svga url. A runnable posted to the head area later sizes the overlays from its measured
 * width and applies those tags. The payload overload routes emoji and vote changes to partial
 * updates, and seat ids are mapped to list positions for lookups and replacement.
 */
package com.eltalin.room.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.rxbus.chatroom.SVGALoadEvent;
import com.eltalin.base.widget.MyWaveView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import emojicore.EmojiResolver;
import svga.SvgaLoader;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import util.ScreenUtils;

import seat.SeatLayoutRunnable;

/**
 * 聊天室座位列表
 */
public class ChatRoomSeatAdapter extends BaseQuickAdapter<ChatRoomSeatInfo, BaseViewHolder> {
    /**
     * Margins applied around the head area on every bind; 0 unless set.
     */
    private int horizontalMargin;
    private int verticalMargin;
    private int seatMode;
    /**
     * Fixed cell width in px; 0 leaves the layout's own width, and itemHeight works the same way
     * for height.
     */
    private int itemWidth;
    private boolean simpleMode;
    private boolean showWave = true;
    private boolean bossDisabled;
    private boolean hideAvatar;
    /**
     * Overlay sizes as multiples of the head-area width; at width 100 this gives a 173 px svga, a
     * 150 px head picture and a 150 px magic icon.
     */
    public float avatarScale = 1.73f;
    public float headScale = 1.5f;
    private float wearScale = 1.5f;
    private Queue<SVGALoadEvent> pendingSvgaEvents = new LinkedList<>();
    /**
     * Placeholder size in px for avatar loads, read from the dp_100 dimension.
     */
    private final float placeholderSize = ScreenUtils.getDimen(R.dimen.dp_100);
    /**
     * -1 means seat exchange mode is off; any other value is the seat id being moved from, and
     * each cell then shows a move label instead of its name.
     */
    private int originalSeatId = -1;
    private int itemHeight;
    /**
     * How many times each svga url has been loaded before; drives the query suffix added in
     * loadSvgaWithCount.
     */
    private Map<String, Integer> svgaUrlCounts = new HashMap<>();

    public ChatRoomSeatAdapter() {
        super(R.layout.item_chat_room_seat);
    }

    /**
     * Sizes the overlays around the avatar and applies the visibility that convert stored in tags.
     * Each square overlay is scale × width and is shifted up by half its overflow so it stays
     * centred over the avatar: width 100 with avatarScale 1.73 gives 173 px and a top margin of
     * -36 (73 / 2, truncated). headPng and iconChange are only ever shown here, never hidden,
     * because convert already hid them unless their tag is 0. The svga view is set either way from
     * its view_visibility tag.
     */
    private void applySizes(int width, ImageView headPng, SVGAImageView svgaView, ImageView iconChange, ImageView ivMusicLabel, ImageView riv_headview) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headPng.getLayoutParams();
        layoutParams.width = layoutParams.height = (int) (headScale * width);
        int wavePadding = (int) ((headScale - 1) * width);
        layoutParams.setMargins(0, -wavePadding / 2, 0, 0);
        if ((Integer) headPng.getTag() == 0) {
            headPng.setVisibility(View.VISIBLE);
        }

        FrameLayout.LayoutParams layoutParams0 = (FrameLayout.LayoutParams) svgaView.getLayoutParams();
        layoutParams0.width = layoutParams0.height = (int) (avatarScale * width);
        wavePadding = (int) ((avatarScale - 1) * width);
        layoutParams0.setMargins(0, -wavePadding / 2, 0, 0);
        svgaView.setLayoutParams(layoutParams0);
        if ((Integer) svgaView.getTag(R.id.view_visibility) == 0) {
            svgaView.setVisibility(View.VISIBLE);
        } else {
            svgaView.setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) iconChange.getLayoutParams();
        layoutParams1.width = layoutParams1.height = (int) (wearScale * width);
        wavePadding = (int) ((wearScale - 1) * width);
        layoutParams1.setMargins(0, -wavePadding / 2, 0, 0);
        if ((Integer) iconChange.getTag() == 0) {
            iconChange.setVisibility(View.VISIBLE);
        }

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) ivMusicLabel.getLayoutParams();
        // The music label is 16% of the width, with 10% right and bottom margins, e.g. 16 px and
        // 10 px at width 100.
        layoutParams2.width = layoutParams2.height = (int) (width * 0.16f);
        wavePadding = (int) (width * 0.10f);
        layoutParams2.setMargins(0, 0, wavePadding, wavePadding);

        // The tag holds the avatar url only for occupied seats without an effect; the empty string
        // set at the start of convert skips this rounded reload.
        String avatar = (String) riv_headview.getTag();
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.loadRoundedImage(riv_headview.getContext(), avatar, riv_headview, (int) placeholderSize);
        }
    }

    /**
     * 麦位表情动效
     */
    private void updateEmoij(BaseViewHolder holder, ChatRoomSeatInfo finalBean) {
        // Clears the emoji flag first, so a later payload bind does a full convert unless the flag
        // is set again.
        finalBean.setOnlyShowEmoij(false);
        ImageView iv_emoij = (ImageView) holder.getView(R.id.iv_emoij);
        String emoijPath = finalBean.getEmoijPath();
        // A result of -1 means the path maps to no emoji, and the view is hidden.
        int emoijResId = EmojiResolver.getResId(emoijPath);
        iv_emoij.setVisibility(emoijResId == -1 ? View.GONE : View.VISIBLE);
        if (emoijResId != -1) {
            // The path is cleared at once so a later full rebind does not replay the same emoji;
            // the local emoijPath still holds the value for the delayed check.
            finalBean.setEmoijPath("");
            // The dice entry is a frame animation started directly; every other emoji is loaded
            // through ImageLoader.
            if ("[摇骰子]".equals(emoijPath)) {
                iv_emoij.setImageResource(emoijResId);
                ((AnimationDrawable) iv_emoij.getDrawable()).start();
            } else {
                ImageLoader.loadResource(iv_emoij.getContext(), emoijResId, iv_emoij);
            }
            hideEmoijLater(iv_emoij, finalBean, emoijPath);
        }
    }

    /**
     * After 1500 ms the emoji is hidden and the seat's message bean and path are cleared, unless a
     * newer emoji has been shown on this view since; for the dice, the bean held at the time of
     * this call is first posted on RxBus, only once that time has passed. Used by this adapter and
     * GameRoomSeatAdapter.
     */
    static void hideEmoijLater(final ImageView iv_emoij, final ChatRoomSeatInfo seat, final String emoijPath) {
        final Object msgBean = seat.getChatRoomMsgBean();
        Runnable hideEmoij = new Runnable() {
            @Override
            public void run() {
                if ("[摇骰子]".equals(emoijPath)) {
                    RxBus.getDefault().post(msgBean);
                }
                if (iv_emoij.getTag(R.id.view_ext) != this) {
                    return;
                }
                seat.setChatRoomMsgBean(null);
                seat.setEmoijPath("");
                iv_emoij.setVisibility(View.GONE);
            }
        };
        iv_emoij.setTag(R.id.view_ext, hideEmoij);
        iv_emoij.postDelayed(hideEmoij, 1500);
    }

    /**
     * Static entry that runs applyLayout on the given adapter; its argument list matches what
     * convert passes to SeatLayoutRunnable.
     */
    public static void applyLayoutAfterMeasure(ChatRoomSeatAdapter adapter, View head_area, ImageView headPng, SVGAImageView svgaView, ImageView iconChange, ImageView ivMusicLabel, RoundImageView riv_headview) {
        adapter.applyLayout(head_area, headPng, svgaView, iconChange, ivMusicLabel, riv_headview);
    }

    /**
     * Reads the head area's current width, so it must run after layout; before that getWidth()
     * returns 0 and every overlay would get size 0.
     */
    private void applyLayout(View head_area, ImageView headPng, SVGAImageView svgaView, ImageView iconChange, ImageView ivMusicLabel, RoundImageView riv_headview) {
        int width = head_area.getWidth();
        applySizes(width, headPng, svgaView, iconChange, ivMusicLabel, riv_headview);
    }

    /**
     * The first load of a url uses it unchanged and records 0; each later load bumps the count and
     * appends it as a query. For example, the second load of a.svga requests a.svga?1 and the
     * third a.svga?2, so repeat loads never share a url.
     */
    private void loadSvgaWithCount(SVGAImageView svgaView, String url) {
        if (svgaUrlCounts.containsKey(url)) {
            svgaUrlCounts.put(url, svgaUrlCounts.get(url) + 1);
            url = url + "?" + String.valueOf(svgaUrlCounts.get(url));
        } else {
            svgaUrlCounts.put(url, 0);
        }
        SvgaLoader.load(svgaView, url);
    }

    /**
     * Gold boss-seat label, used for empty and blocked boss seats.
     */
    private void setBossSeatTitle(TextView tv_nick_name) {
        tv_nick_name.setTextColor(Color.parseColor("#FEC74B"));
        tv_nick_name.setText("老板位");
    }

    public void setSeatMode(int mode) {
        this.seatMode = mode;
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    /**
     * Shows the vote box and count only while voting is on, and clears onlyUpdateVoteNum so the
     * next payload bind is not treated as a vote update again.
     */
    public void updateTicket(BaseViewHolder holder, ChatRoomSeatInfo chatRoomSeatInfo) {
        chatRoomSeatInfo.setOnlyUpdateVoteNum(false);
        holder.setGone(R.id.ll_ticket, !chatRoomSeatInfo.isStartVoteFlag());
        holder.setText(R.id.tv_ticket_num, String.valueOf(chatRoomSeatInfo.getVoteNum()));
        holder.setGone(R.id.tv_ticket_num, !chatRoomSeatInfo.isStartVoteFlag());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ChatRoomSeatInfo item) {
        // The avatar block is hidden by hideAvatar; the name row is also hidden in simple mode.
        baseViewHolder.setGone(R.id.layout_avatar, hideAvatar);
        baseViewHolder.setGone(R.id.layout_name, hideAvatar || simpleMode);
        View head_area = baseViewHolder.getView(R.id.chatroom_seat_head_area);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) head_area.getLayoutParams();
        lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

        View flView = baseViewHolder.getView(R.id.fl_main);
        ViewGroup.LayoutParams fl_layoutParams = flView.getLayoutParams();
        if (itemWidth != 0) {
            fl_layoutParams.width = itemWidth;
        }
        if (itemHeight != 0) {
            fl_layoutParams.height = itemHeight;
        }
        head_area.setLayoutParams(lp);
        // 1-based position used in the labels; it follows list order, not seat id.
        int seatNum = baseViewHolder.getAdapterPosition() + 1;
        // Seat id 7 is set as the boss seat on every bind, overwriting whatever the item held.
        item.setBoosSeat(item.getSeatId() == 7);
        ImageView headPng = (ImageView) baseViewHolder.getView(R.id.iv_headview_png);
        SVGAImageView svgaView = (SVGAImageView) baseViewHolder.getView(R.id.svg_iv);

        ImageView iconChange = (ImageView) baseViewHolder.getView(R.id.iv_magic_change);
        ImageView ivMusicLabel = baseViewHolder.getView(R.id.iv_music_label);
        RoundImageView riv_headview = baseViewHolder.getView(R.id.riv_headview);
        // Reset because holders are recycled; only the occupied-avatar branch sets the url again,
        // and applySizes uses it for the rounded reload.
        riv_headview.setTag("");

        // Overlays start hidden with tag 8; a branch sets tag 0 so that applySizes shows them
        // after layout.
        headPng.setVisibility(View.GONE);
        headPng.setTag(8);
        try {

            // The svga is hidden only when no url was stored or the item's head-wear differs, so
            // an unchanged animation keeps running across rebinds. Exceptions from these tag reads
            // and the String cast are swallowed.
            if (svgaView.getTag(R.id.view_ext) == null) {
                svgaView.setVisibility(View.GONE);
                svgaView.setTag(R.id.view_visibility, 8);
            } else if (item.getHeadWear() == null || !item.getHeadWear().equals((String) svgaView.getTag(R.id.view_ext))) {
                svgaView.setVisibility(View.GONE);
                svgaView.setTag(R.id.view_visibility, 8);
            }
        } catch (Exception error) {
        }
        iconChange.setVisibility(View.GONE);
        iconChange.setTag(8);
        // Posted so the sizing runs after this bind, once head_area has been laid out and has a
        // width.
        head_area.post(new SeatLayoutRunnable(this, head_area, headPng, svgaView, iconChange, ivMusicLabel, riv_headview));
        MyWaveView layoutSpeakAnim = baseViewHolder.getView(R.id.layout_speak_anim);
        layoutSpeakAnim.reset();
        // Boss styling needs all three conditions: seat id 7, seatMode not 3, and bossDisabled
        // false. The same test repeats in each branch below.
        if (item.isBoosSeat() && seatMode != 3 && !bossDisabled) {
            layoutSpeakAnim.setImageResource(R.mipmap.icon_speak_anim_view);
            layoutSpeakAnim.setHideBorder(true);
        }

        ImageView border = baseViewHolder.getView(R.id.iv_seat_border);
        TextView tv_nick_name = baseViewHolder.getView(R.id.tv_nick_name);
        TextView tv_seat_exchange = baseViewHolder.getView(R.id.tv_seat_exchange);
        ImageView iv_role = baseViewHolder.getView(R.id.iv_role);
        // Grades 1, 2 and 3 each get their own role icon; any other grade hides it.
        if (item.getGrade() == 1) {
            iv_role.setVisibility(View.VISIBLE);
            iv_role.setImageResource(R.mipmap.icon_mai_fang);
        } else if (item.getGrade() == 2) {
            iv_role.setVisibility(View.VISIBLE);
            iv_role.setImageResource(R.mipmap.icon_mai_guan);
        } else if (item.getGrade() == 3) {
            iv_role.setVisibility(View.VISIBLE);
            iv_role.setImageResource(R.mipmap.icon_mai_chi);
        } else {
            iv_role.setVisibility(View.GONE);
        }
        // Defaults before the branches: vote count hidden, name visible, avatar and border hidden,
        // border drawable at level 2.
        baseViewHolder.setGone(R.id.tv_ticket_num, true);
        baseViewHolder.setGone(R.id.ll_ticket, !item.isStartVoteFlag());
        tv_nick_name.setVisibility(View.GONE);
        riv_headview.setVisibility(View.GONE);
        border.setVisibility(View.GONE);
        tv_seat_exchange.setVisibility(View.INVISIBLE);
        border.setImageResource(R.drawable.chatroom_seat_border);
        border.getDrawable().setLevel(2);
        tv_nick_name.setVisibility(View.VISIBLE);
        // Empty seat, where the uid parses to 0 and the seat is not blocked: it shows 'N号麦' with
        // border level 0, or 3 for a boss seat. Clearing the stored svga url makes the check at
        // the top hide the svga on the next bind. Integer.parseInt throws on a non-numeric uid.
        if (Integer.parseInt(item.getUid()) == 0 && !item.isSeatBlocked()) {
            svgaView.setTag(R.id.view_ext, null);
            ivMusicLabel.setVisibility(View.GONE);
            tv_nick_name.setText(seatNum + "号麦");
            tv_nick_name.setTextColor(ContextCompat.getColor(getContext(), R.color.color_88FFFFFF));
            if (item.isBoosSeat() && seatMode != 3 && !bossDisabled) {
                setBossSeatTitle(tv_nick_name);
            }
            riv_headview.setVisibility(View.GONE);
            border.setVisibility(View.VISIBLE);
            if (item.isBoosSeat() && seatMode != 3 && !bossDisabled) {
                border.getDrawable().setLevel(3);
            } else {
                border.getDrawable().setLevel(0);
            }
            baseViewHolder.setVisible(R.id.iv_chatroom_seat_mute, false);
            svgaView.setTag(R.id.view_visibility, 8);
        } else if (item.isSeatBlocked()) {
            tv_nick_name.setText(seatNum + "号麦");
            tv_nick_name.setTextColor(ContextCompat.getColor(getContext(), R.color.color_88FFFFFF));
            if (item.isBoosSeat() && seatMode != 3 && !bossDisabled) {
                setBossSeatTitle(tv_nick_name);
            }
            baseViewHolder.setVisible(R.id.iv_music_label, false);
            riv_headview.setVisibility(View.INVISIBLE);
            border.setVisibility(View.VISIBLE);
            border.getDrawable().setLevel(1);
            baseViewHolder.setVisible(R.id.iv_chatroom_seat_mute, false);
            svgaView.setTag(R.id.view_visibility, 8);
        } else if (!TextUtils.isEmpty(item.getMagicChangeEffectUrl())) {
            iconChange.setTag(0);
            if (item.getMagicChangeEffectUrl().endsWith("gif")) {
                ImageLoader.loadGif(iconChange.getContext(), item.getMagicChangeEffectUrl(), iconChange);
            } else {
                ImageLoader.load(iconChange.getContext(), item.getMagicChangeEffectUrl(), iconChange);
            }
            tv_nick_name.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_nick_name.setText(item.getUsername());
            border.setVisibility(View.VISIBLE);
            if (item.isBoosSeat() && seatMode != 3 && !bossDisabled) {
                tv_nick_name.setTextColor(Color.parseColor("#FEC74B"));
                border.getDrawable().setLevel(4);
            }
            if (item.isCloseSpeak()) {
                baseViewHolder.setVisible(R.id.iv_chatroom_seat_mute, true);
            } else {
                baseViewHolder.setVisible(R.id.iv_chatroom_seat_mute, false);
            }
            if (item.isMusic()) {
                border.getDrawable().setLevel(5);
                ivMusicLabel.setVisibility(View.VISIBLE);
            } else {
                ivMusicLabel.setVisibility(View.GONE);
            }
            updateTicket(baseViewHolder, item);
            svgaView.setTag(R.id.view_visibility, 8);
        } else {
            // Occupied seat without an effect: loads the avatar and stores its url in the tag for
            // the rounded reload after layout.
            border.setVisibility(View.VISIBLE);
            riv_headview.setTag(item.getAvatar());
            ImageLoader.loadRoundedImage(riv_headview.getContext(), item.getAvatar(), riv_headview, (int) placeholderSize);
            riv_headview.setVisibility(View.VISIBLE);
            tv_nick_name.setVisibility(View.VISIBLE);
            tv_nick_name.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_nick_name.setText(item.getUsername());

            if (item.isBoosSeat() && seatMode != 3 && !bossDisabled) {
                tv_nick_name.setTextColor(Color.parseColor("#FEC74B"));
                border.getDrawable().setLevel(4);
            }
            // Music sets level 5 except on a styled boss seat, where level 4 stays.
            if (item.isMusic()) {
                if (!(item.isBoosSeat() && seatMode != 3 && !bossDisabled)) {
                    border.getDrawable().setLevel(5);
                }
                ivMusicLabel.setVisibility(View.VISIBLE);
            } else {
                ivMusicLabel.setVisibility(View.GONE);
            }

            if (item.isCloseSpeak()) {
                baseViewHolder.setVisible(R.id.iv_chatroom_seat_mute, true);
            } else {
                baseViewHolder.setVisible(R.id.iv_chatroom_seat_mute, false);
            }
            updateTicket(baseViewHolder, item);
            if (!simpleMode) {
                // Head-wear needs full mode, a non-empty url and UserSession.isHeadWearEnabled();
                // the url's suffix picks svga, gif or a static image.
                if (item.getHeadWear() != null && !TextUtils.isEmpty(item.getHeadWear()) && UserSession.isHeadWearEnabled()) {
                    if (item.getHeadWear().endsWith("svga")) {
                        // When isAnimating() is true the svga is reloaded only if the stored url differs;
                        // otherwise it is always reloaded.
                        if (svgaView.isAnimating()) {
                            if (svgaView.getTag(R.id.view_ext) == null || !item.getHeadWear().equals((String) svgaView.getTag(R.id.view_ext))) {
                                loadSvgaWithCount(svgaView, item.getHeadWear());
                            }
                        } else {
                            loadSvgaWithCount(svgaView, item.getHeadWear());
                        }

                        // The stored url feeds the unchanged-url checks on the next bind; tag 0
                        // lets applySizes show the view.
                        svgaView.setTag(R.id.view_ext, item.getHeadWear());
                        svgaView.setTag(R.id.view_visibility, 0);
                    } else if (item.getHeadWear().endsWith("gif")) {
                        svgaView.setVisibility(View.GONE);
                        // Gif and static head-wear go to headPng instead, which is shown after
                        // layout through tag 0.
                        headPng.setTag(0);
                        ImageLoader.loadGif(headPng.getContext(), item.getHeadWear(), headPng);
                    } else {
                        svgaView.setVisibility(View.GONE);
                        headPng.setTag(0);
                        ImageLoader.loadImage(headPng.getContext(), item.getHeadWear(), headPng);
                    }
                } else {
                    svgaView.setVisibility(View.GONE);
                }
            } else {
                svgaView.setVisibility(View.GONE);
                headPng.setTag(8);
            }
        }

        updateEmoij(baseViewHolder, item);

        // Seat exchange mode: the original seat reads '保持原位', every other seat reads '移至N麦', and
        // the name row is hidden.
        if (originalSeatId != -1) {
            tv_seat_exchange.setVisibility(View.VISIBLE);
            if (item.getSeatId() == originalSeatId) {
                tv_seat_exchange.setText("保持原位");
            } else {
                tv_seat_exchange.setText("移至" + seatNum + "麦");
            }
            ((View) tv_nick_name.getParent()).setVisibility(View.GONE);
        } else {
            tv_seat_exchange.setVisibility(View.INVISIBLE);
            ((View) tv_nick_name.getParent()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ChatRoomSeatInfo item, @NonNull List<?> payloads) {
        if (!payloads.isEmpty()) {//增量刷新的两种情况：表情动效和投票数更新
            if (item.isOnlyShowEmoij()) {
                updateEmoij(baseViewHolder, item);
            } else if (item.isOnlyUpdateVoteNum()) {
                updateTicket(baseViewHolder, item);
            } else {//全量刷新
                convert(baseViewHolder, item);
            }
        } else {//全量刷新
            convert(baseViewHolder, item);
        }
    }

    /**
     * Returns the first seat with this id after clearing both partial-refresh flags; when none
     * matches it returns a new empty ChatRoomSeatInfo, never null.
     */
    public ChatRoomSeatInfo findSeatById(int seatId) {
        List<ChatRoomSeatInfo> seatList = getData();
        for (ChatRoomSeatInfo seatInfo : seatList) {
            if (seatInfo.getSeatId() == seatId) {
                seatInfo.setOnlyShowEmoij(false);
                seatInfo.setOnlyUpdateVoteNum(false);
                return seatInfo;
            }
        }
        return new ChatRoomSeatInfo();
    }

    /**
     * Linear scan that keeps the last matching position, or -1 when the id is absent.
     */
    public int indexOfSeat(int seatId) {
        List<ChatRoomSeatInfo> seatList = getData();
        int index = -1;
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getSeatId() == seatId) {
                index = i;
            }
        }
        return index;
    }

    public int getOriginalSeatId() {
        return originalSeatId;
    }

    /**
     * Rebinds one seat by id; unknown ids are ignored.
     */
    public void refreshSeat(int seatId) {
        int index = indexOfSeat(seatId);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * Leaves exchange mode and rebinds every cell so the move labels go away.
     */
    public void clearOriginalSeat() {
        originalSeatId = -1;
        notifyDataSetChanged();
    }

    @Override
    public void setData(int index, ChatRoomSeatInfo data) {
        if (data == null) {
            return;
        }
        int dataIndex = indexOfSeat(index);
        if (dataIndex >= 0) {// 注意此处需要针对seatId做下转换
            super.setData(dataIndex, data);
        }

    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
    }

    public void setBossDisabled(boolean bossDisabled) {
        this.bossDisabled = bossDisabled;
    }

    public void setHideAvatar(boolean hideAvatar) {
        this.hideAvatar = hideAvatar;
    }

    public void setOriginalSeatId(int originalSeatId) {
        this.originalSeatId = originalSeatId;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    public void setVerticalMargin(int verticalMargin) {
        this.verticalMargin = verticalMargin;
    }

    /** The game rooms' seat grids: the same margin on every side of the head area. */
    public void setItemSpacing(int spacing) {
        setHorizontalMargin(spacing);
        setVerticalMargin(spacing);
    }
}
