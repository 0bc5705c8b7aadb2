/*
 * TextView that replaces bracketed tags in its text with image spans and can fold long text after
 * a set number of lines, adding an ellipsis and a clickable expand span. Every setText runs the
 * text through replaceEmojiTags, which tries fixed icons, game drawables, gift icons and local
 * emoji files for each tag. Gift icons not yet cached are fetched with Glide and stored in the
 * shared bitmapCache; the handler then re-sets the current text so the new image appears.
 * Truncation is posted to run after layout, because it needs line metrics that exist only once the
 * text is laid out.
 */
package com.eltalin.base.richtext.emoji.showall;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import span.DrawableSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eltalin.base.R;
import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.base.richtext.entity.EmojiFatherBean;
import com.eltalin.base.richtext.entity.GiftBaseInfo;
import com.eltalin.base.widget.LinkTouchListener;

import range.RangeUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import storage.EmojiStorage;

import weakhandler.WeakViewHandler;

import emojicore.EmojiManager;
import emojicore.EmojiResolver;

public class ShowAllEmojiTextView extends TextView {

    //缓存bitmap
    public static Map<String, WeakReference<BitmapDrawable>> bitmapCache = new HashMap<>();
    private ArrayList<EmojiData> emojiList;
    /**
     * Static, and filled from EmojiManager the first time a lookup finds it null or empty.
     */
    public static List<GiftBaseInfo> giftList = new ArrayList<>();
    private String iconUrl;
    /**
     * Passed to EmojiResolver when choosing a game drawable; stays -1 until setGameResult is
     * called.
     */
    private int gameResult = -1;
    private int maxLines = 0;

    private ShowAllSpan.OnAllSpanClickListener clickListener;

    /**
     * Receives message 1 after a gift icon finishes loading and re-applies the current text.
     */
    private MessageHandler handler = new MessageHandler(this);

    private LinkTouchListener linkTouchHandler;

