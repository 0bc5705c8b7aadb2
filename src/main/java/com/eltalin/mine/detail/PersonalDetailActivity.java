/*
 * Shows a user's profile page for the id in mUserId and switches between an owner layout and a
 * visitor layout by comparing that id with the session uid. installViews looks up the views,
 * builds the photo banner and five tab fragments, and then calls loadPersonalData. That method
 * first paints the cached detail, albums and levels from PersonalDataCache, then requests fresh
 * copies, caching each response and binding it again. bindPersonalDetail spreads the shared
 * personalDetail over the header views, the space, relationship and honor tabs, the voice card and
 * the decoration animation. Lifecycle methods pause and resume banner video, refresh call prices
 * for visitors, re-arm the call tip and open and close a timed exposure event, while onClick
 * routes every tappable view.
 */
package com.eltalin.mine.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.fragment.UBiDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.network.entity.VipEntity;
import com.eltalin.base.network.entity.VoiceEntity;
import com.eltalin.base.network.entity.call.SayuCallPriceiOS;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.main.CallGuideEntry;
import com.eltalin.base.network.entity.message.FollowUserStatusRequest;
import com.eltalin.base.network.entity.mine.PersonalTagBean;
import com.eltalin.base.network.entity.user.AccountInfoBean;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.network.entity.user.PersonalDetailAlbum;
import com.eltalin.base.network.entity.user.PersonalDetailBasic;
import com.eltalin.base.network.entity.user.PersonalDetailChatRoom;
import com.eltalin.base.network.entity.user.PersonalDetailRelation;
import com.eltalin.base.rxbus.user.PersonalRefresh;
import com.eltalin.base.rxbus.user.TitleBarScrollEvent;
import com.eltalin.base.widget.PageIndicatorView;
import com.eltalin.base.widget.UserIdView;
import com.eltalin.base.widget.app.CharmLevelView;
import com.eltalin.base.widget.app.UnionView;
import com.eltalin.base.widget.app.VoiceAlignRightView;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.base.widget.tui.DinTextView;
import com.eltalin.base.widget.tui.TUILinearLayout;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.base.widget.tui.TUIView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;
import com.eltalin.mine.detail.dialog.PersonalSharedDialog;
import com.eltalin.mine.detail.fragment.PersonalGiftWallFragment;
import com.eltalin.mine.detail.fragment.PersonalHonorFragment;
import com.eltalin.mine.detail.fragment.PersonalRelationshipFragment;
import com.eltalin.mine.detail.fragment.PersonalSpaceFragment;
import com.eltalin.mine.friend.VisibleOthersActivity;
import com.eltalin.network.response.HttpResponse;
import com.zhouwei.mzbanner.MZBannerView;

import common.Analytics;
import util.FastClickGuard;
import common.PersonalDataCache;
import helper.SvgaConfigs;
import svga.SvgaLoader;
import common.ListVideoPlayerManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.ActivityStack;
import util.AppContext;
import util.DomainSwitcher;
import util.MainHandler;
import util.NumberUtils;
import util.PreferenceStore;
import util.ScreenUtils;
import util.StatusBarHelper;
import util.StringUtils;
import util.ToastUtils;
import util.ViewAnimator;

import ki.BannerHolder;

import player.PlaybackManager;

import preview.BannerItem;

import core.AppConfigManager;

import sb.SvgaParser;

import preview.PhotoPreviewHelper;

import navigation.RoomPageNavigator;
import navigation.ChatNavigator;
import navigation.DynamicNavigator;
import navigation.UserProfileNavigator;
import navigation.WebNavigator;

/*
 * 个人主页
 * */
@Route(path = "/user/PersonalDetailActivity")
public class PersonalDetailActivity extends BaseActivity {

    /**
     * Filled by the router injector from the intent extra "mUserId". Every request, analytics
     * record and isSelf check uses it, and several click branches return early when it is null.
     */
    @Autowired
    String mUserId;
    /**
     * Filled from the intent extra "type"; if that extra is absent the field keeps its current
     * value, which starts at 0.
     */
    @Autowired
    int type;

    // ================================== View ===================================
    private ImageView shareIcon, moreIcon, titleLeftIcon;
    private TextView topNickName, visitorCount, personName;
    private ImageView vipBadge;
    private View followButton;
    private LinearLayout scoreLayout;
    private UserIdView userIdView;
    private View callLayout;
    private View callVideoLayout;
    private View callVoiceLayout;

    /**
     * 通话费用
     */
    private TextView voicePriceText;
    private TextView videoPriceText;
    /**
     * The free badges are shown and pulsing only for the call type that loadCallState currently
     * displays, and only when that call is free.
     */
    private View freeVideoIcon;
    private View freeVoiceIcon;
    private ImageView voiceTextIcon;
    private ImageView videoTextIcon;
    private TextView ipText;
    private TextView guildText;
    private VoiceAlignRightView voiceView;
    private TextView hintText;
    private TextView scoreText;
    private TextView scoreUnitText;
    private Space scoreSpace;
    private TUILinearLayout personalTagLayout;
    private ImageView personalImage;
    private ImageView realNameAuthIcon;
    private FlexboxLayout tagContainer;
    private ImageView vipIcon;
    private DinTextView charmText, wealthText, heartbeatText;
    private TUIView onlinePoint;
    private TextView riskLabel;
    private TextView achieveText;
    private RoundImageView chatRoomImage;
    private TextView statusText;
    private TextView onlineTime;
    private RelativeLayout chatRoomLayout;
    private TextView chatRoomName;
    private LinearLayout callTipLayout;
    private RoundImageView callTipImage;
    private TUITextView callTipContent;
    private SendGiftAnimView giftAnimView;
    private AppBarLayout appBarLayout;
    private ImageView animImage;
    private CharmLevelView charmLevelView;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private PersonalSpaceFragment spaceFragment;
    private PersonalRelationshipFragment relationshipFragment;
    private PersonalGiftWallFragment personalGiftWallFragment;
    private PersonalHonorFragment personalHonorFragment;
    private Toolbar toolbar;
    /**
     * Holds the latest profile: first the cached copy, then the network result.
     * bindPersonalDetail, refreshFollowState and most click branches read it, and finish sets it
     * back to null.
     */
    private PersonalDetail personalDetail;
    /**
     * Set only by the level request. bindPersonalDetail applies the charm level from it only if
     * that response has already arrived; otherwise the level callback applies the level itself
     * once detail exists.
     */
    private AccountInfoBean accountInfo;
    /**
     * Backs the banner and the space tab's album list. It is replaced only when the new list's
     * JSON text differs, so equal cache and network lists do not rebuild the pages.
     */
    private List<PersonalDetailAlbum> albums;

    /**
     * Inflated from a ViewStub on first use by either decoration loader. Its tag holds the URL
     * last loaded, and both loaders return early when asked for that same URL again.
     */
    private SVGAImageView decorationView;
    /**
     * Cancelled in finish and in onDestroy when it is not null; finish also clears the field.
     */
    private Animation hideAnimation;

    // ============================== Banner =====================================
    private MZBannerView<PersonalDetailAlbum> banner;
    /**
     * Draws the banner's dots itself, because refreshBanner turns off the banner's built-in
     * indicator.
     */
    private PageIndicatorView indicator;
    private PhotoPreviewHelper photoPreviewHelper;
    /**
     * The guide from the call guide request. A tap on the call tip reads its type to choose
     * between a voice and a video call.
     */
    private CallGuideEntry callGuide;
    /**
     * True while the banner has a nonzero pixel offset during a drag, and false again once a page
     * rests exactly in place.
     */
    private boolean pageScrolled = false;
    /**
     * Set when the call tip is shown and cleared only when hideCallTip actually hides it. onResume
     * reads it to post a new hide for a tip that stayed visible.
     */
    private boolean callTipShowing = false;

    /**
     * Parses a server color string and falls back to a fixed color picked by the key in _default
     * when parsing throws. For example, a malformed border color with the key "stroke_color" gives
     * #FFEBBF, and an unknown key gives opaque black.
     */
    private static int parseColorOrDefault(String color, String _default) {
        try {
            // A null or malformed string throws here and is caught, so every bad server value ends
            // up in the fallback switch.
            return Color.parseColor(color);
        } catch (Exception e) {
            switch (_default) {
                case "bg_color":
                    return Color.parseColor("#FFF8E8");
                case "stroke_color":
                    return Color.parseColor("#FFEBBF");
                case "score_color":
                // The score and its unit share one fallback color.
                case "score_unit_color":
                    return Color.parseColor("#FF8817");
                case "hint_color":
                    return Color.parseColor("#A66123");
            }
            return Color.parseColor("#000000");
        }
    }

