/*
 * Binds each ChatRoomSeatInfo to one seat cell in the game room grid: the ready-state badge, the
 * role icon, the empty, blocked, magic-effect or occupied look, a short emoji overlay, and the
 * seat-swap label. convert resets every reused view first and records the intended visibility of
 * the headwear and effect views in tags. It then posts layoutSeatViews, which sizes those views
 * from the measured head-area width and only then shows the ones tagged visible. Seats are
 * addressed by seatId rather than position through indexOfSeatId, setData and refreshSeatItem, and
 * selectedSeatId is shared state that changes how every cell renders.
 */
package com.eltalin.room.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.widget.MyWaveView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import emojicore.EmojiResolver;
import svga.SvgaLoader;

import java.util.List;

import util.ScreenUtils;

/**
 * 玩法房麦位适配器
 */
public class GameRoomSeatAdapter extends BaseQuickAdapter<ChatRoomSeatInfo, BaseViewHolder> {

    private int seatMarginPx;
    /**
     * Multiples of the measured head-area width used by layoutSeatViews, so headwear and effects
     * scale with the seat and spill past the avatar on all sides.
     */
    private float svgaScale = 1.73f;
    private float headPngScale = 1.5f;
    private float magicScale = 1.5f;
    /**
     * Fixed decode size for avatar loads, so a bind and the later relayout request the same bitmap
     * size.
     */
    private final float avatarSizePx = ScreenUtils.getDimen(R.dimen.dp_100);
    private int selectedSeatId = -1; // 调麦浮层选中麦位id

    public GameRoomSeatAdapter() {
        super(R.layout.item_game_room_seat);
    }

    /** 设置调麦模式下的原麦位id，-1 表示不在调麦模式 */
    public void setSelectedSeatId(int index) {
        selectedSeatId = index;
    }

    public int getSelectedSeatId() {
        return selectedSeatId;
    }

    /**
     * Rebinds a single seat by id; an unknown id is ignored rather than refreshing a wrong row.
     */
    public void refreshSeatItem(int seatId) {
        int index = indexOfSeatId(seatId);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * Rebinds every row, not just the one that was selected, because each cell's swap label
     * depends on selectedSeatId.
     */
    public void clearSelectedSeat() {
        selectedSeatId = -1;
        notifyDataSetChanged();
    }

    /**
     * Scans the whole list without stopping, so with duplicate seat ids the last match wins;
     * returns -1 when none match.
     */
    public int indexOfSeatId(int seatId) {
        List<ChatRoomSeatInfo> seats = getData();
        int index = -1;
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).getSeatId() == seatId) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Returns the first seat with the id, or a new empty ChatRoomSeatInfo when none matches, so
     * callers never get null.
     */
    public ChatRoomSeatInfo findSeatById(int seatId) {
        for (ChatRoomSeatInfo seat : getData()) {
            if (seat.getSeatId() == seatId) {
                return seat;
            }
        }
        return new ChatRoomSeatInfo();
    }

