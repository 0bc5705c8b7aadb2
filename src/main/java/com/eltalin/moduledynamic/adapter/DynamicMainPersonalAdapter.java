/*
 * Renders each DynamicListEntity as one row of a RecyclerView list. A row shows a day/month badge,
 * text with an optional clickable prefix, a single voice clip, a single video, an image grid, a
 * topic label and counters. BaseQuickAdapter calls convert for every bound row, and convert runs
 * one binder per section; each binder either fills its views or hides them. Taps lead out of the
 * list: text and video open the detail screen, and images open a photo preview whose follow and
 * like callbacks write results back into the same entity and refresh the list. The more button
 * opens a dialog on the host activity, and a preference counter shared by all rows decides when
 * the preview shows a like prompt.
 */
package com.eltalin.moduledynamic.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.network.entity.VoiceEntity;
import com.eltalin.base.network.entity.dynamic.DynamicDetailBean;
import com.eltalin.base.network.entity.dynamic.DynamicLike;
import com.eltalin.base.network.entity.dynamic.DynamicListEntity;
import com.eltalin.base.network.entity.message.FollowUserStatusRequest;
import com.eltalin.base.richtext.emoji.showall.ShowAllEmojiTextView;
import com.eltalin.base.widget.LinkTouchListener;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.widget.DynamicImageView;
import com.eltalin.moduledynamic.widget.DynamicVideoView;
import com.eltalin.moduledynamic.widget.DynamicVoiceView;
import com.eltalin.network.response.HttpResponse;

import common.Analytics;
import common.JumpHelper;

import menu.DynamicMenuManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import util.AppContext;
import util.DensityUtils;
import util.NumberUtils;
import util.PreferenceStore;
import util.ScreenUtils;
import util.StringUtils;
import util.ToastUtils;

import player.VoiceClipPlayer;

import preview.BannerItem;

import preview.PhotoPreviewHelper;

import com.chad.library.adapter.base.module.LoadMoreModule;

import navigation.ChatNavigator;
import navigation.DynamicNavigator;

/**
 * 动态列表适配器
 */
