package com.eltalin.base.richtext;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import span.DrawableSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eltalin.base.R;
import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.base.richtext.entity.EmojiFatherBean;
import com.eltalin.base.richtext.entity.GiftBaseInfo;

import com.bumptech.glide.request.RequestOptions;

import range.RangeUtil;

import com.bumptech.glide.request.transition.Transition;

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

public class EmojiTextView extends TextView {

    public static Map<String, WeakReference<BitmapDrawable>> mWeakCatchBitmap = new HashMap<>();

    public static List<Object> mEmojis = new ArrayList<>();

    public static List<GiftBaseInfo> mGifts = new ArrayList<>();

    private int gameResult = -1;

    private Context context;

    private ArrayList<EmojiData> expressionList;
    private MessageHandler mHandler = new MessageHandler(this);

    public static final int HAND_DRAWABLE_LOAD = 1;

    private String mIconUrl;

    private static class MessageHandler extends WeakViewHandler<EmojiTextView> {

        public MessageHandler(EmojiTextView view) {
            super(view);
        }

        @Override
        protected void handleViewMessage(EmojiTextView view, Message message) {
            if (message.what == HAND_DRAWABLE_LOAD) {
                view.setText(view.getText());
            }
        }
    }

    public EmojiTextView(Context context) {
        this(context, null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadData();
    }

    public void setIconUrl(String url) {
        mIconUrl = url;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(createEmojiString(text), type);
    }

    private SpannableStringBuilder createEmojiString(CharSequence oldChars) {
        if (TextUtils.isEmpty(oldChars)) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(oldChars);
        // 正则过滤出图片id并替换成对应的图片
        String regexEmoji = "\\[\\w+\\]";//[]里面的\w表示字符，+表示多个
        Pattern pattern = Pattern.compile(regexEmoji);
        Matcher matcher = pattern.matcher(sb.toString());
        while (matcher.find()) {
            String emojiStr = matcher.group();
            if (emojiStr != null) {
                if (emojiStr.equals("[女性]")) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_chatroom_woman);
                    if (drawable != null) {
                        setDrawableSpan(sb, matcher, drawable);
                        continue;
                    }
                } else if (emojiStr.equals("[男性]")) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_chatroom_man);
                    if (drawable != null) {
                        setDrawableSpan(sb, matcher, drawable);
                        continue;
                    }
                } else if (emojiStr.equals("[xys_vip]")) {
                    // VIP标签不在这里替换图标
                } else if (emojiStr.equals("[xys_svip]")) {
                    // SVIP标签不在这里替换图标
                } else if (emojiStr.equals("[电话]")) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_chat_phone_hang_up);
                    if (drawable != null) {
                        setDrawableSpan(sb, matcher, drawable);
                        continue;
                    }
                }
                if (emojiStr.equals("[视频]")) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_chat_video_hang_up);
                    if (drawable != null) {
                        setDrawableSpan(sb, matcher, drawable);
                        continue;
                    }
                }
                if (emojiStr.equals("[文本]")) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_chat_emoji_text);
                    if (drawable != null) {
                        setDrawableSpan(sb, matcher, drawable);
                        continue;
                    }
                }
                if (emojiStr.startsWith("[游戏")) {
                    Drawable resultDrawable = getLocalGameResultDrawable(emojiStr);
                    if (resultDrawable != null) {
                        setDrawableSpan(sb, matcher, resultDrawable);
                        continue;
                    }
                    Drawable drawable = getEmojiDrawable(emojiStr);
                    if (drawable != null) {
                        setDrawableSpan(sb, matcher, drawable);
                        continue;
                    }
                }
                Drawable drawable = getGiftDrawable(emojiStr);
                if (drawable != null) {
                    setDrawableSpan(sb, matcher, drawable);
                    continue;
                } else if (!TextUtils.isEmpty(mIconUrl)) {
                    drawable = getIconDrawable();
                    if (drawable != null) {
                        setDrawableSpan(sb, matcher, drawable);
                        continue;
                    }
                }
                drawable = getEmojiDrawable(emojiStr);
                if (drawable != null) {
                    setDrawableSpan(sb, matcher, drawable);
                }
            }
        }
        return sb;
    }

    private void setDrawableSpan(SpannableStringBuilder sb, Matcher matcher, Drawable drawable) {
        DrawableSpan span = new DrawableSpan(drawable);

        if (RangeUtil.isValidRange(matcher.start(), matcher.end())) {
            sb.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void getLoadHttp() {

    }

    public void setGameResult(int gameResult) {
        this.gameResult = gameResult;
    }

    private Drawable getEmojiDrawable(String emojiStr) {
        if (expressionList == null || expressionList.size() == 0) {
            return null;
        }
        for (EmojiData e : expressionList) {
            if (emojiStr.equals(e.getName())) {
                String path = EmojiStorage.getEmojiDir() + File.separator + e.getFileName();
                File file = new File(path);
                if (file.exists()) {
                    return new BitmapDrawable(getResources(), BitmapFactory.decodeFile(file.getPath()));
                } else {
                    getLoadHttp();
                }
            }
        }
        return null;
    }

    private Drawable getGiftDrawable(String giftName) {

        if (mGifts == null || mGifts.isEmpty()) {
            mGifts = EmojiManager.getInstance().getGiftList();
        }

        if (mGifts == null || mGifts.isEmpty()) {
            return null;
        }

        for (GiftBaseInfo giftBaseInfo : mGifts) {
            if (giftName.contains(giftBaseInfo.giftName)) {
                String url = giftBaseInfo.icon;
                WeakReference<BitmapDrawable> cachedRef = mWeakCatchBitmap.get(url);
                BitmapDrawable cached = cachedRef != null ? cachedRef.get() : null;
                if (cached != null) {
                    return cached;
                }
                RequestOptions mRequestOption = new RequestOptions()
                        .override(40, 40)
                        .centerCrop();

                Glide.with(getContext()).load(giftBaseInfo.icon).apply(mRequestOption).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                        mWeakCatchBitmap.put(url, new WeakReference<>(bitmapDrawable));
                        getHandler(EmojiTextView.this).sendEmptyMessage(HAND_DRAWABLE_LOAD);
                    }
                });
            }
        }
        return null;
    }

    public Drawable getIconDrawable() {
        return null;
    }

    private Drawable getLocalGameResultDrawable(String emojiStr) {
        Drawable mBitmap = null;
        try {
            if (emojiStr.length() > 1) {
                int mGameRes = EmojiResolver.getGameDrawableId(emojiStr, gameResult);
                mBitmap = ContextCompat.getDrawable(getContext(), mGameRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBitmap;

    }

    private void loadData() {
        List<EmojiFatherBean> expressions = EmojiManager.getInstance().getEmojiGroups();
        expressionList = new ArrayList<>();
        for (int i = 0; i < expressions.size(); i++) {
            expressionList.addAll(expressions.get(i).getExpressionList());
        }
    }

    static MessageHandler getHandler(EmojiTextView view) {
        return view.mHandler;
    }
}