    // =============================== ICall =====================================

    private void loadCallState() {
        // Asks the call module for the call options and prices for this user. The response selects
        // exactly one of three display states, and video wins when both kinds are allowed.
        BizLayer.getInstance().getCallModule().getCallPriceInfo4iOS(String.valueOf(mUserId), "8", new AresSubscriber<SayuCallPriceiOS>() {
            @Override
            protected void onSuccess(SayuCallPriceiOS t) {
                // Neither call kind is allowed, so every call entry is hidden.
                if (!t.isShowVideo() && !t.isShowVoice()) {
                    callLayout.setVisibility(View.GONE);
                    callVoiceLayout.setVisibility(View.GONE);
                    callVideoLayout.setVisibility(View.GONE);
                } else if (t.isShowVideo()) {
                    // The generic call entry is hidden in every branch of this callback; only the
                    // voice or video entry can be shown here.
                    callLayout.setVisibility(View.GONE);
                    callVideoLayout.setVisibility(View.VISIBLE);
                    callVoiceLayout.setVisibility(View.GONE);
                    videoPriceText.setText(t.getVideo());
                    // Both pulse animations are cleared before the free check, so a badge left
                    // over from an earlier response does not keep pulsing.
                    freeVoiceIcon.setVisibility(View.GONE);
                    freeVoiceIcon.clearAnimation();
                    freeVideoIcon.clearAnimation();
                    if (t.isFree()) {
                        freeVideoIcon.setVisibility(View.VISIBLE);
                        ViewAnimator.getInstance().startAnimation(freeVideoIcon);
                        // For a free call, the free label replaces the returned video price.
                        videoPriceText.setText("免费");
                    } else {
                        freeVideoIcon.setVisibility(View.GONE);
                    }
                } else if (t.isShowVoice()) {
                    callLayout.setVisibility(View.GONE);
                    callVideoLayout.setVisibility(View.GONE);
                    callVoiceLayout.setVisibility(View.VISIBLE);
                    voicePriceText.setText(t.getVoice());
                    freeVideoIcon.setVisibility(View.GONE);
                    freeVoiceIcon.clearAnimation();
                    freeVideoIcon.clearAnimation();
                    if (t.isFree()) {
                        freeVoiceIcon.setVisibility(View.VISIBLE);
                        ViewAnimator.getInstance().startAnimation(freeVoiceIcon);
                        voicePriceText.setText("免费");
                    } else {
                        freeVoiceIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Fetches the call guide for this user and passes it to showCallGuide. Only success is
     * handled, so after a failure the tip never appears and callGuide is never set.
     */
    private void loadCallGuide() {
        BizLayer.getInstance().getAccountModule().getCallGuide(mUserId, new AresSubscriber<CallGuideEntry>() {
            @Override
            protected void onSuccess(CallGuideEntry t) {
                showCallGuide(t);
            }
        });
    }

    /**
     * Rebuilds the banner pages, the dots and the space tab's albums from albums, which must not
     * be null. With zero or one photo the dots are hidden; three photos give three dots.
     */
    private void refreshBanner() {
        indicator.setVisibility(albums.size() > 1 ? View.VISIBLE : View.GONE);
        indicator.setupPersonalDots(albums.size());
        // The banner's own indicator is switched off because PageIndicatorView draws the dots.
        banner.setIndicatorVisible(false);
        banner.setPages(albums, BannerHolder::new);
        // Looping is turned off as soon as any album has picId -1, which is the same marker
        // toBannerItems uses to flag a virtual item.
        boolean canLoop = true;
        for (int i = 0; i < albums.size(); i++) {
            if (albums.get(i).getPicId() == -1) {
                canLoop = false;
                break;
            }
        }
        banner.setCanLoop(canLoop);
        // The space tab gets its own copy, so adding the owner's extra entry never changes the
        // banner's list.
        List<PersonalDetailAlbum> albumList = new ArrayList<>(albums);
        if (spaceFragment != null) {
            if (isSelf()) {
                // For the owner, one empty album is added after the real ones; it goes only to the
                // space tab.
                albumList.add(new PersonalDetailAlbum());
            }
            spaceFragment.setAlbums(albumList);
        }
    }

    /**
     * Sets up the banner once from installViews. Selecting a page moves the dots and logs which
     * image was viewed.
     */
    private void initBanner() {
        indicator = findViewById(R.id.indicator);
        banner = findViewById(R.id.banner_view);
        banner.getViewPager().setOffscreenPageLimit(1);
        // The height is the screen width divided by 0.8, so a 1080 px wide screen gives a 1350 px
        // tall banner, a 4:5 frame.
        banner.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth(this) / 0.8);
        banner.setIndicatorRes(R.drawable.shape_indicator_selected, R.drawable.shape_indicator_normal);
        banner.setIndicatorAlign(MZBannerView.IndicatorAlign.CENTER);
        banner.setBannerPageClickListener(this::onBannerClick);
        banner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any nonzero pixel offset counts as scrolling, and an offset of exactly zero
                // resets the flag.
                pageScrolled = positionOffsetPixels != 0;
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setPersonalSelectedPage(position);
                try {
                    PostHogRecord record = Analytics.newRecord();
                    record.scene_id = Analytics.AnalyticsScene.USER_DETAILS;
                    record.target_id = mUserId;
                    // The logged image id is the URL of the converted item at the selected
                    // position. An index outside the list throws into the catch below, so tracking
                    // can never break a page change.
                    record.img_id = toBannerItems(albums).get(position).getUrl();
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_DETAIL_PHOTO_SCROLL,
                            record);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Looks up the tag card's views and requests the tag data. The card is shown only when a
     * background color is present, and any exception while binding hides the whole card instead of
     * leaving it half filled.
     */
    private void loadPersonalTag() {
        personalTagLayout = findViewById(R.id.ll_personal_tag);
        personalImage = findViewById(R.id.iv_personal_img);
        scoreLayout = findViewById(R.id.ll_score);
        scoreSpace = findViewById(R.id.s_score);
        scoreText = findViewById(R.id.tv_score);
        scoreUnitText = findViewById(R.id.tv_score_unit);
        hintText = findViewById(R.id.tv_hint_text);
        BizLayer.getInstance().getMineModule().getPersonalTag(mUserId, new AresSubscriber<PersonalTagBean>() {
            @Override
            protected void onSuccess(PersonalTagBean t) {
                try {
                    // A missing response or an empty background color both hide the card.
                    if (t != null && !TextUtils.isEmpty(t.backgroundColor)) {
                        personalTagLayout.setVisibility(View.VISIBLE);
                        personalTagLayout.getUiHelper().setBgColor(parseColorOrDefault(t.backgroundColor.trim(), "bg_color")).apply();
                        // Each color field is trimmed before parsing, so a null field throws, and
                        // the catch below hides the card.
                        personalTagLayout.getUiHelper().setStrokeColor(parseColorOrDefault(t.borderColor.trim(), "stroke_color")).apply();
                        // Without a left score, both the score block and its spacer disappear.
                        if (TextUtils.isEmpty(t.scoreLeft)) {
                            scoreLayout.setVisibility(View.GONE);
                            scoreSpace.setVisibility(View.GONE);
                        } else {
                            scoreSpace.setVisibility(View.VISIBLE);
                            scoreLayout.setVisibility(View.VISIBLE);
                            scoreText.setTextColor(parseColorOrDefault(t.commentLeftColor.trim(), "score_color"));
                            scoreUnitText.setTextColor(parseColorOrDefault(t.commentUnitLeftColor.trim(), "score_unit_color"));
                            scoreText.setText(t.scoreLeft);
                            scoreUnitText.setText(t.scoreLeftUnit);
                        }
                        if (TextUtils.isEmpty(t.commentRight)) {
                            hintText.setVisibility(View.GONE);
                        } else {
                            hintText.setVisibility(View.VISIBLE);
                            hintText.setText(t.commentRight);
                            hintText.setTextColor(parseColorOrDefault(t.commentRightColor.trim(), "hint_color"));
                        }
                        // The card image loads last, after all the text and colors are set.
                        ImageLoader.load(PersonalDetailActivity.this, t.pic, personalImage);
                    } else {
                        personalTagLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    personalTagLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Pushes the title row down by the status bar height. installViews draws the page full screen
     * first, so without this margin the title row would start at the very top of the screen.
     */
    private void adjustTitleMargin() {
        RelativeLayout titleLayout = findViewById(R.id.person_title_layout);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) titleLayout.getLayoutParams();
        params.setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        titleLayout.setLayoutParams(params);
    }

    /**
     * TextUtils.equals treats two nulls as equal and one null as different, so a missing session
     * uid never matches a real user id.
     */
    private boolean isSelf() {
        return TextUtils.equals(UserSession.getUid(), mUserId);
    }

    /**
     * Opens the photo preview at the tapped position. It uses the converted banner items, so
     * virtual entries keep their raw URL.
     */
    private void onBannerClick(View v, int pos) {
        photoPreviewHelper.show(v, toBannerItems(albums), pos);
    }

    /**
     * Logs a tap on the voice card for this user. The isPlaying argument is not part of the
     * record.
     */
    private void trackVoiceClick(boolean isPlaying) {
        PostHogRecord record = Analytics.newRecord();
        record.scene_id = Analytics.AnalyticsScene.USER_DETAILS;
        record.target_id = mUserId;
        Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_DETAIL_VOICE_CLICK,
                record);
    }

    /**
     * Runs 800 ms after binding. The null check covers the case where finish has already released
     * and cleared voiceView.
     */
    private void autoPlayVoice() {
        if (voiceView != null) {
            voiceView.initPlayback();
        }
    }

    /**
     * Handler for the PersonalRefresh event registered in initListener. It reloads cached and
     * network data exactly as when the page first opens.
     */
    private void onPersonalRefresh(PersonalRefresh event) {
        loadPersonalData();
    }

    /**
     * Shows the tip and at once schedules it to hide five seconds later.
     */
    private void showCallTip() {
        callTipShowing = true;
        callTipLayout.setVisibility(View.VISIBLE);
        scheduleHideCallTip();
    }

    /**
     * Hides the tip only while this page is the top activity. If another screen is on top, the tip
     * stays and callTipShowing stays true, so onResume schedules another hide.
     */
    private void hideCallTip() {
        if (ActivityStack.getInstance().getTopActivity() instanceof PersonalDetailActivity) {
            callTipLayout.setVisibility(View.GONE);
            callTipShowing = false;
        }
    }

    /**
     * The loaded flag is ignored. Once a mount animation finishes loading, refreshDecoration runs,
     * and if the profile has a dress-up animation it replaces the mount in the same view.
     */
    private void onDecorationLoaded(Boolean loaded) {
        if (decorationView != null) {
            refreshDecoration();
        }
    }

    /**
     * Same as onDecorationLoaded; it is used when the mount is loaded with a text config.
     */
    private void onDecorationLoadedWithText(Boolean loaded) {
        if (decorationView != null) {
            refreshDecoration();
        }
    }

    /**
     * Once the header has collapsed more than 300 px, the toolbar turns solid white with dark
     * icons and shows the nickname. Before that, the white background fades in with the offset: an
     * offset of -150 gives alpha 255 × 0.5 = 127.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (-verticalOffset * 1.0f > 300) {
            // The title bar event is posted only on the crossing, while the nickname is still
            // hidden, not on every offset change past the threshold.
            if (topNickName.getVisibility() == View.GONE) {
                RxBus.getDefault().post(new TitleBarScrollEvent());
            }
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            titleLeftIcon.setImageResource(R.mipmap.icon_back_black);
            shareIcon.setImageResource(R.mipmap.icon_title_share_black);
            moreIcon.setImageResource(R.mipmap.icon_title_more_black);
            topNickName.setTextColor(ContextCompat.getColor(this, R.color.color_262628));
            topNickName.setVisibility(View.VISIBLE);
            updateVipBadge();
        } else {
            // The factor stays between 0 and 1 in this branch because the offset is at most 300 px
            // here.
            toolbar.setBackgroundColor(applyAlpha(ContextCompat.getColor(this, R.color.white), Math.abs(verticalOffset * 1.0F / 300)));
            titleLeftIcon.setImageResource(R.mipmap.icon_back_white);
            shareIcon.setImageResource(R.mipmap.icon_title_share);
            moreIcon.setImageResource(R.mipmap.icon_title_more);
            topNickName.setTextColor(Color.WHITE);
            topNickName.setVisibility(View.GONE);
            // The badge hides together with the nickname; updateVipBadge shows it again after the
            // next collapse.
            vipBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the sent-gift animation on this page for a gift sent from the gift dialog.
     */
    private void onGiftSent(SelfSendGiftInfo info) {
        giftAnimView.sendGift2(info, null);
    }

    /**
     * Stores the guide and fills in the tip's avatar and text. The tip is shown five seconds later
     * only when the guide type is nonzero, the signed-in user's gender is 1, and the page belongs
     * to someone else.
     */
    private void showCallGuide(CallGuideEntry t) {
        this.callGuide = t;
        ImageLoader.load(this, t.getAvatar(), callTipImage);
        callTipContent.setText(t.getText());
        // With type 0 the tip is filled in but never shown.
        if (t.getType() != 0) {
            if (UserSession.getGender() == 1 && !UserSession.getUid().equals(mUserId)) {
                MainHandler.postDelayed(() -> showCallTip(), 5000);
            }
        }
    }

    /**
     * Every call posts a new hide, and earlier posts are not removed, so an older pending hide can
     * close a tip sooner than five seconds after it is shown again.
     */
    private void scheduleHideCallTip() {
        MainHandler.postDelayed(() -> hideCallTip(), 5000);
    }

    /**
     * Plays the mount animation in the decoration view, inflating that view on first use. It
     * returns early when the view's tag already holds the same URL, so repeated binds do not
     * restart playback.
     */
    private void loadMountSvga(String mountUrl, String mountConfig) {
        if (decorationView == null) {
            // A ViewStub can be inflated only once, so the stub is used only while decorationView
            // is still null, and the inflated view is kept from then on.
            ViewStub stub = findViewById(R.id.stub_personal_home_decoration);
            decorationView = (SVGAImageView) stub.inflate();
        } else {
            String tagUrl = (String) decorationView.getTag();
            if (StringUtils.isNotEmpty(tagUrl) && tagUrl.equals(mountUrl)) {
                return;
            }
        }
        if (StringUtils.isNotEmpty(mountUrl)) {
            // The tag is set before loading, so a later call with the same URL returns early even
            // while this load is still running.
            decorationView.setTag(mountUrl);
            if (TextUtils.isEmpty(mountConfig)) {
                // Without a config the plain loader is used; with one, the loader also receives
                // mountConfig. Both call back into refreshDecoration.
                SvgaLoader.load(decorationView, mountUrl, loaded -> onDecorationLoaded(loaded));
            } else {
                SvgaLoader.loadWithConfig(decorationView, mountUrl, mountConfig, loaded -> onDecorationLoadedWithText(loaded));
            }
        }
    }

    private void setupExtraViews() {

    }

    /**
     * Plays the dress-up animation from getUcAppProp when it has a dynamic image. Otherwise it
     * only acts on the decoration view if that view was already inflated.
     */
    private void refreshDecoration() {
        if (personalDetail != null && personalDetail.getUcAppProp() != null && StringUtils.isNotEmpty(personalDetail.getUcAppProp().getDynamicImage())) {
            loadDynamicDecoration(personalDetail.getUcAppProp().getDynamicImage(), personalDetail.getUcAppProp().getDynamicConfig());
        } else {
            // When no view has been inflated there is nothing to do, because nothing has played
            // yet.
            if (decorationView != null) {
                decorationView.clear();
            }
        }
    }

    /**
     * Registers onAppBarOffsetChanged so the toolbar changes color as the header collapses. The
     * toolbar field is set just before, because that callback reads it.
     */
    private void initAppBar() {
        // 设置标题栏
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
    }

    /**
     * Blocks publishing while a call is active (state above 0) or while the user is in a room,
     * showing a toast for each case. Only when neither applies does it open the publish screen.
     */
    private void openPublishDynamic() {
        if (ARouter.getInstance().navigation(ICallService.class).getCurrentCallState() > 0) {
            ToastUtils.show("正在通话中,无法发布动态哦～");
            return;
        }

        if (!TextUtils.isEmpty(ARouter.getInstance().navigation(IChatRoomService.class).getCurrentRoomId())) {
            ToastUtils.show("您正在房间中，无法发布动态哦～");
            return;
        }

        DynamicNavigator.openPublish();
    }

    /**
     * Releases the voice player and cancels hideAnimation as the page finishes. voiceView is set
     * to null here, so the release in onDestroy is skipped afterwards.
     */
    @Override
    public void finish() {
        super.finish();
        if (personalDetail != null) {
            personalDetail = null;
        }
        if (voiceView != null) {
            voiceView.release();
            voiceView = null;
        }
        if (hideAnimation != null) {
            hideAnimation.cancel();
            hideAnimation = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_detail;
    }

    /**
     * Wires the click listeners, finds the call entry views that loadCallState fills, loads the
     * call button icons, and subscribes to PersonalRefresh. installViews calls it after initBanner
     * and before loadPersonalData.
     */
    public void initListener() {
        findViewById(R.id.title_left_layout).setOnClickListener(this);
        shareIcon = findViewById(R.id.title_shard_iv);
        shareIcon.setOnClickListener(this);
        moreIcon = findViewById(R.id.title_more_iv);
        moreIcon.setOnClickListener(this);
        moreIcon.setImageResource(R.mipmap.icon_title_more);
        findViewById(R.id.ll_edit_info).setOnClickListener(this);
        findViewById(R.id.ll_publish_dynamic).setOnClickListener(this);
        findViewById(R.id.ll_chat).setOnClickListener(this);
        followButton = findViewById(R.id.personal_follow_tv);
        followButton.setOnClickListener(this);
        callLayout = findViewById(R.id.ll_call);
        callLayout.setOnClickListener(this);
        // The generic call entry starts hidden, and no code path in this class ever makes it
        // visible.
        callLayout.setVisibility(View.GONE);
        callVideoLayout = findViewById(R.id.ll_call_video);
        callVideoLayout.setOnClickListener(this);
        voicePriceText = findViewById(R.id.tv_voice_price);
        callVoiceLayout = findViewById(R.id.ll_call_voice);
        videoPriceText = findViewById(R.id.tv_video_price);
        callVoiceLayout.setOnClickListener(this);
        freeVideoIcon = findViewById(R.id.iv_free_video);
        freeVoiceIcon = findViewById(R.id.iv_free_voice);
        voiceTextIcon = findViewById(R.id.iv_voice_text);
        videoTextIcon = findViewById(R.id.iv_video_text);
        // The call button icons come from remote config, with the connect-now drawable as the
        // placeholder.
        String voiceIconText = AppConfigManager.getInstance().getConfig().getBackConfigParameters().getVoiceIcontips();
        String videoIconText = AppConfigManager.getInstance().getConfig().getBackConfigParameters().getVideoIcontips();
        ImageLoader.loadWithPlaceholder(this, voiceIconText, voiceTextIcon, R.mipmap.icon_connect_now);
        ImageLoader.loadWithPlaceholder(this, videoIconText, videoTextIcon, R.mipmap.icon_connect_now);

        // Every PersonalRefresh event posted on the bus triggers a full data reload through
        // onPersonalRefresh.
        observerRxBus(PersonalRefresh.class, this::onPersonalRefresh);
    }

    /**
     * Finds the header views and shows the bottom bar that fits the viewer. It then runs setup in
     * a fixed order: app bar, banner, listeners, tabs, and only then loadPersonalData, because
     * binding writes into the fragments and the views created before it.
     */
    @Override
    public void installViews() {
        // Full screen is set before adjustTitleMargin, which moves the title row below the status
        // bar.
        setFullScreen(true);
        adjustTitleMargin();
        photoPreviewHelper = PhotoPreviewHelper.with(AppContext.getApplication());
        topNickName = findViewById(R.id.textViewTopNickName);
        vipBadge = findViewById(R.id.ivVip);
        titleLeftIcon = findViewById(R.id.title_left_iv);
        personName = findViewById(R.id.tvPersonName);
        onlineTime = findViewById(R.id.tv_online_time);
        onlinePoint = findViewById(R.id.v_online_point);
        userIdView = findViewById(R.id.uid_view);
        ipText = findViewById(R.id.tv_ip);
        guildText = findViewById(R.id.tv_gonghui);
        animImage = findViewById(R.id.iv_anim);
        visitorCount = findViewById(R.id.tvVisitorCount);
        visitorCount.setOnClickListener(this);
        tagContainer = findViewById(R.id.ll_tag_container);
        realNameAuthIcon = findViewById(R.id.ivRealNameAuth);
        realNameAuthIcon.setOnClickListener(this);
        vipIcon = findViewById(R.id.ivVipIcon);
        achieveText = findViewById(R.id.iv_achieve_icon);
        charmLevelView = findViewById(R.id.clv_charm);
        setupExtraViews();
        findViewById(R.id.clCharm).setOnClickListener(this);
        charmText = findViewById(R.id.tvCharm);
        findViewById(R.id.clWealth).setOnClickListener(this);
        wealthText = findViewById(R.id.tvWealth);
        heartbeatText = findViewById(R.id.tvHeartbeat);
        findViewById(R.id.clHeartbeat).setOnClickListener(this);
        riskLabel = findViewById(R.id.risk_label_tv);

        chatRoomLayout = findViewById(R.id.chat_room_layout);
        chatRoomLayout.setOnClickListener(this);
        chatRoomImage = findViewById(R.id.chat_room_riv);
        chatRoomName = findViewById(R.id.tv_chat_room_name);
        statusText = findViewById(R.id.tv_status);
        voiceView = findViewById(R.id.voice_view);
        // The owner sees the edit and publish bar; visitors see the follow, chat and call bar.
        if (isSelf()) {
            findViewById(R.id.personal_bottom_layout).setVisibility(View.GONE);
            findViewById(R.id.personal_me_bottom_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.personal_bottom_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.personal_me_bottom_layout).setVisibility(View.GONE);
        }
        callTipLayout = findViewById(R.id.ll_call_tip);
        callTipImage = findViewById(R.id.tip_img_header);
        callTipContent = findViewById(R.id.tip_img_content);
        callTipLayout.setOnClickListener(this);
        giftAnimView = findViewById(R.id.view_self_send_gift);

        initAppBar();
        initBanner();
        initListener();
        initViewPager();
        // The tabs exist by this point, so bindPersonalDetail can call spaceFragment directly,
        // even when binding cached data right away.
        loadPersonalData();
        loadCallGuide();

        // The tag card loads independently of the profile data and hides itself on any problem.
        loadPersonalTag();
    }

    /**
     * Handles results from screens opened by this page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code passed to PersonalDetailMoreActivity. Its OK result sets the
        // follow flag to false and updates the button.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            personalDetail.setFollow(false);
            refreshFollowState();
        }
        // An OK result for request 103 reloads the space tab's label info.
        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            if (spaceFragment != null) {
                spaceFragment.loadLabelInfo();
            }
        }
        // An OK result for request 102 reloads all profile data from cache and network.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            loadPersonalData();
        }
    }

    /**
     * Releases the voice player, pauses the banner, stops the decoration view and releases the
     * photo preview helper. The hide animation is cancelled here without clearing the field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voiceView != null) {
            voiceView.release();
        }
        if (banner != null) {
            banner.pause();
        }
        if (decorationView != null) {
            decorationView.stopAnimation();
            decorationView.clear();
            decorationView = null;
        }
        if (photoPreviewHelper != null) {
            photoPreviewHelper.dismiss();
            photoPreviewHelper = null;
        }
        if (hideAnimation != null) {
            hideAnimation.cancel();
        }
        // Releases the video player registered under the key "banner", the same key used by
        // onPause and onResume.
        ListVideoPlayerManager.getInstance().release("banner");
    }

    /**
     * Pauses every media source on the page: Jzvd video, PlaybackManager audio and the banner
     * video.
     */
    @Override
    public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
        PlaybackManager.getInstance().pause();
        ListVideoPlayerManager.getInstance().pause("banner");
        // Stops the timed exposure event. The key is the scene plus the user id, the same key
        // trackExpose starts with.
        Analytics.getInstance().stopExposureTime(Analytics.AnalyticsScene.USER_DETAILS + mUserId);
    }

    /**
     * Resumes the banner video and starts a new exposure measurement, so each span from resume to
     * pause is timed on its own.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Visitors get fresh call prices on every resume, so a price change made elsewhere shows
        // when they come back.
        if (!isSelf()) {
            loadCallState();
        }
        // Posts a new hide for a tip that stayed visible because hideCallTip ran while another
        // activity was on top.
        if (callTipShowing) {
            scheduleHideCallTip();
        }
        ListVideoPlayerManager.getInstance().resume("banner");
        trackExpose();
    }

    /**
     * Reflects the follow flag on the button: it is selected when followed, and the label changes
     * from follow to send gift, since tapping a followed button opens the gift dialog.
     * personalDetail must not be null.
     */
    public void refreshFollowState() {
        followButton.setSelected(personalDetail.isFollow());
        TextView mTvContent;
        mTvContent = findViewById(R.id.tv_content);
        mTvContent.setText(personalDetail.isFollow() ? "送礼" : "关注");
    }

    /**
     * Multiplies the color's own alpha by the factor, truncating the result, and keeps its RGB.
     * For opaque white, a factor of 1 keeps 255 and a factor of 0 makes it fully transparent.
     */
    public int applyAlpha(int color, float alpha) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int newAlpha = (int) (Color.alpha(color) * alpha);
        return Color.argb(newAlpha, red, green, blue);
    }

    /**
     * Dispatches every registered click by view id after the base handler runs. The whole body
     * sits in a try block, so an exception from missing data is printed instead of crashing the
     * page.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            // Taps that the fast click guard rejects are dropped before any branch runs.
            if (FastClickGuard.isFastClick()) {
                return;
            }
            // The visitor count opens the owner's own visitor list, or the visitor list for this
            // user when someone else is viewing.
            if (v.getId() == R.id.tvVisitorCount) {
                if (mUserId == null) {
                    return;
                }
                if (UserSession.getUid().equals(mUserId)) {
                    UserProfileNavigator.openVisitorList();
                } else {
                    VisibleOthersActivity.start(mActivity, mUserId);
                }
            } else if (v.getId() == R.id.ivRealNameAuth) {
                // For another user: an unverified profile sends a real-name invitation and shows
                // the server message, and a verified but not login-verified profile opens the
                // real-name flow. The owner opens that flow only while unverified.
                if (!isSelf() && personalDetail != null && !personalDetail.isVerified()) {
                    BizLayer.getInstance().getAccountModule().inviteRealName(mUserId, new AresSubscriber<HttpResponse>() {
                        @Override
                        protected void onSuccess(HttpResponse t) {
                            ToastUtils.show(t.content);
                        }
                    });
                } else if (!isSelf() && personalDetail != null && !personalDetail.isLoginVerified()) {
                    RoomPageNavigator.openRealNameAuth(1);
                } else if (isSelf() && personalDetail != null && !personalDetail.isVerified()) {
                    //如果没有实名认证，则提示更新
                    RoomPageNavigator.openRealNameAuth(1);
                }
            } else if (v.getId() == R.id.title_left_layout) {
                finish();
            } else if (v.getId() == R.id.title_shard_iv) {
                if (personalDetail == null) {
                    return;
                }
                if (mUserId == null) {
                    return;
                }
                // The share dialog gets the id, name, slogan and current avatar of the profile
                // being viewed.
                Bundle bundle = new Bundle();
                bundle.putString("intent_user_id", mUserId);
                bundle.putString("intent_user_name", personalDetail.getBasic().getUserName());
                bundle.putString("intent_user_slogan", personalDetail.getBasic().getSlogan());
                bundle.putString("intent_avater", personalDetail.getBasic().getCurrentAvatar());
                BaseDialogFragment.showDialog(mActivity, PersonalSharedDialog.class, bundle);
            } else if (v.getId() == R.id.title_more_iv) {
                // Visitors open the more screen with request code 10001 and the current follow
                // state; the owner goes to profile editing instead.
                if (!isSelf()) {
                    if (personalDetail == null) {
                        return;
                    }
                    if (mUserId == null) {
                        return;
                    }
                    PersonalDetailMoreActivity.launch(mActivity, mUserId, personalDetail.isFollow(), 10001);
                } else {
                    UserProfileNavigator.openEditProfile(mUserId);
                }
            } else if (v.getId() == R.id.personal_follow_tv) {

                if (personalDetail == null) {
                    return;
                }

                if (mUserId == null) {
                    return;
                }

                // 如果已关注，点击则礼物墙出现
                if (personalDetail.isFollow()) {
                    // A followed user's button acts as the gift entry, so the follow request below
                    // runs only for users who are not yet followed.
                    showGiftDialog();
                    return;
                }

                // Because the followed case has already returned, the status here works out to 1.
                // On success the flag flips to followed and the button becomes the gift entry.
                showMProgress();
                FollowUserStatusRequest request = new FollowUserStatusRequest();
                List<String> users = new ArrayList<>();
                users.add(mUserId);
                request.setUidRels(users);
                request.setStatus(personalDetail.isFollow() ? 0 : 1);
                BizLayer.getInstance().getAccountModule().postFollowOrUnfollowUser(request, new AresSubscriber<HttpResponse>() {
                    @Override
                    protected void onFinallyEnd() {
                        // closeProgress runs in onFinallyEnd, so the spinner is closed after a
                        // failure as well as after a success.
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(HttpResponse t) {
                        ToastUtils.show("关注成功");
                        personalDetail.setFollow(!personalDetail.isFollow());
                        refreshFollowState();
                    }
                });
            } else if (v.getId() == R.id.ll_call) {
                if (personalDetail == null) {
                    return;
                }
                // The call branches take the user id from the loaded profile, not from mUserId.
                ARouter.getInstance().navigation(ICallService.class).inviteCall(mActivity, personalDetail.getBasic().getUserId(),8);
            } else if (v.getId() == R.id.ll_call_video) {

                ARouter.getInstance().navigation(ICallService.class).callVideo(mActivity, personalDetail.getBasic().getUserId(),8);

            } else if (v.getId() == R.id.ll_call_voice) {
                ARouter.getInstance().navigation(ICallService.class).callVoice(mActivity, personalDetail.getBasic().getUserId(),8);
            } else if (v.getId() == R.id.clWealth) {
                // The wealth and charm pages share one URL string resource, filled with self or
                // other and money or charm, with a full-screen flag appended.
                WebNavigator.openUrl(getString(R.string.user_wealth_level, isSelf() ? "self" : "other", "money") + "&fullScreen=full");
            } else if (v.getId() == R.id.clCharm) {
                WebNavigator.openUrl(getString(R.string.user_wealth_level, isSelf() ? "self" : "other", "charm") + "&fullScreen=full");
            } else if (v.getId() == R.id.clHeartbeat) {
                // The medal page URL is built from the api_domain string resource.
                WebNavigator.openUrl(String.format("https://api-h5.%1$s/html/lxy/medal/index.html", getString(R.string.api_domain)));
            } else if (v.getId() == R.id.ll_chat) {
                //IM 发消息
                if (personalDetail == null) {
                    return;
                }
                ChatNavigator.startConversation(mUserId, personalDetail.getBasic().getUserName());
            } else if (v.getId() == R.id.ll_edit_info) {
                //点击编辑资料
                if (isSelf()) {
                    UserProfileNavigator.openEditProfile(mUserId);
                }
            } else if (v.getId() == R.id.ll_publish_dynamic) {
                if (isSelf()) {
                    //点击发布动态
                    openPublishDynamic();
                }
            } else if (v.getId() == R.id.chat_room_layout) {
                // Joining needs a loaded profile that has a room; otherwise the tap does nothing.
                if (personalDetail == null || personalDetail.getChatRoom() == null) {
                    return;
                }
                ChatRoomBasicInfo moduleTransfer = new ChatRoomBasicInfo();
                // The entrance label and room index travel with the join request to the room
                // service.
                moduleTransfer.setEntrance("个人主页");
                moduleTransfer.setRoom_index(-1);
                ARouter.getInstance().navigation(IChatRoomService.class).joinRoom(String.valueOf(personalDetail.getChatRoom().getId()), mUserId, moduleTransfer);
            } else if (v.getId() == R.id.tv_id) {
                //复制id
                if (personalDetail == null) {
                    return;
                }
                if (personalDetail.getBasic() != null && personalDetail.getBasic().getUserId() != null) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    PersonalDetailBasic basic = personalDetail.getBasic();
                    String userId = basic.getUserId();
                    // Copies the pretty id when the user has one (goodId above 0) and the plain
                    // user id otherwise; for example, goodId 8888 copies "8888".
                    ClipData mClipData = ClipData.newPlainText("GzUserId", NumberUtils.parseInt(basic.getGoodId()) > 0 ? String.valueOf(basic.getGoodId()) : userId);
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.show("复制成功");
                }
            } else if (v.getId() == R.id.ll_call_tip) {
                // callGuide is set in showCallGuide before the tip can ever be shown. Type 1
                // starts a voice call, types 2 and 3 a video call, and any other type does
                // nothing.
                if (callGuide.getType() == 1) {
                    ARouter.getInstance().navigation(ICallService.class).callVoice(mActivity, mUserId,6);
                } else if (callGuide.getType() == 2 || callGuide.getType() == 3) {
                    ARouter.getInstance().navigation(ICallService.class).callVideo(mActivity, mUserId,6);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows whatever PersonalDataCache holds for this user first. Then, if the network is
     * connected, it starts three independent requests for detail, albums and levels, whose
     * callbacks cache and bind in whatever order they finish.
     */
    public void loadPersonalData() {

        List<PersonalDetailAlbum> cachedAlbums = PersonalDataCache.getAlbums(mUserId);
        // Albums are compared by their JSON text, so the banner is rebuilt only when the content
        // changed, not when an equal list arrives.
        if (cachedAlbums != null && (this.albums == null || !TextUtils.equals(JSON.toJSONString(this.albums), JSON.toJSONString(cachedAlbums)))) {
            this.albums = cachedAlbums;
            refreshBanner();
        }

        // Binding from cache passes true, so the decoration animations start only after fresh
        // network data.
        PersonalDetail cachedDetail = PersonalDataCache.getDetail(mUserId);
        if (cachedDetail != null) {
            personalDetail = cachedDetail;
            try {
                bindPersonalDetail(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AccountInfoBean cachedAccountInfo = PersonalDataCache.getAccountInfo(mUserId);
        // Cached levels fill the same views as the level callback below, but they do not set
        // accountInfo or the charm level view.
        if (cachedAccountInfo != null) {
            ImageView charmImage = findViewById(R.id.img_charm);
            ImageView wealthImage = findViewById(R.id.img_wealth);
            ImageView heartbeatImage = findViewById(R.id.img_room);
            charmText.setText("M." + cachedAccountInfo.getCharmGrade());
            wealthText.setText("Lv." + cachedAccountInfo.getRichesGrade());
            heartbeatText.setText(cachedAccountInfo.getRoomMedalTitle());
            ImageLoader.load(this, cachedAccountInfo.getCharmIcon(), charmImage);
            ImageLoader.load(this, cachedAccountInfo.getRichesIcon(), wealthImage);
            ImageLoader.load(this, cachedAccountInfo.getRoomMedalIcon(), heartbeatImage);
        }

        // Offline, the page shows only the cached data and a toast.
        if (!DomainSwitcher.isNetworkConnected()) {
            ToastUtils.show("网络未连接");
            return;
        }

        // Request flags for getFullInfoParts; each part set to "1" is included in the returned
        // PersonalDetail.
        Map<String, String> httpCacheParams = new HashMap<>();
        httpCacheParams.put("thumbs", "1");                  // 点赞
        httpCacheParams.put("multimedia", "1");             // 语音
        httpCacheParams.put("targetUid", mUserId);                    // 用户Id
        httpCacheParams.put("basic", "1");                  // 基本信息
        httpCacheParams.put("vip", "1");                    // vip
        httpCacheParams.put("heartGuard", "1");             // 守护
        httpCacheParams.put("heartAccompany", "1");         // 陪护
        httpCacheParams.put("roomRelation", "1");           // 公会房间
        httpCacheParams.put("chatRoom", "1");               // 直播间
        httpCacheParams.put("relationCount", "1");
        httpCacheParams.put("homeDressUp", "1");
        httpCacheParams.put("mount", "1");
        httpCacheParams.put("society", "1");

        BizLayer.getInstance().getAccountModule().getFullInfoParts(httpCacheParams, new AresSubscriber<PersonalDetail>() {

            @Override
            protected void onSuccess(PersonalDetail t) {
                // The fresh detail is cached before binding, so the next visit to this profile
                // starts from it.
                PersonalDataCache.putDetail(t);
                personalDetail = t;
                // Only the owner's own profile updates the session's user info.
                if (isSelf()) {
                    UserSession.savePersonalDetail(personalDetail);
                }
                try {
                    bindPersonalDetail(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // The album response is always cached, but the banner is rebuilt only when it differs from
        // what is already shown.
        BizLayer.getInstance().getAccountModule().listAlbum(mUserId, true, true, new AresSubscriber<List<PersonalDetailAlbum>>() {
            @Override
            protected void onSuccess(List<PersonalDetailAlbum> t) {
                PersonalDataCache.putAlbums(mUserId, t);
                if (albums == null || !TextUtils.equals(JSON.toJSONString(albums), JSON.toJSONString(t))) {
                    albums = t;
                    refreshBanner();
                }
            }
        });

        // Level request. Its result is stored in accountInfo so a later detail bind can apply the
        // charm level too.
        BizLayer.getInstance().getAccountModule().loadRichesCharmHeartbeats(mUserId, new AresSubscriber<AccountInfoBean>() {
            @Override
            protected void onSuccess(AccountInfoBean t) {
                accountInfo = t;
                PersonalDataCache.putAccountInfo(mUserId, t);
                ImageView charmImage = findViewById(R.id.img_charm);
                ImageView wealthImage = findViewById(R.id.img_wealth);
                ImageView heartbeatImage = findViewById(R.id.img_room);
                charmText.setText("M." + t.getCharmGrade());
                wealthText.setText("Lv." + t.getRichesGrade());
                heartbeatText.setText(t.getRoomMedalTitle());
                ImageLoader.load(PersonalDetailActivity.this, t.getCharmIcon(), charmImage);
                ImageLoader.load(PersonalDetailActivity.this, t.getRichesIcon(), wealthImage);
                ImageLoader.load(PersonalDetailActivity.this, t.getRoomMedalIcon(), heartbeatImage);
                // For gender 1 the level view shows the wealth grade with style 2, and for anyone
                // else the charm grade with style 1. Without detail yet, this step is left to
                // bindPersonalDetail.
                if (personalDetail != null) {
                    if (personalDetail.getBasic().getGender() == 1) {
                        charmLevelView.setLevel(t.getRichesGrade(), 2);
                    } else {
                        charmLevelView.setLevel(t.getCharmGrade(), 1);
                    }
                }
            }

        });
    }

    /**
     * Pushes personalDetail into the header views and the space, relationship and honor tabs. It
     * needs the basic info, relation counts and newest voice to be present; callers wrap it in
     * try/catch, so a missing part stops binding partway.
     */
    public void bindPersonalDetail(boolean isFromCache) {
        // 个人详细资料基本信息

        // 个人签名
        spaceFragment.setSign(personalDetail.getBasic().getSlogan());
        // The relationship tab may not exist yet, so it gets the detail only when it does.
        if (relationshipFragment != null) {
            relationshipFragment.setPersonalDetail(personalDetail);
        }
        // The charm level is applied here only if the level response arrived before this bind.
        if (accountInfo != null) {
            if (personalDetail.getBasic().getGender() == 1) {
                charmLevelView.setLevel(accountInfo.getRichesGrade(), 2);
            } else {
                charmLevelView.setLevel(accountInfo.getCharmGrade(), 1);
            }
        }

        // A flagged profile gets a visible risk label that starts blinking; this method never
        // hides the label.
        if (personalDetail.isRisk()) {
            riskLabel.setVisibility(View.VISIBLE);
            ViewAnimator.getInstance().startBlink(riskLabel, 500);
        }

        // 实名认证
        if (personalDetail != null && personalDetail.isVerified()) {
            realNameAuthIcon.setVisibility(View.VISIBLE);
        } else {
            realNameAuthIcon.setVisibility(View.GONE);
        }

        // 关注状态显示
        refreshFollowState();

        // 用户所在直播间
        chatRoomLayout.setVisibility(View.GONE);
        // The room card is hidden first and shown only for a room with a positive id.
        PersonalDetailChatRoom chatRoomInfo = personalDetail.getChatRoom();
        if (chatRoomInfo != null) {
            // The animated icon runs only while the room card is shown and is stopped in both
            // hidden cases.
            if (chatRoomInfo.getId() > 0) {
                ImageLoader.load(mActivity,
                        chatRoomInfo.getIconUrl(), chatRoomImage);
                chatRoomName.setText(chatRoomInfo.getName());
                if (chatRoomInfo.isLiveBroadcast()) {
                    if (TextUtils.equals(personalDetail.getBasic().getUserId(), chatRoomInfo.getRoomAccid())) {
                        statusText.setText("当前正在");
                    } else {
                        statusText.setText("当前正在");
                    }
                    chatRoomLayout.setBackgroundResource(R.drawable.round_personal_room_bg);
                } else {
                    statusText.setText("当前正在");
                    chatRoomLayout.setBackgroundResource(R.drawable.round_personal_room_bg);
                }
                ((AnimationDrawable) animImage.getBackground()).start();
                chatRoomLayout.setVisibility(View.VISIBLE);
            } else {
                ((AnimationDrawable) animImage.getBackground()).stop();
                chatRoomLayout.setVisibility(View.GONE);
            }
        } else {
            ((AnimationDrawable) animImage.getBackground()).stop();
            chatRoomLayout.setVisibility(View.GONE);
        }
        // The newest voice is dereferenced below without a check, so a profile without one ends
        // binding there.
        VoiceEntity voice = personalDetail.getNewestMultimedia();
        // Binds the voice card with the like state and count; a like tap calls thumbUpCard.
        voiceView.bind(isSelf(), personalDetail.isThumbs(), personalDetail.getThumbsUpNum(), voice, this::thumbUpCard);
        voiceView.guideListener = this::trackVoiceClick;
        // Autoplay is a per-viewer preference keyed by the signed-in uid. It plays only a voice
        // with status "1", 800 ms after binding.
        boolean autoPlayVoice = PreferenceStore.getInstance().get(UserSession.getUid() + "_auto_play_voice", false);
        if ("1".equals(voice.getStatus()) && autoPlayVoice) {
            voiceView.postDelayed(this::autoPlayVoice, 800);
        }

        // 用户vip信息
        VipEntity vip = null;
        if (personalDetail != null) {
            vip = personalDetail.getVip();
        }

        // 最新状态：昵称
        PersonalDetailBasic basicInfo = personalDetail.getBasic();
        topNickName.setText(basicInfo.getUserName());
        personName.setText(basicInfo.getUserName());

        // The online state is detected by comparing the description text with the online label: a
        // match gives a green dot and text, anything else grey.
        if ("在线".equals(basicInfo.getLatestTimeDesc())) {
            onlineTime.setTextColor(Color.parseColor("#FF1FD154"));
            onlinePoint.getUiHelper().setBgColor(Color.parseColor("#FF1FD154")).apply();
        } else {
            onlineTime.setTextColor(Color.parseColor("#FFC4C8D0"));
            onlinePoint.getUiHelper().setBgColor(Color.parseColor("#FFC4C8D0")).apply();
        }


        onlineTime.setText(basicInfo.getLatestTimeDesc());

        // An empty or missing description hides the online time.
        if (basicInfo.getLatestTimeDesc() == null || "".equals(basicInfo.getLatestTimeDesc())) {

            onlineTime.setVisibility(View.GONE);
            onlineTime.setVisibility(View.GONE);

        }
        // 靓号
        userIdView.setUserInfo(basicInfo.isNobleShineId(), basicInfo.getGoodId(), basicInfo.getUserId());
        LinearLayout.LayoutParams userParams = (LinearLayout.LayoutParams) userIdView.getLayoutParams();
        // A pretty id gets a 15 dp left margin, and a plain id gets 10 dp.
        if (NumberUtils.parseInt(basicInfo.getGoodId()) <= 0) {
            userParams.leftMargin = ScreenUtils.dp2px(10);
        } else {
            userParams.leftMargin = ScreenUtils.dp2px(15);
        }

        // 身份属地
        if (basicInfo.getProvince() == null || "".equals(basicInfo.getProvince())) {
            // With no province the location line is hidden; otherwise it shows the IP location
            // prefix plus the province.
            ipText.setVisibility(View.GONE);
        } else {
            ipText.setText("IP属地:" + basicInfo.getProvince());
            ipText.setVisibility(View.VISIBLE);
        }

        // 公会名字
        if (!TextUtils.isEmpty(basicInfo.getRoomJhName())) {
            guildText.setText("公会:" + basicInfo.getRoomJhName());
            guildText.setVisibility(View.VISIBLE);
        } else {
            guildText.setVisibility(View.GONE);
        }

        // Vip
        if (vip != null && !TextUtils.isEmpty(vip.getVipIcon())) {
            // A VIP with an icon gets the animated icon and a red name; everyone else gets a dark
            // grey name.
            ImageLoader.load(mActivity, vip.getVipIcon(), vipIcon);
            vipIcon.setVisibility(View.VISIBLE);
            personName.setTextColor(Color.parseColor("#FF6550"));
        } else {
            vipIcon.setVisibility(View.GONE);
            personName.setTextColor(Color.parseColor("#262628"));
        }

        // 勋章
        if (basicInfo.getWearName() != null) {
            achieveText.setText(basicInfo.getWearName());
            achieveText.setVisibility(View.VISIBLE);
        } else {
            achieveText.setVisibility(View.GONE);
        }

        // The top nickname and badge start hidden; onAppBarOffsetChanged shows them once the
        // header collapses past 300 px.
        topNickName.setVisibility(View.GONE);
        vipBadge.setVisibility(View.GONE);

        // Icons added by an earlier bind carry the tag "custom" and are removed first, so binding
        // from cache and then from network does not double them. The loop runs backwards so
        // removing a view does not skip the next one.
        if (tagContainer != null) {
            for (int i = tagContainer.getChildCount() - 1; i >= 0; i--) {
                View childAt = tagContainer.getChildAt(i);
                if (childAt.getTag() != null && childAt.getTag().equals("custom")) {
                    tagContainer.removeView(childAt);
                }
            }
        }
        if (basicInfo.getOfficialIdentifyIconList() != null && !basicInfo.getOfficialIdentifyIconList().isEmpty()) {
            for (int i = 0; i < basicInfo.getOfficialIdentifyIconList().size(); i++) {
                String url = basicInfo.getOfficialIdentifyIconList().get(i);
                ImageView imageView = new ImageView(this);
                imageView.setTag("custom");
                // Each official icon is 16 dp tall with free width, a 4 dp end margin and a 5 dp
                // bottom margin.
                float dimension = getResources().getDimension(R.dimen.dp_16);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) dimension);
                params.setMarginEnd(ScreenUtils.dp2px(4));
                params.bottomMargin = ScreenUtils.dp2px(5);
                imageView.setLayoutParams(params);
                ImageLoader.load(this, url, imageView);
                tagContainer.addView(imageView);
            }
        }

        PersonalDetailRelation relation = personalDetail.getRelationCount();
        // The visitor count is formatted with no decimals, followed by the visitor label.
        visitorCount.setText(StringUtils.format(relation.getVisitorNum(), "%.0f") + "访客");

        // For visitors the bottom bar slides up over 500; for the owner it stays hidden.
        if (isSelf()) {
            findViewById(R.id.personal_bottom_layout).setVisibility(View.GONE);
        } else {
            ViewAnimator.getInstance().slideUp(findViewById(R.id.personal_bottom_layout), 500);
        }

        // The tag row hides only when none of these is present: verification, a VIP icon, official
        // icons or a medal name. This method never makes it visible again.
        if (!personalDetail.isVerified()
                && (vip == null || TextUtils.isEmpty(vip.getVipIcon()))
                && (basicInfo.getOfficialIdentifyIconList() == null || basicInfo.getOfficialIdentifyIconList().isEmpty())
                && basicInfo.getWearName() == null) {
            tagContainer.setVisibility(View.GONE);
        }

        // Animations load only from network data, and a mount takes precedence over the dress-up
        // decoration.
        if (!isFromCache) {
            if (personalDetail.getMount() != null && StringUtils.isNotEmpty(personalDetail.getMount().getDynamicImage())) {
                loadMountSvga(personalDetail.getMount().getDynamicImage(), personalDetail.getMount().getDynamicConfig());
            } else {
                refreshDecoration();
            }
        }

        // The honor tab receives the same detail object the header was bound from.
        if (null != personalHonorFragment) {
            personalHonorFragment.setPersonalDetail(personalDetail);
        }

        ((UnionView) findViewById(R.id.union_view)).setInfo(personalDetail.getSociety());

    }

    /**
     * Creates the five tabs in a fixed order that matches the title list and the section ids in
     * trackTabClick.
     */
    public void initViewPager() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        List<Fragment> mFragments = new ArrayList<>();
        spaceFragment = PersonalSpaceFragment.newInstance(mUserId);
        mFragments.add(spaceFragment);
        mFragments.add(DynamicNavigator.createDynamicFragment(mUserId));
        relationshipFragment = PersonalRelationshipFragment.newInstance(mUserId);
        mFragments.add(relationshipFragment);
        personalHonorFragment = PersonalHonorFragment.newInstance(mUserId);
        mFragments.add(personalHonorFragment);
        personalGiftWallFragment = PersonalGiftWallFragment.newInstance(mUserId);
        mFragments.add(personalGiftWallFragment);

        List<String> mTabTitleList = new ArrayList<>();
        mTabTitleList.add("空间");
        mTabTitleList.add("动态");
        mTabTitleList.add("关系");
        mTabTitleList.add("荣誉");
        mTabTitleList.add("礼物墙");
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragments, mTabTitleList));
        // The offscreen limit equals the tab count, so ViewPager keeps every tab alive while
        // swiping, and the fragment fields here keep pointing at live pages.
        viewPager.setOffscreenPageLimit(mTabTitleList.size());
        tabLayout.setViewPager(viewPager);
        // Remote config picks the starting tab, and only 0 to 4 is accepted; for example, 3 opens
        // the honor tab.
        int personcenterDefaultIndex = AppConfigManager.getInstance().getConfig().getBackConfigParameters().getPersoncenterDefaultIndex();
        if (personcenterDefaultIndex >= 0 && personcenterDefaultIndex <= 4) {
            tabLayout.setCurrentTab(personcenterDefaultIndex);
            viewPager.setCurrentItem(personcenterDefaultIndex);
            // The tracking listener is attached only when the configured index is valid, so with
            // an out-of-range value, tab switches are not tracked.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    trackTabClick(mTabTitleList, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The starting tab is logged once, as if it had been selected.
            trackTabClick(mTabTitleList, personcenterDefaultIndex);
        }
    }

    /**
     * Maps a tab position to its section id and logs a tab event for this user.
     */
    private void trackTabClick(List<String> list, int position) {
        PostHogRecord record = Analytics.newRecord();
        record.scene_id = Analytics.AnalyticsScene.USER_DETAILS;
        // Positions outside 0 to 4 leave section_id unset.
        switch (position) {
            case 0:
                record.section_id = "user_details_space";
                break;
            case 1:
                record.section_id = "user_details_dynamic";
                break;
            case 2:
                record.section_id = "user_details_relation";
                break;
            case 3:
                record.section_id = "user_details_honor";
                break;
            case 4:
                record.section_id = "user_details_gift";
                break;
        }
        record.target_id = mUserId;
        Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_DETAIL_TAB_CLICK_OR_SCROLL,
                record);
    }

    /**
     * Starts a timed exposure event keyed by the scene plus the user id. onPause stops it with the
     * same key, so each span from resume to pause is one measurement.
     */
    private void trackExpose() {
        PostHogRecord record = Analytics.newRecord();
        record.scene_id = Analytics.AnalyticsScene.USER_DETAILS;
        record.target_id = mUserId;
        record.section_id = "user_details_space";
        record.tag = "详情页曝光：" + mUserId;
        Analytics.getInstance().trackExposure(Analytics.AnalyticsEvent.EVENT_DETAIL_EXPOSE, Analytics.AnalyticsEvent.EVENT_DETAIL_EXPOSE_TIME,
                record, Analytics.AnalyticsScene.USER_DETAILS + mUserId);
    }

    /**
     * Sets the VIP badge beside the collapsed title. It is hidden when there is no VIP icon and
     * left untouched before detail has loaded.
     */
    private void updateVipBadge() {
        if (personalDetail == null) {
            return;
        }
        if (personalDetail.getVip() == null || TextUtils.isEmpty(personalDetail.getVip().getVipIcon())) {
            vipBadge.setVisibility(View.GONE);
            return;
        }
        vipBadge.setVisibility(View.VISIBLE);
        // Black VIPs get the black badge, and every other VIP gets the common one.
        if (personalDetail.getVip().isBlack()) {
            vipBadge.setImageResource(R.mipmap.icon_mine_black_vip);
        } else {
            vipBadge.setImageResource(R.mipmap.icon_mine_common_vip);
        }
    }

    /**
     * Opens the gift dialog for this user, using the loaded name, so personalDetail must be set.
     */
    private void showGiftDialog() {
        Bundle args = new Bundle();
        args.putString("intent_user_id", mUserId);
        args.putString("intent_user_name", personalDetail.getBasic().getUserName());
        // Gifts sent from the dialog come back through the listener and play their animation on
        // this page.
        UBiDialogFragment dialogFragment = (UBiDialogFragment) BaseDialogFragment.showDialog(mActivity, UBiDialogFragment.class, args);
        dialogFragment.setOnSendGiftListener((info) -> {
            onGiftSent(info);
        });
    }

    // 装扮
    private void loadDynamicDecoration(String mountUrl, String mountConfig) {
        // Uses the same first-use inflation and same-URL check as loadMountSvga, but drives the
        // player directly instead of going through a load callback.
        if (decorationView == null) {
            ViewStub stub = findViewById(R.id.stub_personal_home_decoration);
            decorationView = (SVGAImageView) stub.inflate();
        } else {
            String tagUrl = (String) decorationView.getTag();
            if (StringUtils.isNotEmpty(tagUrl) && tagUrl.equals(mountUrl)) {
                return;
            }
        }
        if (StringUtils.isNotEmpty(mountUrl)) {
            decorationView.setTag(mountUrl);
            // A loop count of 0 makes the SVGA player repeat the animation indefinitely.
            decorationView.setLoops(0);
            if (TextUtils.isEmpty(mountConfig)) {
                SvgaLoader.load(decorationView, mountUrl);
            } else {
                // With a config, the file is decoded from the URL, and the callback receives the
                // view and the config text.
                SvgaParser parser = new SvgaParser(AppContext.getContext());
                try {
                    parser.decodeFromUrl(new URL(mountUrl), SvgaConfigs.create(decorationView, mountConfig));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a like and, on success, binds the voice card again locally as liked with the count
     * plus one (12 becomes 13), without fetching again. That bind passes no like callback.
     */
    private void thumbUpCard() {
        BizLayer.getInstance().getAccountModule().thumbUpCard(mUserId, new AresSubscriber<HttpResponse>() {
            @Override
            protected void onSuccess(HttpResponse t) {
                // The card is bound again from the multimedia entry of the current detail.
                VoiceEntity voice = personalDetail.getMultimedia();
                voiceView.bind(isSelf(), true, personalDetail.getThumbsUpNum() + 1, voice, null);
            }
        });
    }

    /**
     * Turns albums into banner items. Null or empty input gives a new empty list.
     */
    private List<BannerItem> toBannerItems(List<PersonalDetailAlbum> list) {
        if (list == null || list.size() == 0) {
            return new ArrayList<>();
        }
        List<BannerItem> items = new ArrayList<>();
        List<PersonalDetailAlbum> mutableList = new ArrayList<>(list);
        for (PersonalDetailAlbum item : mutableList) {
            BannerItem bannerItem;
            // picId -1 marks a virtual entry: it keeps its raw URL, while real photos use the
            // resized URL from ImageLoader.
            boolean virtual = item.getPicId() == -1;
            if (virtual) {
                bannerItem = new BannerItem(item.getPicUrl());
            } else {
                bannerItem = new BannerItem(ImageLoader.resizeUrl(item.getPicUrl(), ScreenUtils.getScreenWidth(this)));
            }
            bannerItem.setVirtual(virtual);
            items.add(bannerItem);
        }
        // Only the local copy is cleared; the caller's list is unchanged.
        mutableList.clear();
        return items;
    }

}
