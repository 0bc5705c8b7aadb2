/*
 * Renders a chat room's message list in a RecyclerView, choosing which view group of each row to
 * show from the CallMessage type code. onBindViewHolder first hides every group, then lets one
 * switch case show and fill its own group; user, gift and picture types then also fill a shared
 * sender header (medal, role tag, level, gradient name, avatar). All taps go to the private click
 * helpers, which only pass the position and message on to the optional ChatRoomMsgClickListener.
 * addData and addItem insert into the one shared message list and cap its size through
 * trimOldMessages before they notify the adapter.
 */
package com.eltalin.room.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomGiftDetail;
import com.eltalin.base.network.entity.chatroom.ChatRoomNobelBean;
import com.eltalin.base.network.entity.chatroom.MagicChangeUserBean;
import com.eltalin.base.richtext.EmojiTextView;
import com.eltalin.base.widget.ClickableMovementMethod;
import com.eltalin.base.widget.app.CharmLevelSmallView;
import com.eltalin.base.widget.app.ChatRoomLevelView;
import com.eltalin.base.widget.app.LevelUrlView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import common.AutoExchangeConfig;
import helper.RangeUtil;


import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.ActivityStack;
import util.PreferenceStore;
import util.ScreenUtils;

import span.DrawableSpan;

import sb.SvgaDrawable;
import sb.SvgaParser;
import sb.SvgaVideoItem;

import core.AgoraConfig;

import bh.ColorfulFontSpan;

import emojicore.EmojiResolver;

import navigation.WebNavigator;

import chat.CallMessage;
import ye.ChatRoomMsgClickListener;

/**
 * Every row uses the same layout, chosen once per adapter by the viewType field, so one
 * ViewHolder2 class covers every message type.
 */
public class ChatRoomMsgAdapter extends RecyclerView.Adapter<ChatRoomMsgAdapter.ViewHolder2> {
    /**
     * Read once when the adapter is built; -1 turns off trimming in trimOldMessages.
     */
    private int maxMessageCount = AutoExchangeConfig.getMaxMessageCount();
    private Activity activity;
    /**
     * The backing list for every row; addData, addItem, trimOldMessages and clearData all change
     * it, and trimOldMessages may swap it for a copy of its newest entries.
     */
    private List<CallMessage> messages;
    private int highlightColor = Color.parseColor("#50E3C2");
    private ChatRoomMsgClickListener listener;
    /**
     * 0 selects item_chatroom_msg and any other value selects item_game_room_msg; set only by the
     * constructor.
     */
    private int viewType = 0;

    public ChatRoomMsgAdapter(Activity activity) {
        this.activity = activity;
        messages = new ArrayList<>();
    }

    /**
     * Same as the one-argument constructor, but a non-zero viewType makes every row use the game
     * room layout.
     */
    public ChatRoomMsgAdapter(Activity activity, int viewType) {
        this.activity = activity;
        messages = new ArrayList<>();
        this.viewType = viewType;
    }

