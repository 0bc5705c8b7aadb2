/*
 * Runs the video-matching waiting screen. installViews hides any minimized call, starts the scan
 * animation, and fetches page data whose button text, highlighted content, scrolling records and
 * up to five avatars fill the layout. When that data arrives, either the selection dialog or the
 * permission request runs. Once permissions are granted or the user continues, the camera
 * preference is stored, the connect sound starts and, two seconds later, the match request is sent
 * with "0" unless isMatching is set. A request with "1" cancels matching and closes the screen on
 * success; any request error or an AgoreCallEvent on the bus also closes it.
 */
package com.eltalin.call.agore.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dp.call.R;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.call.CallMatchEntity;
import com.eltalin.base.network.entity.message.ShowMesssageAlertModel;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.rxbus.call.AgoreCallEvent;
import com.eltalin.base.rxbus.main.MatchCallMinimizeEvent;
import com.eltalin.base.rxbus.main.MatchVideoMinimizeEvent;
import com.eltalin.base.rxbus.main.MessageCustomDailogEvent;
import com.eltalin.base.rxbus.main.ShowVerifyDialogEvent;
import com.eltalin.base.rxbus.main.ToastMsgEvent;
import com.eltalin.base.rxbus.main.UmoneyNotEnoughEvent;
import com.eltalin.base.widget.VerticalScrollTextView;
import com.eltalin.call.agore.dialog.CallMatchSelectDialog;
import com.eltalin.imageloader.ImageLoader;

import preprocess.CallPreprocessorRegistry;

import java.util.ArrayList;
import java.util.List;

import audio.MusicPlayer;
import util.ClickGuard;
import util.PreferenceStore;
import util.ScreenUtils;
import util.TextFormatter;
import util.ToastUtils;
import wd.MicStateHolder;

/**
 * 视频匹配
 */
@Route(path = "/call/MatchVideoActivity")
public class MatchVideoActivity extends BaseActivity {
    private static final String TAG = "MatchVideoActivity";

    private FrameLayout flHead;
    private TextView tvContent;
    private ImageView ivMusic;
    private TextView submitTv;
    private VerticalScrollTextView scrollTextView;

    /**
     * Filled from the intent extra of the same name. The default -1, like any value up to 0, lets
     * the selection dialog be offered. It is sent with every match request and minimize event.
     */
    @Autowired
    public int matchType = -1;
    /**
     * Injected from the "origin" string extra and sent as the origin argument of every match
     * request.
     */
    @Autowired
    public String origin = "0";//来源
    /**
     * When true, the delayed match request after permissions is skipped, so the screen only shows
     * the waiting state.
     */
    @Autowired
    public boolean isMatching = false;

    /**
     * Tracks the sound toggle; onResume restarts the connect sound only while this is true.
     */
    private boolean isMusicOpen = true;
    /**
     * Set on the first cancel tap so the cancel request and minimize event go out at most once,
     * since finishing waits for the server reply.
     */
    private boolean clickCancel = false;
    /**
     * Type chosen in the selection dialog and passed to the match request. It stays null when the
     * dialog is never shown, and an empty value when the dialog is dismissed closes the screen.
     */
    private String typeStr;

    @Override
    public int getLayoutId() {
        return R.layout.activity_match_video;
    }

