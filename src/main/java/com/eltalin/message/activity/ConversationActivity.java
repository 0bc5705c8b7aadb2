/*
 * Runs a one-to-one private chat screen. It embeds a MessageFragment for the message list and
 * wires a ChatInputView to send text, images, GIFs, voice, gifts, red packets and call invites.
 * Around them it lays overlays: a gift-combo button with a countdown ring, an ad banner, AI-reply
 * and play-together buttons, a one-yuan recharge countdown, a small intro video and a collapsible
 * profile card. installViews runs the setup in a fixed order for each intent, and onNewIntent runs
 * it again; the input view arrives separately through sendInputView, which attaches the menu
 * callbacks. Network callbacks fill shared state such as mUserInfo, myIntimate and
 * selectedGiftInfo, click handlers read it, and RxBus observers and EventBus subscribers push
 * updates from elsewhere in the app.
 */
package com.eltalin.message.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import ai.AiSessionManager;

import preview.BannerItem;

import chatlistener.CameraCallbackListener;
import chatlistener.CameraControllerListener;
import chatlistener.ChatMenuListener;
import chatlistener.ChatSecretStatusListener;
import chatlistener.RecordVoiceListener;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.ConversationVideoDialogFragment;
import com.eltalin.base.dialog.FirstRechargeOneYuanDialog;
import com.eltalin.base.dialog.IntimateInfoDialog;
import com.eltalin.base.dialog.sayhi.FemaleSayHiDialogFragment;
import com.eltalin.base.dialog.sayhi.NewSayHiSimpleDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.gift.GiftComboFinishEvent;
import com.eltalin.base.eventbus.gift.GiftIconEvent;
import com.eltalin.base.eventbus.gift.MessageGiftOpenEvent;
import com.eltalin.base.eventbus.gift.UpdatePacketNumEvent;
import com.eltalin.base.eventbus.gift.UpdateUbiEvent;
import com.eltalin.base.eventbus.message.CustomeAttachEvent;
import com.eltalin.base.eventbus.message.UpdateChatBackgroundEvent;
import com.eltalin.base.eventbus.message.UpdateMessageStatusEvent;
import com.eltalin.base.fragment.UBiDialogFragment;
import com.eltalin.base.fragment.gift.GiftAnimSendDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.SseRequestHeaderUtils;
import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.message.SubjectBankBean;
import com.eltalin.base.talksubject.TalkSubjectListFragment;
import com.eltalin.base.network.entity.FirstRechargeMessageBean;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.network.entity.VipEntity;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomRewardData;
import com.eltalin.base.network.entity.chatroom.GiftBatterInfo;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.chatroom.SendGiftAnimViewInfo;
import com.eltalin.base.network.entity.gift.GiftOpenInfo;
import com.eltalin.base.network.entity.gift.SendGiftRequest;
import com.eltalin.base.network.entity.gift.SendGiftResult;
import com.eltalin.base.network.entity.main.AdvBannerEntity;
import com.eltalin.base.network.entity.message.AiCountResponse;
import com.eltalin.base.network.entity.message.ConversationUserInfoEntity;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.base.network.entity.message.IntimateNumBean;
import com.eltalin.base.network.entity.message.IsPromoterResponse;
import com.eltalin.base.network.entity.sayu.InvitationVideoEntity;
import com.eltalin.base.network.entity.sayu.sayhi.SayHiAndThunderInFirst;
import com.eltalin.base.network.entity.user.BasicUserInfoResponse;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.network.entity.user.PersonalDetailChatRoom;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.base.rxbus.call.OpenCallDialogEvent;
import com.eltalin.base.rxbus.call.StartCallingEvent;
import com.eltalin.base.rxbus.call.VoiceShowRecordEvent;
import com.eltalin.base.rxbus.chatroom.ShowPrivateGiftComboAnimEvent;
import com.eltalin.base.rxbus.gift.OpenUbiGiftEvent;
import com.eltalin.base.rxbus.gift.SendGiftSuccessEvent;
import com.eltalin.base.rxbus.gift.ShowUbiGiftEvent;
import com.eltalin.base.rxbus.gift.SystemPublishEvent;
import com.eltalin.base.rxbus.gift.UbiComboGiftEvent;
import com.eltalin.base.rxbus.im.ImClosePageEvent;
import com.eltalin.base.rxbus.im.TargetIncomeChangeEvent;
import com.eltalin.base.rxbus.main.OneYuanRechargeEvent;
import com.eltalin.base.rxbus.main.RealNameAuthEvent;
import com.eltalin.base.rxbus.main.RongYunMessgaeChangeEvent;
import com.eltalin.base.rxbus.main.RongYunMessgaeUnreadStatusEvent;
import com.eltalin.base.rxbus.main.ShowShortcutsEvent;
import com.eltalin.base.rxbus.main.UmoneyNotEnoughEvent;
import com.eltalin.base.rxbus.user.SetSexEvent;
import com.eltalin.base.rxbus.user.UpdateAddressEvent;
import com.eltalin.base.widget.LDWaveView;
import com.eltalin.base.widget.adv.AdvBannerView;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.MessageConfigManager;
import com.eltalin.message.MessageSender;
import com.eltalin.message.R;
import com.eltalin.message.adapter.ConversationAlbumAdapter;
import com.eltalin.message.custom.IntimateNumEvent;
import com.eltalin.message.custom.MessageIntimateHelper;
import com.eltalin.message.custom.RXComboGiftContent;
import com.eltalin.message.custom.RXGiftMessageContent;
import com.eltalin.message.dialog.AiLoadingDialog;
import com.eltalin.message.dialog.ApplyPromoterDialog;
import com.eltalin.message.dialog.RobotCountRechargeDialog;
import com.eltalin.message.dialog.RobotHelpDialog;
import com.eltalin.message.fragment.GiveRedPacketsDialogFragment;
import com.eltalin.message.fragment.MessageFragment;
import com.eltalin.message.widget.chatinput.ChatInputView;

import common.Analytics;
import navigation.RechargeNavigator;
import common.ListVideoPlayerManager;

import core.AppConfigManager;

import emojicore.EmojiManager;

import event.GiftDialogRequestEvent;
import event.QuickMessageRequestEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import filter.ConversationFilter;

import giftmanager.GiftPanelState;
import giftmanager.GiftBalanceManager;

import okhttp3.Request;
import okhttp3.Response;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.HQVoiceMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import keyboard.ActivityScopeHelper;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import media.MediaItem;

import navigation.CallRouter;
import navigation.UserProfileNavigator;
import navigation.WebNavigator;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preview.PhotoPreviewHelper;

import registry.GifSendRegistry;
import registry.MessageEventRegistry;

import ssekit.SseClient;
import ssekit.SseConnection;

import svga.SvgaParser;
import svga.SvgaVideoItem;

import analytics.AnalyticsTracker;

import util.ActivityStack;
import util.DomainSwitcher;
import util.KeyboardUtils;
import util.PreferenceStore;
import util.ScreenUtils;
import util.TimeFormatter;
import util.ToastUtils;

@Route(
        path = "/message/ConversationActivity"
)
public class ConversationActivity extends BaseActivity implements GifSendRegistry.Listener, MessageEventRegistry.Listener {
    private static final String TAG = "ConversationActivity";
    /**
     * Set to the newly created activity in onCreate and reset to null in onDestroy, so it is null
     * whenever that last-created screen has been destroyed.
     */
    public static ConversationActivity instance;

    /**
     * Injected display mode. 1 makes the screen a partial overlay: the top transparentHeight
     * pixels are a transparent strip, and the profile card, ad banner and top background are
     * hidden. dispatchTouchEvent closes the screen on a touch inside that strip for any mode above
     * 0.
     */
    @Autowired
    int displayMode;
    /**
     * Injected call service; it places voice and video calls and reports the current call state,
     * where any value above 0 blocks voice recording and triggers the call float in onCreate.
     */
    @Autowired
    ICallService callService;
    /**
     * Target user id for the conversation. When the route gives none, installViews falls back to
     * the "im_targetId" extra; getIntimateNum passes it through Integer.parseInt, so it is
     * expected to be numeric.
     */
    @Autowired
    String mHisAccid;
    /**
     * Target nickname; it is the toolbar title, and it is compared with event nicknames to decide
     * whether a combo-gift animation belongs to this chat.
     */
    @Autowired
    String mHisNickname;

    /**
     * Floating one-yuan recharge entry; it appears only for a type 1 response in
     * checkOneYuanRecharge and is hidden again when the countdown finishes.
     */
    private View flOneYuanRecharge;

    /**
     * Copied from the intimacy response; while true, getIntimateNum adds the target id to the
     * saved "miyou_list_data" set.
     */
    private boolean unlock = true;
    /**
     * Highest intimacy value seen so far; getIntimateNum only ever raises it, never lowers it.
     */
    private float highestIntimateNum = 0f;
    /**
     * True while a combo countdown animation is running; onMenuStatusChanged uses it to choose
     * between restoring the combo button or the ad banner when the menu closes.
     */
    private boolean isShowCombo = false;
    private View flSmallVideo;
    /**
     * Remembers that the small video should be showing, so closing the input menu can bring it
     * back; the close button clears it.
     */
    private boolean isShowSmallVideo = false;


    /**
     * Keyboard and menu state flags, written by their change callbacks and read together so that
     * overlays reappear only when both the keyboard and the menu are closed.
     */
    private boolean isShowSoftKeyboard = false;
    private boolean isShowMenu = false;

    /**
     * Target user's basic info, null until loadUserData's request returns; gift, red-packet, call
     * and settings handlers check it before use and show an error toast while it is missing.
     */
    private BasicUserInfoResponse mUserInfo;

    /**
     * Image options set by sendImage and sendGif; they persist, so every later sendImagesMsg call
     * sends with the most recently stored values.
     */
    boolean origin;
    boolean fireStatus;

    /**
     * Fallback id and nickname read from the "im_targetId" extra and the local user-info cache
     * when the route did not supply mHisAccid.
     */
    String hisAccId;
    String hisNickname;
    /**
     * Created lazily the first time a positive intimacy value is shown, then reused; onPause stops
     * its animators.
     */
    private WaveHelper mWaveHelper;
    private LDWaveView mWaveView;
    private RecyclerView rvContent;
    private FlexboxLayout flBox;
    /**
     * Time of the last accepted combo-button tap, used by onSendGiftClick to drop taps that come
     * less than 100 ms apart.
     */
    private long lastTime;
    private LinearLayout ll_adv;
    private AdvBannerView mAdvBannerView;
    /**
     * Conversation URI built in installViews; initConversationType reads its last path segment, so
     * the URI must be built first.
     */
    private Uri uri;
    /**
     * Gift behind the combo button. It is set by onGiftSelected or restored from
     * GiftBalanceManager in initProgress, and saved back in onDestroy so the next screen for the
     * same partner can resume the combo.
     */
    private SelfSendGiftInfo selectedGiftInfo;
    private Animation mGiftAnim;
    private ViewGroup layoutInRoom;
    private ImageView ivInRoomAnim;
    private MessageFragment mConversationFragment;
    private ChatInputView mChatView;
    private TextView tvUnReadNum;
    boolean isRegisterEvent = false;
    private RelativeLayout rl_batter;
    private SendGiftAnimView sendGiftAnimView;
    private SVGAImageView erupt;
    private SvgaParser erupt_parser;
    private String selfAddressStr;
    private boolean selfAddressPrivilege;
    private CountDownTimer countDownTimer;
    private TextView tvRechargeCountDownText;
    /**
     * Seconds left on the recharge countdown, updated every tick and set to 0 on finish; the
     * floating entry opens the dialog only while it is non-zero.
     */
    private long rechargeCountDown;
    /**
     * Derived from uri in initConversationType; with the URI built in installViews it always
     * resolves to PRIVATE.
     */
    private Conversation.ConversationType mConversationType;
    private BaseDialogFragment mAiLoadingDialog;
    private View real_intimate;
    private TextView tv_intimate_num;
    private TextView tvTitle;
    private TextView tv_diamond_num;
    private ImageView iv_gift_icon;
    private TextView tv_combo;
    private ImageView iv_icon;

    private ImageView ivLeftAvatar;
    private ImageView iv_right_avatar;
    private ImageView ivOneYuanRechargeBg;
    /**
     * Height of the transparent strip in overlay mode: 36% of the screen height, truncated. For
     * example, a 2400 px screen gives 864 px. onCreate uses it for the strip, and
     * dispatchTouchEvent treats touches above it as a close gesture.
     */
    private final int transparentHeight = (int) (ScreenUtils.getScreenHeight() * 0.36);
    /**
     * When true, tapping the intimacy badge refetches the data instead of opening the info dialog;
     * getIntimateNum resets it to false.
     */
    private boolean isIntimateUpdate;
    /**
     * Latest intimacy data. It starts as an empty bean, so target-income reads made before the
     * first response see empty values instead of a null reference.
     */
    private IntimateNumBean myIntimate = new IntimateNumBean();
    private ImageView ivInfoSwitch;
    private LinearLayout llCallInfo;
    private LinearLayout llVideoArea;
    private LinearLayout llVoiceArea;
    private LinearLayout llConversationUserInfo;
    /**
     * Height used to animate the profile card open and shut; it defaults to 100 dp until the card
     * is measured after its data loads.
     */
    private int conversationUserInfoMeasuredHeight = ScreenUtils.dp2px(100.0F);
    private InvitationVideoEntity smallVideoEntity;
    private View mFlRobot;
    /**
     * Set only when the app config enables the AI robot or play-together feature; the
     * overlay-restore paths make those buttons visible again only when the matching flag is set.
     */
    private boolean isShowRobot;
    private View mIvTogether;
    private View mIvTogetherPlayHelp;
    private boolean isShowTogetherPlay;
    /**
     * Countdown ring animation for the combo button, inflated from R.anim.progress_anim in
     * initProgress. Its start and end callbacks show or hide the combo button and swap the other
     * overlays.
     */
    private AnimatorSet progressAnimator;
    private View mFlTogetherPlay;

