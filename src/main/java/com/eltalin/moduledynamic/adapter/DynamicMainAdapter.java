/*
 * Binds each feed entry to one row of the item_dynamic_list layout: convert sets the badges and
 * room indicator, then fills the header, voice, video, images, topic label and counters, in that
 * order. The mode passed at construction decides two things: which analytics events the image
 * preview records (10, 20 and 30 each have their own events), and, when it is -1, whether the
 * voice and more buttons get click handlers. The image preview's like, follow and chat actions
 * change the bound entity in place and redraw the list. Recycled rows keep their old views, so
 * every bind step sets visibility in both branches.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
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
import com.eltalin.base.network.entity.VipEntity;
import com.eltalin.base.network.entity.VoiceEntity;
import com.eltalin.base.network.entity.dynamic.DynamicDetailBean;
import com.eltalin.base.network.entity.dynamic.DynamicLike;
import com.eltalin.base.network.entity.dynamic.DynamicListEntity;
import com.eltalin.base.network.entity.message.FollowUserStatusRequest;
import com.eltalin.base.richtext.emoji.showall.ShowAllEmojiTextView;
import com.eltalin.base.widget.LinkTouchListener;
import com.eltalin.base.widget.app.VipView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.widget.DynamicImageView;
import com.eltalin.moduledynamic.widget.DynamicVideoView;
import com.eltalin.moduledynamic.widget.DynamicVoiceView;
import com.eltalin.network.response.HttpResponse;

import common.Analytics;
import common.JumpHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import util.AppContext;
import util.DensityUtils;
import util.NumberUtils;
import util.PreferenceStore;
import util.StringUtils;
import util.ToastUtils;
import util.ScreenUtils;

import player.VoiceClipPlayer;

import menu.DynamicMenuManager;

import preview.BannerItem;

import preview.PhotoPreviewHelper;

import com.chad.library.adapter.base.module.LoadMoreModule;

import navigation.ChatNavigator;
import navigation.DynamicNavigator;

public class DynamicMainAdapter extends BaseQuickAdapter<DynamicListEntity, BaseViewHolder> implements LoadMoreModule {
    /**
     * Defaults to 1. That value is not -1, so click handlers are attached, but it matches none of
     * the 10/20/30 analytics branches, so image previews record nothing.
     */
    private int mode = 1;
    /**
     * Cast to FragmentActivity when the more dialog opens, so an adapter whose more button is used
     * must be built with a FragmentActivity.
     */
    private final Activity activity;
    /**
     * When non-empty, only dynamic.top controls the top badge. When null or empty, dynamic.label
     * controls both the top and recommend badges.
     */
    private String topicName;
    /**
     * When true, the action icon is hidden on every row, not only on the user's own posts.
     */
    private boolean hideActions = false;

    /**
     * Leaves mode at its default of 1.
     */
    public DynamicMainAdapter(Activity activity) {
        super(R.layout.item_dynamic_list);
        this.activity = activity;
    }

    /**
     * mode -1 leaves the voice and more buttons without click handlers. 10, 20 and 30 select the
     * image analytics event family.
     */
    public DynamicMainAdapter(Activity activity, int mode) {
        super(R.layout.item_dynamic_list);
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Called by BaseQuickAdapter for every row bind, including rebinds after notifyDataSetChanged,
     * so every view it touches must be set explicitly.
     */
    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final DynamicListEntity dynamic) {
        //隐藏操作按钮，或者是自己的动态时不显示
        baseViewHolder.setGone(R.id.iv_action, hideActions || TextUtils.equals(UserSession.getCurrentUserId(), dynamic.userId));
        // In topic lists the recommend badge is never changed here; only the top badge is toggled.
        if (!TextUtils.isEmpty(topicName)) {
            if (dynamic.top) {
                baseViewHolder.setGone(R.id.iv_top, false);
            } else {
                baseViewHolder.setGone(R.id.iv_top, true);
            }
        } else {
            // Both badges are hidden first so a recycled row doesn't keep an old badge. Label 1
            // then shows top and label 2 shows recommend; any other label shows neither.
            baseViewHolder.setGone(R.id.iv_top, true);
            baseViewHolder.setGone(R.id.iv_recommend, true);
            switch (dynamic.label) {
                case 1:
                    baseViewHolder.setGone(R.id.iv_top, false);
                    break;
                case 2:
                    baseViewHolder.setGone(R.id.iv_recommend, false);
                    break;
            }
        }

        ImageView ivRoom = baseViewHolder.findView(R.id.iv_room);
        // A room with an id above 0 gets the scaling indicator. Otherwise the animation is cleared
        // so a recycled row stops pulsing.
        if (dynamic.chatRoom != null && dynamic.chatRoom.getId() > 0) {
            baseViewHolder.setGone(R.id.iv_room, false);
            // The cast needs the anim resource to load as a ScaleAnimation; any other type throws
            // ClassCastException.
            Animation animation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.sayu_inroom_scale_anim);
            if (ivRoom != null) {
                ivRoom.setAnimation(animation);
                animation.start();
            }
        } else {
            if (ivRoom != null) {
                ivRoom.clearAnimation();
            }
            baseViewHolder.setGone(R.id.iv_room, true);
        }

        // Header goes before the media blocks. bindStats runs last and attaches the more-button
        // handler.
        bindHeader(baseViewHolder, dynamic);
        bindVoice(baseViewHolder, dynamic);
        bindVideo(baseViewHolder, dynamic);
        bindImages(baseViewHolder, dynamic);
        // The topic label is hidden when the topic name is null or empty.
        baseViewHolder.setText(R.id.tv_topic, dynamic.getTopicName())
                .setGone(R.id.tv_topic, dynamic.getTopicName() == null || "".equals(dynamic.getTopicName()));
        bindStats(baseViewHolder, dynamic);
    }

    /**
     * Hides the image grid when there are no images. Otherwise it sizes the grid, hands it the
     * URLs and opens the full-screen preview on tap.
     */
    private void bindImages(BaseViewHolder baseViewHolder, final DynamicListEntity dynamic) {
        final DynamicImageView imageView = baseViewHolder.getView(R.id.dynamic_image);
        imageView.setMode(mode);
        if (dynamic.image == null || dynamic.image.size() == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            //设置宽高
            if (dynamic.image.size() == 1) {
                // A single image with known size is sized by its aspect ratio k. For example,
                // 1200x800 gives k=1.5, which is at least 1.333, so it gets full width minus 24dp
                // by 232dp. 600x900 gives 0.667, at most 0.75, so it gets 232x309dp. 1000x1000
                // falls between and gets 232dp square.
                if (dynamic.getWidth() > 0 && dynamic.getHeight() > 0) {
                    int width;
                    int height;
                    float k = (float) dynamic.getWidth() / (float) dynamic.getHeight();
                    if (k >= (float) 4 / (float) 3) {
                        width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 24);
                        height = DensityUtils.dp2px(getContext(), 232);
                    } else if (k <= (float) 3 / (float) 4) {
                        width = DensityUtils.dp2px(getContext(), 232);
                        height = DensityUtils.dp2px(getContext(), 309);
                    } else {
                        width = DensityUtils.dp2px(getContext(), 232);
                        height = DensityUtils.dp2px(getContext(), 232);
                    }
                    imageView.setSingleType(width, height);
                } else {
                    int size = DensityUtils.dp2px(getContext(), 232);
                    imageView.setSingleType(size, size);
                }
            } else {
                // Posts with several images also pass a 232dp square to setSingleType.
                int size = DensityUtils.dp2px(getContext(), 232);
                imageView.setSingleType(size, size);
            }
            imageView.setList(dynamic.image);
            imageView.setOnItemClickListener(new DynamicImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A shared stored counter counts image opens on unliked posts. The threshold
                    // is 3 plus a random 0–3, redrawn on every tap, so a prompt comes after 3 to 6
                    // opens. For example, a stored 4 against a threshold of 5 stores 5 with no
                    // prompt; a stored 5 against a threshold of 4 prompts and resets to 0. Liked
                    // posts never prompt or count.
                    final boolean showPrompt;
                    if (!dynamic.isLike) {
                        int executeCount = PreferenceStore.getInstance().get("dynamic_image_detail_not_zan_count", 0);
                        if (executeCount >= 3 + new Random().nextInt(4)) {
                            showPrompt = true;
                            PreferenceStore.getInstance().put("dynamic_image_detail_not_zan_count", 0);
                        } else {
                            showPrompt = false;
                            PreferenceStore.getInstance().put("dynamic_image_detail_not_zan_count", executeCount + 1);
                        }
                    } else {
                        showPrompt = false;
                    }
                    // Built in the same order as dynamic.image, so the analytics callbacks can
                    // read list.get(position1) for the URL of the photo shown.
                    final List<BannerItem> list = new ArrayList<>();
                    for (int i = 0; i < dynamic.image.size(); i++) {
                        list.add(new BannerItem(ImageLoader.getOriginalUrl(dynamic.image.get(i)), imageView.getLoadedImage(i)));
                    }
                    // A snapshot of the entity for the preview screen. Changes the preview makes
                    // to this bean are not copied back, except where the callbacks below write to
                    // dynamic directly.
                    final DynamicDetailBean bean = new DynamicDetailBean();
                    bean.setSayHello(dynamic.isSayHello);
                    bean.setLike(dynamic.isLike);
                    bean.setLikeCount(dynamic.likeCount);
                    bean.setCommentCount(dynamic.commentCount);
                    bean.setFollow(dynamic.follow);
                    bean.setAvatar(dynamic.avatar);
                    bean.setNickName(dynamic.nickName);
                    bean.setUserId(NumberUtils.parseInt(dynamic.userId));
                    bean.setContent(dynamic.content);
                    bean.setId(dynamic.id);
                    PhotoPreviewHelper.getInstance(AppContext.getContext()).show(view, list, position, bean, showPrompt, new PhotoPreviewHelper.ActionListener() {
                        @Override
                        public void onDetailClick(DynamicDetailBean dynamicDetailBean) {
                            DynamicNavigator.openDynamicDetail(dynamicDetailBean.getId(), false, false);
                        }

                        @Override
                        public void onChatClick(ImageView imageView) {
                            // Opens chat with the post author's id and nickname.
                            ChatNavigator.startConversation(String.valueOf(dynamic.userId), dynamic.nickName);
                        }

                        @Override
                        public void onFollowClick(final DynamicDetailBean dynamicDetailBean, final ImageView view) {
                            // Sends a follow request with status 1 for this one author. Only
                            // onSuccess is overridden, so a failed call leaves dynamic.follow and
                            // the bean unchanged.
                            FollowUserStatusRequest request = new FollowUserStatusRequest();
                            List<String> uidRels = new ArrayList<>();
                            uidRels.add(String.valueOf(dynamicDetailBean.getUserId()));
                            request.setUidRels(uidRels);
                            request.setStatus(1);
                            BizLayer.getInstance().getAccountModule().postFollowOrUnfollowUser(request, new AresSubscriber<HttpResponse>() {
                                @Override
                                protected void onSuccess(HttpResponse httpResponse) {
                                    ToastUtils.showToast("关注成功", true, Gravity.CENTER);
                                    // The entity is updated as well as the bean, so the feed row
                                    // shows followed on its next bind.
                                    dynamic.follow = true;
                                    dynamicDetailBean.setFollow(true);
                                    view.setImageResource(bean.isFollow() ? com.eltalin.base.R.mipmap.icon_photo_detail_followed : com.eltalin.base.R.mipmap.icon_photo_detail_follow);
                                }
                            });
                        }

                        @Override
                        public void onLikeClick(final TextView textView) {
                            // Integer.valueOf throws NumberFormatException if userId is not
                            // numeric, before any request is sent.
                            List<Integer> uids = new ArrayList<>();
                            uids.add(Integer.valueOf(dynamic.userId));
                            BizLayer.getInstance().getDynamicModule().addLike(dynamic.id, null, uids, new AresSubscriber<DynamicLike>() {
                                @Override
                                protected void onSuccess(DynamicLike dynamicLike) {
                                    // The local like state is flipped on any successful response,
                                    // whatever the DynamicLike holds. The count moves by one in
                                    // step with it.
                                    dynamic.isLike = !dynamic.isLike;
                                    if (dynamic.isLike) {
                                        dynamic.likeCount++;
                                        PreferenceStore.getInstance().put("dynamic_image_detail_not_zan_count", 0);
                                    } else {
                                        dynamic.likeCount--;
                                    }
                                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(dynamic.isLike ? R.mipmap.icon_dynamic_zan_like : R.mipmap.icon_photo_detail_zan, 0, 0, 0);
                                    // Counts above 99 are capped. For example, 100 shows as "99+"
                                    // and 42 shows as "42".
                                    textView.setText(dynamic.likeCount > 99 ? "99+" : String.valueOf(dynamic.likeCount));
                                    // Redraws the whole list so the feed row's like icon and count
                                    // match the preview.
                                    notifyDataSetChanged();
                                }

                                @Override
                                protected void onError(int code, String msg) {
                                    super.onError(code, msg);
                                }
                            });
                            // Resets the prompt counter as soon as like is tapped, before the
                            // response arrives, so even a failed like clears it.
                            PreferenceStore.getInstance().put("dynamic_image_detail_not_zan_count", 0);
                        }
                    }, false, new PhotoPreviewHelper.PreviewListener() {
                        // Each callback builds a new record from the post id, author id, photo URL
                        // and current scene. Modes other than 10, 20 and 30 record nothing.
                        @Override
                        public void onPhotoClick(int position1) {
                            PostHogRecord postHogRecord = Analytics.newRecord();
                            postHogRecord.dyn_id = dynamic.id;
                            postHogRecord.target_id = dynamic.userId;
                            postHogRecord.img_id = list.get(position1).getImageUrl();
                            postHogRecord.scene_id = Analytics.getInstance().getSceneId();
                            if (mode == 10) {
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_FOLLOW_PHOTO_CLICK, postHogRecord);
                            } else if (mode == 20) {
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_PHOTO_CLICK, postHogRecord);
                            } else if (mode == 30) {
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_DYNAMIC_TOPIC_PHOTO_CLICK, postHogRecord);
                            }
                        }

                        @Override
                        public void onPhotoChange(int position1) {
                            // Same record shape as onPhotoClick; only the event names differ, for
                            // swiping to another photo.
                            PostHogRecord postHogRecord = Analytics.newRecord();
                            postHogRecord.dyn_id = dynamic.id;
                            postHogRecord.target_id = dynamic.userId;
                            postHogRecord.img_id = list.get(position1).getImageUrl();
                            postHogRecord.scene_id = Analytics.getInstance().getSceneId();
                            if (mode == 10) {
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_FOLLOW_PHOTO_CHANGE_CLICK, postHogRecord);
                            } else if (mode == 20) {
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_PHOTO_CHANGE_CLICK, postHogRecord);
                            } else if (mode == 30) {
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_DYNAMIC_TOPIC_PHOTO_CHANGE_CLICK, postHogRecord);
                            }
                        }

                        @Override
                        public void onSmallPhotoClick(int position1) {
                            // Same record again, with the small-photo event names.
                            PostHogRecord postHogRecord = Analytics.newRecord();
                            postHogRecord.dyn_id = dynamic.id;
                            postHogRecord.target_id = dynamic.userId;
                            postHogRecord.img_id = list.get(position1).getImageUrl();
                            postHogRecord.scene_id = Analytics.getInstance().getSceneId();
                            if (mode == 10) {
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_FOLLOW_PHOTO_SMALL_CLICK, postHogRecord);
                            } else if (mode == 20) {
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_PHOTO_SMALL_CLICK, postHogRecord);
                            } else if (mode == 30) {
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_DYNAMIC_TOPIC_PHOTO_SMALL_CLICK, postHogRecord);
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Only the first video is used, and only when its URL is non-empty. A video at least as wide
     * as it is tall gets full width minus 24dp by 232dp; for example, 1920x1080 or 720x720. A
     * taller one gets 232x309dp.
     */
    private void bindVideo(BaseViewHolder baseViewHolder, final DynamicListEntity dynamic) {
        final CardView cardView = baseViewHolder.findView(R.id.card_video);
        if (dynamic.video != null && dynamic.video.size() > 0 && !TextUtils.isEmpty(dynamic.video.get(0).url)) {
            // The cast needs the card's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            if (dynamic.video.get(0).width >= dynamic.video.get(0).height) {
                layoutParams.width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 24);
                layoutParams.height = DensityUtils.dp2px(getContext(), 232);
            } else {
                layoutParams.width = DensityUtils.dp2px(getContext(), 232);
                layoutParams.height = DensityUtils.dp2px(getContext(), 309);
            }
            cardView.setLayoutParams(layoutParams);
            cardView.setVisibility(View.VISIBLE);

            final DynamicVideoView jzVideoPlayerStandard = baseViewHolder.findView(R.id.videoplayer);
            if (jzVideoPlayerStandard != null) {

                // The player receives the card's pixel size computed above.
                jzVideoPlayerStandard.widthRatio = layoutParams.width;
                jzVideoPlayerStandard.heightRatio = layoutParams.height;
                jzVideoPlayerStandard.setVolume();
                if (jzVideoPlayerStandard.posterImageView != null) {
                    jzVideoPlayerStandard.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Tapping the video opens the detail screen, not inline full-screen playback.
                jzVideoPlayerStandard.setOnScreenClickListener(() -> openDetailWithComments(dynamic));
                // A static Jzvd setting, so it applies to every Jzvd player, not just this row.
                Jzvd.setVideoImageDisplayType(2);
                jzVideoPlayerStandard.setUp(dynamic.video.get(0).url, "", 0);
                // The poster is loaded from the video URL itself, with default_photo shown until
                // it loads.
                ImageLoader.loadWithPlaceholder(jzVideoPlayerStandard.getContext(), dynamic.video.get(0).url, jzVideoPlayerStandard.posterImageView, R.drawable.default_photo);
            }
        } else {
            if (cardView != null) {
                cardView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows the voice bar when the first voice clip has a non-empty URL, and ties its play state
     * to a key unique to this row.
     */
    private void bindVoice(BaseViewHolder baseViewHolder, final DynamicListEntity dynamic) {
        DynamicVoiceView voiceView = baseViewHolder.getView(R.id.dynamic_voice_view);
        if (dynamic.voice != null && dynamic.voice.size() > 0 && !TextUtils.isEmpty(dynamic.voice.get(0).url)) {
            voiceView.setVisibility(View.VISIBLE);
            final VoiceEntity voiceEntity = new VoiceEntity();
            voiceEntity.setVoiceSeconds(dynamic.voice.get(0).duration);
            voiceEntity.setVoiceURL(dynamic.voice.get(0).url);
            // The key joins the URL with the layout position at bind time. For example, "a.mp3_3"
            // lets the same clip in two rows keep separate play states.
            final String voiceKey = dynamic.voice.get(0).url + "_" + baseViewHolder.getLayoutPosition();
            voiceView.setCode(voiceKey);
            // Mode -1 shows the voice bar but sets no tap handler.
            if (mode != -1) {
                voiceView.setOnClickListener(v -> playVoice(voiceKey, voiceEntity, v));
            }

            voiceView.setVoiceInfo(voiceKey, voiceEntity, new DynamicVoiceView.OnVoiceCallListener() {
                @Override
                public void countDown(String p, int playedDuration, int leftDuration) {
                }

                @Override
                public void startPlay(String p, int leftDuration) {
                    // Callbacks fire with the key of whatever is playing, so only the row whose
                    // key matches changes its icon. Starting a clip also pauses the current Jzvd
                    // video so the two don't play together.
                    if (TextUtils.equals(voiceKey, p)) {
                        voiceView.setPlay(true);
                        Jzvd.goOnPlayOnPause();
                    }
                }

                @Override
                public void stopPlay(String p, int duration) {
                    if (TextUtils.equals(voiceKey, p)) {
                        voiceView.setPlay(false);
                    }
                }
            });
        } else {
            if (voiceView != null) {
                voiceView.setVisibility(View.GONE);
            }
        }
    }

    private void bindHeader(BaseViewHolder baseViewHolder, final DynamicListEntity dynamic) {
        if (dynamic.avatar != null && !"".equals(dynamic.avatar)) {
            ImageLoader.loadAvatar(getContext(), dynamic.avatar, (ImageView) baseViewHolder.getView(R.id.iv_head));
        } else {
            ((ImageView) baseViewHolder.getView(R.id.iv_head)).setImageDrawable(null);
        }
        // The auth tag set here is overwritten below when an official icon is present.
        baseViewHolder.setGone(R.id.iv_tag, !dynamic.isAuth);
        TextView tvName = baseViewHolder.getView(R.id.tv_name);
        ShowAllEmojiTextView tvContent = baseViewHolder.getView(R.id.tv_text_content);
        tvName.setText(dynamic.nickName);
        if (!TextUtils.isEmpty(dynamic.content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setMaxShowLines(3);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // contentLink is parsed as JSON with fastjson. Its "content" text is put in front of
            // the post text as a blue, non-underlined span that opens "routerName" when tapped.
            // For example, a link text of length 3 covers characters 0–3, and the post text
            // follows. Malformed JSON makes parseObject throw.
            if (!TextUtils.isEmpty(dynamic.getContentLink())) {
                JSONObject jsonObject = JSON.parseObject(dynamic.getContentLink());
                final String content = jsonObject.getString("content");
                if (!TextUtils.isEmpty(content)) {
                    spannableStringBuilder.append(content);
                    spannableStringBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            JumpHelper.openRouter(jsonObject.getString("routerName"));
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(Color.parseColor("#2FC2FF"));
                        }
                    }, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // One LinkTouchListener instance serves as both the movement method and the
                    // link-touch method.
                    LinkTouchListener linkTouchListener = new LinkTouchListener();
                    tvContent.setMovementMethod(linkTouchListener);
                    tvContent.setLinkTouchMovementMethod(linkTouchListener);
                }
            }
            spannableStringBuilder.append(dynamic.content);
            tvContent.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            // Tapping the text outside the link opens the detail screen without comments.
            tvContent.setOnAllSpanClickListener(v -> openDetail(dynamic, v));
        } else {
            tvContent.setVisibility(View.GONE);
        }
        ImageView imageView = baseViewHolder.getView(R.id.gender_view);
        // Sex 1 selects the gender icon's selected state; any other value leaves it unselected.
        imageView.setSelected(dynamic.sex == 1);
        VipView vipView = baseViewHolder.getView(R.id.iv_vip);

        ImageView officialView = baseViewHolder.findView(R.id.iv_official);
        // An official icon replaces the gender icon, clears the VIP badge with an empty VipEntity
        // and hides the auth tag. Otherwise those three follow the entity.
        if (!TextUtils.isEmpty(dynamic.officialIcon)) {
            ImageLoader.loadIcon(getContext(), dynamic.officialIcon, officialView);
            officialView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            vipView.setVipInfo(new VipEntity());
            baseViewHolder.setGone(R.id.iv_tag, true);
        } else {
            officialView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            vipView.setVipInfo(dynamic.vip);
            baseViewHolder.setGone(R.id.iv_tag, !dynamic.isAuth);
        }

    }

    private void bindStats(BaseViewHolder baseViewHolder, final DynamicListEntity dynamic) {
        TextView tvTimeLocation = baseViewHolder.getView(R.id.tv_time_location);
        if (!TextUtils.isEmpty(dynamic.area)) {
            // Builds, for example, timeDesc "3分钟前", look count 12 and area "上海" into "3分钟前 · 浏览12次
            // · 上海". With no area, the last segment is left off.
            tvTimeLocation.setText(dynamic.timeDesc + " · " + "浏览" + dynamic.getLookCount() + "次" + " · " + dynamic.area);
        } else {
            tvTimeLocation.setText(dynamic.timeDesc + " · " + "浏览" + dynamic.getLookCount() + "次");
        }

        TextView tvNotLikeNum = baseViewHolder.getView(R.id.tv_not_like_num);
        ImageView imageViewNotLike = baseViewHolder.getView(R.id.iv_not_like);
        // Feed counters show raw numbers, without the 99+ cap the preview uses.
        tvNotLikeNum.setText(String.valueOf(dynamic.notLikeCount));
        if (dynamic.isNotLike) {
            imageViewNotLike.setImageResource(R.mipmap.icon_dynamic_zan_not_like);
        } else {
            imageViewNotLike.setImageResource(R.mipmap.icon_dynamic_not_zan);
        }

        TextView tvZanNum = baseViewHolder.getView(R.id.tv_zan_num);
        ImageView imageView = baseViewHolder.getView(R.id.iv_like);
        tvZanNum.setText(String.valueOf(dynamic.likeCount));
        if (dynamic.isLike) {
            imageView.setImageResource(R.mipmap.icon_dynamic_zan_like);
        } else {
            imageView.setImageResource(R.mipmap.icon_dynamic_zan);
        }
        TextView tvReplyNum = baseViewHolder.getView(R.id.tv_reply_num);
        tvReplyNum.setText(String.valueOf(dynamic.commentCount));
        if (mode != -1) {
            // The handler captures the holder, not the position, so the dialog gets the row's
            // position at click time.
            baseViewHolder.findView(R.id.iv_show_more).setOnClickListener(v -> onMoreClick(dynamic, baseViewHolder, v));
        }
    }

    //视频画面被点击
    private static void openDetailWithComments(final DynamicListEntity dynamic) {
        // Differs from openDetail only in passing true as the second flag.
        DynamicNavigator.openDynamicDetail(dynamic.id, true, false);
    }

    //内容正文的文本部分被点击体
    private static void openDetail(final DynamicListEntity dynamic, View view) {
        DynamicNavigator.openDynamicDetail(dynamic.id, false, false);
    }

    //点击播放声音
    private void playVoice(String code, VoiceEntity voiceEntity, View v) {
        // The code passed on is the same voiceKey the row's listener compares against in startPlay
        // and stopPlay.
        VoiceClipPlayer.getInstance().play(getContext(), code, voiceEntity.getVoiceURL());
    }


    //点击更多动作
    private void onMoreClick(final DynamicListEntity dynamic, BaseViewHolder baseViewHolder, View view) {
        openDynamicDialog(dynamic, baseViewHolder.getLayoutPosition());
    }


    /**
     * Returns false when there is no logged-in user id or no entity. Otherwise it compares the
     * session id with the author id as strings.
     */
    private boolean isOwnDynamic(DynamicListEntity dynamic) {
        if (dynamic == null || StringUtils.isEmpty(UserSession.getCurrentUserId())) {
            return false;
        }
        boolean isDynamicSelf = UserSession.getCurrentUserId().equals(String.valueOf(dynamic.userId));
        return isDynamicSelf;
    }

    private void openDynamicDialog(final DynamicListEntity dynamic, int position) {
        final DynamicDetailBean bean = new DynamicDetailBean();
        bean.setId(dynamic.id);
        bean.setAvatar(dynamic.avatar);
        bean.setNickName(dynamic.nickName);
        // Integer.parseInt throws on a non-numeric userId, so the dialog would not open.
        bean.setUserId(Integer.parseInt(dynamic.userId));
        bean.setFollow(dynamic.follow);
        bean.setTop(dynamic.top);
        bean.setContent(dynamic.content);
        bean.setVisibleType(String.valueOf(dynamic.visibleType));
        bean.setPosition(position);
        // The cast fails unless the constructor's activity is a FragmentActivity.
        DynamicMenuManager.getInstance().showMoreMenu((FragmentActivity) activity, bean, isOwnDynamic(dynamic));
    }

    /**
     * Takes effect only for rows bound afterwards; already-bound rows change only when the adapter
     * is told to refresh.
     */
    public void setHideActions(boolean p) {
        hideActions = p;
    }

    /**
     * Like setHideActions, this only changes badge logic on later binds.
     */
    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

}