public class DynamicMainPersonalAdapter
        extends BaseQuickAdapter<DynamicListEntity, BaseViewHolder>
        implements LoadMoreModule {

    /**
     * Host activity, used only by the more dialog, which casts it to FragmentActivity; with any
     * other Activity type that tap throws ClassCastException.
     */
    private final Activity activity;
    private String sourceTag;
    private boolean showTimeline = false;

    /**
     * Every row is inflated from item_dynamic_personal_list; the activity is stored for the dialog
     * and plays no part in inflation.
     */
    public DynamicMainPersonalAdapter(Activity activity) {
        super(R.layout.item_dynamic_personal_list);
        this.activity = activity;
    }

    /**
     * The order of the binders does not change the layout, since each one touches only its own
     * views. Every binder must keep its hiding branch, because holders are reused and a missing
     * hide would leave the previous item's content visible. The topic label is hidden when the
     * name is null or empty and shown as it is otherwise.
     */
    @Override
    protected void convert(BaseViewHolder helper, final DynamicListEntity entity) {
        // 时间+日期
        bindDate(helper, entity);
        // 文字
        bindContent(helper, entity);
        // 语音
        bindVoice(helper, entity);
        // 视频
        bindVideo(helper, entity);
        // 图片
        bindImages(helper, entity);
        // 话题
        helper.setText(R.id.tv_topic, entity.getTopicName()).setGone(R.id.tv_topic, (entity.getTopicName() == null || "".equals(entity.getTopicName())));
        // 动态状态
        bindStats(helper, entity);
    }

    /**
     * 绑定日期
     */
    private void bindDate(BaseViewHolder helper, DynamicListEntity entity) {
        // Expects time in the form "yyyy-MM-dd HH:mm". The part before the first space is split on
        // "-", the third piece becomes the day and the second gets 月 appended; leading zeros stay
        // because nothing is parsed as a number. A time with fewer than three date pieces sets
        // nothing, and a null time throws inside the try. In both cases the day and month views
        // keep whatever text the reused holder had.
        try {
            String[] args = entity.time.split(" ");
            if (args.length >= 1) {
                String[] dates = args[0].split("-");
                if (dates.length > 2) {
                    helper.setText(R.id.tv_day, dates[2]);
                    helper.setText(R.id.tv_month, dates[1] + "月");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定文字
     */
    private void bindContent(BaseViewHolder helper, DynamicListEntity entity) {
        LinkTouchListener touchListener;
        ShowAllEmojiTextView content = helper.getView(R.id.tv_text_content);
        // Empty content hides the text view; otherwise the text is limited to three lines and a
        // show-all span is attached below.
        if (!TextUtils.isEmpty(entity.content)) {
            content.setVisibility(View.VISIBLE);
            content.setMaxShowLines(3);
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            JSONObject linkInfo;
            String topic;
            // contentLink is a JSON string: its "content" value is put in front of the post text
            // as a link, and its "routerName" value is the target handed to JumpHelper on tap.
            // parseObject runs outside any try, so malformed JSON propagates out of convert.
            if (!TextUtils.isEmpty(entity.getContentLink())) {
                linkInfo = JSON.parseObject(entity.getContentLink());
                topic = linkInfo.getString("content");
                if (!TextUtils.isEmpty(topic)) {
                    spannableString.append(topic);
                    // The span covers exactly the prefix, from 0 to topic.length(), so the post
                    // text appended after it stays plain. INCLUSIVE_EXCLUSIVE means text inserted
                    // at the start would join the link, while text added at its end would not.
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            JumpHelper.jump(linkInfo.getString("routerName"));
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            // Replaces the default link look with no underline and a fixed colour.
                            ds.setColor(Color.parseColor("#2FC2FF"));
                        }
                    }, 0, topic.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The same listener instance serves as both the movement method and the
                    // link-touch handler; without a movement method the ClickableSpan would not
                    // receive taps.
                    touchListener = new LinkTouchListener();
                    content.setMovementMethod(touchListener);
                    content.setLinkTouchMovementMethod(touchListener);
                }
            }
            // The post text always comes after the prefix; when there is no link, the builder
            // holds only the post text.
            spannableString.append(entity.content);
            content.setText(spannableString, TextView.BufferType.SPANNABLE);
            // 全文点击
            content.setOnAllSpanClickListener(view -> {
                openDynamicDetail(entity, view);
            });
        } else {
            content.setVisibility(View.GONE);
        }
    }

    /**
     * 点击文字打开动态详情
     */
    private static void openDynamicDetail(DynamicListEntity entity, View view) {
        // Forwards only entity.id, with both flags false; the video tap calls the same navigator
        // with the first flag true.
        DynamicNavigator.openDynamic(entity.id, false, false);
    }

    /**
     * 绑定语音
     */
    private void bindVoice(BaseViewHolder helper, DynamicListEntity entity) {
        DynamicVoiceView dynamicVoiceView = helper.getView(R.id.dynamic_voice_view);
        // Only the first voice entry is used, and only when its url is non-empty; any further
        // entries are ignored.
        if (entity.voice != null && entity.voice.size() > 0 && !TextUtils.isEmpty(entity.voice.get(0).url)) {
            dynamicVoiceView.setVisibility(View.VISIBLE);
            VoiceEntity voiceEntity = new VoiceEntity();
            voiceEntity.setVoiceSeconds(entity.voice.get(0).duration);
            voiceEntity.setVoiceURL(entity.voice.get(0).url);
            // The code joins the url and the adapter position, so url "v.mp3" at position 4 gives
            // "v.mp3_4". The same clip posted in two rows therefore gets two codes, and only the
            // tapped row reacts to player callbacks.
            String code = entity.voice.get(0).url + "_" + helper.getLayoutPosition();
            dynamicVoiceView.setCode(code);
            // Taps hand the code and url through playVoice to VoiceClipPlayer.play; the view learns
            // of start and stop only through the callbacks below, which filter by code.
            dynamicVoiceView.setOnClickListener(v -> playVoice(code, voiceEntity, v));
            dynamicVoiceView.setVoiceInfo(code, voiceEntity, new DynamicVoiceView.OnVoiceCallListener() {
                @Override
                public void startPlay(String playingCode, int length) {
                    // Callbacks carry the code of whichever clip is playing, so each row compares
                    // it with its own code and ignores the rest. When a clip starts,
                    // Jzvd.goOnPlayOnPause is called so that a list video is paused at the same
                    // time.
                    if (TextUtils.equals(code, playingCode)) {
                        dynamicVoiceView.setPlay(true);
                        Jzvd.goOnPlayOnPause();
                    }
                }

                @Override
                public void stopPlay(String playingCode, int length) {
                    // Same filter: only the row whose code matches switches its icon back to
                    // stopped.
                    if (TextUtils.equals(code, playingCode)) {
                        dynamicVoiceView.setPlay(false);
                    }
                }

                @Override
                public void countDown(String playingCode, int total, int current) {

                }
            });
        } else {
            // Without a playable first clip, the voice view is hidden so a reused holder drops the
            // previous clip.
            if (dynamicVoiceView != null) {
                dynamicVoiceView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 开始播放
     */
    private void playVoice(String code, VoiceEntity entity, View view) {
        // Uses the adapter's getContext(), not the stored activity.
        VoiceClipPlayer.getInstance().play(getContext(), code, entity.getVoiceURL());
    }

    /**
     * 绑定视频
     */
    private void bindVideo(BaseViewHolder helper, DynamicListEntity entity) {

        CardView card_video = helper.findView(R.id.card_video);
        // Only the first video entry is used, and only when its url is non-empty.
        if (entity.video != null && entity.video.size() > 0 && !TextUtils.isEmpty(entity.video.get(0).url)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card_video.getLayoutParams();
            // Width >= height counts as horizontal, so a 720x720 video takes the wide box of
            // screen width minus 87dp by 216dp. A 720x1280 video takes 191dp by 255dp.
            boolean horizontal = entity.video.get(0).width >= entity.video.get(0).height;
            if (horizontal) {
                params.width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 87f);
                params.height = DensityUtils.dp2px(getContext(), 216f);
            } else {
                params.width = DensityUtils.dp2px(getContext(), 191f);
                params.height = DensityUtils.dp2px(getContext(), 255f);
            }
            card_video.setLayoutParams(params);
            card_video.setVisibility(View.VISIBLE);
            // 视频
            DynamicVideoView dynamicVideoView = helper.findView(R.id.videoplayer);
            if (dynamicVideoView != null) {
                // The player gets the same pixel width and height as the card, so its box follows
                // the card and not the video's own size.
                dynamicVideoView.widthRatio = params.width;
                dynamicVideoView.heightRatio = params.height;
                dynamicVideoView.setVolume();
                if (dynamicVideoView.posterImageView != null) {
                    dynamicVideoView.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                // A tap on the player surface opens the detail screen with the first flag true.
                dynamicVideoView.setOnScreenClickListener(() -> {
                    openDynamicDetailAndPlay(entity);
                });
                // setVideoImageDisplayType is static on Jzvd, so this call sets the display type
                // for every player, not just this row.
                Jzvd.setVideoImageDisplayType(2);
                // The poster is loaded from the video url itself, with default_photo as the
                // placeholder.
                dynamicVideoView.setUp(entity.video.get(0).url, "", 0);
                ImageLoader.loadWithPlaceholder(dynamicVideoView.getContext(), entity.video.get(0).url,
                        dynamicVideoView.posterImageView, R.drawable.default_photo);
            }
        } else {
            if (card_video != null) {
                card_video.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 打开动态详情并播放视频
     */
    private static void openDynamicDetailAndPlay(DynamicListEntity entity) {
        DynamicNavigator.openDynamic(entity.id, true, false);
    }

    /**
     * 绑定图片
     */
    private void bindImages(BaseViewHolder helper, final DynamicListEntity entity) {
        DynamicImageView imageView = helper.getView(R.id.dynamic_image);
        // setMode(1) is applied on every bind, before the empty check.
        imageView.setMode(1);
        if (entity.image != null && entity.image.size() != 0) {
            imageView.setVisibility(View.VISIBLE);
            if (entity.image.size() == 1 && entity.getWidth() > 0 && entity.getHeight() > 0) {
                int width, height;
                // Only a single image with known size uses its ratio to pick one of three boxes.
                // 1200x800 gives 1.5 >= 4/3, so screen width minus 87dp by 216dp. 600x800 gives
                // 0.75 <= 3/4, so 191x255dp, and 800x800 gives 1.0, between the bounds, so
                // 191x191dp. The float cast matters, because integer division would make 600/800
                // zero.
                if (((float) entity.getWidth() / entity.getHeight()) >= 4 / 3f) {
                    width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 87f);
                    height = DensityUtils.dp2px(getContext(), 216f);
                } else {
                    if (((float) entity.getWidth() / entity.getHeight()) <= 3 / 4f) {
                        width = DensityUtils.dp2px(getContext(), 191f);
                        height = DensityUtils.dp2px(getContext(), 255f); //宽高比3:4
                    } else {
                        width = DensityUtils.dp2px(getContext(), 191f);
                        height = DensityUtils.dp2px(getContext(), 191f); //宽高比1：1
                    }
                }
                imageView.setSingleType(width, height);
            } else {
                // Several images, or a single one whose width or height is zero or less, fall back
                // to a 191dp square; the size check above also keeps the ratio from dividing by
                // zero.
                imageView.setSingleType(DensityUtils.dp2px(getContext(), 191f), DensityUtils.dp2px(getContext(), 191f));
            }
            imageView.setList(entity.image);
            imageView.setOnItemClickListener((view, position) -> {
                // The like-prompt counter sits in PreferenceStore under one key shared by every
                // row, and only taps on posts the user has not liked count. Each tap draws a fresh
                // threshold from 3 to 6: once the stored count reaches it, the count resets to 0
                // and the preview shows the prompt, otherwise the count goes up by one. For
                // example, a stored 4 with threshold 5 becomes 5, and the next tap with threshold
                // 3 resets it to 0 and prompts.
                boolean showPrompt = false;
                if (!entity.isLike) {
                    int count = PreferenceStore.getInstance().getInt("dynamic_image_detail_not_zan_count", 0);
                    if (count >= new Random().nextInt(4) + 3) {
                        PreferenceStore.getInstance().putInt("dynamic_image_detail_not_zan_count", 0);
                        showPrompt = true;
                    } else {
                        count++;
                        PreferenceStore.getInstance().putInt("dynamic_image_detail_not_zan_count", count);
                    }
                }
                // One BannerItem per image url, formatted by ImageLoader and paired with the
                // grid's loaded image at the tapped position.
                List<BannerItem> pictureUrls = new ArrayList<>();
                for (String image : entity.image) {
                    pictureUrls.add(new BannerItem(ImageLoader.getOriginalUrl(image), imageView.getLoadedImage(position)));
                }

                // Snapshot of the entity for the preview's header and buttons, with userId
                // converted by IdUtils.toInt; later entity changes reach this bean only where the
                // callbacks below set them.
                final DynamicDetailBean dynamicDetailBean = new DynamicDetailBean();
                dynamicDetailBean.setSayHello(entity.isSayHello);
                dynamicDetailBean.setLike(entity.isLike);
                dynamicDetailBean.setLikeCount(entity.likeCount);
                dynamicDetailBean.setCommentCount(entity.commentCount);
                dynamicDetailBean.setFollow(entity.follow);
                dynamicDetailBean.setAvatar(entity.avatar);
                dynamicDetailBean.setNickName(entity.nickName);
                dynamicDetailBean.setUserId(NumberUtils.parseInt(entity.userId));
                dynamicDetailBean.setContent(entity.content);
                dynamicDetailBean.setId(entity.id);
                // The preview is built from the application context and anchored on the tapped
                // view. The callbacks capture entity and pictureUrls, so their edits land on the
                // list item itself.
                PhotoPreviewHelper.with(AppContext.getContext()).show(
                        view,
                        pictureUrls,
                        position,
                        dynamicDetailBean,
                        showPrompt,
                        new PhotoPreviewHelper.ActionListener() {
                            @Override
                            public void onFollowClick(DynamicDetailBean followBean, final ImageView c) {
                                // Sends status 1 for the single uid taken from the bean. Only
                                // onSuccess changes state: entity.follow and the bean become true
                                // and the button icon is swapped. A failed request leaves
                                // everything as it was.
                                final FollowUserStatusRequest httpRequest = new FollowUserStatusRequest();
                                List<String> uids = new ArrayList<>();
                                uids.add(String.valueOf(followBean.getUserId()));
                                httpRequest.setUidRels(uids);
                                httpRequest.setStatus(1);
                                BizLayer.getInstance()
                                        .getAccountModule()
                                        .postFollowOrUnfollowUser(httpRequest, new AresSubscriber<HttpResponse>() {

                                            @Override
                                            protected void onSuccess(HttpResponse httpReponse) {
                                                ToastUtils.showToast("关注成功", true, Gravity.CENTER);
                                                entity.follow = true;
                                                followBean.setFollow(true);
                                                c.setImageResource(dynamicDetailBean.isFollow() ? com.eltalin.base.R.mipmap.icon_photo_detail_followed : com.eltalin.base.R.mipmap.icon_photo_detail_follow);
                                            }
                                        });
                            }

                            @Override
                            public void onChatClick(ImageView c) {
                                // Opens the chat with the author, using the entity's id and
                                // nickname, not the bean's.
                                ChatNavigator.startConversation(String.valueOf(entity.userId), entity.nickName);
                            }

                            @Override
                            public void onLikeClick(TextView view) {
                                // The target is the author, and Integer.valueOf throws
                                // NumberFormatException if userId is not numeric. addLike is
                                // called whatever the current state is. On success the local flag
                                // is toggled, not read from the response, so the count moves by
                                // one either way: 10 and unliked becomes 11 and liked.
                                List<Integer> toUid = new ArrayList<Integer>();
                                toUid.add(Integer.valueOf(entity.userId));
                                BizLayer.getInstance()
                                        .getDynamicModule()
                                        .addLike(entity.id, null, toUid, new AresSubscriber<DynamicLike>() {

                                            @Override
                                            protected void onSuccess(DynamicLike dynamicLike) {
                                                entity.isLike = !entity.isLike;
                                                if (entity.isLike) {
                                                    entity.likeCount++;
                                                    // A new like clears the prompt counter so the prompt
                                                    // cycle starts again.
                                                    PreferenceStore.getInstance().putInt("dynamic_image_detail_not_zan_count", 0);
                                                } else {
                                                    entity.likeCount--;
                                                }
                                                view.setCompoundDrawablesRelativeWithIntrinsicBounds(entity.isLike ? R.mipmap.icon_dynamic_zan_like : R.mipmap.icon_photo_detail_zan, 0, 0, 0);
                                                // The preview caps the count at "99+" from 100
                                                // upward, while bindStats shows the raw number.
                                                // notifyDataSetChanged rebinds every row so the list
                                                // shows the new like state.
                                                view.setText(entity.likeCount > 99 ? "99+" : String.valueOf(entity.likeCount));
                                                DynamicMainPersonalAdapter.this.notifyDataSetChanged();
                                            }

                                            @Override
                                            protected void onError(int errCode, String errMsg) {
                                                super.onError(errCode, errMsg);
                                            }
                                        });
                                // This reset runs as soon as the request is sent, before any
                                // result, so every like tap restarts the prompt cycle even if the
                                // request fails.
                                PreferenceStore.getInstance().putInt("dynamic_image_detail_not_zan_count", 0);
                            }

                            @Override
                            public void onDetailClick(DynamicDetailBean dynamicDetailBean) {
                                // Uses the id of the bean handed back by the preview.
                                DynamicNavigator.openDynamic(dynamicDetailBean.getId(), false, false);
                            }
                        }, false, new PhotoPreviewHelper.PreviewListener() {
                            @Override
                            public void onPhotoClick(int position) {
                                // All three listeners record the scene, the author, the image id
                                // of the item at position, the post id and the fixed section
                                // "user_details_dynamic", and differ only in the event sent.
                                // position indexes pictureUrls, so it must be smaller than the
                                // image count.
                                BannerItem bannerItem = pictureUrls.get(position);
                                PostHogRecord record = Analytics.newRecord();
                                record.scene_id = Analytics.getInstance().getSceneId();
                                record.target_id = entity.userId;
                                record.img_id = bannerItem.getImageId();
                                record.dyn_id = entity.id;
                                record.section_id = "user_details_dynamic"; // 详情页
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_DETAIL_DYNAMIC_PHOTO_CLICK, record);
                            }

                            @Override
                            public void onPhotoChange(int position) {
                                // Same record as onPhotoClick, sent under the photo-change event.
                                BannerItem bannerItem = pictureUrls.get(position);
                                PostHogRecord record = Analytics.newRecord();
                                record.scene_id = Analytics.getInstance().getSceneId();
                                record.target_id = entity.userId;
                                record.img_id = bannerItem.getImageId();
                                record.dyn_id = entity.id;
                                record.section_id = "user_details_dynamic"; // 详情页
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_DETAIL_DYNAMIC_PHOTO_CHANGE_CLICK, record);
                            }

                            @Override
                            public void onSmallPhotoClick(int position) {
                                // Same record again, sent under the small-photo click event.
                                BannerItem bannerItem = pictureUrls.get(position);
                                PostHogRecord record = Analytics.newRecord();
                                record.scene_id = Analytics.getInstance().getSceneId();
                                record.target_id = entity.userId;
                                record.img_id = bannerItem.getImageId();
                                record.dyn_id = entity.id;
                                record.section_id = "user_details_dynamic"; // 详情页
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_DETAIL_DYNAMIC_PHOTO_SMALL_CLICK, record);
                            }
                        }
                );
            });
        } else {
            // 隐藏动态图片
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定动态状态
     */
    private void bindStats(BaseViewHolder helper, final DynamicListEntity entity) {
        TextView timeLocation = helper.getView(R.id.tv_time_location);
        if (!TextUtils.isEmpty(entity.area)) {
            // Joins timeDesc, the look count and, when present, the area with " · ". For example,
            // timeDesc T with 12 looks and no area gives "T · 浏览12次".
            timeLocation.setText(entity.timeDesc + " · 浏览" + entity.getLookCount() + "次 · " + entity.area);
        } else {
            timeLocation.setText(entity.timeDesc + " · 浏览" + entity.getLookCount() + "次");
        }

        TextView notLikeNum = helper.getView(R.id.tv_not_like_num);
        ImageView iv_not_like = helper.getView(R.id.iv_not_like);
        // Counts are shown raw with no cap, and each icon switches on isNotLike or isLike.
        notLikeNum.setText(String.valueOf(entity.notLikeCount));
        iv_not_like.setImageResource(entity.isNotLike ? R.mipmap.icon_dynamic_zan_not_like : R.mipmap.icon_dynamic_not_zan);

        TextView zanNum = helper.getView(R.id.tv_zan_num);
        ImageView iv_like = helper.getView(R.id.iv_like);
        zanNum.setText(String.valueOf(entity.likeCount));
        iv_like.setImageResource(entity.isLike ? R.mipmap.icon_dynamic_zan_like : R.mipmap.icon_dynamic_zan);

        TextView replyNum = helper.getView(R.id.tv_reply_num);
        replyNum.setText(String.valueOf(entity.commentCount));

        // The holder is captured and its layout position is read when the tap happens, not at bind
        // time, so it matches the row's current place after inserts or removals.
        helper.findView(R.id.iv_show_more).setOnClickListener(v -> onMoreClick(entity, helper, v));
    }

    /**
     * 更多点击
     */
    private void onMoreClick(DynamicListEntity entity, BaseViewHolder helper, View v) {
        showMoreDialog(entity, helper.getLayoutPosition());
    }

    /**
     * 显示更多对话框
     */
    private void showMoreDialog(DynamicListEntity entity, final int position) {
        // The bean carries what the dialog needs plus the row position. Integer.parseInt requires
        // a numeric userId, otherwise this tap throws, and visibleType is passed in its string
        // form.
        DynamicDetailBean item = new DynamicDetailBean();
        item.setId(entity.id);
        item.setAvatar(entity.avatar);
        item.setNickName(entity.nickName);
        item.setUserId(Integer.parseInt(entity.userId));
        item.setFollow(entity.follow);
        item.setTop(entity.top);
        item.setContent(entity.content);
        item.setVisibleType(String.valueOf(entity.visibleType));
        item.setPosition(position);
        // The last argument comes from isOwnDynamic.
        DynamicMenuManager.getInstance().showMoreMenu((FragmentActivity) activity, item, isOwnDynamic(entity));
    }

    /**
     * 判断是否为自己的动态
     */
    private boolean isOwnDynamic(DynamicListEntity entity) {
        // False when entity is null or the session has no user id; otherwise the two ids are
        // compared as strings, so "12" and "012" count as different users.
        boolean isOwn = false;
        if (entity != null && !StringUtils.isEmpty(UserSession.getUserId())) {
            isOwn = UserSession.getUserId().equals(String.valueOf(entity.userId));
        }
        return isOwn;
    }

    public void setShowTimeline(boolean showTimeline) {
        this.showTimeline = showTimeline;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }
}