    public ShowAllEmojiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowAllEmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The emoji list is read once at construction, so groups added to EmojiManager later are
        // not seen by this view.
        loadEmojiList();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still runs so the TextView handles the event; when a link listener is set, its
        // isLinkTouched result decides whether the touch is consumed.
        boolean handled = super.onTouchEvent(event);
        if (linkTouchHandler != null) {
            return linkTouchHandler.isLinkTouched();
        } else {
            return handled;
        }
    }

    public void setOnAllSpanClickListener(ShowAllSpan.OnAllSpanClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setGameResult(int result) {
        this.gameResult = result;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void getLoadHttp() {

    }

    public void setLinkTouchMovementMethod(LinkTouchListener linkTouchHandler) {
        this.linkTouchHandler = linkTouchHandler;
    }

    /**
     * 设置最大展示的行数， 超出部分折叠
     */
    public void setMaxShowLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * super.setText()之后在主线程中执行
     */
    private void truncateToMaxLines() {
        // No folding when maxLines is zero or negative, or when the text already fits in that many
        // lines.
        if (maxLines <= 0 || maxLines >= getLineCount()) {
            return;
        }

        try {
            // Width of the suffix to be appended, used to decide whether it fits after the last
            // kept line.
            int truncationWidth = TextMeasureUtils.getTextWidth(getPaint(), "...展开");
            float lineWidthDIP = getLayout().getLineRight(maxLines - 1);
            // Example: on a 600 px layout, if the last kept line ends at 560 px and the suffix
            // measures 80 px, 640 exceeds 600. Five characters are then cut from the end of that
            // line. If the new layout still leaves no room, the new line end is cut back by four
            // more.
            if (lineWidthDIP + (float) truncationWidth >= (float) getLayout().getWidth()) { // 添加"...展开"会超出一行
                // Each setText here re-enters the overridden setText, so tags are replaced again
                // and another truncation pass is posted.
                setText(getText().subSequence(0, spanSafeEnd(getLayout().getLineEnd(maxLines - 1) - 5)));

                // 检查收缩后的文本+"...展开"是否会超出一行  会超出一行则再减一字
                if (getLayout().getLineRight(maxLines - 1) + (float) truncationWidth >= (float) getLayout().getWidth()) {
                    setText(getText().subSequence(0, spanSafeEnd(getLayout().getLineEnd(maxLines - 1) - 4)));
                }
            } else {
                setText(getText().subSequence(0, spanSafeEnd(getLayout().getLineEnd(maxLines - 1))));
            }
            // A trailing newline would push the ellipsis onto an extra line, so it is dropped
            // before appending.
            if (getText().toString().endsWith("\n") && getText().length() >= 1) {
                setText(getText().subSequence(0, getText().length() - 1));
            }
            append("...");
            SpannableString s2 = new SpannableString("展开");
            // The span covers the whole expand word and passes taps to clickListener, which is
            // null if none was set.
            if (RangeUtil.isValidRange(0, s2.length()))
                s2.setSpan(new ShowAllSpan(getContext(), clickListener), 0, s2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            append(s2);
        } catch (Exception e) {

        }
    }

    private int spanSafeEnd(int end) {
        CharSequence text = getText();
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            for (DrawableSpan span : spanned.getSpans(end, end, DrawableSpan.class)) {
                int start = spanned.getSpanStart(span);
                if (start < end && spanned.getSpanEnd(span) > end) {
                    end = start;
                }
            }
        }
        return end;
    }

    private static class MessageHandler extends WeakViewHandler<ShowAllEmojiTextView> {

        public MessageHandler(ShowAllEmojiTextView view) {
            super(view);
        }

        @Override
        protected void handleViewMessage(ShowAllEmojiTextView view, Message msg) {
            // Message 1 re-sets the current text, which reruns tag replacement so icons that have
            // since entered bitmapCache are drawn.
            switch (msg.what) {
                case 1:
                    view.setText(view.getText());
                    break;
            }
        }
    }

    @Override
    public void setText(CharSequence sequence, BufferType type) {
        // Tag replacement runs before super.setText, so the text TextView stores already carries
        // the spans.
        final SpannableStringBuilder spannableStringBuilder = replaceEmojiTags(sequence);
        super.setText(spannableStringBuilder, type);
        // Posting defers truncation until after the next layout pass, when getLayout and
        // getLineCount reflect the new text.
        post(new Runnable() {
            @Override
            public void run() {
                truncateToMaxLines();
            }
        });
    }

    private SpannableStringBuilder replaceEmojiTags(CharSequence text) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);

        // Matches brackets around one or more word characters. Each match goes through the lookups
        // below in order, and the first drawable found becomes its span.
        Pattern pattern_tag = Pattern.compile("\\[\\w+\\]");
        Matcher matcher_tag = pattern_tag.matcher(spannable.toString());
        while (matcher_tag.find()) {
            String group = matcher_tag.group();
            if (group != null) {
                // The five fixed tags map to bundled drawables; each continue skips the later
                // lookups once a span is applied.
                if (group.equals("[女性]")) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), com.eltalin.base.R.drawable.icon_chatroom_woman);
                    if (drawable != null) {
                        applySpan(spannable, matcher_tag, drawable);
                        continue;
                    }
                }
                if (group.equals("[男性]")) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_chatroom_man);
                    if (drawable != null) {
                        applySpan(spannable, matcher_tag, drawable);
                        continue;
                    }
                }
                if (group.equals("[电话]")) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_chat_phone_hang_up);
                    if (drawable != null) {
                        applySpan(spannable, matcher_tag, drawable);
                        continue;
                    }
                }
                if (group.equals("[视频]")) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_chat_video_hang_up);
                    if (drawable != null) {
                        applySpan(spannable, matcher_tag, drawable);
                        continue;
                    }
                }
                if (group.equals("[文本]")) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_chat_emoji_text);
                    if (drawable != null) {
                        applySpan(spannable, matcher_tag, drawable);
                        continue;
                    }
                }
                // Tags starting with [游戏 first try a game drawable, then a local emoji of the same
                // name, before falling through to the gift lookup.
                if (group.startsWith("[游戏")) {
                    Drawable drawable = findGameDrawable(group);
                    if (drawable != null) {
                        applySpan(spannable, matcher_tag, drawable);
                        continue;
                    }
                    //如果不作匹配直接走下面查找表情的方法
                    drawable = findEmojiDrawable(group);
                    if (drawable != null) {
                        applySpan(spannable, matcher_tag, drawable);
                        continue;
                    }
                }

                // A gift match applies its span without a continue, so the emoji lookup below
                // still runs on the same tag.
                Drawable drawable = findGiftDrawable(group);
                if (drawable != null) {
                    applySpan(spannable, matcher_tag, drawable);
                } else if (!TextUtils.isEmpty(iconUrl)) {
                    drawable = getIconDrawable();
                    if (drawable != null) {
                        applySpan(spannable, matcher_tag, drawable);
                        continue;
                    }
                }
                drawable = findEmojiDrawable(group);
                if (drawable != null) {
                    applySpan(spannable, matcher_tag, drawable);
                }
            }
        }
        return spannable;
    }

    private Drawable findEmojiDrawable(String group) {
        Drawable drawable = null;

        // Compares the whole tag, brackets included, with each emoji name. Only a file already
        // present in the emoji storage directory yields a drawable; a missing file lets the search
        // go on to later entries.
        if (emojiList != null && emojiList.size() != 0) {
            for (EmojiData emojiData : emojiList
            ) {
                String name = emojiData.getName();
                if (group.equals(name)) {

                    String dir = EmojiStorage.getEmojiDir();
                    String filePath = dir + File.separator + emojiData.getFileName();
                    File file = new File(filePath);
                    if (file.exists()) {
                        drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(file.getPath()));
                        break;
                    } else {
                        getLoadHttp();
                    }
                }
            }
        }

        return drawable;
    }

    private Drawable findGiftDrawable(String group) {
        if (giftList == null || giftList.isEmpty()) {
            giftList = EmojiManager.getInstance().getGiftList();
        }
        if (giftList != null && !giftList.isEmpty()) {
            for (GiftBaseInfo giftInfo : giftList
            ) {
                String name = giftInfo.giftName;
                // Uses contains, so a tag matches any gift whose name appears anywhere inside it,
                // and the first such gift in list order wins.
                if (group.contains(name)) {
                    final String url = giftInfo.icon;
                    // A hit returns the cached bitmap at once. A miss starts a Glide load and
                    // keeps scanning, so this call returns null and the icon appears only after
                    // the redraw.
                    BitmapDrawable cached = bitmapCache.get(url) != null ? bitmapCache.get(url).get() : null;
                    if (cached != null) {

                        return cached;
                    } else {
                        // Requests the gift icon decoded at 40 by 40.
                        RequestOptions options = new RequestOptions().override(
                                40, 40).centerCrop();
                        Glide.with(getContext()).load(giftInfo.icon).apply(options).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // The loaded resource is cast to BitmapDrawable before caching, so
                                // the loader must deliver a bitmap-backed drawable.
                                BitmapDrawable tempDrawable = ((BitmapDrawable) resource);
                                bitmapCache.put(url, new WeakReference<>(tempDrawable));
                                handler.sendEmptyMessage(1);

                            }
                        });
                    }
                }
            }
        }

        return null;

    }


    private Drawable findGameDrawable(String group) {
        Drawable drawable = null;
        try {
            // Tags of length 0 or 1 are skipped. Otherwise the id that EmojiResolver picks from
            // the tag and gameResult is resolved, and any failure leaves the result null.
            if (group.length() > 1) {
                int id = EmojiResolver.getGameDrawableId(group, gameResult);

                drawable = ContextCompat.getDrawable(getContext(), id);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return drawable;
    }

    private void loadEmojiList() {
        // Flattens every group's expression list into the single list searched by
        // findEmojiDrawable; EmojiManager must return a non-null group list here.
        List<EmojiFatherBean> dataList = EmojiManager.getInstance().getEmojiGroups();
        emojiList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            EmojiFatherBean bean = dataList.get(i);
            emojiList.addAll(bean.getExpressionList());
        }
    }

    private void applySpan(SpannableStringBuilder spannable, Matcher matcher, Drawable drawable) {
        DrawableSpan imageSpan = new DrawableSpan(drawable);
        // Spans are set only when RangeUtil accepts the match bounds. The match indices line up
        // with the spannable because the matcher runs over its string form, and spans do not
        // change the text length.
        if (RangeUtil.isValidRange(matcher.start(), matcher.end())) {
            spannable.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public Drawable getIconDrawable() {
        return null;
    }
}