    /**
     * Attaches every ChatInputView callback to this activity. The callbacks dereference mChatView
     * and mConversationFragment, so this runs only from sendInputView, after mChatView has been
     * assigned. Camera, album and camera-controller actions all end in the fragment's selectPhoto.
     */
    private void menuTouchListener() {
        this.mChatView.setOnMenuStatusChangedListener(this::onMenuStatusChanged);
        this.mChatView.setOnChatSecretStatuListener(new ChatSecretStatusListener() {

        });
        this.mChatView.setCameraControllerListener(new CameraControllerListener() {
            @Override
            public void onOpenCamera() {
                ConversationActivity.this.mConversationFragment.selectPhoto();
            }
        });
        this.mChatView.setMenuClickListener(new ChatMenuListener() {
            @Override
            public boolean onSendText(CharSequence s, boolean withPrefix) {
                // Empty input is rejected with false, so nothing is sent; any other text goes
                // through the fragment's send path with no prefix.
                if (s.length() == 0) {
                    return false;
                } else {
                    ConversationActivity.this.sendTextMessage(s.toString());
                    return true;
                }
            }

            @Override
            public boolean onRedPacketClick() {
                // A red packet needs the target's user id from mUserInfo; the dialog's send
                // listener only dismisses the dialog once a packet is sent.
                if (ConversationActivity.this.mUserInfo == null) {
                    ToastUtils.show("获取用户信息错误");
                    return false;
                } else {
                    GiveRedPacketsDialogFragment fragment = BaseDialogFragment.showDialog(ConversationActivity.this.mActivity, GiveRedPacketsDialogFragment.class);
                    fragment.setTargetUid(ConversationActivity.this.mUserInfo.getUserId());
                    fragment.setSendListener((sendAmount, packet) -> {
                        fragment.dismiss();
                    });
                    return false;
                }
            }

            @Override
            public boolean onGiftClick() {
                if (ConversationActivity.this.mUserInfo == null) {
                    ToastUtils.show("获取用户信息错误");
                    return false;
                } else {
                    ConversationActivity.this.showGiftDialog(null);
                    return true;
                }
            }

            @Override
            public boolean onInviteClick() {
                ConversationActivity.this.sendPromoterMsg();
                return true;
            }

            // Each selected media item is reduced to its path and sent as an image with the origin
            // and fireStatus values currently stored; a null or empty selection does nothing.
            @Override
            public void onImagesSelected(List<MediaItem> uri) {
                if (uri != null && !uri.isEmpty()) {
                    List<String> uriList = new ArrayList<>();
                    for (int i = 0; i < uri.size(); i ++) {
                        uriList.add(uri.get(i).getPath());
                    }
                    ConversationActivity.this.showImagesPowerDialog(uriList);
                }
            }

            @Override
            public boolean onMoreClick() {
                return false;
            }

            @Override
            public boolean onQuickMessageClick() {
                ConversationActivity.this.showQuickMessageDialog();
                return false;
            }

            @Override
            public boolean onCameraClick() {
                ConversationActivity.this.mConversationFragment.selectPhoto();
                return false;
            }

            @Override
            public boolean onAlbumClick() {
                ConversationActivity.this.mConversationFragment.selectPhoto();
                return false;
            }

            // Does nothing until loadUserData has filled mUserInfo; after placing the call it
            // hides the invite-call tip.
            @Override
            public boolean onVideoCallClick() {
                if(mUserInfo != null) {
                    callService.callVideo(mActivity, mUserInfo.getUserId(), 4);
                    mChatView.setInviteCallTipVisible(false);
                }

                return false;
            }

            @Override
            public boolean onVoiceCallClick() {
                if(mUserInfo != null) {
                    callService.callVoice(mActivity, mUserInfo.getUserId(), 4);
                    mChatView.setInviteCallTipVisible(false);
                }
                return false;
            }

            // Asks for RECORD_AUDIO through PermissionHelper with empty result callbacks, and
            // returns true whatever the user answers.
            @Override
            public boolean requestRecordPermission() {
                String[] perms = new String[]{"android.permission.RECORD_AUDIO"};
                PermissionHelper.getInstance().request(ConversationActivity.this.mActivity, perms, "语音收发", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void notOpen(List<String> denied, String quickSettingsIntent) {
                    }

                    @Override
                    public void open(List<String> granted) {
                    }
                });
                return true;
            }

            // Voice recording is refused with a toast while a call is active (state above 0) or
            // while the chat-room service reports a current room id.
            @Override
            public boolean canRecordVoice() {
                if(callService.getCurrentCallState() > 0) {
                    ToastUtils.show("正在通话中,无法发送语音哦～");
                    return false;
                }else if(!TextUtils.isEmpty(ARouter.getInstance().navigation(IChatRoomService.class).getCurrentRoomId())) {
                    ToastUtils.show("您正在房间中，无法发送语音哦～");
                    return false;
                }else {
                    return true;
                }
            }

            @Override
            public void onInviteCallClick() {
                if(mUserInfo != null) {
                    callService.inviteCall(mActivity, mUserInfo.getUserId(), 4);
                    mChatView.setInviteCallTipVisible(false);
                }
            }

            @Override
            public void onBigEmojiSelected(EmojiData emojiData) {
                ConversationActivity.this.mConversationFragment.sendBigEmoji(emojiData);
            }

            @Override
            public boolean onKeyboardClick() {
                return true;
            }

            @Override
            public boolean onVoiceClick() {
                return true;
            }

            // The emoji panel may open only once EmojiManager holds a non-empty list; otherwise a
            // network-error toast is shown.
            @Override
            public boolean onEmojiClick() {
                if (EmojiManager.getInstance().getEmojiList().isEmpty()) {
                    ToastUtils.show("获取表情列表出错，请检查网络");
                    return false;
                } else {
                    return true;
                }
            }
        });
        this.mChatView.setOnCameraCallbackListener(new CameraCallbackListener() {

        });
        // The album and camera buttons both route to onSelectPhotoClick, which opens the
        // fragment's photo picker.
        this.mChatView.getSelectAlbumBtn().setOnClickListener((v) -> {
            this.onSelectPhotoClick(v);
        });
        this.mChatView.getSelectCameraBtn().setOnClickListener((v) -> {
            this.onSelectPhotoClick(v);
        });
    }

    /**
     * Builds the message fragment only once per screen setup; onNewIntent sets
     * mConversationFragment to null so a fresh fragment for the new target replaces the old one.
     * commitAllowingStateLoss lets the transaction go through even when it runs after state has
     * been saved.
     */
    private void addMessageFragment() {
        if (this.mConversationFragment == null) {
            this.mConversationFragment = new MessageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("displayMode", this.displayMode);
            this.mConversationFragment.initConversation(this.mHisAccid, Conversation.ConversationType.PRIVATE, bundle);
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.layout_fragment, this.mConversationFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Sends plain text through the fragment with no "paves" marker; the completion callback
     * onSendDone has an empty body.
     */
    private void sendTextMessage(String content) {
        this.mConversationFragment.onSendToggleClick(null, content, null, () -> {
            onSendDone();
        });
    }

    public void sendChat(String model, String content) {
    }

    /**
     * Stores the original-image and fire flags for later sends, then sends the single path.
     */
    public void sendImage(String returnPath, boolean b, boolean b1) {
        this.origin = b;
        this.fireStatus = b1;
        List<String> list = new ArrayList<>();
        list.add(returnPath);
        this.showImagesPowerDialog(list);
    }

    /**
     * When the target income is known, it is copied into the emoji info's other_party_benefit
     * before the info is serialised with fastjson and attached as the GIF message's extra.
     */
    @Override
    public void sendGif(String path, boolean b, boolean b1, EmojiResponse info) {
        this.origin = b;
        this.fireStatus = b1;
        List<String> list = new ArrayList<>();
        list.add(path);
        if(!TextUtils.isEmpty(myIntimate.getTargetIncome())) {
            info.setOther_party_benefit(myIntimate.getTargetIncome());
        }
        showImagesPowerDialog(list, JSON.toJSONString(info));
    }

    /**
     * Loads page 1 of the ad list for position "57". If the combo button is already visible when
     * the data arrives, the banner stays hidden so the two do not overlap.
     */
    public void initBanner() {
        BizLayer.getInstance().getMainModule().getAdvList("57", 1, new AresSubscriber<AdvBannerEntity>() {
            @Override
            protected void onSuccess(AdvBannerEntity response) {
                mAdvBannerView.setData(response.getAdvLists());

                if (rl_batter.getVisibility() == View.VISIBLE) {
                    ll_adv.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Looks up the robot and play-together containers, then decides their visibility from
     * AppConfigManager once the inFirst request succeeds; on error both stay hidden. Click
     * handling for all four buttons goes through onClick.
     */
    private void aiAndTogetherPlayHandler() {

        mFlRobot = findViewById(R.id.fl_robot);
        mFlTogetherPlay = findViewById(R.id.fl_together_play);
        BizLayer.getInstance().getSayuModule()
                .inFirst(new AresSubscriber<SayHiAndThunderInFirst>() {
                    @Override
                    protected void onSuccess(SayHiAndThunderInFirst response) {
                        if(AppConfigManager.getInstance().getAppTextMap().getRobotInfo() != null && AppConfigManager.getInstance().getAppTextMap().getRobotInfo().isOpen) {
                            mFlRobot.setVisibility(View.VISIBLE);
                            isShowRobot = true;
                        } else {
                            mFlRobot.setVisibility(View.GONE);
                        }

                        if(AppConfigManager.getInstance().getAppTextMap().getGameInviteInfo() != null && AppConfigManager.getInstance().getAppTextMap().getGameInviteInfo().isOpen) {
                            if(mChatView != null) {
                                mChatView.setTogetherPlayVisible(true);
                            }
                            mFlTogetherPlay.setVisibility(View.VISIBLE);
                            isShowTogetherPlay = true;
                        } else {
                            mFlTogetherPlay.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public boolean onErrorToast() {
                        return false;
                    }

                    @Override
                    protected void onError(int errCode, String errMessage) {
                        super.onError(errCode, errMessage);
                        mFlRobot.setVisibility(View.GONE);
                        mFlTogetherPlay.setVisibility(View.GONE);
                    }
                });

        ImageView ivRobotHelp = this.findViewById(R.id.iv_robot_help);
        ivRobotHelp.setOnClickListener(this);

        ImageView ivRobotReply = this.findViewById(R.id.iv_robot_reply);
        ivRobotReply.setOnClickListener(this);

        mIvTogether = this.findViewById(R.id.iv_together);
        mIvTogether.setOnClickListener(this);
        mIvTogetherPlayHelp = this.findViewById(R.id.iv_together_play_help);
        // The play-together help icon is shown, and made clickable, only when the config supplies
        // a non-empty question URL; onClick opens that URL.
        if(TextUtils.isEmpty(AppConfigManager.getInstance().getAppTextMap().getGameInviteInfo().gameQuestionUrl)) {
            mIvTogetherPlayHelp.setVisibility(View.GONE);
        } else {

            mIvTogetherPlayHelp.setVisibility(View.VISIBLE);
            mIvTogetherPlayHelp.setOnClickListener(this);
        }
    }

    /**
     * Shows the floating one-yuan recharge entry only for a type 1 response and starts a countdown
     * from the server's seconds. A tap writes the remaining seconds back into the bean before
     * opening the dialog: for example, 600 s from the server tapped 100 s later opens the dialog
     * with 500.
     */
    private void checkOneYuanRecharge() {
        ivOneYuanRechargeBg = findViewById(R.id.iv_one_yuan_recharge_bg);
        tvRechargeCountDownText = findViewById(R.id.tv_recharge_count_down_text);
        flOneYuanRecharge = findViewById(R.id.fl_one_yuan_recharge);
        BizLayer.getInstance().getMineModule()
                .checkOneYuanRecharge(new AresSubscriber<FirstRechargeMessageBean>() {
                    @Override
                    protected void onSuccess(FirstRechargeMessageBean response) {
                        if (response.getType() == 1) {
                            ImageLoader.loadImage(ConversationActivity.this, response.getFloatWindowBgIcon(), ivOneYuanRechargeBg);
                            flOneYuanRecharge.setVisibility(View.VISIBLE);
                            startCountDown(response.getCountdown());

                            flOneYuanRecharge.setOnClickListener(v -> {

                                if (rechargeCountDown != 0) {
                                    Bundle bundle = new Bundle();
                                    response.setCountdown(rechargeCountDown);
                                    bundle.putSerializable("data", response);
                                    BaseDialogFragment.showDialog(ConversationActivity.this, FirstRechargeOneYuanDialog.class, bundle);
                                }
                            });
                        }
                    }

                });
    }

    /**
     * Builds an AI-suggested reply. It fetches the 10 latest private messages, turns the sent text
     * ones into an "A:"/"B:" transcript, adds an instruction, and streams the answer from an SSE
     * endpoint into the fragment chunk by chunk. The loading dialog is shown first and hidden on
     * every end path: history error, no usable messages, or the stream closing.
     */
    private void collectSessions() {
        showAiLoading();
        RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, mHisAccid, -1, 10, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onError(RongIMClient.ErrorCode e) {
                hideAiLoading();
            }

            @Override
            public void onSuccess(List<Message> messages) {
                if (messages == null || messages.isEmpty()) {
                    ToastUtils.show("暂无消息");
                    hideAiLoading();
                } else {
                    StringBuilder messageBuilder = new StringBuilder();
                    //反向重置列表以保持消息时间顺序
                    Collections.reverse(messages);
                    // Counts the text messages taken into the transcript; when it stays 0, no
                    // request is made and an empty-history toast is shown.
                    int userMessgeNumber = 0;
                    for (int i = 0; i < messages.size(); i++) {
                        Message message = messages.get(i);
                        StringBuilder messgeStatusLogBuilder = new StringBuilder();

                        messgeStatusLogBuilder.append("当前消息：");
                        messgeStatusLogBuilder.append(message.getSentStatus().getValue());
                        messgeStatusLogBuilder.append(",");
                        messgeStatusLogBuilder.append(message.getObjectName());

                        //只记录文本消息
                        if (message.getObjectName().equals("RC:TxtMsg")) {
                            //只记录完成了发送状态的消息
                            if (message.getSentStatus() != Message.SentStatus.FAILED && message.getSentStatus() != Message.SentStatus.CANCELED && message.getSentStatus() != Message.SentStatus.DESTROYED) {
                                userMessgeNumber++;
                                TextMessage textMsgObj = (TextMessage) message.getContent();
                                // Messages this user sent are labelled "A:" and the partner's
                                // "B:", one per line, matching the instruction that names the user
                                // A.
                                if (message.getMessageDirection() == Message.MessageDirection.SEND) {

                                    messageBuilder.append("A:");
                                    messageBuilder.append(textMsgObj.getContent());
                                    messageBuilder.append("\n");

                                } else {
                                    messageBuilder.append("B:");
                                    messageBuilder.append(textMsgObj.getContent());
                                    messageBuilder.append("\n");
                                }
                            }
                        }
                    }
                    if (userMessgeNumber > 0) {
                        messageBuilder.append("A和B两个人对话，我是用户A，根据以上对话内容给我一条回复他的话术 (");
                        // The saved "robot_style" preference is added as a style hint unless it
                        // still holds its default value, "随机".
                        String robotStyle = PreferenceStore.getInstance().get("robot_style", "随机");
                        if (!robotStyle.equals("随机")) {
                            messageBuilder.append("风格:");
                            messageBuilder.append(robotStyle);
                            messageBuilder.append(" ");
                        }
                        messageBuilder.append("话术要求:网络用语，源于中文网络社区) 请直接给我需要回复的内容");
                    }

                    StringBuilder messageListLogBuilder = new StringBuilder();
                    messageListLogBuilder.append("当前查询的消息列表：");
                    messageListLogBuilder.append(messageBuilder);
                    if (userMessgeNumber > 0) {
                        // The transcript is wrapped as a single chat message, [{"content":
                        // transcript, "role": "user"}].
                        JSONArray jsonArray = new JSONArray();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("content", messageBuilder);
                            jsonObject.put("role", "user");
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The whole JSON array travels as one URL-encoded query parameter, encoded
                        // with the one-argument URLEncoder.encode.
                        String url = HttpUrlManager.getChatReplyUrl() + "gpt/chat/getMessageReply?messages=" + URLEncoder.encode(jsonArray.toString());
                        StringBuilder urlLogBuilder = new StringBuilder();
                        urlLogBuilder.append("url:");
                        urlLogBuilder.append(url);
                        // position counts the content chunks passed to the fragment; onClosed uses
                        // it to tell an answered stream from an empty one, and onMessage uses it
                        // to strip the speaker prefix from the first two chunks.
                        SseConnection.Listener listener = new SseConnection.Listener() {
                            int position = 0;

                            @Override
                            @WorkerThread
                            public void onClosed(SseConnection connection) {
                                StringBuilder s = new StringBuilder();
                                s.append(Thread.currentThread().getName());
                                s.append("=sse连接关闭...");
                                if (position > 0) {
                                    if (mConversationFragment != null) {
                                        mConversationFragment.insertConversationOver();
                                    }
                                } else {
                                    mHandler.post(() -> {
                                        ToastUtils.show("暂无消息");
                                    });
                                }
                                hideAiLoading();
                            }

                            @Override
                            @WorkerThread
                            public boolean onRetryError(SseConnection connection, Throwable throwable, Response sseResponse) {
                                return false;
                            }

                            @Override
                            public Request onPreRetry(SseConnection connection, Request request) {
                                return null;
                            }

                            @Override
                            @WorkerThread
                            public boolean onRetryTime(SseConnection connection, long bytesRead) {
                                return true;
                            }

                            @Override
                            public void onOpen(SseConnection connection, Response response) {
                                StringBuilder s = new StringBuilder();
                                s.append(Thread.currentThread().getName());
                                s.append("=建立sse连接...");
                            }

                            @Override
                            @WorkerThread
                            public void onComment(SseConnection connection, String error) {

                            }

                            @Override
                            public void onMessage(SseConnection connection, String id, String event, String data) {
                                try {
                                    if (TextUtils.isEmpty(data)) {
                                        return;
                                    }
                                    StringBuilder s1 = new StringBuilder();
                                    s1.append(Thread.currentThread().getName());
                                    s1.append("=onMessage：");
                                    s1.append(data);
                                    JSONObject jsonObject = new JSONObject(data);
                                    JSONArray jsonArray = jsonObject.optJSONArray("choices");

                                    if (jsonArray != null) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject choice = jsonArray.optJSONObject(i);
                                            if (choice != null) {
                                                JSONObject delta = choice.optJSONObject("delta");
                                                if (delta != null) {
                                                    String content = delta.optString("content");
                                                    if (!TextUtils.isEmpty(content)) {
                                                        if (mConversationFragment != null) {
                                                            try {
                                                                // Waits 150 ms on the delivering thread before each
                                                                // insert, so a reply of 20 chunks takes at least 3 s
                                                                // to appear.
                                                                Thread.sleep(150);
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                            // the first chunks may carry the "A:"/"B:" speaker prefix
                                                            if (position == 0) {
                                                                // Traced: chunks "B", ":", "你好" become "", "" and
                                                                // "你好"; the emptied chunks are still inserted and
                                                                // still advance position.
                                                                content = content.replace("A", "").replace("B", "");
                                                            } else if (position == 1) {
                                                                content = content.replace(":", "").replace("：", "");
                                                            }
                                                            position++;
                                                            mConversationFragment.insertConversation(content);
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        };

                        // A new client and connection are created for every request, with headers
                        // supplied by SseRequestHeaderUtils.
                        Request sseRequest = SseRequestHeaderUtils.getSseRequest(url);
                        new SseClient().newConnection(sseRequest, listener).request();
                    } else {
                        ToastUtils.show("暂无消息");
                        hideAiLoading();
                    }
                }
            }


        });
    }

    /**
     * Keeps the shown loading dialog in mAiLoadingDialog so that hideAiLoading can dismiss it.
     */
    private void showAiLoading() {
        mAiLoadingDialog = BaseDialogFragment.showDialog(this, AiLoadingDialog.class);
    }

    private void hideAiLoading() {
        mAiLoadingDialog.dismissAllowingStateLoss();
    }

    /**
     * Turns the URI's last segment into the enum. For the URI installViews builds, "private"
     * upper-cases to PRIVATE; a URI with no path segment fails on requireNonNull.
     */
    public void initConversationType() {
        String path = uri.getLastPathSegment();
        Objects.requireNonNull(path);
        mConversationType = Conversation.ConversationType.valueOf(path.toUpperCase(Locale.US));
    }


    /**
     * Sets up the combo-gift button. It binds its views, places it 140 dp from the bottom and 23
     * dp from the end, and wires the send-animation callbacks. It resumes a combo left running by
     * an earlier screen, inflates the countdown ring, registers the gift-related RxBus observers
     * and loads the unread badge.
     */
    private void initProgress() {

        rl_batter = findViewById(R.id.rl_batter);
        DonutProgress donutProgress = findViewById(R.id.donut_progress);
        tv_diamond_num = findViewById(R.id.tv_diamond_num);
        iv_gift_icon = findViewById(R.id.iv_gift_icon);
        tv_combo = findViewById(R.id.tv_combo);
        iv_icon = findViewById(R.id.iv_icon);
        sendGiftAnimView = findViewById(R.id.view_self_send_gift);
        iv_icon.setImageResource(R.mipmap.icon_ubi_new);
        RelativeLayout.LayoutParams rLparams = (RelativeLayout.LayoutParams) rl_batter.getLayoutParams();
        rLparams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_140));
        rLparams.setMarginEnd((int) getResources().getDimension(R.dimen.dp_23));
        rl_batter.setLayoutParams(rLparams);
        sendGiftAnimView.setSendGiftListener(new SendGiftAnimView.SendGiftListener() {
            @Override
            public void sendGift(SelfSendGiftInfo bean, boolean isNeedShowPrivilege) {

            }

            @Override
            public void sendComboGift(SelfSendGiftInfo bean) {
                // Each combo send refreshes the multiplier label from selectedGiftInfo and posts
                // the combo chat message for the gift passed in.
                tv_combo.setText("x " + selectedGiftInfo.getGiftNum());
                sendComboMessage(bean);
            }

            @Override
            public void sendUbiGift(SendGiftResult result, SelfSendGiftInfo uBiBean) {
                // A reward with a non-zero multiple plays its coin-drop animation when a URL is
                // given, hides that view 3 s later, and shows the reward data on the
                // send-animation view.
                if (result.getRewardInfo() != null && result.getRewardInfo().getMultiple() != 0) {
                    if (!TextUtils.isEmpty(result.getRewardInfo().getCoinDropUrl())) {
                        startAnim(result.getRewardInfo().getCoinDropUrl());
                        //掉落动画只播一次，延迟隐藏
                        mHandler.postDelayed(this::hideCoinDrop, 3000L);
                    }
                    sendGiftAnimView.showRewardData(result.getRewardInfo());
                }
            }

            private void hideCoinDrop() {
                erupt.setVisibility(View.GONE);
            }
        });
        rl_batter.setVisibility(View.GONE);
        rl_batter.setOnClickListener(v -> {

            onSendGiftClick(v);
        });
        // The multiplier label uses a number font loaded from the app assets.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/num2.ttf");
        tv_combo.setTypeface(typeFace);
        mGiftAnim = AnimationUtils.loadAnimation(mActivity, com.eltalin.base.R.anim.anim_num_batter);

        SelfSendGiftInfo temp = GiftBalanceManager.getInstance().getSelfSendGiftInfo();
        // A saved combo gift resumes only when it was sent to a user with this nickname and
        // GiftBalanceManager still holds its combo timing.
        if (temp != null && TextUtils.equals(mHisNickname,temp.getUserName())){
            GiftBatterInfo giftBatterInfo = GiftBalanceManager.getInstance().getBatterInfo(temp.getGiftId());
            if (giftBatterInfo != null) {
                selectedGiftInfo = temp;
                rl_batter.setVisibility(View.VISIBLE);
                tv_combo.setText("x " + selectedGiftInfo.getGiftNum());
                ImageLoader.loadIcon(mActivity, selectedGiftInfo.getGiftIcon(), iv_gift_icon);
                // The ring starts at time / comboTime / 10 and runs to 0 over time ms. For
                // example, time 3000 and comboTime 5 start it at 60 and empty it over 3 s, the
                // same share a full 5 s countdown would be at after 2 s.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(donutProgress, "progress", (float) giftBatterInfo.getTime() / selectedGiftInfo.getComboTime() / 10.0F, 0.0F);
                final AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(objectAnimator);
                animatorSet.setDuration(giftBatterInfo.getTime());
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rl_batter.setVisibility(View.GONE);
                        isShowCombo = false;
                        if(displayMode == 0) ll_adv.setVisibility(View.VISIBLE);
                        if(isShowRobot) mFlRobot.setVisibility(View.VISIBLE);
                        if(isShowTogetherPlay) mFlTogetherPlay.setVisibility(View.VISIBLE);
                        RxBus.getDefault().post(new ShowUbiGiftEvent(false));
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        rl_batter.setVisibility(View.VISIBLE);
                        isShowCombo = true;
                        ll_adv.setVisibility(View.GONE);
                        if(isShowRobot) mFlRobot.setVisibility(View.GONE);
                        if(isShowTogetherPlay) mFlTogetherPlay.setVisibility(View.GONE);
                        RxBus.getDefault().post(new ShowUbiGiftEvent(true));
                    }
                });
                animatorSet.start();
            }
        }

        // The shared countdown ring. While it runs, the combo button replaces the ad banner, robot
        // and play-together buttons, and ShowUbiGiftEvent carries the visible state to other
        // listeners; when it ends they swap back, with the banner restored only in display mode 0.
        progressAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(mActivity, R.anim.progress_anim);
        progressAnimator.setTarget(donutProgress);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rl_batter.setVisibility(View.GONE);
                isShowCombo = false;
                if(displayMode == 0) ll_adv.setVisibility(View.VISIBLE);
                if(isShowRobot) mFlRobot.setVisibility(View.VISIBLE);
                if(isShowTogetherPlay) mFlTogetherPlay.setVisibility(View.VISIBLE);
                RxBus.getDefault().post(new ShowUbiGiftEvent(false));
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rl_batter.setVisibility(View.VISIBLE);
                isShowCombo = true;
                ll_adv.setVisibility(View.GONE);
                if(isShowRobot) mFlRobot.setVisibility(View.GONE);
                if(isShowTogetherPlay) mFlTogetherPlay.setVisibility(View.GONE);
                RxBus.getDefault().post(new ShowUbiGiftEvent(true));
            }
        });


        if (!isRegisterEvent) {
            observerRxBus(ShowPrivateGiftComboAnimEvent.class, event -> onPrivateComboAnim(event));
            observerRxBus(UpdateUbiEvent.class, event -> onUbiUpdated(event));
            observerRxBus(UpdatePacketNumEvent.class, event -> onPacketNumUpdated(event));
            observerRxBus(SystemPublishEvent.class, s -> onSystemPublish(s));
            observerRxBus(GiftComboFinishEvent.class, event -> onComboFinished(event));
            observerRxBus(MessageGiftOpenEvent.class, event -> onGiftOpened(event));
            observerRxBus(OpenUbiGiftEvent.class, event -> onOpenUbiGift(event));
            observerRxBus(UpdateAddressEvent.class, event -> onAddressUpdated(event));
            observerRxBus(RongYunMessgaeUnreadStatusEvent.class, event -> onUnreadStatus(event));
        }

        // The unread badge starts from the total unread count across private conversations; later
        // changes arrive through onUnreadStatus.
        RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {

            @Override
            public void onSuccess(Integer integer) {
                showUnReadView(integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }, Conversation.ConversationType.PRIVATE);

    }

    /**
     * Plays another sender's combo animation only when it comes from the current partner's
     * nickname.
     */
    private void onPrivateComboAnim(ShowPrivateGiftComboAnimEvent content) {
        if(!TextUtils.equals(content.getFromNick(), mHisNickname)) {
            return;
        }
        SendGiftAnimViewInfo animInfo = new SendGiftAnimViewInfo(content.getFromNick(), content.getFromAvatar(), content.getToNick(), content.getGiftIcon(), content.getGiftUnit(), content.getGiftNum(),
                content.getSound_file(), content.getGiftName(),  content.getGiftId());

        sendGiftAnimView.showThirdGift(animInfo);
    }

    /**
     * The balance is shown truncated to a whole number, so 12.7 becomes "12".
     */
    private void onUbiUpdated(UpdateUbiEvent event) {
        tv_diamond_num.setText(String.valueOf((int) GiftBalanceManager.getInstance().getBalance()));
    }

    /**
     * For a bag gift, the label shows the remaining count from the event when the event's gift id
     * matches the selected gift.
     */
    private void onPacketNumUpdated(UpdatePacketNumEvent event) {
        if (selectedGiftInfo != null && selectedGiftInfo.getIsWareHouse() == 1) {
            if (selectedGiftInfo.getGiftId() == event.getGift().getGift()) {
                tv_diamond_num.setText(String.valueOf(event.getGift().getCounts()));
            }
        }
    }

    /**
     * A type 1 system event adds its amount to the cached balance held by GiftBalanceManager.
     */
    private static void onSystemPublish(SystemPublishEvent systemPublishModel) {
        if (systemPublishModel.getType() == 1) {
            double amount = GiftBalanceManager.getInstance().getBalance();
            amount += systemPublishModel.getAmount();
            GiftBalanceManager.getInstance().setBalance(amount);
        }
    }

    /**
     * Only private-chat combos are handled; events with a room id are ignored. Gifts with type id
     * other than 1398 are settled through a server request. Type 1398 gifts directly send a "name
     * x count" gift message to the first recipient, unless that recipient is the current user,
     * then post GiftIconEvent.
     */
    private void onComboFinished(GiftComboFinishEvent event) {
        if (!TextUtils.isEmpty(event.getRoomId())) return;
        if (event.getGiftInfo() != null) {
            if (event.getGiftInfo().getTypeId() != 1398) {
                sendComboUbiGift(event.getGiftInfo());
            } else {
                String useNameGift = event.getGiftInfo().getGiftName() + "x" + event.getGiftInfo().getGiftNum();
                Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
                if (!event.getGiftInfo().getList().get(0).equals(UserSession.getUid())) {
                    RXGiftMessageContent messageContent = new RXGiftMessageContent();
                    messageContent.setContent(useNameGift);
                    Map<String, Object> map = new HashMap<>();
                    map.put("giftIcon", event.getGiftInfo().getGiftIcon());
                    messageContent.setMyExtra(map);
                    Message message = Message.obtain(event.getGiftInfo().getList().get(0), type, messageContent);
                    RongIM.getInstance().sendMessage(message, null, null, null);
                    EventBus.getDefault().post(new GiftIconEvent());
                }
            }
        }
    }

    /**
     * Reuses the input menu's gift action, so the same user-info check applies; any exception is
     * swallowed.
     */
    private void onGiftOpened(MessageGiftOpenEvent messageGiftOpenEvent) {
        try {
            ChatMenuListener clickListener = mChatView.getMenuClickListener();
            clickListener.onGiftClick();
        } catch (Exception e) {

        }
    }

    private void onOpenUbiGift(OpenUbiGiftEvent event) {
        if (mUserInfo == null) {
            ToastUtils.show("获取用户信息错误");
            return;
        }
        showGiftDialog(event.getGiftOpenInfo());
    }

    /**
     * Fetches intimacy and chat settings for the target; onResume and onRealNameAuth call it
     * again. The response updates the call tips, quick words, the fragment's benefit info and
     * invite row, the top badge, the GiftPanelState target, the allowed voice plays, highestIntimateNum
     * and the saved set of unlocked partners.
     */
    public void getIntimateNum() {
        BizLayer.getInstance().getMessageModule()
                .getIntimateNum(mHisAccid, new AresSubscriber<IntimateNumBean>() {
                    @Override
                    protected void onSuccess(IntimateNumBean mIntimateNumBean) {
                        selfAddressPrivilege = mIntimateNumBean.isSelfAddressPrivilege();
                        selfAddressStr = mIntimateNumBean.getSelfAddressStr();
                        mChatView.setInviteCallTipVisible(mIntimateNumBean.isShowInviteCallIcon());
                        mChatView.setFreeVideoVisible(mIntimateNumBean.isCallVideoTips());
                        if (mIntimateNumBean.getQuickWords() != null && mIntimateNumBean.getQuickWords().size() > 0) {
                            // Quick words are broadcast only when the list is non-empty.
                            RxBus.getDefault().post(new ShowShortcutsEvent(mIntimateNumBean.getQuickWords()));
                        }
                        if (mConversationFragment != null) {
                            mConversationFragment.setOtherPartyBenefitInfo(mIntimateNumBean.getTargetIncome());
                            mConversationFragment.showInviteCallChat(mIntimateNumBean.isShowInviteCallChat());
                        }
                        myIntimate = mIntimateNumBean;
                        if (isIntimateUpdate) {
                            isIntimateUpdate = false;
                        }
                        updateTopIntimateView();
                        GiftPanelState.instance().setTargetUser(0, Integer.parseInt(mHisAccid));
                        unlock = mIntimateNumBean.isUnlock();
                        MessageConfigManager.getInstance().setCanHearVoiceTimes(mIntimateNumBean.getCanHearVoiceTimes());
                        // highestIntimateNum only moves up: with 3.5 and a response of "2.0" it stays 3.5,
                        // and with "4.2" it becomes 4.2.
                        if (highestIntimateNum < Float.parseFloat(mIntimateNumBean.getNum())) {
                            highestIntimateNum = Float.parseFloat(mIntimateNumBean.getNum());
                        }
                        if (unlock) {
                            // The unlocked-partner ids are kept as a JSON string set; adding the
                            // target to a stored ["101"] while talking to 205 gives {101, 205},
                            // and repeat visits add nothing because it is a HashSet.
                            String data = PreferenceStore.getInstance().get("miyou_list_data", "");
                            Gson gson = new Gson();
                            Type type = new TypeToken<HashSet<String>>() {
                            }.getType();
                            HashSet<String> sharedPreviousMiyouList = gson.fromJson(data, type);
                            // When nothing usable is stored, Gson yields null and a new set is
                            // started.
                            if (sharedPreviousMiyouList == null) {
                                sharedPreviousMiyouList = new HashSet<>();
                            }
                            sharedPreviousMiyouList.add(mHisAccid);
                            PreferenceStore.getInstance().put("miyou_list_data", sharedPreviousMiyouList);
                        }
                    }
                });
    }

    /**
     * Drives the wave badge with three animators played together: the wave shift loops 0 to 1
     * every second, the water level rises once from 0 to the ratio set before construction over
     * 300 ms, and the amplitude swings between 0.0001 and 0.05 over 5 s, reversing forever.
     */
    public static class WaveHelper {
        private final LDWaveView waveView;
        private AnimatorSet animatorSet;

        public WaveHelper(LDWaveView waveView) {
            this.waveView = waveView;
            initAnimators();
        }

        private void initAnimators() {
            List<Animator> animators = new ArrayList<>();
            ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
            waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
            waveShiftAnim.setDuration(1000);
            waveShiftAnim.setInterpolator(new LinearInterpolator());
            animators.add(waveShiftAnim);

            // The target level is read from the view when the helper is built, so
            // setWaterLevelRatio must be called before the constructor for the rise to reach the
            // right height.
            ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f,
                    waveView.getWaterLevelRatio());
            waterLevelAnim.setDuration(300);
            waterLevelAnim.setInterpolator(new DecelerateInterpolator());
            animators.add(waterLevelAnim);
            ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.0001f, 0.05f);
            amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
            amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
            amplitudeAnim.setDuration(5000);
            amplitudeAnim.setInterpolator(new LinearInterpolator());
            animators.add(amplitudeAnim);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
        }

        public void stopAnimators() {
            if (animatorSet != null) animatorSet.end();
        }

        public void startAnimators() {
            // The wave is switched on before the animators start so the first frames draw the
            // wave.
            waveView.setShowWave(true);
            if (animatorSet != null) animatorSet.start();
        }
    }

    /**
     * Refreshes the top area from myIntimate. Both branches keep the title visible and the badge
     * hidden; a positive value also fills the badge text to one decimal, sets the wave level and
     * starts the wave helper the first time. Any exception is swallowed.
     */
    private void updateTopIntimateView() {
        try {
            if (myIntimate != null) {
                if (myIntimate.getNewIntimateNum() <= 0) {
                    tvTitle.setVisibility(View.VISIBLE);
                    real_intimate.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    real_intimate.setVisibility(View.GONE);
                    tv_intimate_num.setText(String.format("%.1f", myIntimate.getNewIntimateNum()));
                    float levelRatio = getLevelRatio(myIntimate.getNewIntimateNum());
                    mWaveView.setWaterLevelRatio(levelRatio);
                    if (mWaveHelper == null) {
                        mWaveHelper = new WaveHelper(mWaveView);
                        mWaveHelper.startAnimators();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps an intimacy value to a fill ratio in bands, each joining the previous at its edge: 150
     * gives 0.15; 1300 gives (1300-300)*0.0001+0.3 = 0.4; 5300 gives 2000*0.00005+0.6 = 0.7; 17300
     * gives 10000*0.00001+0.8 = 0.9. Above 27300 the ratio is 1, and 0 gives 0.
     */
    private float getLevelRatio(float money) {
        if (money == 0) return 0;
        float per;
        float offset;
        float start;
        if (money <= 300) {
            per = 0.001f;
            offset = 0;
            start = 0;
        } else if (money <= 3300) {
            per = 0.0001f;
            offset = 0.3f;
            start = 300;
        } else if (money <= 7300) {
            per = 0.00005f;
            offset = 0.6f;
            start = 3300;
        } else if (money <= 27300) {
            per = 0.00001f;
            offset = 0.8f;
            start = 7300;
        } else {
            return 1f;
        }
        float colorRatio = (money - start) * per + offset;
        // The clamp caps the ratio at 1 should a band's arithmetic exceed it.
        if (colorRatio > 1) colorRatio = 1;
        return colorRatio;
    }

    /**
     * Hands the whole intimacy bean to the info dialog as a serialised argument.
     */
    private void openIntimateInfoDialog() {
        if (myIntimate == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("params_model", myIntimate);
        BaseDialogFragment.showDialog(mActivity, IntimateInfoDialog.class, bundle);
    }

    /**
     * Values starting with "http" are loaded as remote SVGA and make the view visible before
     * playing; anything else is treated as an asset name and played without changing visibility.
     * Load errors are ignored, and only the URL constructor can raise the caught exception.
     */
    private void startAnim(String containUrl) {
        try {
            if (containUrl.startsWith("http")) {
                URL url = new URL(containUrl);
                erupt_parser.decodeFromUrl(url, new SvgaParser.SvgaLoadCallback() {
                    @Override
                    public void onComplete(SvgaVideoItem video) {
                        erupt.setVisibility(View.VISIBLE);
                        erupt.setVideoItem(video);
                        erupt.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                erupt_parser.parseAsset(containUrl, new SvgaParser.SvgaLoadCallback() {
                    @Override
                    public void onComplete(SvgaVideoItem video) {
                        erupt.setVideoItem(video);
                        erupt.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * The reward view plays each animation once and clears its frame after stopping, so a finished
     * animation leaves nothing on screen.
     */
    private void initRewardAnim() {
        erupt = findViewById(R.id.erupt);
        erupt.setLoops(1);
        erupt.setClearsAfterStop(true);
        erupt_parser = new SvgaParser(mActivity);

    }

    private void onAddressUpdated(UpdateAddressEvent event) {
        selfAddressStr = event.getAddress();
    }

    private void onUnreadStatus(RongYunMessgaeUnreadStatusEvent event) {
        showUnReadView(event.getNum());
    }

    /**
     * Counts of 0 or less hide the badge, 1 to 99 show the number, and anything larger shows "99+"
     * (150 shows "99+"). A null badge view is skipped.
     */
    private void showUnReadView(int num) {
        if (tvUnReadNum == null) return;
        if (num <= 0) {
            tvUnReadNum.setVisibility(View.GONE);
        } else {
            tvUnReadNum.setVisibility(View.VISIBLE);
            if (num <= 99) {
                tvUnReadNum.setText(String.valueOf(num));
            } else {
                tvUnReadNum.setText("99+");
            }
        }
    }

    /**
     * Only one countdown runs: a previous timer is cancelled first. Seconds are turned into
     * milliseconds with a 1 s tick, and each tick stores the whole seconds left, so 61500 ms
     * stores 61. The isDestroyed checks stop view updates after the screen is gone.
     */
    private void startCountDown(long secondTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(secondTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                rechargeCountDown = millisUntilFinished / 1000;
                if (tvRechargeCountDownText != null) {
                    if (!isDestroyed()) {
                        tvRechargeCountDownText.setText(TimeFormatter.formatSeconds(rechargeCountDown) + "结束");
                    }
                }
            }

            @Override
            public void onFinish() {
                rechargeCountDown = 0;
                if (flOneYuanRecharge != null) {
                    if (!isDestroyed()) {
                        flOneYuanRecharge.setVisibility(View.GONE);
                    }
                }
            }
        };
        countDownTimer.start();
    }

    private void showRobotHelp() {
        BaseDialogFragment.showDialog(this, RobotHelpDialog.class);
    }

    /**
     * Shows the partner's intro video, request type "2", only when the response has a non-zero uid
     * and a video URL. The close button releases the player; a tap on the frame opens the full
     * video dialog.
     */
    private void initSmallVideo() {
        this.flSmallVideo = this.findViewById(R.id.fl_small_video);
        FrameLayout flVideoView = this.findViewById(R.id.fl_video_view);
        ImageView ivCloseVideo = this.findViewById(R.id.iv_close_video);
        ivCloseVideo.setOnClickListener(this::onCloseSmallVideo);
        this.flSmallVideo.setOnClickListener(this::onSmallVideoClick);
        BizLayer.getInstance().getSayuModule()
                .getInvitationVideoData("2", this.mHisAccid, new AresSubscriber<InvitationVideoEntity>() {
                    @Override
                    protected void onSuccess(InvitationVideoEntity response) {
                        if (response != null) {
                            smallVideoEntity = response;
                            if (smallVideoEntity.getUid() == 0 || TextUtils.isEmpty(smallVideoEntity.getVideoUrl())) {
                                return;
                            }
                            if (!TextUtils.isEmpty(response.getVideoUrl())) {
                                isShowSmallVideo = true;
                                flSmallVideo.setVisibility(View.VISIBLE);
                                ConversationActivity.this.playVideo(flVideoView, smallVideoEntity.getVideoUrl());
                            } else {
                                flSmallVideo.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * In display mode 1 the profile card and its switch are hidden and nothing is loaded.
     * Otherwise the card's tags are inflated into the flexbox, a distance tag (text containing
     * "距你") in a different colour. The first photos go into the album list, and after layout the
     * card's measured height is recorded.
     */
    private void initUserInfo() {
        this.llConversationUserInfo = this.findViewById(R.id.ll_conversation_user_info);
        this.ivInfoSwitch = this.findViewById(R.id.iv_info_switch);
        this.llCallInfo = this.findViewById(R.id.ll_call_info);
        this.llVideoArea = this.findViewById(R.id.ll_video_area);
        this.llVoiceArea = this.findViewById(R.id.ll_voice_area);
        if (this.displayMode == 1) {
            this.llConversationUserInfo.setVisibility(View.GONE);
            this.ivInfoSwitch.setVisibility(View.GONE);
        } else {
            this.llConversationUserInfo.setVisibility(View.VISIBLE);
            this.ivInfoSwitch.setVisibility(View.VISIBLE);
            this.flBox = this.findViewById(R.id.fl_box);
            this.rvContent = this.findViewById(R.id.rv_content);
            this.ivInfoSwitch.setSelected(true);
            this.ivInfoSwitch.setOnClickListener(this::onInfoSwitchClick);
            BizLayer.getInstance().getMessageModule().loadConversationUserInfo(this.mHisAccid, new AresSubscriber<ConversationUserInfoEntity>() {
                @Override
                protected void onSuccess(ConversationUserInfoEntity data) {
                    List<String> noRead = data.getList();
                    TUITextView flNameItem;
                    flBox.removeAllViews();

                    for (int position = 0; position < noRead.size(); ++position) {
                        flNameItem = (TUITextView) LayoutInflater.from(ConversationActivity.this).inflate(R.layout.item_counversation_user_info, (ViewGroup) null);
                        // -2 is WRAP_CONTENT for both dimensions, so each tag sizes to its text,
                        // with 8 dp right and bottom gaps.
                        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(-2, -2);
                        params.rightMargin = ScreenUtils.dp2px(8.0F);
                        params.bottomMargin = ScreenUtils.dp2px(8.0F);
                        flNameItem.setLayoutParams(params);
                        flNameItem.setText(noRead.get(position));
                        if (noRead.get(position).contains("距你")) {
                            flNameItem.getUiHelper().setBackgroundColor(Color.parseColor("#FF52E1EE")).apply();
                        } else {
                            flNameItem.getUiHelper().setBackgroundColor(Color.parseColor("#FFE5E5E5")).apply();
                        }
                        flBox.addView(flNameItem);
                    }



                    ConversationAlbumAdapter conversationAlbumAdapter = new ConversationAlbumAdapter();
                    conversationAlbumAdapter.setOnItemClickListener(new OnItemClickListener() {


                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            // With the show-more flag set, the last item opens the full album; any
                            // other item opens a preview of all loaded photos at that position.
                            // Scroll, photo and thumbnail clicks in the preview each send their
                            // own analytics event.
                            if(conversationAlbumAdapter.getShowMore() && position == conversationAlbumAdapter.getItemCount() - 1) {
                                UserProfileNavigator.openUserAlbum(mHisAccid);
                                PostHogRecord record = Analytics.newRecord();
                                record.target_id = mHisAccid;
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_PRIVATE_MESSAGE_PHOTO_EXPOSE,record);
                            }else {
                                List<BannerItem> bannerItemList = new ArrayList<>();
                                for ( int i = 0; i < conversationAlbumAdapter.getData().size(); i++) {
                                    String bannerUrl = conversationAlbumAdapter.getData().get(i);
                                    BannerItem bannerItem = new BannerItem(bannerUrl);
                                    bannerItemList.add(bannerItem);
                                }
                                PhotoPreviewHelper.with(ConversationActivity.this).show(view, bannerItemList, position, new PhotoPreviewHelper.PreviewListener() {

                                    @Override
                                    public void onScrollClick(int index) {
                                        PostHogRecord record = Analytics.newRecord();
                                        record.target_id = mHisAccid;
                                        record.img_id = bannerItemList.get(index).getUrl();
                                        Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_PRIVATE_MESSAGE_PHOTO_SCROLL_CLICK,record);
                                    }

                                    @Override
                                    public void onPhotoClick(int index) {
                                        PostHogRecord record = Analytics.newRecord();
                                        record.target_id = mHisAccid;
                                        record.img_id = bannerItemList.get(index).getUrl();
                                        Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_PRIVATE_MESSAGE_PHOTO_CLICK,record);
                                    }

                                    @Override
                                    public void onSmallPhotoClick(int index) {
                                        PostHogRecord record = Analytics.newRecord();
                                        record.target_id = mHisAccid;
                                        record.img_id = bannerItemList.get(index).getUrl();
                                        Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_PRIVATE_MESSAGE_PHOTO_SMALL_CLICK,record);
                                    }
                                });
                            }
                        }
                    });
                    rvContent.setAdapter(conversationAlbumAdapter);
                    List<String> newList = new ArrayList<>();
                    // At most four photos are shown: seven photos give the first four plus the
                    // show-more flag, while three photos are shown as they are.
                    if(data.getPicList().size() >= 4) {
                        conversationAlbumAdapter.setShowMore(true);
                        newList.addAll(data.getPicList().subList(0, 4));
                    } else {
                        newList.addAll(data.getPicList());
                    }
                    conversationAlbumAdapter.setList(newList);
                    if(conversationAlbumAdapter.getData().isEmpty()) {
                        rvContent.setVisibility(View.GONE);
                    } else {
                        rvContent.setVisibility(View.VISIBLE);
                    }

                    // Posting waits for a layout pass, so getMeasuredHeight returns the card's
                    // real height and not 0.
                    llConversationUserInfo.post(() -> {
                        onInfoLaidOut();
                    });


                }

                private void onInfoLaidOut() {
                    conversationUserInfoMeasuredHeight = llConversationUserInfo.getMeasuredHeight();
                    ConversationActivity.this.changeInfoDisplay(true);
                }
            });
        }
    }

    /**
     * Expands or collapses the profile card by animating its height between 0 and the measured
     * height over 300 ms with deceleration. It does nothing in display mode 1 or when the card is
     * already in the requested state. The card becomes visible when the expand starts and gone
     * when the collapse ends.
     */
    public void changeInfoDisplay(boolean show) {
        if (this.displayMode != 1) {
            if (show && this.llConversationUserInfo.getVisibility() == View.VISIBLE) {
                return;
            }

            if (!show && this.llConversationUserInfo.getVisibility() == View.GONE) {
                return;
            }

            this.ivInfoSwitch.setSelected(show);
            ValueAnimator valueAnimator;
            if (show) {
                valueAnimator = ValueAnimator.ofFloat(0.0F, (float) this.conversationUserInfoMeasuredHeight);
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        ConversationActivity.this.llConversationUserInfo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // When each animation ends, the message list is handed the signed height
                        // change: minus the card height on expand, plus it on collapse.
                        ConversationActivity.this.mConversationFragment.scrollToPosition(-ConversationActivity.this.conversationUserInfoMeasuredHeight);
                    }
                });
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        Float animatedValue = (Float) animation.getAnimatedValue();
                        ViewGroup.LayoutParams params = ConversationActivity.this.llConversationUserInfo.getLayoutParams();
                        params.height = (int) (float) animatedValue;
                        ConversationActivity.this.llConversationUserInfo.setLayoutParams(params);
                    }
                });
            } else {
                valueAnimator = ValueAnimator.ofFloat((float) this.conversationUserInfoMeasuredHeight, 0.0F);
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ConversationActivity.this.llConversationUserInfo.setVisibility(View.GONE);
                        ConversationActivity.this.mConversationFragment.scrollToPosition(ConversationActivity.this.conversationUserInfoMeasuredHeight);
                    }
                });
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        Float animatedValue = (Float) animation.getAnimatedValue();
                        ViewGroup.LayoutParams params = ConversationActivity.this.llConversationUserInfo.getLayoutParams();
                        params.height = (int) (float) animatedValue;
                        ConversationActivity.this.llConversationUserInfo.setLayoutParams(params);
                    }
                });
            }

            valueAnimator.setDuration(300L);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.start();
        }
    }

    /**
     * The shared player view may still be attached elsewhere, so its old parent is emptied before
     * the view moves into this frame; the frame is cleared too so only one player sits in it.
     */
    private void playVideo(FrameLayout flVideoView, String videoUrl) {
        View mDiFtPlayer = ListVideoPlayerManager.getInstance().obtainPlayerView(this, videoUrl, "Conversation");
        if (mDiFtPlayer.getParent() != null) {
            ((ViewGroup) mDiFtPlayer.getParent()).removeAllViews();
        }
        flVideoView.removeAllViews();
        flVideoView.addView(mDiFtPlayer);
    }

    /**
     * Hides the video, releases the player registered under the "Conversation" key and clears the
     * flag so closing the menu will not show it again.
     */
    private void onCloseSmallVideo(View v) {
        this.flSmallVideo.setVisibility(View.GONE);
        ListVideoPlayerManager.getInstance().release("Conversation");
        isShowSmallVideo = false;
    }

    /**
     * Opens the full video dialog with the loaded entity; a tap before the entity arrives is
     * ignored.
     */
    private void onSmallVideoClick(View v) {
        if (this.smallVideoEntity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", this.smallVideoEntity);
        BaseDialogFragment.showDialog(this, ConversationVideoDialogFragment.class, bundle);
    }

    private void onInfoSwitchClick(View v) {
        this.ivInfoSwitch.setSelected(!this.ivInfoSwitch.isSelected());
        this.changeInfoDisplay(this.ivInfoSwitch.isSelected());
    }

    /**
     * An open keyboard hides the ad banner. On close, the banner comes back in display mode 0 only
     * if the menu is closed and the combo button is hidden; the robot button is shown in both
     * cases when enabled.
     */
    private void onSoftKeyboardChanged(boolean show) {
        this.isShowSoftKeyboard = show;
        if (show) {
            ll_adv.setVisibility(View.GONE);
            if(isShowRobot) mFlRobot.setVisibility(View.VISIBLE);
        } else if (!isShowMenu && rl_batter.getVisibility() == View.GONE) {
            if (displayMode == 0) {
                ll_adv.setVisibility(View.VISIBLE);
            }
            if(isShowRobot) mFlRobot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-sends the selected gift from the combo button. Taps are dropped when offline or within
     * 100 ms of the last one. For bag gifts the label count must cover the gift number; paid gifts
     * need worth × number from the balance. Passing gifts play the send animation and restart the
     * countdown ring.
     */
    private void onSendGiftClick(View v) {
        if (!DomainSwitcher.isNetworkConnected()) {
            ToastUtils.show("网络未连接,请稍后重试");
            return;
        }
        if (System.currentTimeMillis() - lastTime < 100) {
            return;
        } else {
            lastTime = System.currentTimeMillis();
        }
        if (selectedGiftInfo != null) {
            if (selectedGiftInfo.getIsWareHouse() == 1) {
                // The bag count is read back from the label that onPacketNumUpdated fills.
                float diamondNum = Float.parseFloat(tv_diamond_num.getText().toString().trim());
                if (diamondNum < selectedGiftInfo.getGiftNum()) {
                    ToastUtils.show("您的礼物数量不足");
                    return;
                }
            } else {
                double giftNeed = selectedGiftInfo.getWorth() * selectedGiftInfo.getGiftNum();
                double amount = GiftBalanceManager.getInstance().getBalance();
                double deAmount = GiftBalanceManager.getInstance().getActivityUmoneyBalance();
                // Type 1398 gifts may not use the activity balance. For example, with worth 10 and
                // number 5 (need 50), a balance of 60 with 20 activity credit leaves 40 and is
                // refused, while other gift types accept the full 60.
                if (selectedGiftInfo.getTypeId() == 1398) {
                    if (amount - deAmount < giftNeed) {
                        AnalyticsTracker.getInstance().trackGiftRecharge(mHisAccid, mHisNickname, "私聊送礼");
                        ToastUtils.show("活动U币无法赠送幸运礼物");
                        RxBus.getDefault().post(new UmoneyNotEnoughEvent(0));
                        return;
                    }
                } else {
                    if (amount < giftNeed) {
                        AnalyticsTracker.getInstance().trackGiftRecharge(mHisAccid, mHisNickname, "私聊送礼");
                        RxBus.getDefault().post(new UmoneyNotEnoughEvent(0));
                        return;
                    }
                }
            }
            sendGiftAnimView.sendGift2(selectedGiftInfo, null);
            iv_gift_icon.startAnimation(mGiftAnim);
            // Ending the running ring fires its end callback and the new start fires the start
            // callback again, so each tap restarts a full comboTime-second countdown with the
            // combo button visible.
            if (progressAnimator.isRunning()) {
                progressAnimator.end();
            }
            progressAnimator.setDuration(selectedGiftInfo.getComboTime() * 1000);
            progressAnimator.start();
        }
    }

    private void onGiftRequest(GiftDialogRequestEvent event) {
        showGiftDialog(null);
    }

    private void onQuickMessageRequest(QuickMessageRequestEvent event) {
        showQuickMessageDialog();
    }

    /**
     * Back and the toolbar back button both go through tryToQuit, which only finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        tryToQuit();
    }

    private void tryToQuit() {
        finish();
    }

    private void onOneYuanRecharge(OneYuanRechargeEvent event) {
        checkOneYuanRecharge();
    }

    /**
     * An open input menu hides every overlay. A closed menu with no keyboard restores either the
     * running combo button or the banner (mode 0), robot, play-together and video buttons as their
     * flags allow. A closed menu while the keyboard is up restores only robot, play-together and
     * video.
     */
    private void onMenuStatusChanged(boolean show) {
        this.isShowMenu = show;
        if (show) {
            rl_batter.setVisibility(View.GONE);
            ll_adv.setVisibility(View.GONE);
            if(isShowRobot) mFlRobot.setVisibility(View.GONE);
            if(isShowTogetherPlay) mFlTogetherPlay.setVisibility(View.GONE);
            flSmallVideo.setVisibility(View.GONE);
        } else if (!isShowSoftKeyboard) {
            if (isShowCombo) {
                rl_batter.setVisibility(View.VISIBLE);
                ll_adv.setVisibility(View.GONE);
            } else {
                rl_batter.setVisibility(View.GONE);
                if(displayMode == 0) {
                    ll_adv.setVisibility(View.VISIBLE);
                }
                if(isShowRobot) mFlRobot.setVisibility(View.VISIBLE);
                if(isShowTogetherPlay) mFlTogetherPlay.setVisibility(View.VISIBLE);
                if(isShowSmallVideo) flSmallVideo.setVisibility(View.VISIBLE);
            }
        } else {
            if(isShowRobot) mFlRobot.setVisibility(View.VISIBLE);
            if(isShowTogetherPlay) mFlTogetherPlay.setVisibility(View.VISIBLE);
            if(isShowSmallVideo) flSmallVideo.setVisibility(View.VISIBLE);
        }
    }

    private void onSelectPhotoClick(View v) {
        this.mConversationFragment.selectPhoto();
    }

    /**
     * Sends one image with original and fire both fixed to true and the current target income
     * attached as the extra.
     */
    private void sendImageMsg(String path) {
        MessageSender.getInstance().sendImages(mConversationType, mHisAccid, Collections.singletonList(Uri.parse(path)), true, true, 30L, MessageIntimateHelper.buildIncomeExtra(myIntimate.getTargetIncome()));
    }

    /**
     * Sends each path as its own one-image message with the stored origin and fireStatus flags and
     * the target-income extra. In private chats it also sends an image typing status after each
     * send.
     */
    public void sendImagesMsg(List<String> returnPath) {
        for (String path : returnPath) {
            MessageSender.getInstance().sendImages(mConversationType, mHisAccid, Collections.singletonList(Uri.parse(path)), origin, fireStatus, 30L, MessageIntimateHelper.buildIncomeExtra(myIntimate.getTargetIncome()));
            if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                RongIMClient.getInstance().sendTypingStatus(mConversationType, mHisAccid, "RC:ImgMsg");
            }
        }
    }

    /**
     * The GIF variant attaches the caller's info string as the extra in place of the income extra
     * and sends a GIF typing status.
     */
    public void sendImagesMsg(List<String> returnPath, String info) {
        for (String path : returnPath) {
            MessageSender.getInstance().sendImages(mConversationType, mHisAccid, Collections.singletonList(Uri.parse(path)), origin, fireStatus, 30L, info);
            if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                RongIMClient.getInstance().sendTypingStatus(mConversationType, mHisAccid, "RC:GIFMsg");
            }
        }
    }

    /**
     * Forwards straight to the send methods without showing any dialog.
     */
    private void showImagesPowerDialog(List<String> returnPath) {

        sendImagesMsg(returnPath);
    }

    private void showImagesPowerDialog(List<String> returnPath, String info) {
        sendImagesMsg(returnPath, info);
    }

    /**
     * Settles a finished combo with the server. The gift id goes into the request's amount field,
     * and the first recipient becomes the income user. Any error is tracked as a recharge prompt:
     * code 934 posts a plain not-enough-balance event and 753 posts one carrying the server
     * message. Success posts the gift message and SendGiftSuccessEvent.
     */
    public void sendComboUbiGift(SelfSendGiftInfo mSendGiftInfo) {
        SendGiftRequest request = new SendGiftRequest();
        request.setAmount(String.valueOf(mSendGiftInfo.getGiftId()));
        request.setIncomeUid(mSendGiftInfo.getList().get(0));
        request.setNum(mSendGiftInfo.getGiftNum());
        request.setIsWareHouse(mSendGiftInfo.getIsWareHouse());
        request.setTabId(mSendGiftInfo.getTabId());

        BizLayer.getInstance().getGiftModule().postSendGiftToOther(request, new AresSubscriber<SendGiftResult>() {
            @Override
            protected void onError(int errCode, String errMessage) {
                super.onError(errCode, errMessage);
                AnalyticsTracker.getInstance().trackGiftRecharge(mHisAccid, mHisNickname, "私聊送礼");
                if (errCode == 934) {
                    RxBus.getDefault().post(new UmoneyNotEnoughEvent());
                } else if (errCode == 753) {
                    RxBus.getDefault().post(new UmoneyNotEnoughEvent(errMessage));
                }
            }

            @Override
            protected void onSuccess(SendGiftResult response) {
                updateMessage(response, mSendGiftInfo);
                RxBus.getDefault().post(new SendGiftSuccessEvent(mSendGiftInfo.getGiftId()));
            }
        });
    }

    private static void onSendDoneAlt() {

    }

    /**
     * After a gift message is sent, the message list is redrawn 300 ms later on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GiftIconEvent event) {
        if (mConversationFragment != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mConversationFragment.notifyDataSetChanged();
                }
            }, 300);
        }
    }

    /**
     * Refreshes the gift stock, and unless the server sets isStopSendMessage to 1, sends a "gift x
     * count" message to the first recipient when it is not the current user. It then plays a
     * non-cancelable full-screen animation over the top activity: the server's mp4 first,
     * otherwise the gift's local path as GIF (type 2) or SVGA (type 1).
     */
    private void updateMessage(SendGiftResult result, SelfSendGiftInfo giftUnit) {
        GiftPanelState.instance().refreshGiftStock(0, giftUnit.getTabId(), giftUnit.getGiftId(), "");

        if (result.getIsStopSendMessage() != 1) {
            String useNameGift = result.getData().getGift() + "x" + result.getData().getNum();
            Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
            if (!giftUnit.getList().get(0).equals(UserSession.getUid())) {
                RXGiftMessageContent messageContent = new RXGiftMessageContent();
                messageContent.setContent(useNameGift);
                Map<String, Object> map = new HashMap<>();
                map.put("giftIcon", result.getData().getIcon());
                messageContent.setMyExtra(map);
                Message message = Message.obtain(giftUnit.getList().get(0), type, messageContent);
                RongIM.getInstance().sendMessage(message, null, null, null);
                EventBus.getDefault().post(new GiftIconEvent());
            }
        }

        if (result.getData() != null && !TextUtils.isEmpty(result.getData().getMp4())) {
            GiftAnimSendDialogFragment dialogFragment = BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), GiftAnimSendDialogFragment.class);
            if (dialogFragment != null) {
                dialogFragment.setCancelable(false);
                Bundle bundle = new Bundle();
                bundle.putString("alphaVideoUrl", result.getData().getMp4());
                bundle.putString("giftName", giftUnit.getGiftName());
                bundle.putString("sound_file", result.getData().getSound_file());
                dialogFragment.setArguments(bundle);
            }
        } else if (!TextUtils.isEmpty(giftUnit.getPath())) {
            GiftAnimSendDialogFragment dialogFragment = BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), GiftAnimSendDialogFragment.class);
            if (dialogFragment != null) {
                dialogFragment.setCancelable(false);
                Bundle bundle = new Bundle();
                if (giftUnit.getPathType() == 2) {
                    bundle.putString("gifGiftUrl", giftUnit.getPath());
                } else if (giftUnit.getPathType() == 1) {
                    bundle.putString("svgaImage", giftUnit.getPath());
                }

                bundle.putString("giftName", giftUnit.getGiftName());
                bundle.putString("sound_file", result.getData() != null ? result.getData().getSound_file() : null);
                dialogFragment.setArguments(bundle);
            }
        }

    }

    /**
     * Posts a combo-gift chat message to the first recipient. The JSON payload carries the gift,
     * count, unit, icon, sender's name and avatar, and the recipient's name, with media fields
     * left blank and the effect flag set. The readable text reads like "<me> 送 3个Rose 给 <target>",
     * and the message is marked as not self-destructing.
     */
    private void sendComboMessage(SelfSendGiftInfo bean) {
        Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
        RXComboGiftContent exceptionContent = new RXComboGiftContent();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("giftId", bean.getGiftId());
        jsonObject.put("fromNick", UserSession.getLoginInfo().getUserInfo().getUserName());
        jsonObject.put("speContent", "感谢" + UserSession.getLoginInfo().getUserInfo().getUserName() + "老板送出的" + bean.getGiftName());
        jsonObject.put("num", bean.getGiftNum());
        jsonObject.put("avatar", UserSession.getLoginInfo().getUserInfo().getAvatar());
        jsonObject.put("type", bean.getType());
        jsonObject.put("toNick", bean.getUserName());
        jsonObject.put("webpPath", "");
        jsonObject.put("worth", "");
        jsonObject.put("mp4", "");
        jsonObject.put("gifUrl", "");
        jsonObject.put("isShowEffect", 1);
        jsonObject.put("unit", bean.getUnit());
        jsonObject.put("giftIcon", bean.getGiftIcon());
        jsonObject.put("gift", bean.getGiftName());
        String content = jsonObject.toJSONString();
        exceptionContent.setComboData(content);
        exceptionContent.setContent(UserSession.getLoginInfo().getUserInfo().getUserName() + " 送 " + bean.getGiftNum() + bean.getUnit() + bean.getGiftName() + " 给 " + bean.getUserName());
        exceptionContent.setDestruct(false);
        exceptionContent.setDestructTime(0L);
        exceptionContent.setjSONDestructInfo(null);
        Message message = Message.obtain(bean.getList().get(0), type, exceptionContent);
        RongIMClient.getInstance().sendMessage(message, null, null, null);
    }

    /**
     * Opens the gift panel for the target user with the private-chat scenario and an optional
     * preset (null opens it plainly); the chosen gift comes back through onGiftSelected.
     */
    private void showGiftDialog(GiftOpenInfo giftOpenUnit) {
        if (mUserInfo == null) {
            ToastUtils.show("获取用户信息错误");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_user_id", mUserInfo.getUserId());
        bundle.putString("intent_user_name", mHisNickname);
        bundle.putString("intent_scenario", "私聊");
        bundle.putSerializable("intent_gift_title", giftOpenUnit);
        UBiDialogFragment bagGiftDialogFragment = BaseDialogFragment.showDialog(mActivity, UBiDialogFragment.class, bundle);
        bagGiftDialogFragment.setOnSendGiftListener(this::onGiftSelected);
    }

    /**
     * The chosen gift becomes the combo gift: the coin icon is hidden for bag gifts, the send
     * animation plays, the icon is loaded and the countdown ring restarts for comboTime seconds.
     */
    private void onGiftSelected(SelfSendGiftInfo bean) {
        selectedGiftInfo = bean;
        if (bean.getIsWareHouse() == 1) {
            iv_icon.setVisibility(View.GONE);
        } else {
            iv_icon.setVisibility(View.VISIBLE);
        }
        sendGiftAnimView.sendGift2(bean, null);
        ImageLoader.loadIcon(mActivity, bean.getGiftIcon(), iv_gift_icon);
        if (progressAnimator.isRunning()) {
            progressAnimator.end();
        }
        progressAnimator.setDuration(bean.getComboTime() * 1000);
        progressAnimator.start();
    }

    /**
     * Users with gender 2 get the female greeting dialog, which handles its own sending. Everyone
     * else gets the simple dialog, whose selection is sent through sendTextMessage with "paves"
     * set to "1".
     */
    private void showQuickMessageDialog() {
        int sex = UserSession.getLoginInfo().getUserInfo().getGender();
        Bundle bundle = new Bundle();
        bundle.putString("intent_user_id", mHisAccid);
        if (sex == 2) {
            BaseDialogFragment.showDialog(mActivity, FemaleSayHiDialogFragment.class, bundle);
        } else {
            NewSayHiSimpleDialogFragment dialog = BaseDialogFragment.showDialog(mActivity, NewSayHiSimpleDialogFragment.class, bundle);
            dialog.setSelectListener(this::onQuickMessageSelected);
        }
    }

    private void onQuickMessageSelected(String selected) {
        sendTextMessage(selected, "1");
    }

    private void sendTextMessage(String sendText, String paves) {
        mConversationFragment.onSendToggleClick(null, sendText, paves, () -> {
            onSendDoneAlt();
        });
    }

    private void onUbiComboGift(UbiComboGiftEvent event) {
        ChatRoomRewardData rewardInfo = event.getChatRoomRewardData();
        sendGiftAnimView.showRewardEffect(rewardInfo);
    }

    /**
     * The invite-call tip shows only when the current user's gender is 2; a missing account or
     * user info is caught and only logged.
     */
    private void onSetSex(SetSexEvent event) {
        try {
            mChatView.setInviteCallTipVisible(UserSession.getLoginInfo().getUserInfo().getGender() == 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A request from elsewhere to open the call dialog places a voice call with source 0.
     */
    private void onOpenCallDialog(OpenCallDialogEvent event) {
        if (mUserInfo == null) return;
        callService.callVoice(mActivity, mUserInfo.getUserId(), 0);
    }

    /**
     * In overlay mode the conversation closes itself once a call starts.
     */
    private void onStartCalling(StartCallingEvent event) {
        if(displayMode == 1) {
            finish();
        }
    }


    /**
     * The event names the affected users as a comma-separated list; "12,34" updates this screen
     * when the target is 34. Only the intimacy value is replaced before the top badge is redrawn.
     */
    private void onIntimateNum(IntimateNumEvent content) {
        String[] uids = content.getMsg().getUid().split(",");
        for (String uid : uids) {
            if (mHisAccid.equals(uid)) {
                myIntimate.setNewIntimateNum(content.getMsg().getNewIntimateNum());
                updateTopIntimateView();
            }
        }
    }

    private static void onSendDone() {

    }

    /**
     * Copies the blocked flag into the cached user info that the settings screen receives.
     */
    private void onUpdateMessageStatus(UpdateMessageStatusEvent event) {
        mUserInfo.setBlack(event.black);
    }

    private void onImClosePage(ImClosePageEvent event) {
        finish();
    }

    /**
     * A new target income replaces the cached one and is pushed to the fragment's benefit display.
     */
    private void onTargetIncomeChange(TargetIncomeChangeEvent event) {
        if (myIntimate != null) {
            myIntimate.setTargetIncome(event.getTargetIncome());
            if (mConversationFragment != null) {
                mConversationFragment.setOtherPartyBenefitInfo(myIntimate.getTargetIncome());
            }
        }
    }

    private void onRealNameAuth(RealNameAuthEvent event) {
        getIntimateNum();
    }

    /**
     * Opens the voice recording panel only when the menu listener exists and its call and room
     * checks allow recording.
     */
    private void onVoiceShowRecord(VoiceShowRecordEvent event) {
        if (mChatView.getMenuClickListener() != null && mChatView.getMenuClickListener().canRecordVoice()) {
            mChatView.showVoiceInput();
            mChatView.hideKeyboard();
        }
    }

    /**
     * Loads both ends of the chat. The current user's profile is stored in UserSession and shown
     * as the right avatar. The target's basic info fills mUserInfo, the title, the left avatar,
     * the input hint, the in-room entry, and the IM kit's user cache, given a 150-size avatar and
     * any VIP info as its extra.
     */
    private void loadUserData() {
        BizLayer.getInstance().getMineModule().getMineUserInfo(new AresSubscriber<PersonalDetail>() {
            @Override
            protected void onSuccess(PersonalDetail response) {
                UserSession.savePersonalDetail(response);
                ImageLoader.loadAvatar(mActivity, response.getBasic().getAvatar(), iv_right_avatar);
            }
        });
        BizLayer.getInstance().getAccountModule().
                getBasicUserInfoRequest(mHisAccid, new AresSubscriber<BasicUserInfoResponse>() {
                    @Override
                    protected void onSuccess(BasicUserInfoResponse response) {
                        // Membership in ConversationFilter follows the target's top-privilege
                        // status, and a change event is posted only when membership actually
                        // changes in either direction.
                        if (response.getTopPrivilegeInfo().isTopPrivilege() && !ConversationFilter.getInstance().contains(response.getUserId())) {
                            ConversationFilter.getInstance().add(response.getUserId());
                            RxBus.getDefault().post(new RongYunMessgaeChangeEvent());
                        }

                        if (!response.getTopPrivilegeInfo().isTopPrivilege() && ConversationFilter.getInstance().contains(response.getUserId())) {
                            ConversationFilter.getInstance().remove(response.getUserId());
                            RxBus.getDefault().post(new RongYunMessgaeChangeEvent());
                        }
                        ImageLoader.loadAvatar(mActivity, response.getPortraitUrl(), ivLeftAvatar);
                        mUserInfo = response;
                        tvTitle.setText(mUserInfo.getUserName());
                        VipEntity vip = response.getVip();
                        UserInfo cur = new UserInfo(mHisAccid, mUserInfo.getUserName() == null ? "" : mUserInfo.getUserName()
                                , Uri.parse(ImageLoader.loadThumbnail(mUserInfo.getPortraitUrl(), 150)));
                        if (vip != null && !TextUtils.isEmpty(vip.getVipIcon())) cur.setExtra(JSON.toJSONString(vip));
                        PersonalDetailChatRoom chatRoom = response.getChatRoom();
                        // A chat room id above 0 shows the animated in-room entry. A tap joins
                        // that room with entrance "消息详情页" and index -1, unless the user is already
                        // in a room, which only shows a toast.
                        if (chatRoom != null && chatRoom.getId() > 0) {
                            layoutInRoom.setVisibility(View.VISIBLE);
                            ImageLoader.loadGif(mActivity, R.drawable.gif_in_room, ivInRoomAnim);
                            layoutInRoom.setOnClickListener(v -> {
                                if (!TextUtils.isEmpty(ARouter.getInstance().navigation(IChatRoomService.class).getCurrentRoomId())) {
                                    ToastUtils.show("您已进入聊天室");
                                    return;
                                }
                                ChatRoomBasicInfo info = new ChatRoomBasicInfo();
                                info.setEntrance("消息详情页");
                                info.setRoom_index(-1);
                                ARouter.getInstance().navigation(IChatRoomService.class).
                                        joinRoom("" + chatRoom.getId(), response.getUserId(), info);
                            });
                        } else {
                            layoutInRoom.setVisibility(View.GONE);
                            layoutInRoom.setOnClickListener(null);
                        }

                        RongIM.getInstance().refreshUserInfoCache(cur);
                        if (mConversationFragment != null) {
                            mConversationFragment.setInputBoxTips(response.getZfTips());
                        }
                    }
                });
    }

    /**
     * Builds the screen, and is run again by onNewIntent. Injection must come before the id
     * fallback, and the URI must be built before initConversationType. initProgress binds the
     * combo views that later callbacks such as initBanner's and the keyboard listener read.
     */
    @Override
    public void installViews() {
        if (displayMode == 1) {
            findViewById(R.id.iv_top_bg).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_top_bg).setVisibility(View.GONE);
        }
        ARouter.getInstance().inject(this);
        // Without a routed id, the target comes from the "im_targetId" extra, and its nickname
        // from the IM kit's cached user info when that exists.
        if (TextUtils.isEmpty(mHisAccid) && getIntent().hasExtra("im_targetId")) {
            hisAccId = getIntent().getStringExtra("im_targetId");
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(hisAccId);
            if (userInfo != null) hisNickname = userInfo.getName();
        }
        if (TextUtils.isEmpty(mHisAccid)) {
            mHisAccid = hisAccId;
            mHisNickname = hisNickname;
        }

        uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("title", mHisNickname)
                .appendQueryParameter("targetId", mHisAccid).build();
        MessageConfigManager.getInstance().setTargetId(mHisAccid);
        tvUnReadNum = findViewById(R.id.tvUnReadNum);
        real_intimate = findViewById(R.id.real_intimate);
        real_intimate.setOnClickListener(this);
        ivLeftAvatar = findViewById(R.id.iv_left_avater);
        iv_right_avatar = findViewById(R.id.iv_right_avater);
        tv_intimate_num = findViewById(R.id.tv_intimate_num);
        mWaveView = findViewById(R.id.waveView);
        tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(mHisNickname);
        registerForContextMenu(findViewById(R.id.layout_fragment));
        mAdvBannerView = findViewById(R.id.advBannerView);
        ll_adv = findViewById(R.id.ll_adv);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        ActivityScopeHelper activityRoot = ActivityScopeHelper.with(this);
        activityRoot.observe(this::onSoftKeyboardChanged);
        // The ad banner starts hidden in overlay mode and visible otherwise.
        this.ll_adv.setVisibility(this.displayMode == 1 ? View.GONE : View.VISIBLE);
        layoutInRoom = findViewById(R.id.layout_in_room);
        ivInRoomAnim = findViewById(R.id.iv_in_room_anim);
        initProgress();
        initRewardAnim();
        addMessageFragment();
        initConversationType();
        loadUserData();
        initBanner();
        registerEvent();
        // Re-arms the one-time recharge prompt each time the screen is set up; the type 24 handler
        // below consumes it.
        PreferenceStore.getInstance().put("dialog_recharge", true);
        MessageEventRegistry.getInstance().register(this);
        GifSendRegistry.getInstance().register(this);
        aiAndTogetherPlayHandler();
        checkOneYuanRecharge();
        observerRxBus(OneYuanRechargeEvent.class, event -> onOneYuanRecharge(event));
        initUserInfo();
        initSmallVideo();

    }


    /**
     * The flag keeps these observers from being registered twice when onNewIntent re-runs
     * installViews.
     */
    private void registerEvent() {
        if (isRegisterEvent) {
            return;
        }
        isRegisterEvent = true;
        observerRxBus(IntimateNumEvent.class, content -> onIntimateNum(content));
        observerRxBus(UpdateMessageStatusEvent.class, event -> onUpdateMessageStatus(event));
        observerRxBus(ImClosePageEvent.class, event -> onImClosePage(event));
        observerRxBus(TargetIncomeChangeEvent.class, event -> onTargetIncomeChange(event));
        observerRxBus(RealNameAuthEvent.class, event -> onRealNameAuth(event));
        observerRxBus(UbiComboGiftEvent.class, event -> onUbiComboGift(event));
        observerRxBus(SetSexEvent.class, event -> onSetSex(event));
        observerRxBus(OpenCallDialogEvent.class, event -> onOpenCallDialog(event));
        observerRxBus(GiftDialogRequestEvent.class, event -> onGiftRequest(event));
        observerRxBus(QuickMessageRequestEvent.class, event -> onQuickMessageRequest(event));
        observerRxBus(StartCallingEvent.class, event -> onStartCalling(event));
    }

    /**
     * The first type 24 attachment event with data after the screen opens shows the recharge page
     * and clears the flag, so later ones are ignored until installViews sets it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomeAttachEvent event) {
        if ((event != null) && (event.getData() != null) && (event.getType() == 24)) {
            boolean isHaveUnread = PreferenceStore.getInstance().get("dialog_recharge", Boolean.TRUE);
            if (isHaveUnread) {
                PreferenceStore.getInstance().put("dialog_recharge", Boolean.FALSE);
                RechargeNavigator.open(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateChatBackgroundEvent event) {
        mConversationFragment.setBackGround();
    }

    /**
     * On touch-down in overlay mode, a touch above transparentHeight finishes the screen: on a
     * 2400 px screen, y = 500 is below the 864 px limit and closes it. A touch above the focused
     * input's bar hides the keyboard and takes the normal dispatch. Otherwise the window gets the
     * event first, then onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (displayMode > 0 && ev.getY() < transparentHeight) {
                finish();
                return true;
            }
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                KeyboardUtils.hideSoftInput(mActivity);
                return super.dispatchTouchEvent(ev);
            }
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Works only for a focused EditText. The window position of its fourth ancestor gives a top
     * edge, and the touch counts as outside when its y is at or above that edge; with the edge at
     * 1800 px, a touch at y = 1200 hides the keyboard and one at 1900 does not.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            ((View) v.getParent().getParent().getParent().getParent()).getLocationInWindow(l);
            int bottom = l[1];
            return !(event.getY() > bottom);
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation;
    }

    protected void hideKeyboard() {
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * The combo gift is saved before GiftBalanceManager.clear() runs so the next screen can resume
     * it. The ring and recharge timer are cancelled, game seats are reset to -1, registries are
     * unregistered, and the static instance, AI session and video player are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        GiftBalanceManager.getInstance().setSelfSendGiftInfo(selectedGiftInfo);
        if(progressAnimator != null) {
            progressAnimator.cancel();
        }
        GiftBalanceManager.getInstance().clear();
        GiftPanelState.instance().setSeats(new int[]{-1, -1, -1, -1});
        GiftPanelState.instance().setListener(null);
        MessageEventRegistry.getInstance().unregister(this);
        GifSendRegistry.getInstance().unregister(this);
        if (instance == this) instance = null;
        KeyboardUtils.fixSoftInputLeaks(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        AiSessionManager.release();
        ListVideoPlayerManager.getInstance().release("Conversation");
    }

    /**
     * Handles every click registered with this activity. The intimacy badge refetches or opens the
     * info dialog, back quits, and settings needs mUserInfo. AI reply runs collectSessions only
     * when the server reports remaining uses above 0, otherwise the recharge dialog opens. The
     * remaining ids send the play-together invite or open the help URL.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.real_intimate) {
            if(isIntimateUpdate) {
                getIntimateNum();
            } else {
                openIntimateInfoDialog();
            }
        } else if (id == R.id.toolbar_back) {
            tryToQuit();
        } else if (id == R.id.iv_setting) {
            if(mUserInfo == null) {
                ToastUtils.show("获取用户信息失败，请重新进入聊天界面再试");
                return;
            }
            ConversationSettingActivity.startActivity(mActivity, mUserInfo, mHisAccid, selfAddressPrivilege, selfAddressStr);
        } else if (id == R.id.iv_robot_help) {
            showRobotHelp();
        } else if (id == R.id.iv_robot_reply) {
            BizLayer.getInstance().getMessageModule().getAICount(new AresSubscriber<AiCountResponse>() {
                @Override
                protected void onSuccess(AiCountResponse response) {
                    if(response.num > 0) {
                        collectSessions();
                    } else {
                        RobotCountRechargeDialog robotCountRechargeDialog = new RobotCountRechargeDialog();
                        robotCountRechargeDialog.show(getSupportFragmentManager(), "RobotCountRechargeDialog");
                        ToastUtils.show("次数不足");
                    }
                }

            });
        } else if(id == R.id.iv_together) {
            sendPromoterMsg();
        } else if(id == R.id.iv_together_play_help) {
            WebNavigator.openUrl(AppConfigManager.getInstance().getAppTextMap().getGameInviteInfo().gameQuestionUrl);
        }
    }

    /**
     * Sends a play-together invite to the target. onErrorToast returns false and onError does its
     * own handling: code 10100 opens the apply-promoter dialog, and any other non-empty message is
     * shown as a toast.
     */
    private void sendPromoterMsg() {
        BizLayer.getInstance().getMessageModule().sendPromoterMsg(mHisAccid, new AresSubscriber<IsPromoterResponse>() {

            @Override
            protected void onSuccess(IsPromoterResponse response) {
                ToastUtils.show("邀请成功!");
            }

            @Override
            protected void onError(int errCode, String errMessage) {
                super.onError(errCode, errMessage);
                if (errCode == 10100) {
                    showApplyPromoterDialog();
                } else if(!TextUtils.isEmpty(errMessage)){
                    ToastUtils.show(errMessage);
                }
            }

            @Override
            public boolean onErrorToast() {
                return false;
            }
        });

    }

    private void showApplyPromoterDialog() {
        BaseDialogFragment.showDialog(this, ApplyPromoterDialog.class);
    }

    /**
     * The soft-input mode and enter transition are set before super.onCreate. In display mode 1
     * the root turns transparent and the top strip is sized to transparentHeight; otherwise the
     * window background is white. If a call is running and overlay drawing is not allowed, the
     * call float is shown through CallRouter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        overridePendingTransition(R.anim.activity_in_from_right, 0);
        super.onCreate(savedInstanceState);
        instance = this;
        if (displayMode == 1) {
            View root = (View) mNormalLayout.getParent();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewTransparent.getLayoutParams();
            params.height = transparentHeight;
            root.setBackgroundResource(com.eltalin.base.R.color.transparent);
            viewTransparent.setLayoutParams(params);
        } else {
            getWindow().setBackgroundDrawableResource(R.color.white);
        }

        if (callService.getCurrentCallState() > 0 && !Settings.canDrawOverlays(this)) {
            CallRouter.openCallPage(callService.getCurrentCallState(), true);
        }
    }

    /**
     * The new intent replaces the old one before re-injection, so the autowired fields reflect the
     * new target. Dropping the fragment reference makes installViews build a fresh fragment.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ARouter.getInstance().inject(this);
        mConversationFragment = null;
        installViews();
    }

    /**
     * Intimacy data is refetched on every resume, and the small video resumes only when its frame
     * is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getIntimateNum();
        if (flSmallVideo != null && flSmallVideo.getVisibility() == View.VISIBLE) {
            ListVideoPlayerManager.getInstance().resume("Conversation");
        }
    }

    /**
     * The wave animators stop while the screen is hidden, and a visible small video is paused
     * under the same key it resumes with.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mWaveHelper != null) mWaveHelper.stopAnimators();
        if (flSmallVideo != null && flSmallVideo.getVisibility() == View.VISIBLE) {
            ListVideoPlayerManager.getInstance().pause("Conversation");
        }
    }

    /**
     * super is not called, so nothing is written into outState; the lifecycle is only moved back
     * to CREATED.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        if (getLifecycle() instanceof LifecycleRegistry) {
            ((LifecycleRegistry) getLifecycle()).markState(Lifecycle.State.CREATED);
        }
    }

    /**
     * Forwards every activity result to all attached fragments so pickers launched by the message
     * fragment receive theirs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Receives the input view, gives it a voice-recording listener, stores it in mChatView and
     * configures it. The call layout follows the user's hide flag. The menu callbacks are attached
     * only after mChatView is set, because they read it.
     */
    @Override
    public void sendInputView(final ChatInputView chatInputView) {
        chatInputView.setRecordVoiceListener(new RecordVoiceListener() {

            @Override
            public void onStartRecord() {
                // Recordings go into a "voice" folder under the cache directory, created when
                // missing, and are named from the current time in the "yyyy-MM-dd-HHmmss" pattern.
                String path = getCacheDir().getPath() + "/voice";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                chatInputView.setRecordVoicePath(file.getPath(), "" + DateFormat.format("yyyy-MM-dd-HHmmss", Calendar.getInstance(Locale.CHINA)));
            }

            @Override
            public void onCancelRecord() {

            }

            @Override
            public void onSlideBack() {

            }

            @Override
            public void onSlideOut() {

            }

            @Override
            public void onFinishRecord(File file, int second) {
                // Recordings shorter than 2 s are discarded with a toast, so a 1 s recording is
                // never sent.
                if (second < 2) {
                    ToastUtils.show("说话时间过短");
                    return;
                }
                // The recording is sent as a high-quality voice message carrying the target-income
                // extra, with "[语音]" as its push text; all send callbacks are empty.
                HQVoiceMessage msg = HQVoiceMessage.obtain(Uri.fromFile(file), second);
                if (myIntimate != null)
                    MessageIntimateHelper.attachIncome(msg, myIntimate.getTargetIncome());
                Message textMessage = Message.obtain(mHisAccid, mConversationType, msg);
                RongIM.getInstance().sendMediaMessage(textMessage, "[语音]", null, new IRongCallback.ISendMediaMessageCallback() {
                    @Override
                    public void onProgress(Message message, int i) {

                    }

                    @Override
                    public void onCanceled(Message message) {

                    }

                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        });

        mChatView = chatInputView;
        mChatView.setTargetId(mHisAccid);
        try {
            mChatView.setInviteCallTipVisible(UserSession.getLoginInfo().getUserInfo().getGender() == 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mChatView.setActivity(mActivity);
        // The topic library: the partner's topic groups, as the call page fills its own (VoiceChatFragment.myQuickMessage).
        BizLayer.getInstance().getMessageModule().getMyQuickMessage("2", mHisAccid, new AresSubscriber<List<SubjectBankBean>>() {
            @Override
            protected void onSuccess(List<SubjectBankBean> subjectBankBeans) {
                List<TalkSubjectListFragment.TalkSubjectGroup> subjectGroups = TalkSubjectListFragment.TalkSubjectGroup.of(subjectBankBeans);
                chatInputView.setTalkSubjects(subjectGroups, true);
            }
        });
        // The menu container is sized to the last known soft-keyboard height so switching between
        // keyboard and menu keeps the same layout height.
        mChatView.setMenuContainerHeight(true, mChatView.getSoftKeyboardHeight());
        mChatView.setRyIm(true);

        // The call layout is hidden when the current user's profile has the hide flag set; this is
        // checked only when the target's info has already loaded.
        if (mUserInfo != null) {
            PersonalDetail detail = UserSession.getPersonalDetail();
            Objects.requireNonNull(detail);
            if (detail.isHideFlag()) {
                mChatView.setCallAreaVisible(false);
                mChatView.setVideoAreaVisible(false);
            } else {
                mChatView.setCallAreaVisible(true);
            }
        }
        menuTouchListener();
        observerRxBus(VoiceShowRecordEvent.class, event -> onVoiceShowRecord(event));
    }

}