    @Override
    public void installViews() {
        // 将最小化通话 隐藏
        RxBus.getDefault().post(new MatchCallMinimizeEvent(false));
        setFullScreen(true);
        flHead = findViewById(R.id.flHead);
        tvContent = findViewById(R.id.tvContent);
        ivMusic = findViewById(R.id.ivMusic);
        submitTv = findViewById(R.id.submit_tv);
        submitTv.setOnClickListener(this);
        ivMusic.setOnClickListener(this);
        findViewById(R.id.iv_call_match_cancel).setOnClickListener(this);
        scrollTextView = findViewById(R.id.switcher_call);
        // Turns once around the view centre every 3000 ms, at linear speed and repeating forever,
        // for the scan image.
        Animation operatingAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        operatingAnim.setDuration(3000);
        operatingAnim.setRepeatCount(Animation.INFINITE);
        operatingAnim.setFillAfter(true);
        operatingAnim.setStartOffset(0);
        findViewById(R.id.ivScan).setAnimation(operatingAnim);
        // Avatar sizes by slot. Index i of this list, marginTop and marginLeft together place the
        // i-th avatar, so all three lists must keep five entries in the same slot order.
        List<Integer> imgHeight = new ArrayList<>();
        imgHeight.add(ScreenUtils.getDimenPixels(R.dimen.dp_31));
        imgHeight.add(ScreenUtils.getDimenPixels(R.dimen.dp_50));
        imgHeight.add(ScreenUtils.getDimenPixels(R.dimen.dp_45));
        imgHeight.add(ScreenUtils.getDimenPixels(R.dimen.dp_23));
        imgHeight.add(ScreenUtils.getDimenPixels(R.dimen.dp_42));

        // 最多5个位置
        List<Integer> marginTop = new ArrayList<>();
        marginTop.add(ScreenUtils.getDimenPixels(R.dimen.dp_25));
        marginTop.add(ScreenUtils.getDimenPixels(R.dimen.dp_26));
        marginTop.add(ScreenUtils.getDimenPixels(R.dimen.dp_166));
        marginTop.add(ScreenUtils.getDimenPixels(R.dimen.dp_111));
        marginTop.add(ScreenUtils.getDimenPixels(R.dimen.dp_229));

        List<Integer> marginLeft = new ArrayList<>();
        marginLeft.add(ScreenUtils.getDimenPixels(R.dimen.dp_92));
        marginLeft.add(ScreenUtils.getDimenPixels(R.dimen.dp_229));
        marginLeft.add(ScreenUtils.getDimenPixels(R.dimen.dp_16));
        marginLeft.add(ScreenUtils.getDimenPixels(R.dimen.dp_69));
        marginLeft.add(ScreenUtils.getDimenPixels(R.dimen.dp_202));

        // A call event ends the waiting screen: the mic holder is released at once and finish runs
        // 500 ms later through mHandler.
        observerRxBus(AgoreCallEvent.class, ev -> {
            MicStateHolder.getInstance().release();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        });
        // Every view update below depends on this reply, and the dialog or permission request
        // starts only from here, so nothing is matched if this request fails.
        BizLayer.getInstance().getCallModule().videoSpeedDating(new AresSubscriber<CallMatchEntity>() {
            @Override
            protected void onSuccess(CallMatchEntity model) {
                // Without info nothing is shown, and neither the dialog nor the permission request
                // starts.
                if (model.getInfo() == null)
                    return;
                if (TextUtils.isEmpty(model.getInfo().getButton())) {
                    submitTv.setVisibility(View.GONE);
                } else {
                    submitTv.setVisibility(View.VISIBLE);
                    submitTv.setText(model.getInfo().getButton());
                }
                String str = model.getInfo().getContent();
                // Each highlight phrase is wrapped in a coloured span wherever it occurs before
                // TextFormatter.format builds the display text. For example, content "a b a" with
                // highlight "a" gets two spans.
                if (model.getInfo().getHighlights() != null) {
                    for (String s : model.getInfo().getHighlights()) {
                        str = str.replace(s, "<span style='color:#50E3C2'>" + s + "</span>");
                    }
                }
                tvContent.setText(TextFormatter.format(str));

                // Each record becomes one scroll line with its own single highlight wrapped the
                // same way. Auto-scroll is stopped before the list is swapped and restarted after
                // it, with 2000 ms still time and 2000 ms animation.
                if (model.getRecords() != null && model.getRecords().size() > 0) {
                    CharSequence[] charSequences = new CharSequence[model.getRecords().size()];
                    for (int i = 0, len = model.getRecords().size(); i < len; i++) {
                        CallMatchEntity.RecordsDTO recordsBean = model.getRecords().get(i);
                        charSequences[i] = recordsBean.getContent();
                        if (recordsBean.getHighlight() != null) {
                            String highlight = recordsBean.getHighlight();
                            charSequences[i] = TextFormatter.format(charSequences[i].toString().replace(highlight, "<span style='color:#50E3C2'>" + highlight + "</span>"));
                        }
                    }
                    scrollTextView.setVisibility(View.VISIBLE);
                    scrollTextView.stopAutoScroll();
                    if (charSequences.length > 0) {
                        scrollTextView.setTextList(charSequences);
                        scrollTextView.setTextStillTime(2000);
                        scrollTextView.setAnimTime(2000);
                        scrollTextView.setVisibility(View.VISIBLE);
                        scrollTextView.startAutoScroll();
                    }
                }

                if (model.getAvatars() != null) {
                    // Old avatars are removed so that a repeated reply does not stack views.
                    flHead.removeAllViews();
                    // The i < 5 bound keeps i inside the five-slot size and margin lists, so extra
                    // avatars are dropped.
                    for (int i = 0, len = model.getAvatars().size(); i < len && i < 5; i++) {
                        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_headimage, null);
                        ImageView thumbs = view.findViewById(R.id.iv_head);
                        // The view is added before its layout params are read, because inflating
                        // with a null parent leaves it without params until addView supplies
                        // FrameLayout ones.
                        flHead.addView(view);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                        params.height = imgHeight.get(i);
                        params.width = imgHeight.get(i);
                        params.setMargins(marginLeft.get(i), marginTop.get(i), 0, 0);
                        ImageLoader.load(mActivity, model.getAvatars().get(i), thumbs);
                        // 动画
                        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, 50, 50);
                        // Staggers the pop-in: slot 0 starts at once, slot 2 after 1000 ms and
                        // ends at 2500 ms, and slot 4 after 2000 ms. The pivot 50,50 is given in
                        // absolute pixels.
                        animation.setStartOffset(i * 500);
                        animation.setDuration(1500);
                        // 将重复次数设为0，动画只执行一次
                        animation.setRepeatCount(0);
                        view.startAnimation(animation);
                    }
                }
                // The dialog is offered only when jg info is present and open and matchType is not
                // positive. Otherwise permissions are requested with the camera included.
                if (model.getJgInfo() != null && model.getJgInfo().isOpen() && matchType <= 0) {
                    showPrizeSelectDialog(model.getJgInfo());
                } else {
                    initPermission(true);
                }
            }
        });
    }


    /**
     * Picking an option records the type and asks for permissions with the chosen camera setting,
     * while closing the dialog without a pick ends the screen.
     */
    private void showPrizeSelectDialog(CallMatchEntity.JGInfo jgBean) {
        CallMatchSelectDialog callMatchSelectDialog = CallMatchSelectDialog.newInstance(jgBean, 3);
        callMatchSelectDialog.setOnActionListener(new CallMatchSelectDialog.OnActionListener() {
            @Override
            public void onMatch(String type, boolean isOpenCamera) {
                // typeStr is assigned before the dialog is dismissed, so the dismiss callback
                // below sees a non-empty type and does not finish the activity.
                typeStr = type;
                initPermission(isOpenCamera);
                callMatchSelectDialog.dismissAllowingStateLoss();
            }
        });
        callMatchSelectDialog.setOnBaseDialogDismiss(() -> {
            if (TextUtils.isEmpty(typeStr)) {
                finish();
            }
        });
        callMatchSelectDialog.show(getSupportFragmentManager(), "CallMatchSelectDialog");
    }

    /**
     * Asks for the audio permissions, plus the camera when isOpenCamera is true. Granting, or
     * choosing to continue from the rationale, leads to continueThis; refusing there shows a toast
     * and closes the screen.
     */
    private void initPermission(boolean isOpenCamera) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        if (isOpenCamera) {
            permissions.add(Manifest.permission.CAMERA);
        }
        PermissionHelper.getInstance().request(mActivity, permissions, "语音通话", new PermissionHelper.PermissionCallback() {

            @Override
            public void open(List<String> denieds) {
                continueThis(true);
            }

            @Override
            public void notOpen(List<String> denieds, String tip) {
                PermissionHelper.showRationale(MatchVideoActivity.this, denieds, tip, "继续匹配", () -> continueThis(false), () -> {
                    ToastUtils.show("必要权限未开启");
                    finish();
                });
            }

            // Stores whether the camera is used for this match, forced to false when permissions
            // were not granted. It then schedules the start request 2000 ms later and starts the
            // connect sound right away.
            private void continueThis(boolean granted) {
                if (!granted) {
                    PreferenceStore.getInstance().put("isOpenCameraMatch", false);
                } else {
                    PreferenceStore.getInstance().put("isOpenCameraMatch", isOpenCamera);
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isMatching is read when the delayed task runs, not when it is scheduled.
                        if (isMatching || clickCancel) {
                            return;
                        }
                        matchVoiceSpeedDating("0");
                    }
                }, 2000);
                playConnectVoice();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallPreprocessorRegistry.getInstance().init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isMusicOpen) {
            playConnectVoice();
        }
    }

    /**
     * Sends a start ("0") or cancel ("1") request with the origin, match type and chosen type.
     * Success finishes the screen only for a cancel; any error stops the sound, posts an event
     * chosen by its code and finishes.
     */
    protected void matchVoiceSpeedDating(String isCancel) {
        BizLayer.getInstance().getCallModule().matchVideoSpeedDating(isCancel, origin, matchType, typeStr, new AresSubscriber() {
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                stopConnectVoice();
                // 934 posts UmoneyNotEnoughEvent, 368 a message dialog, and 410 and 411 the verify
                // dialog with 0 or 1. Any other code shows the server message as a toast.
                if (code == 934) {
                    RxBus.getDefault().post(new UmoneyNotEnoughEvent());
                } else if (code == 368) {
                    ShowMesssageAlertModel messageModel = new ShowMesssageAlertModel("实名认证",
                            "星聊主打真人交友，实名认证后可以继续参与互动，认证后更受欢迎哦～", "", "立即认证",
                            "LP://room/LPRoomRealNameViewController");
                    RxBus.getDefault().post(new MessageCustomDailogEvent(messageModel));
                } else if (code == 410) {
                    RxBus.getDefault().post(new ShowVerifyDialogEvent(0));
                } else if (code == 411) {
                    RxBus.getDefault().post(new ShowVerifyDialogEvent(1));
                } else {
                    RxBus.getDefault().post(new ToastMsgEvent(msg));
                }
                finish();
            }

            @Override
            protected void onSuccess(Object model) {
                if ("1".equals(isCancel)) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Fast repeat taps are dropped after the base class has already seen the click.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.iv_call_match_cancel) {
            // 退出匹配
            if (!clickCancel) {
                // The screen is not finished here; it closes when the cancel request returns,
                // whether it succeeds or fails.
                clickCancel = true;
                stopConnectVoice();
                RxBus.getDefault().post(new MatchVideoMinimizeEvent(false, matchType));
                matchVoiceSpeedDating("1");
                PreferenceStore.getInstance().put("isOpenCameraMatch", false);
            }
        } else if (v.getId() == R.id.ivMusic) {
            // Toggles the sound and swaps the icon to match the new state.
            isMusicOpen = !isMusicOpen;
            if (isMusicOpen) {
                playConnectVoice();
                ivMusic.setImageResource(R.mipmap.icon_call_home_mute);
            } else {
                stopConnectVoice();
                ivMusic.setImageResource(R.mipmap.icon_call_home_mute_o);
            }
        } else if (v.getId() == R.id.submit_tv) {
            // Leaves without a cancel request and posts the minimize event with true, matching the
            // toast that says matching continues after leaving.
            RxBus.getDefault().post(new MatchVideoMinimizeEvent(true, matchType));
            ToastUtils.show("退出页面后将继续为你匹配有缘人");
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The sound stops whenever the screen is hidden; onResume brings it back if isMusicOpen is
        // still true.
        stopConnectVoice();
    }

    /**
     * 开始正在连接语音
     */
    public void playConnectVoice() {
        // Stops any current playback first, so each call starts the file from a stopped player.
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().stop();
        }
        MusicPlayer.getInstance().play("supeilingsheng.mp3", true);
    }

    /**
     * 关闭连接语音
     */
    public void stopConnectVoice() {
        // Used on stop, on cancel, on mute and on request errors.
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().stop();
        }
        MicStateHolder.getInstance().release();
    }
}