    public void setListener(ChatRoomMsgClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy; after trimOldMessages replaces the list, a reference
     * taken earlier no longer tracks the adapter.
     */
    public List<CallMessage> getData() {
        return messages;
    }

    /**
     * Ignores the viewType parameter and inflates by the adapter's own viewType field, which
     * getItemViewType also returns for every position.
     */
    @Override
    public ViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(
                this.viewType == 0 ? R.layout.item_chatroom_msg : R.layout.item_game_room_msg,
                parent, false);
        return new ViewHolder2(view);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * One view type for all rows, so RecyclerView recycles any holder into any position and the
     * bind code must reset what it changes.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * Binds one row: it resets the holder, then the switch on the type code shows one view group,
     * and for types 1, 102, 103, 104, 108, 140 and 141 a later block fills the sender header.
     * Types 9 (when there is no top activity) and 102 with inner message type 4 return early and
     * skip that header. Type codes not listed in the switch leave the row with every group hidden.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder2 holder, int position) {
        final CallMessage callMessage = messages.get(position);
        int msgType = callMessage.getItemType();
        String text = callMessage.getContent();
        ChatRoomChatMessage chatRoomMsgBean = callMessage.getChatRoomChatMessage();

        // Holders are reused, so every optional group is hidden first; each case below shows only
        // what it needs, and nothing stays visible from the last message this holder showed.
        holder.systemMsgLayout.setVisibility(View.GONE);
        holder.redpackLayout.setVisibility(View.GONE);
        holder.textMsgLayout.setVisibility(View.GONE);
        holder.nobleLayout.setVisibility(View.GONE);
        holder.systemHintText.setVisibility(View.GONE);
        holder.systemMsgText.setVisibility(View.GONE);
        // Resets the color, because type 101 and the setMessageText calls may have changed this
        // view's color on an earlier bind.
        holder.systemMsgText.setTextColor(Color.parseColor("#50E3C2"));
        holder.giftLayout.setVisibility(View.GONE);
        holder.magicChangeLayout.setVisibility(View.GONE);
        holder.comboGiftLayout.setVisibility(View.GONE);
        holder.defaultLevelIcon.setVisibility(View.GONE);
        holder.newVipIcon2.setVisibility(View.GONE);
        holder.greetText.setVisibility(View.GONE);
        holder.charmLevelView.setVisibility(View.GONE);
        holder.newVipView.setVisibility(View.GONE);
        holder.medalSvg.setTag(callMessage);
        // Padding and the hint width are reset for the same reason; the greeting branch narrows
        // systemHintText to dp_164 or dp_220.
        int padding = ScreenUtils.getDimenPx(R.dimen.dp_15);
        int padding8 = ScreenUtils.getDimenPx(R.dimen.dp_8);
        holder.chatRoomMsgLayout.setPadding(padding, padding8, padding, padding8);
        // Default hint width when no greeting button shares the line.
        holder.systemHintText.setMaxWidth((int) activity.getResources().getDimension(R.dimen.dp_258));
        // Type codes are matched as they stand; the code gives no meaning for them beyond the
        // views each case fills.
        switch (msgType) {
            case 17:
            case 130:
            case 4:
            case 5:
            case 6:
            case 10: {
                holder.systemMsgLayout.setVisibility(View.VISIBLE);
                holder.systemHintText.setVisibility(View.VISIBLE);
                holder.systemHintText.setText(text);
                holder.systemHintText.setOnClickListener(null);
                // Color.parseColor throws on null or malformed strings, so a missing or bad server
                // color falls back to white.
                try {
                    holder.systemHintText.setTextColor(Color.parseColor(chatRoomMsgBean.getTextColor()));
                } catch (Exception e) {
                    holder.systemHintText.setTextColor(Color.parseColor("#FFFFFF"));
                    e.printStackTrace();
                }
                holder.systemMsgText.setVisibility(View.GONE);
            }
            break;
            // Plain system line with a fixed color and no tag icon, because a null message makes
            // getSystemTagIcon return -1.
            case -100:
                holder.systemMsgLayout.setVisibility(View.VISIBLE);
                holder.systemMsgText.setVisibility(View.VISIBLE);
                setMessageText(holder.systemMsgText, null, text, "#50E3C2");
                break;
            // Same view as -100, but the message may add a tag icon in front and the text color is
            // #FFFFC900.
            case 101:
                holder.systemMsgLayout.setVisibility(View.VISIBLE);
                holder.systemMsgText.setVisibility(View.VISIBLE);
                setMessageText(holder.systemMsgText, chatRoomMsgBean, text, "#FFFFC900");
                break;
            // Only the combo text is set here; a tap goes to listener.onGiftClick.
            case 20:
                holder.comboGiftLayout.setVisibility(View.VISIBLE);
                holder.comboGiftText.setText(callMessage.getContent());
                holder.comboGiftLayout.setOnClickListener(view -> this.onGiftClick(position, callMessage, view));
                break;
            // Inner message types 0 and 5 hide the photo and 1 and 6 load the avatar; any other
            // value leaves the photo's visibility as the last bind left it.
            case 19:
                holder.magicChangeLayout.setVisibility(View.VISIBLE);
                MagicChangeUserBean model = callMessage.getMagicChangeUser();
                if (model.getMessageType() == 0 || model.getMessageType() == 5) {
                    holder.magicPhotoView.setVisibility(View.GONE);
                } else if (model.getMessageType() == 1 || model.getMessageType() == 6) {
                    holder.magicPhotoView.setVisibility(View.VISIBLE);
                    ImageLoader.loadAvatar(activity, model.getAvatar(), holder.magicPhotoView);
                }
                holder.magicChangeText.setText(model.getTipText());
                // Only the layout gets a click listener here; the button is set non-clickable.
                holder.giveAwayButton.setClickable(false);
                holder.magicChangeLayout.setOnClickListener(v -> this.onMagicClick(position, callMessage, v));
                break;
            // Shows the nickname text in redpackLayout; a tap goes to listener.onRetryClick.
            case 8:
                holder.nicknameText.setText(text);
                holder.redpackLayout.setVisibility(View.VISIBLE);
                holder.redpackLayout.setOnClickListener(v -> this.onRetryClick(position, callMessage, v));
                break;
            // Fills the noble banner when a bean is present; with a null bean the layout is shown
            // with its old contents.
            case 9:
                holder.nobleLayout.setVisibility(View.VISIBLE);
                ChatRoomNobelBean nobleBean = callMessage.getNobel();
                if (nobleBean != null) {
                    holder.nobleTitleText.setText(nobleBean.getContent());
                    if (!TextUtils.isEmpty(nobleBean.getAvatar())) {
                        ImageLoader.loadAvatar(activity, nobleBean.getAvatar(), holder.openNobleIcon);
                        holder.openNobleIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.openNobleIcon.setVisibility(View.GONE);
                    }
                    String nobelSvga = nobleBean.getDynamic_image();
                    // Only URLs ending in "svga" are parsed; any other value hides medalSvg.
                    if (nobelSvga != null && nobelSvga.endsWith("svga")) {
                        // The parser is built on the top activity, so with none the whole bind
                        // returns here, leaving only the noble layout shown.
                        if (ActivityStack.getInstance().getTopActivity() == null) {
                            return;
                        }
                        SvgaParser parser = new SvgaParser(ActivityStack.getInstance().getTopActivity());
                        try {
                            URL url = new URL(nobelSvga);
                            // The parse runs asynchronously and the callback fills medalSvg later;
                            // onError does nothing, so the view keeps its state.
                            parser.parseFromUrl(url, new SvgaParser.SvgaLoadCallback() {
                                @Override
                                public void onComplete(SvgaVideoItem svgaVideo) {
                                    if (holder.medalSvg.getTag() != callMessage) {
                                        return;
                                    }
                                    SvgaDrawable drawable = new SvgaDrawable(svgaVideo);
                                    holder.medalSvg.setImageDrawable(drawable);
                                    // Runs the SVGAImageView method startAnimation() before showing the view.
                                    holder.medalSvg.startAnimation();
                                    holder.medalSvg.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    } else {
                        holder.medalSvg.setVisibility(View.GONE);
                    }
                }
                break;
            // Gift to one user: the send tip, target nickname, unit text and gift icon fill
            // giftLayout, and the sender header block further down is also applied.
            case 140: {
                holder.giftLayout.setVisibility(View.VISIBLE);
                holder.tipText.setVisibility(View.VISIBLE);
                holder.tipText.setText(AgoraConfig.appContext.getString(R.string.send_gift_to));
                holder.toNickText.setVisibility(View.VISIBLE);
                holder.msgLayout.setVisibility(View.GONE);
                holder.showPhotoView.setVisibility(View.GONE);
                holder.gifIcon.setVisibility(View.GONE);
                ChatRoomGiftDetail giftDetail = callMessage.getGiftDetail();
                holder.toNickText.setText(giftDetail.getToNick());
                holder.giftDetailText.setText(giftDetail.getUnit());
                new StringBuilder().append("JohnDoe giftPath: ").append(giftDetail.getGiftIcon());
                ImageLoader.loadWithPlaceholder(holder.giftNameIcon.getContext(), giftDetail.getGiftIcon(), holder.giftNameIcon, R.mipmap.default_photo);
            }
            break;
            // Gift to all mic users: the fixed tip string replaces the target nickname, which is
            // still set but hidden.
            case 141: {
                holder.giftLayout.setVisibility(View.VISIBLE);
                holder.tipText.setVisibility(View.VISIBLE);
                holder.tipText.setText(AgoraConfig.appContext.getString(R.string.send_all_mic_gift));
                holder.toNickText.setVisibility(View.GONE);
                holder.msgLayout.setVisibility(View.GONE);
                holder.showPhotoView.setVisibility(View.GONE);
                holder.gifIcon.setVisibility(View.GONE);
                ChatRoomGiftDetail giftDetail = callMessage.getGiftDetail();
                holder.toNickText.setText(giftDetail.getToNick());
                holder.giftDetailText.setText(giftDetail.getUnit());
                new StringBuilder().append("JohnDoe giftPath222: ").append(giftDetail.getGiftIcon());
                ImageLoader.loadWithPlaceholder(holder.giftNameIcon.getContext(), giftDetail.getGiftIcon(), holder.giftNameIcon, R.mipmap.default_photo);
            }
            break;
            // Types 1 and 102 are user text; type 102 whose inner message type is 4 is drawn as a
            // system-style hint line and returns early; all others become a normal chat bubble.
            case 1:
            case 102: {
                ChatRoomDetailInfo.ColorfulFont colorfulFont = callMessage.getChatRoomChatMessage().getColorfulFont();
                // This branch shows an entry or similar hint built from chatRoomMsgBean, with an
                // optional greeting button and jump link.
                if (chatRoomMsgBean.getMessageType() == 4 && msgType == 102) {
                    if (chatRoomMsgBean.isEnter()) {
                        if (chatRoomMsgBean.getUpstart() == 1) {
                            holder.defaultLevelIcon.setVisibility(View.GONE);
                            holder.newVipIcon2.setVisibility(View.VISIBLE);
                        } else {
                            if (chatRoomMsgBean.getNovice() == 1) {
                                holder.defaultLevelIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder.defaultLevelIcon.setVisibility(View.GONE);
                            }
                            holder.newVipIcon2.setVisibility(View.GONE);
                        }
                        // The greeting button is offered only when the signed-in user isSayu, the
                        // sender is someone else, the sender's gender is 1 and their charmsGrade
                        // is at most 1.
                        if (UserSession.getInstance().getUserInfo().isSayu()
                                && !TextUtils.equals(UserSession.getUid(), chatRoomMsgBean.getUid())
                                && chatRoomMsgBean.getGender() == 1 && chatRoomMsgBean.getCharmsGrade() <= 1) {
                            // The key joins the current uid, "sayHi" and the sender uid, so the
                            // flag is kept per pair of users; a missing key counts as true, so the
                            // button shows until something stores false.
                            if (PreferenceStore.getInstance().getBoolean(UserSession.getUid() + "sayHi" + chatRoomMsgBean.getUid(), Boolean.TRUE)) {
                                holder.greetText.setVisibility(View.VISIBLE);
                                holder.greetText.setOnClickListener(view -> this.onSayHiClick(position, callMessage, holder, view));
                            } else {
                                holder.greetText.setVisibility(View.GONE);
                            }
                            // The greeting button takes room on the line, so the hint is narrowed
                            // from the dp_258 default to dp_164; without it, dp_220.
                            holder.systemHintText.setMaxWidth((int) activity.getResources().getDimension(R.dimen.dp_164));
                        } else {
                            holder.systemHintText.setMaxWidth((int) activity.getResources().getDimension(R.dimen.dp_220));
                        }
                    } else if (chatRoomMsgBean.getUpstart() == 1) {
                        holder.defaultLevelIcon.setVisibility(View.GONE);
                        holder.newVipIcon2.setVisibility(View.VISIBLE);
                    }
                    holder.systemMsgLayout.setVisibility(View.VISIBLE);
                    holder.redpackLayout.setVisibility(View.GONE);
                    holder.textMsgLayout.setVisibility(View.GONE);
                    holder.nobleLayout.setVisibility(View.GONE);
                    holder.systemHintText.setVisibility(View.VISIBLE);
                    // Parsed once here, because the same color is reused for the foreground span
                    // over the whole combined text.
                    int color;
                    try {
                        color = Color.parseColor(chatRoomMsgBean.getTextColor());
                    } catch (Exception e) {
                        color = Color.parseColor("#FFFFFF");
                        e.printStackTrace();
                    }
                    holder.systemHintText.setTextColor(color);
                    // Jump types 1 and 2 with a URL add a tappable link after the text; other
                    // cases show plain text and send taps to the listener.
                    if ((chatRoomMsgBean.getJumpType() == 1 || chatRoomMsgBean.getJumpType() == 2) && !TextUtils.isEmpty(chatRoomMsgBean.getJumpUrl())) {
                        // Example: text "Join now" and jumpText "Go" give "Join now Go", so index
                        // is 9 and end is 11.
                        String combine = text + " " + chatRoomMsgBean.getJumpText();
                        SpannableString spannableString = new SpannableString(combine);
                        // indexOf returns the first match, so if jumpText also appears inside text
                        // the link run starts there instead.
                        int index = combine.indexOf(chatRoomMsgBean.getJumpText());
                        int end = combine.length();
                        // Spans and text are set only when RangeUtil.isValidRange accepts (index,
                        // end).
                        if (RangeUtil.isValidRange(index, end)) {
                            // The part before the link behaves like a normal tap on the message
                            // and has its underline turned off; the link part opens the jump URL
                            // through WebNavigator.
                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View view) {
                                    if (listener != null) {
                                        listener.onAvatarClick(position, callMessage, false);
                                    }
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setUnderlineText(false);
                                }
                            }, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // 为可点击部分设置链接样式
                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // 处理链接点击事件
                                    WebNavigator.navigate(chatRoomMsgBean.getJumpUrl(), null);
                                }
                            }, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // 设置链接样式
                            spannableString.setSpan(new ForegroundColorSpan(color), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Replaces any bubble listener left from an earlier bind, so taps
                            // outside the spans do nothing and only the spans react.
                            holder.systemHintText.setOnClickListener(view -> onNoopClick(view));
                            setMessageText(holder.systemHintText, chatRoomMsgBean, spannableString, "");
                            // LinkMovementMethod is what sends touches to the ClickableSpans;
                            // without it the spans show but cannot be tapped.
                            holder.systemHintText.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    } else {
                        holder.systemHintText.setOnClickListener(view -> this.onBubbleClick(position, callMessage, view));
                        setMessageText(holder.systemHintText, chatRoomMsgBean, text, "");
                    }
                    holder.systemMsgText.setVisibility(View.GONE);
                    // Return skips the sender header block below, which this hint line does not
                    // use.
                    return;
                }
                holder.systemMsgLayout.setVisibility(View.GONE);
                holder.redpackLayout.setVisibility(View.GONE);
                holder.textMsgLayout.setVisibility(View.VISIBLE);
                holder.msgLayout.setVisibility(View.VISIBLE);
                // The game result goes to normalMsgText only for the three game markers, and only
                // when it is zero or more.
                if (chatRoomMsgBean.getGameResult() >= 0 &&
                        (callMessage.getContent().equals("[游戏硬币]") || callMessage.getContent().equals("[游戏排麦序]")
                                || callMessage.getContent().equals("[游戏猜拳]"))) {
                    holder.normalMsgText.setGameResult(chatRoomMsgBean.getGameResult());
                }
                // An empty color is written back into the message as white before parsing, so
                // later binds of this message skip the empty check.
                int textColor = Color.WHITE;
                try {
                    if (TextUtils.isEmpty(chatRoomMsgBean.getTextColor())) {
                        chatRoomMsgBean.setTextColor("#FFFFFF");
                    }
                    textColor = Color.parseColor(chatRoomMsgBean.getTextColor());
                } catch (Exception e) {
                    textColor = Color.parseColor("#FFFFFF");
                    e.printStackTrace();
                }
                holder.normalMsgText.setTextColor(textColor);
                if (!TextUtils.isEmpty(callMessage.getContent())) {
                    SpannableString spannableString = new SpannableString(callMessage.getContent());
                    // Text with "@" gets mention highlights, and the colorful font is applied only
                    // to the gaps between mentions.
                    if (callMessage.getContent().contains("@")) {
                        List<Pair<Integer, Integer>> rangeList = new ArrayList<>();
                        // A mention is "@", one or more characters that are neither "@" nor
                        // whitespace, then one whitespace character that is part of the match.
                        Pattern pattern = Pattern.compile("@[^@\\s]+\\s");
                        Matcher matcher = pattern.matcher(callMessage.getContent());
                        int lastEnd = 0;
                        while (matcher.find()) {
                            int start = matcher.start();
                            int end = matcher.end();
                            spannableString.setSpan(
                                    new ForegroundColorSpan(highlightColor),
                                    start,
                                    end,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            );
                            // Stores the plain run before each mention; adjacent mentions leave no
                            // gap. For "hi @Tom ok" the mention is 3 to 8, giving gaps (0,3) and
                            // (8,10).
                            if (lastEnd < start) {
                                rangeList.add(new Pair<>(lastEnd, start));
                            }
                            lastEnd = end;
                        }
                        // Adds the tail after the last mention; if the text ends with a mention,
                        // no tail is added.
                        int length = callMessage.getContent().length();
                        if (lastEnd < length) {
                            rangeList.add(new Pair<>(lastEnd, length));
                        }
                        if (!rangeList.isEmpty()) {//有艾特
                            // Each gap gets its own ColorfulFontSpan, but all use the width worked
                            // out for the whole text.
                            if (colorfulFont != null && colorfulFont.getFont() != null && colorfulFont.getFont().length > 0) {
                                float textSize = holder.normalMsgText.getPaint().getTextSize();
                                // Rough text width, font size times character count, capped at the
                                // view's max width: 40 px times 10 chars gives 400, capped to 300
                                // if maxWidth is 300.
                                float f1 = textSize * callMessage.getContent().length();
                                float maxWidth = holder.normalMsgText.getMaxWidth();
                                for (Pair<Integer, Integer> item : rangeList) {
                                    ColorfulFontSpan span = new ColorfulFontSpan(colorfulFont.getFont(), (int) Math.min(f1, maxWidth));
                                    spannableString.setSpan(span, item.first, item.second, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    } else {
                        // Without mentions one ColorfulFontSpan covers the whole text, using the
                        // same width estimate.
                        if (colorfulFont != null && colorfulFont.getFont() != null && colorfulFont.getFont().length > 0) {
                            float textSize = holder.normalMsgText.getPaint().getTextSize();
                            float f1 = textSize * callMessage.getContent().length();
                            float maxWidth = holder.normalMsgText.getMaxWidth();
                            ColorfulFontSpan span = new ColorfulFontSpan(colorfulFont.getFont(), (int) Math.min(f1, maxWidth));
                            spannableString.setSpan(span, 0, callMessage.getContent().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    holder.normalMsgText.setText(spannableString);
                } else {
                    holder.normalMsgText.setText("");
                }
                // The position tag is set on every bind, so the view keeps the position of the
                // message it shows.
                holder.normalMsgText.setTag(position);
                //背景
                if (!TextUtils.isEmpty(chatRoomMsgBean.getBackWear())) {
                    // A custom bubble background is loaded from the URL with a fallback drawable;
                    // otherwise the common bubble drawable is restored, which holder reuse needs.
                    ImageLoader.loadBackground(activity, chatRoomMsgBean.getBackWear(), holder.chatRoomMsgLayout);
                } else {
                    holder.chatRoomMsgLayout.setBackground(activity.getResources().getDrawable(R.drawable.chatroom_common_bg));
                }
                holder.showPhotoView.setVisibility(View.GONE);
                holder.gifIcon.setVisibility(View.GONE);
                // Tapping anywhere on the bubble goes to listener.onTextClick with false, just
                // like tapping the text.
                holder.chatRoomMsgLayout.setOnClickListener(view -> this.onTextClick(position, callMessage, view));
            }
            break;
            // System line with its own color and optional jump link; the whole case is in a try,
            // so any exception, a bad color included, shows the plain text in white.
            case 22: {
                try {
                    holder.systemMsgLayout.setVisibility(View.VISIBLE);
                    holder.systemMsgText.setVisibility(View.VISIBLE);
                    int color = Color.parseColor(callMessage.getChatRoomChatMessage().getTextColor());
                    holder.systemMsgText.setTextColor(color);
                    // Same link layout as the type 102 hint branch, but drawn in systemMsgText
                    // with ClickableMovementMethod handling the touches.
                    if ((chatRoomMsgBean.getJumpType() == 1 || chatRoomMsgBean.getJumpType() == 2) && !TextUtils.isEmpty(chatRoomMsgBean.getJumpUrl())) {
                        String combine = text + " " + chatRoomMsgBean.getJumpText();
                        SpannableString spannableString = new SpannableString(combine);
                        int index = combine.indexOf(chatRoomMsgBean.getJumpText());
                        int end = combine.length();
                        if (RangeUtil.isValidRange(index, end)) {
                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View view) {
                                    if (listener != null) {
                                        listener.onAvatarClick(position, callMessage, false);
                                    }
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setUnderlineText(false);
                                }
                            }, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // 为可点击部分设置链接样式
                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // 处理链接点击事件
                                    WebNavigator.navigate(chatRoomMsgBean.getJumpUrl(), null);
                                }
                            }, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // 设置链接样式
                            spannableString.setSpan(new ForegroundColorSpan(color), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            setMessageText(holder.systemMsgText, callMessage.getChatRoomChatMessage(), spannableString, "");
                            // Linkify is run after setText, so it works on the text that
                            // setMessageText just set.
                            Linkify.addLinks(holder.systemMsgText, Linkify.ALL);
                            // 设置TextView的移动方法为可点击的
                            ClickableMovementMethod clickableMovementMethod = ClickableMovementMethod.getInstance();
                            holder.systemMsgText.setMovementMethod(clickableMovementMethod);
                        }
                    } else {
                        // Without a link, tapping the line goes to listener.onTextClick with
                        // false.
                        holder.systemMsgText.setOnClickListener(view -> this.onSystemHintClick(position, callMessage, view));
                        setMessageText(holder.systemMsgText, callMessage.getChatRoomChatMessage(), text, "");
                    }
                } catch (Exception e) {
                    setMessageText(holder.systemMsgText, chatRoomMsgBean, text, "#FFFFFF");
                    e.printStackTrace();
                }
            }
            break;
            // Picture messages: 103 loads the text as an image URL, 108 loads it into gifIcon
            // sized from the origin info, and 104 maps emoji or dice markers to local resources.
            case 108:
            case 103:
            case 104: {
                holder.systemMsgLayout.setVisibility(View.GONE);
                holder.redpackLayout.setVisibility(View.GONE);
                holder.textMsgLayout.setVisibility(View.VISIBLE);
                holder.msgLayout.setVisibility(View.GONE);
                // msgLayout was hidden above, so only the picture view shows under the sender
                // header.
                if (msgType == 103) {
                    holder.showPhotoView.setVisibility(View.VISIBLE);
                    holder.gifIcon.setVisibility(View.GONE);
                    ImageLoader.loadWithPlaceholder(holder.showPhotoView.getContext(), callMessage.getContent(), holder.showPhotoView, R.mipmap.default_photo);
                } else if (msgType == 108) {
                    holder.showPhotoView.setVisibility(View.GONE);
                    holder.gifIcon.setVisibility(View.VISIBLE);
                    if (callMessage.getEmoji() != null && callMessage.getEmoji().getOrigin() != null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.gifIcon.getLayoutParams();
                        int imageW = callMessage.getEmoji().getOrigin().getW();
                        int imageH = callMessage.getEmoji().getOrigin().getH();
                        // Wide images are scaled to 200 px wide while keeping the ratio: 400x300
                        // becomes 200x150. Images 200 px wide or less keep their size, so a width
                        // of 0 never reaches the division.
                        if (imageW > 200) {
                            layoutParams.width = 200;
                            layoutParams.height = (200 * imageH) / imageW;
                        } else {
                            layoutParams.width = imageW;
                            layoutParams.height = imageH;
                        }
                        holder.gifIcon.setLayoutParams(layoutParams);
                    }
                    ImageLoader.loadImage(holder.gifIcon.getContext(), callMessage.getContent(), holder.gifIcon);
                } else {
                    holder.showPhotoView.setVisibility(View.VISIBLE);
                    holder.gifIcon.setVisibility(View.GONE);
                    String gifPath = callMessage.getContent();
                    if (gifPath != null) {
                        // The text is matched by prefix, then suffix, then an exact dice marker;
                        // other text leaves showPhotoView with its earlier image.
                        if (gifPath.startsWith("[旦旦")) {
                            int resId = EmojiResolver.getResId(gifPath);
                            ImageLoader.loadResource(holder.showPhotoView.getContext(), resId, holder.showPhotoView);
                        } else if (gifPath.endsWith("大]")) {
                            int resId = EmojiResolver.getResId(gifPath);
                            ImageLoader.loadResource(holder.showPhotoView.getContext(), resId, holder.showPhotoView);
                        } else if (gifPath.equals("[摇骰子]")) {
                            int dice = EmojiResolver.getGameDrawableId(gifPath, callMessage.getDiceResult());
                            holder.showPhotoView.setImageResource(dice);
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
        new StringBuilder().append("JohnDoe type normal: ").append(msgType);
        // Sender details are only shown for user, gift and picture messages
        if (msgType == 1 || msgType == 108 || msgType == 140 || msgType == 141
                || msgType == 102 || msgType == 103 || msgType == 104) {
            // A .gif noble URL shows as an animated medal; other values, null included, hide both
            // medal views.
            String url = chatRoomMsgBean.getNoble();
            if (url != null && url.endsWith(".gif")) {
                holder.medalSvgIcon.setVisibility(View.GONE);
                holder.medalIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadGif(holder.medalIcon.getContext(), url, holder.medalIcon);
            } else {
                holder.medalIcon.setVisibility(View.GONE);
                holder.medalSvgIcon.setVisibility(View.GONE);
            }
            // 设置标签
            if (chatRoomMsgBean.getRole() == 0) {
                holder.msgTagIcon.setVisibility(View.GONE);
            } else {
                holder.msgTagIcon.setVisibility(View.VISIBLE);
                // Roles 1, 2 and 3 each map to a tag icon; role 0 or any other value hides the
                // tag.
                int roomLevel = chatRoomMsgBean.getRole();
                if (roomLevel == 1) {
                    holder.msgTagIcon.setImageResource(R.mipmap.icon_chatroom_fang);
                } else if (roomLevel == 2) {
                    holder.msgTagIcon.setImageResource(R.mipmap.icon_chatroom_guan);
                } else if (roomLevel == 3) {
                    holder.msgTagIcon.setImageResource(R.mipmap.icon_mai_chi);
                } else {
                    holder.msgTagIcon.setVisibility(View.GONE);
                }
            }
            // Upstart users show newVipView; others show defaultLevelIcon2 only when novice is 1.
            if (chatRoomMsgBean.getUpstart() == 0) {
                holder.newVipView.setVisibility(View.GONE);
                if (chatRoomMsgBean.getNovice() == 1) {
                    holder.defaultLevelIcon2.setVisibility(View.VISIBLE);
                } else {
                    holder.defaultLevelIcon2.setVisibility(View.GONE);
                }
            } else {
                holder.newVipView.setVisibility(View.VISIBLE);
                holder.defaultLevelIcon2.setVisibility(View.GONE);
            }
            // Gender 1 shows wealth level with mode 2; any other gender shows charm level with
            // mode 1.
            if (chatRoomMsgBean.getGender() == 1) {
                holder.charmLevelView.setLevel(chatRoomMsgBean.getWealthLevel(), 2);
            } else {
                holder.charmLevelView.setLevel(chatRoomMsgBean.getCharmLevel(), 1);
            }
            holder.giftIcon.setVisibility(View.GONE);
            holder.fromNickText.setText(chatRoomMsgBean.getName());
            // applyGradientColors compares this tag with the position and does nothing on a
            // mismatch, so the tag must be set first.
            holder.fromNickText.setTag(position);
            //分段渐变文字颜色
            ChatRoomDetailInfo.ColorfulFont colorfulFont = callMessage.getChatRoomChatMessage().getColorfulFont();
            // Name color stops come from the message's colorful font; with none, the shader is
            // cleared, since the Paint keeps a shader from an earlier bind.
            if (colorfulFont != null && colorfulFont.getName() != null && colorfulFont.getName().length > 0) {
                applyGradientColors(holder.fromNickText, colorfulFont.getName(), position);
            } else {
                holder.fromNickText.getPaint().setShader(null);
                holder.fromNickText.invalidate();
            }
            ImageLoader.loadAvatar(activity, chatRoomMsgBean.getAvatar(), holder.photoView);
            holder.redpackLayout.setVisibility(View.GONE);
            holder.nobleLayout.setVisibility(View.GONE);
            holder.textMsgLayout.setVisibility(View.VISIBLE);
            new StringBuilder().append("JohnDoe type: ").append(holder.textMsgLayout.getVisibility());
            // Avatar tap sends onTextClick with true to mark a name tap; long press goes to
            // onItemLongClick.
            holder.photoView.setOnClickListener(v -> this.onNameClick(position, callMessage, v));
            holder.photoView.setOnLongClickListener(v -> this.onItemLongClick(position, callMessage, v));
            holder.showPhotoView.setOnClickListener(v -> this.onAvatarClick(position, callMessage, v));
            holder.gifIcon.setOnClickListener(v -> this.onContentClick(position, callMessage, v));
            holder.gifIcon.setOnLongClickListener(v -> this.onContentLongClick(position, callMessage, v));
            // Type 104 shows local emoji or dice images, so taps on them are turned off.
            if (msgType == 104) {
                holder.showPhotoView.setOnClickListener(null);
            }
        }
    }

    /**
     * Tapping a shown picture reports an item click for the message.
     */
    private void onAvatarClick(int position, CallMessage callMessage, View view) {
        if (listener != null) {
            listener.onOpenLink(position, callMessage);
        }
    }

    private void onContentClick(int position, CallMessage callMessage, View view) {
        if (listener != null) {
            listener.onOpenLink(position, callMessage);
        }
    }

    /**
     * Reports the long press and returns the listener's answer, so a handled press is consumed.
     */
    private boolean onContentLongClick(int position, CallMessage callMessage, View view) {
        if (listener != null) {
            return listener.onEmojiLongClick(position, callMessage);
        }
        return false;
    }

    private void onGiftClick(int position, CallMessage callMessage, View view) {
        if (listener != null) {
            listener.onGiftClick(position, callMessage);
        }
    }

    private void onMagicClick(int position, CallMessage callMessage, View view) {
        if (listener != null) {
            listener.onMagicChangeClick(position, callMessage);
        }
    }

    private void onRetryClick(int position, CallMessage callMessage, View view) {
        if (listener != null) {
            listener.onRedBagClick(position, callMessage);
        }
    }

    private void onSystemHintClick(int position, CallMessage callMessage, View view) {
        if (listener != null) {
            listener.onAvatarClick(position, callMessage, false);
        }
    }

    private void onBubbleClick(int position, CallMessage callMessage, View view) {
        if (listener != null) {
            listener.onAvatarClick(position, callMessage, false);
        }
    }

    /**
     * Returns the listener's answer, so the listener decides whether the long press is consumed;
     * with no listener it is not.
     */
    private boolean onItemLongClick(int position, CallMessage callMessage, View view) {
        if (listener != null) {
            return listener.onAtUser(position, callMessage);
        }
        return false;
    }

    /**
     * Set as a click listener only to replace one left from an earlier bind.
     */
    private static void onNoopClick(View view) {
        // no-op
    }

    private void onTextClick(int position, CallMessage callMessage, View view) {
        if (listener != null) {
            listener.onAvatarClick(position, callMessage, false);
        }
    }

    private void onNameClick(int position, CallMessage callMessage, View view) {
        if (listener != null) {
            listener.onAvatarClick(position, callMessage, true);
        }
    }

    /**
     * Passes a callback that hides the greeting button on this holder once the listener reports
     * the greeting was sent.
     */
    private void onSayHiClick(int position, CallMessage callMessage, ViewHolder2 holder, View view) {
        if (listener != null) {
            listener.onSayHi(position, callMessage, isSayHi -> hideView(holder, isSayHi));
        }
    }

    /**
     * Hides the greeting button only when the callback passes true.
     */
    private static void hideView(ViewHolder2 holder, Boolean isSayHi) {
        if (isSayHi) {
            try {
                holder.greetText.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes text with an optional tag icon in front; an empty tagColor keeps the view's current
     * color.
     */
    private void setMessageText(TextView textView, ChatRoomChatMessage chatRoomChatMessage, CharSequence text, String tagColor) {
        int tag = getSystemTagIcon(chatRoomChatMessage);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The icon is drawn by a DrawableSpan over the placeholder characters, sized to the
        // drawable's own bounds, and a space keeps it apart from the text.
        if (tag != -1) {
            Drawable image = ContextCompat.getDrawable(activity, tag);
            if (image != null) {
                builder.append("[标签]");
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                DrawableSpan img1 = new DrawableSpan(image);
                builder.setSpan(img1, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
            }
        }
        // CharSequence text keeps any spans, so the link and color spans built by the callers
        // survive.
        builder.append(text);
        textView.setText(builder);
        // Empty tagColor skips coloring; a color that fails to parse is only logged.
        if (!TextUtils.isEmpty(tagColor)) {
            try {
                textView.setTextColor(Color.parseColor(tagColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chat tag types 1, 2 and 3 map to their icons; a null message or any other type gives -1,
     * which means no icon.
     */
    private static int getSystemTagIcon(ChatRoomChatMessage roomChatMessage) {
        int drawbleId = -1;
        if (roomChatMessage != null) {
            if (roomChatMessage.getChatTagType() == 1) {
                drawbleId = R.drawable.icon_chat_room_msg_all_system_icon;
            } else if (roomChatMessage.getChatTagType() == 2) {
                drawbleId = R.drawable.icon_chat_room_msg_system_icon;
            } else if (roomChatMessage.getChatTagType() == 3) {
                drawbleId = R.drawable.icon_chat_room_msg_activity_icon;
            }
        }
        return drawbleId;
    }

    /**
     * Looks up every child view of the row layout once; bind code then only toggles and fills
     * these cached references.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {
        private final ImageView consumptionLevelIcon;
        private RoundImageView photoView;
        private RoundImageView showPhotoView;
        private RoundImageView magicPhotoView;
        private RelativeLayout msgLayout;
        private EmojiTextView normalMsgText;
        private TextView systemMsgText;
        private ImageView msgTagIcon;
        private TextView systemHintText;
        private ImageView defaultLevelIcon;
        private ImageView defaultLevelIcon2;
        private ImageView newVipIcon2;
        private ChatRoomLevelView levelView;
        private LevelUrlView roomLevelView;
        private TextView fromNickText;
        private ImageView giftIcon;
        private LinearLayout textMsgLayout;
        private LinearLayout comboGiftLayout;
        private TextView comboGiftText;
        private ImageView comboGiftIcon;
        private LinearLayout magicChangeLayout;
        private TextView magicChangeText;
        private Button giveAwayButton;
        private TextView greetText;
        private FrameLayout systemMsgLayout;
        private LinearLayout chatRoomMsgLayout;
        private FrameLayout redpackLayout;
        private TextView nicknameText;
        private LinearLayout firstLineLayout;
        private FrameLayout nobleLayout;
        private RoundImageView openNobleIcon;
        private TextView nobleTitleText;
        private SVGAImageView medalSvg;
        private ImageView medalSvgIcon;
        private ImageView medalIcon;

        private LinearLayout giftLayout;
        private TextView tipText;
        private TextView toNickText;
        private TextView giftDetailText;
        private ImageView giftNameIcon;
        private ImageView gifIcon;
        //魅力值显示
        private CharmLevelSmallView charmLevelView;

        private final View newVipView;

        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            comboGiftLayout = itemView.findViewById(R.id.ll_combo_gift);
            comboGiftText = itemView.findViewById(R.id.tv_combo_gift);
            comboGiftIcon = itemView.findViewById(R.id.iv_combo_gift);
            magicChangeLayout = itemView.findViewById(R.id.ll_magic_change);
            magicPhotoView = itemView.findViewById(R.id.riv_photo_magic);
            magicChangeText = itemView.findViewById(R.id.tv_magic_change_text);
            giveAwayButton = itemView.findViewById(R.id.btn_give_away);
            systemMsgLayout = itemView.findViewById(R.id.fl_system_msg);
            systemMsgText = itemView.findViewById(R.id.tv_system_msg);
            systemHintText = itemView.findViewById(R.id.tv_system_hint);
            defaultLevelIcon = itemView.findViewById(R.id.default_level_iv);
            defaultLevelIcon2 = itemView.findViewById(R.id.default_level_iv2);
            newVipIcon2 = itemView.findViewById(R.id.iv_new_vip2);
            greetText = itemView.findViewById(R.id.tv_greet);
            photoView = itemView.findViewById(R.id.riv_photo);
            textMsgLayout = itemView.findViewById(R.id.ll_text_msg);
            msgLayout = itemView.findViewById(R.id.rl_msg);
            showPhotoView = itemView.findViewById(R.id.riv_show_photo);
            gifIcon = itemView.findViewById(R.id.iv_gif);
            firstLineLayout = itemView.findViewById(R.id.item_chatroom_msg_firstline);
            medalSvgIcon = itemView.findViewById(R.id.medal_msg_svg);
            medalIcon = itemView.findViewById(R.id.medal_msg_iv);
            msgTagIcon = itemView.findViewById(R.id.item_chatroom_msg_tag1);
            charmLevelView = itemView.findViewById(R.id.charmLevelView);
            newVipView = itemView.findViewById(R.id.iv_new_vip);
            levelView = itemView.findViewById(R.id.level_view);
            roomLevelView = itemView.findViewById(R.id.room_level_view);
            fromNickText = itemView.findViewById(R.id.item_chatroom_msg_fromnick);
            giftIcon = itemView.findViewById(R.id.riv_gift_icon);
            normalMsgText = itemView.findViewById(R.id.item_chatroom_msg_nomal);
            chatRoomMsgLayout = itemView.findViewById(R.id.llChatRoomMsg);
            redpackLayout = itemView.findViewById(R.id.redpack_layout);
            nicknameText = itemView.findViewById(R.id.nickname_tv);
            nobleLayout = itemView.findViewById(R.id.rl_noble);
            openNobleIcon = itemView.findViewById(R.id.open_noble_iv);
            nobleTitleText = itemView.findViewById(R.id.noble_title_tv);
            medalSvg = itemView.findViewById(R.id.medal_svg);
            giftLayout = itemView.findViewById(R.id.item_chatroom_msg_gift);
            tipText = itemView.findViewById(R.id.tv_tip);
            toNickText = itemView.findViewById(R.id.item_to_nicker);
            giftDetailText = itemView.findViewById(R.id.item_gift_detail);
            giftNameIcon = itemView.findViewById(R.id.iv_gift_name);
            consumptionLevelIcon = itemView.findViewById(R.id.iv_new_consumption_level);
        }
    }

    /**
     * Draws the nickname in a horizontal gradient, with stops spread evenly from 0 across the
     * text's estimated width.
     */
    private void applyGradientColors(TextView textView, String[] colors, int currentPosition) {
        // Skips the gradient unless the view's tag equals this position, so it is only drawn on
        // the row the caller tagged.
        if (textView.getTag() == null || !(textView.getTag() instanceof Integer)
                || (int) textView.getTag() != currentPosition) {
            return;
        }
        int length = colors.length;
        int[] colorInts = new int[length];
        float[] positions = new float[length];
        for (int i = 0; i < length; i++) {
            try {
                colorInts[i] = Color.parseColor(colors[i]);
            } catch (Exception e) {
                colorInts[i] = Color.parseColor("#FFFFFF");
                e.printStackTrace();
            }
            // Stops are i/length, so three colors sit at 0, 1/3 and 2/3; past the last stop CLAMP
            // repeats the last color.
            positions[i] = (float) i / length;
        }
        // Width estimate is font size times character count, capped at maxWidth; 30 px times 6
        // chars gives 180.
        float textSize = textView.getPaint().getTextSize() * textView.getText().toString().length();
        float maxWidth = textView.getMaxWidth();
        LinearGradient gradient = length < 2
                ? new LinearGradient(0, 0, Math.min(textSize, maxWidth), 0, colorInts[0], colorInts[0], Shader.TileMode.CLAMP)
                : new LinearGradient(0, 0, Math.min(textSize, maxWidth), 0, colorInts, positions, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(gradient);
        textView.invalidate();
    }

    /**
     * Inserts the batch at index, trims old entries, then refreshes; when the batch now makes up
     * the whole list, only a full refresh is sent.
     */
    public void addData(int index, List<CallMessage> newData) {
        new StringBuilder().append("JohnDoe addData mChatRoomMsgBean1: ").append(newData.toString());
        this.messages.addAll(index, newData);
        int removeSize = trimOldMessages();
        // Equal sizes mean the list held nothing else after the insert and trim.
        if (newData.size() == getItemCount()) {
            notifyDataSetChanged();
        } else {
            // The insert position is moved back by the number of removed entries and clamped at 0,
            // then a full refresh follows.
            notifyItemInserted(Math.max(index - removeSize, 0));
            notifyDataSetChanged();
        }
    }

    /**
     * Adds one message and refreshes the same way as the non-empty case of addData.
     */
    public void addItem(int index, CallMessage newData) {
        this.messages.add(index, newData);
        int removeSize = trimOldMessages();
        notifyItemInserted(Math.max(index - removeSize, 0));
        notifyDataSetChanged();
    }

    // Once the list exceeds the limit by 50, keep only the newest maxMessageCount entries
    private int trimOldMessages() {
        // -1 turns trimming off completely.
        if (maxMessageCount == -1) {
            return 0;
        }
        // Trimming waits for 50 extra entries: with a limit of 100 nothing happens up to 150, and
        // at 151 the list is cut to the newest 100.
        if (this.messages.size() > maxMessageCount + 50) {
            // Keeps the newest entries at the tail; messages becomes a new ArrayList copied from
            // that range of the earlier list.
            int removed = this.messages.size() - maxMessageCount;
            this.messages = new ArrayList<>(this.messages.subList(removed, this.messages.size()));
            return removed;
        }
        return 0;
    }

    /**
     * Empties the current list and redraws; the list object is kept, not replaced.
     */
    public void clearData() {
        this.messages.clear();
        notifyDataSetChanged();
    }
}