    /**
     * Takes a seatId in place of the position parameter and maps it to a row; a null bean or an
     * unknown seat leaves the list unchanged.
     */
    @Override
    public void setData(int seatId, ChatRoomSeatInfo seatBean) {
        if (seatBean == null) {
            return;
        }
        int index = indexOfSeatId(seatId);
        if (index >= 0) {
            super.setData(index, seatBean);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomSeatInfo item) {
        // Seat numbers shown to users are 1-based: position 0 renders as "1号麦".
        int position = helper.getAdapterPosition();
        int seatNumber = position + 1;
        item.setBoosSeat(false);
        helper.setVisible(R.id.iv_homeowner, item.getGrade() == 1);

        // gameState 3, 2 and 4 each pick a status badge; any other value hides it.
        ImageView statusIv = helper.getView(R.id.iv_ready_status);
        statusIv.setVisibility(View.VISIBLE);
        if (item.getGameState() == 3) {
            statusIv.setImageResource(R.mipmap.icon_game_not_prepared);
        } else if (item.getGameState() == 2) {
            statusIv.setImageResource(R.mipmap.icon_game_ready);
        } else if (item.getGameState() == 4) {
            statusIv.setImageResource(R.mipmap.icon_game_playing);
        } else {
            statusIv.setVisibility(View.GONE);
        }

        View headArea = helper.getView(R.id.chatroom_seat_head_area);
        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) headArea.getLayoutParams();
        headParams.setMargins(seatMarginPx, 0, seatMarginPx, 0);

        ImageView headPng = helper.getView(R.id.iv_headview_png);
        SVGAImageView svga = helper.getView(R.id.svg_iv);
        ImageView magicChange = helper.getView(R.id.iv_magic_change);
        ImageView musicLabel = helper.getView(R.id.iv_music_label);
        RoundImageView headView = helper.getView(R.id.riv_headview);

        // Reset the avatar tag and the effect views' visibility tags first, because holders are
        // reused and layoutSeatViews reads these tags to decide what to show.
        headView.setTag("");
        headPng.setVisibility(View.GONE);
        headPng.setTag(View.GONE);
        // The svga view stays as it is only when it already holds this seat's headwear URL;
        // otherwise it is hidden and tagged hidden so a stale animation from a recycled cell never
        // shows.
        try {
            if (svga.getTag(R.id.view_ext) == null
                    || item.getHeadWear() == null
                    || !item.getHeadWear().equals((String) svga.getTag(R.id.view_ext))) {
                svga.setVisibility(View.GONE);
                svga.setTag(R.id.view_visibility, View.GONE);
            }
        } catch (Exception ignored) {
        }
        magicChange.setVisibility(View.GONE);
        magicChange.setTag(View.GONE);

        // Runs after layout so getWidth() is the real measured size; calling it synchronously
        // could return 0 on a fresh view.
        headArea.post(() ->
                layoutSeatStatic(this, headArea.getWidth(), headPng, svga, magicChange, musicLabel, headView));

        MyWaveView waveView = helper.getView(R.id.layout_speak_anim);
        waveView.reset();
        if (item.isBoosSeat()) {
            waveView.setImageResource(R.mipmap.icon_speak_anim_view);
            waveView.setHideBorder(true);
        }

        ImageView borderIv = helper.getView(R.id.iv_seat_border);
        LinearLayout llTicket = helper.getView(R.id.ll_ticket);
        TextView tvTicketNum = helper.getView(R.id.tv_ticket_num);
        TextView tvName = helper.getView(R.id.tv_nick_name);
        TextView tvChange = helper.getView(R.id.tv_seat_exchange);
        ImageView ivRole = helper.getView(R.id.iv_role);

        if (item.getGrade() == 1) {
            ivRole.setVisibility(View.VISIBLE);
            ivRole.setImageResource(R.mipmap.icon_mai_fang);
        } else if (item.getGrade() == 2) {
            ivRole.setVisibility(View.VISIBLE);
            ivRole.setImageResource(R.mipmap.icon_mai_guan);
        } else if (item.getGrade() == 3) {
            ivRole.setVisibility(View.VISIBLE);
            ivRole.setImageResource(R.mipmap.icon_mai_chi);
        } else {
            ivRole.setVisibility(View.GONE);
        }

        // Reset all state views to a baseline before the branches below set them for this seat.
        tvTicketNum.setVisibility(View.GONE);
        tvName.setVisibility(View.GONE);
        headView.setVisibility(View.GONE);
        borderIv.setVisibility(View.GONE);
        tvChange.setVisibility(View.INVISIBLE);
        llTicket.setVisibility(item.isStartVoteFlag() ? View.VISIBLE : View.GONE);
        borderIv.setImageResource(R.drawable.chatroom_seat_border);
        // The level selects which state of the seat border drawable is drawn: 0 empty, 1 blocked,
        // 2 default, 4 boss, 5 music.
        borderIv.getDrawable().setLevel(2);
        tvName.setVisibility(View.VISIBLE);

        // Branches are checked in order: empty and open, blocked, magic effect, then an occupied
        // seat with avatar and headwear; uid must parse as an integer.
        if (Integer.parseInt(item.getUid()) == 0 && !item.isSeatBlocked()) {
            musicLabel.setVisibility(View.GONE);
            tvName.setText(seatNumber + "号麦");
            tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_33FFFFFF));
            if (item.isBoosSeat()) {
                applyBossStyle(tvName);
            }
            headView.setVisibility(View.GONE);
            borderIv.setVisibility(View.VISIBLE);
            borderIv.getDrawable().setLevel(0);
            helper.setVisible(R.id.iv_chatroom_seat_mute, false);
        } else if (item.isSeatBlocked()) {
            tvName.setText(seatNumber + "号麦");
            tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_616060));
            if (item.isBoosSeat()) {
                applyBossStyle(tvName);
            }
            helper.setVisible(R.id.iv_music_label, false);
            headView.setVisibility(View.INVISIBLE);
            borderIv.setVisibility(View.VISIBLE);
            borderIv.getDrawable().setLevel(1);
            helper.setVisible(R.id.iv_chatroom_seat_mute, false);
        } else if (!TextUtils.isEmpty(item.getMagicChangeEffectUrl())) {
            magicChange.setTag(0);
            if (item.getMagicChangeEffectUrl().endsWith("gif")) {
                ImageLoader.loadGif(getContext(), item.getMagicChangeEffectUrl(), magicChange);
            } else {
                ImageLoader.load(getContext(), item.getMagicChangeEffectUrl(), magicChange);
            }
            tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvName.setText(item.getUsername());
            borderIv.setVisibility(View.VISIBLE);
            if (item.isBoosSeat()) {
                tvName.setTextColor(Color.parseColor("#FEC74B"));
                borderIv.getDrawable().setLevel(4);
            }
            if (item.isCloseSpeak()) {
                helper.setVisible(R.id.iv_chatroom_seat_mute, true);
            } else {
                helper.setVisible(R.id.iv_chatroom_seat_mute, false);
            }
            if (item.isMusic()) {
                borderIv.getDrawable().setLevel(5);
                musicLabel.setVisibility(View.VISIBLE);
            } else {
                musicLabel.setVisibility(View.GONE);
            }
            tvTicketNum.setText(String.valueOf(item.getVoteNum()));
            tvTicketNum.setVisibility(item.isStartVoteFlag() ? View.VISIBLE : View.GONE);
        } else {
            borderIv.setVisibility(View.VISIBLE);
            // Storing the URL in the tag lets layoutSeatViews reload the avatar at avatarSizePx
            // after sizing.
            headView.setTag(item.getAvatar());
            ImageLoader.loadImage(getContext(), item.getAvatar(), headView, (int) avatarSizePx);
            headView.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvName.setText(item.getUsername());
            if (item.isBoosSeat()) {
                tvName.setTextColor(Color.parseColor("#FEC74B"));
                borderIv.getDrawable().setLevel(4);
            }
            if (item.isMusic()) {
                if (!item.isBoosSeat()) {
                    borderIv.getDrawable().setLevel(5);
                }
                musicLabel.setVisibility(View.VISIBLE);
            } else {
                musicLabel.setVisibility(View.GONE);
            }
            if (item.isCloseSpeak()) {
                helper.setVisible(R.id.iv_chatroom_seat_mute, true);
            } else {
                helper.setVisible(R.id.iv_chatroom_seat_mute, false);
            }
            tvTicketNum.setText(String.valueOf(item.getVoteNum()));
            tvTicketNum.setVisibility(item.isStartVoteFlag() ? View.VISIBLE : View.GONE);

            // Headwear is shown only for a non-empty URL and a logged-in session; the file suffix
            // picks svga, gif or a static image.
            if (item.getHeadWear() != null
                    && !TextUtils.isEmpty(item.getHeadWear())
                    && UserSession.isLogin()) {
                if (item.getHeadWear().endsWith("svga")) {
                    // Reloads only when the cached URL in view_ext differs, so rebinding the same
                    // seat keeps the running animation instead of restarting it.
                    if (svga.getTag(R.id.view_ext) == null
                            || !item.getHeadWear().equals((String) svga.getTag(R.id.view_ext))) {
                        SvgaLoader.load(svga, item.getHeadWear());
                    }
                    svga.setTag(R.id.view_ext, item.getHeadWear());
                    svga.setTag(R.id.view_visibility, 0);
                } else if (item.getHeadWear().endsWith("gif")) {
                    svga.setVisibility(View.GONE);
                    headPng.setTag(0);
                    ImageLoader.loadGif(headPng.getContext(), item.getHeadWear(), headPng);
                } else {
                    svga.setVisibility(View.GONE);
                    headPng.setTag(0);
                    ImageLoader.loadImage(headPng.getContext(), item.getHeadWear(), headPng);
                }
            } else {
                svga.setVisibility(View.GONE);
                svga.setTag(R.id.view_visibility, View.GONE);
            }
        }

        ImageView gameMsgIv = helper.getView(R.id.iv_emoij);
        String emoijPath = item.getEmoijPath();
        // resolveEmoji returns -1 when there is no emoji, which hides the overlay.
        int imgResId = EmojiResolver.getResId(emoijPath);
        gameMsgIv.setVisibility(imgResId == -1 ? View.GONE : View.VISIBLE);
        if (imgResId != -1) {
            // Clearing the path at once means a rebind within the 1.5 s window does not replay the
            // emoji.
            item.setEmoijPath("");
            if ("[摇骰子]".equals(emoijPath)) {
                gameMsgIv.setImageResource(imgResId);
                ((AnimationDrawable) gameMsgIv.getDrawable()).start();
            } else {
                ImageLoader.loadResource(gameMsgIv.getContext(), imgResId, gameMsgIv);
            }
            // After 1500 ms the overlay hides, unless a newer emoji has been shown on this view
            // since; for the dice emoji the chat message stored at this point is posted on RxBus
            // only then, so it follows the dice animation, and the message reference is dropped.
            ChatRoomSeatAdapter.hideEmoijLater(gameMsgIv, item, emoijPath);
        }

        // 调麦浮层
        if (selectedSeatId != -1) {
            // In seat-swap mode the original seat reads "保持原位" and others "移至N麦", e.g. position 2
            // reads "移至3麦"; the name row is hidden meanwhile.
            tvChange.setVisibility(View.VISIBLE);
            if (item.getSeatId() == selectedSeatId) {
                tvChange.setText("保持原位");
            } else {
                tvChange.setText("移至" + seatNumber + "麦");
            }
            ((View) tvName.getParent()).setVisibility(View.GONE);
        } else {
            tvChange.setVisibility(View.INVISIBLE);
            ((View) tvName.getParent()).setVisibility(View.VISIBLE);
        }
    }

    private void applyBossStyle(TextView tv) {
        tv.setTextColor(Color.parseColor("#FEC74B"));
        tv.setText("老板位");
    }

    /**
     * Static entry used by the posted layout runnable; it forwards to the adapter's instance
     * method.
     */
    static void layoutSeatStatic(GameRoomSeatAdapter adapter, int seatSize,
                                 ImageView iv_headview_png, SVGAImageView svga,
                                 ImageView magicChange, ImageView iv_music_label,
                                 ImageView riv_headview) {
        adapter.layoutSeatViews(seatSize, iv_headview_png, svga, magicChange, iv_music_label, riv_headview);
    }

    private void layoutSeatViews(int seatSize, ImageView iv_headview_png, SVGAImageView svga,
                                 ImageView magicChange, ImageView iv_music_label,
                                 ImageView riv_headview) {
        FrameLayout.LayoutParams p1 = (FrameLayout.LayoutParams) iv_headview_png.getLayoutParams();
        // Example for a 100 px seat: headPng becomes 150 px with top margin -25, svga 173 px with
        // top margin about -36, magicChange 150 px with -25, so each overflows the avatar equally
        // top and bottom.
        float svgaSize = svgaScale * seatSize;
        p1.width = p1.height = (int) (headPngScale * seatSize);
        p1.setMargins(0, -(int) ((headPngScale - 1) * seatSize / 2), 0, 0);
        // The tags hold View constants set in convert; only views tagged VISIBLE (0) are shown now
        // that their size is final, so they never flash at the old size.
        if ((int) iv_headview_png.getTag() == View.VISIBLE) {
            iv_headview_png.setVisibility(View.VISIBLE);
        }

        FrameLayout.LayoutParams p3 = (FrameLayout.LayoutParams) svga.getLayoutParams();
        p3.width = p3.height = (int) svgaSize;
        p3.setMargins(0, -(int) ((svgaScale - 1) * seatSize / 2), 0, 0);
        if ((int) svga.getTag(R.id.view_visibility) == View.VISIBLE) {
            svga.setVisibility(View.VISIBLE);
        }

        FrameLayout.LayoutParams p5 = (FrameLayout.LayoutParams) magicChange.getLayoutParams();
        float magicChangeSize = magicScale * seatSize;
        p5.width = p5.height = (int) magicChangeSize;
        p5.setMargins(0, -(int) ((magicScale - 1) * seatSize / 2), 0, 0);
        if ((int) magicChange.getTag() == View.VISIBLE) {
            magicChange.setVisibility(View.VISIBLE);
        }

        FrameLayout.LayoutParams p6 = (FrameLayout.LayoutParams) iv_music_label.getLayoutParams();
        // The music label is 16% of the seat width and inset 10% from the right and bottom edges.
        p6.width = p6.height = (int) (0.16f * seatSize);
        p6.setMargins(0, 0, (int) (0.1f * seatSize), (int) (0.1f * seatSize));

        // An empty tag means the seat has no plain avatar to load, such as an empty, blocked or
        // magic-effect seat.
        String avatarUrl = (String) riv_headview.getTag();
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadImage(getContext(), avatarUrl, riv_headview, (int) avatarSizePx);
        }
    }
}
