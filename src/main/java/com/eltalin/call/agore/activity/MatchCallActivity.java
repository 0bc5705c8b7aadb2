/*
 * Runs a full-screen matching page. On install it fetches the page content, then fills a spinning
 * scan image, a highlighted description, an auto-scrolling record list and up to five animated
 * avatar heads. Only after that load does the flow go on: either a selection dialog sets typeStr
 * first, or permissions are requested directly. Granted permissions schedule a start request with
 * operation "0" and play a sound. Cancel, minimize, error and denial paths all call finish(), and
 * any AgoreCallEvent on the bus closes the page 500 ms later.
 */
package com.eltalin.call.agore.activity;

import android.Manifest;
import android.os.Build;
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
import com.eltalin.base.rxbus.main.UmoneyNotEnoughEvent;
import com.eltalin.base.widget.VerticalScrollTextView;
import com.eltalin.call.agore.dialog.CallMatchSelectDialog;
import com.eltalin.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import audio.MusicPlayer;
import util.ClickGuard;
import util.ScreenUtils;
import util.TextFormatter;
import util.ToastUtils;

import wd.MicStateHolder;
import analytics.AnalyticsTracker;

/**
 * ARouter injects matchType and isMatching through Autowired, and each keeps its default when the
 * caller supplies no value.
 */
@Route(path = "/call/MatchCallActivity")
public class MatchCallActivity extends BaseActivity {
    private static final String TAG = MatchCallActivity.class.getSimpleName();

    /**
     * Sent unchanged with every start or cancel request and with each MatchCallMinimizeEvent. It
     * is -1 when the router supplies nothing.
     */
    @Autowired
    public int matchType = -1;
    /**
     * When true, the start request scheduled after permissions is skipped, while the sound still
     * plays.
     */
    @Autowired
    public boolean isMatching = false;

    private TextView tvContent, submitTv;
    private ImageView ivMusic;

    /**
     * Starts true and flips on each music tap. onResume replays the sound only while it is true.
     */
    private boolean isMusicOpen = true;
    private VerticalScrollTextView scrollTextView;
    private FrameLayout flHead;
    /**
     * Set on the first cancel tap, so the cancel request and minimize event go out once even if
     * more taps arrive before the page finishes.
     */
    private boolean clickCancel = false;
    /**
     * Type chosen in the selection dialog and sent with start and cancel requests. It stays null
     * when no dialog is shown, and dismissing the dialog while it is empty finishes the page.
     */
    private String typeStr;


    @Override
    public int getLayoutId() {
        return R.layout.activity_match_call;
    }

    @Override
    public void installViews() {
        RxBus.getDefault().post(new MatchVideoMinimizeEvent(false));
        setFullScreen(true);
        flHead = findViewById(R.id.flHead);
        tvContent = findViewById(R.id.tvContent);
        ivMusic = findViewById(R.id.ivMusic);
        submitTv = findViewById(R.id.submit_tv);
        submitTv.setOnClickListener(this);
        ivMusic.setOnClickListener(this);
        findViewById(R.id.iv_call_match_cancel).setOnClickListener(this);
        scrollTextView = findViewById(R.id.switcher_call);
        // Turns the scan image once every 3000 ms around its own centre, forever, at linear speed
        // so there is no pause between turns.
        RotateAnimation ra = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setInterpolator(new LinearInterpolator());
        ra.setDuration(3000);
        ra.setRepeatCount(Animation.INFINITE);
        ra.setFillAfter(true);
        ra.setStartOffset(0);
        findViewById(R.id.ivScan).setAnimation(ra);

        // Sizes and positions of up to five avatar heads
        List<Integer> imgHeight = new ArrayList<>();
        imgHeight.add(ScreenUtils.getDimensionPixelSize(R.dimen.dp_31));
        imgHeight.add(ScreenUtils.getDimensionPixelSize(R.dimen.dp_50));
        imgHeight.add(ScreenUtils.getDimensionPixelSize(R.dimen.dp_45));
        imgHeight.add(ScreenUtils.getDimensionPixelSize(R.dimen.dp_23));
        imgHeight.add(ScreenUtils.getDimensionPixelSize(R.dimen.dp_42));


        // Index i of imgHeight, marginTop and marginLeft together place avatar i. Each list holds
        // exactly five entries, which is why the avatar loop below stops at index 4.
        List<Integer> marginTop = new ArrayList<>();
        marginTop.add(ScreenUtils.getDimensionPixelSize(R.dimen.dp_25));
        marginTop.add(ScreenUtils.getDimensionPixelSize(R.dimen.dp_26));
        marginTop.add(ScreenUtils.getDimensionPixelSize(R.dimen.dp_166));
        marginTop.add(ScreenUtils.getDimensionPixelSize(R.dimen.dp_111));
        marginTop.add(ScreenUtils.getDimensionPixelSize(R.dimen.dp_229));


        List<Integer> marginLeft = new ArrayList<>();
        marginLeft.add(ScreenUtils.getDimensionPixelSize(R.dimen.dp_92));
        marginLeft.add(ScreenUtils.getDimensionPixelSize(R.dimen.dp_229));
        marginLeft.add(ScreenUtils.getDimensionPixelSize(R.dimen.dp_16));
        marginLeft.add(ScreenUtils.getDimensionPixelSize(R.dimen.dp_69));
        marginLeft.add(ScreenUtils.getDimensionPixelSize(R.dimen.dp_202));


        // The event's contents are not read. Any AgoreCallEvent releases the mic holder at once
        // and finishes the page after 500 ms through mHandler.
        observerRxBus(AgoreCallEvent.class, it -> {
            MicStateHolder.getInstance().release();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);

        });

        // The whole page fill, and the choice between the dialog and the permission flow, live in
        // this callback. If the load never succeeds or info is null, no permission request or
        // start request is ever made.
        BizLayer.getInstance().getCallModule().getVoiceSpeedDating(new AresSubscriber<CallMatchEntity>() {
            @Override
            protected void onSuccess(CallMatchEntity data) {
                if (data.getInfo() == null) {
                    return;
                }
                // An empty button text hides the button. Otherwise it is shown with the server
                // text.
                if (TextUtils.isEmpty(data.getInfo().getButton())) {
                    submitTv.setVisibility(View.GONE);
                } else {
                    submitTv.setVisibility(View.VISIBLE);
                    submitTv.setText(data.getInfo().getButton());

                }
                String content = data.getInfo().getContent();
                // Every occurrence of each highlight is wrapped in a coloured span before HTML
                // parsing. For example, content "match now" with highlight "now" becomes "match
                // <span style=...>now</span>".
                if (data.getInfo().getHighlights() != null) {
                    for (String str : data.getInfo().getHighlights()) {
                        content = content.replace(str, "<span style='color:#50E3C2'>" + str + "</span>");
                    }
                }
                tvContent.setText(TextFormatter.fromHtml(content));
                if (data.getRecords() != null && data.getRecords().size() > 0) {
                    CharSequence[] textList = new CharSequence[data.getRecords().size()];
                    // Records without a highlight keep their plain text. Records with one get the
                    // same span wrapping and are parsed as HTML.
                    for (int i = 0, len = data.getRecords().size(); i < len; i++) {
                        CallMatchEntity.RecordsDTO item = data.getRecords().get(i);
                        String str = item.getContent();
                        textList[i] = str;
                        if (item.getHighlight() != null) {
                            textList[i] = TextFormatter.fromHtml(str.replace(item.getHighlight(), "<span style='color:#50E3C2'>" + item.getHighlight() + "</span>"));
                        }
                    }
                    scrollTextView.setVisibility(View.VISIBLE);
                    // Any running scroll is stopped before the list is swapped. The scroll then
                    // restarts with each text held 2000 ms and each transition animated over 2000
                    // ms.
                    scrollTextView.stopAutoScroll();
                    int length = textList.length;
                    if (length > 0) {
                        scrollTextView.setTextList(textList);
                        scrollTextView.setTextStillTime(2000);
                        scrollTextView.setAnimTime(2000);
                        scrollTextView.setVisibility(View.VISIBLE);
                        scrollTextView.startAutoScroll();
                    }
                }

                if (data.getAvatars() != null) {
                    // Clears earlier heads so that a repeated load does not stack views.
                    flHead.removeAllViews();
                    final int size = data.getAvatars().size();
                    for (int i = 0; i < size; i++) {
                        if (i >= 5) {
                            break;
                        }
                        View item = LayoutInflater.from(mActivity).inflate(R.layout.layout_headimage, null);
                        ImageView ivHeadImg = item.findViewById(R.id.iv_head);
                        // The view is added before its layout params are read. Inflating with a
                        // null parent leaves it without params, and addView supplies FrameLayout
                        // params, which the cast below relies on.
                        flHead.addView(item);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) item.getLayoutParams();
                        params.height = imgHeight.get(i);
                        params.width = imgHeight.get(i);
                        params.setMargins(marginLeft.get(i), marginTop.get(i), 0, 0);
                        ImageLoader.load(mActivity ,data.getAvatars().get(i) ,ivHeadImg);
                        // Each head grows from zero to full size around the fixed pixel point (50,
                        // 50), staggered by 500 ms per index. Head 0 starts at 0 ms and head 4 at
                        // 2000 ms, each taking 1500 ms.
                        Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 50, 50);
                        animation.setStartOffset(500 * i);
                        animation.setDuration(1500);
                        animation.setRepeatCount(0);
                        item.startAnimation(animation);
                    }
                }
                // An open selection block goes through the dialog, which calls initPermission
                // itself once a type is picked. Otherwise permissions are requested straight away.
                if (data.getJgInfo() != null && data.getJgInfo().isOpen()) {
                    showPrizeSelectDialog(data.getJgInfo());
                } else {
                    initPermission();
                }

            }
        });
    }

    /**
     * @param operation "0" starts matching, "1" cancels it
     */
    protected void matchVoiceSpeedDating(String operation) {
        // On success, only the cancel operation "1" finishes the page. A successful start leaves
        // the page open until an AgoreCallEvent, a tap or an error closes it.
        BizLayer.getInstance().getCallModule().matchVoiceSpeedDating(operation, matchType,typeStr, new AresSubscriber() {
            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                // Code 934 records an analytics event and posts UmoneyNotEnoughEvent, and 368
                // posts a custom message dialog event. Codes 410 and 411 post
                // ShowVerifyDialogEvent with 0 and 1.
                if (code == 934) {
                    AnalyticsTracker.getInstance().trackEvent("", "", "语音速配");
                    RxBus.getDefault().post(new UmoneyNotEnoughEvent());
                } else if (code == 368) {
                    ShowMesssageAlertModel model = new ShowMesssageAlertModel("实名认证", "即陌主打真人交友，实名认证后可以继续参与互动，认证后更受欢迎哦～","", "立即认证","LP://room/LPRoomRealNameViewController");
                    RxBus.getDefault().post(new MessageCustomDailogEvent(model));
                } else if (code == 410) {
                    RxBus.getDefault().post(new ShowVerifyDialogEvent(0));
                } else if (code == 411) {
                    RxBus.getDefault().post(new ShowVerifyDialogEvent(1));
                }
                // Every error finishes the page, including codes with no branch above.
                finish();
            }

            @Override
            protected void onSuccess(Object o) {
                if ("1".equals(operation)) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Fast repeat taps are dropped here, after the base class has already handled the click.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.iv_call_match_cancel) {
            if (!clickCancel) {
                clickCancel = true;
                // The page does not finish here. It finishes when the cancel request below
                // returns, whether with success or with an error.
                stopConnectVoice();
                RxBus.getDefault().post(new MatchCallMinimizeEvent(false,matchType));
                matchVoiceSpeedDating("1");
            }
        } else if (view.getId() == R.id.ivMusic) {
            // While the sound is playing the icon shows icon_call_home_mute, and while stopped it
            // shows icon_call_home_mute_o.
            isMusicOpen = !isMusicOpen;
            if (isMusicOpen) {
                playConnectVoice();
                ivMusic.setImageResource(R.mipmap.icon_call_home_mute);
            } else {
                stopConnectVoice();
                ivMusic.setImageResource(R.mipmap.icon_call_home_mute_o);
            }

        } else if (view.getId() == R.id.submit_tv) {
            // Leaves the page with a MatchCallMinimizeEvent of true and no cancel request, unlike
            // the cancel button, which sends operation "1".
            RxBus.getDefault().post(new MatchCallMinimizeEvent(true,matchType));
            ToastUtils.show("退出页面后将继续为你匹配有缘人");
            finish();
        }
    }

    /**
     * RECORD_AUDIO and MODIFY_AUDIO_SETTINGS are always requested. WRITE_EXTERNAL_STORAGE is added
     * only below API 33 (TIRAMISU).
     */
    private void initPermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        permissions.add(Manifest.permission.RECORD_AUDIO);
        PermissionHelper.getInstance().request(mActivity,
                permissions,
                "语音通话",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void open(List<String> permissions) {
                        // The start request waits 500 ms, while the sound starts at once.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isMatching && !clickCancel) {
                                    matchVoiceSpeedDating("0");
                                }
                            }
                        }, 500);
                        playConnectVoice();
                    }

                    @Override
                    public void notOpen(List<String> notOpenPermissions, String permissionErrTips) {
                        // Any denied permission ends the page without a start request.
                        finish();
                    }
                });
    }

    private void showPrizeSelectDialog(CallMatchEntity.JGInfo jgInfo) {
        CallMatchSelectDialog dialog=CallMatchSelectDialog.newInstance(jgInfo,1);
        dialog.setOnActionListener(new CallMatchSelectDialog.OnActionListener() {
            @Override
            public void onMatch(String type,boolean cancelAutoMatch) {
                // The type is stored before permissions are requested, so the later start request
                // carries it. cancelAutoMatch is not read.
                typeStr=type;
                initPermission();
                dialog.dismissAllowingStateLoss();
            }
        });
        // Closing the dialog without choosing a type leaves the page
        dialog.setOnBaseDialogDismiss(()->{
            if(TextUtils.isEmpty(typeStr)){
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(),"CallMatchSelectDialog");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first resume, so the sound
        // restarts unless the user has muted it. onStop calls stopConnectVoice as its counterpart.
        if (isMusicOpen) {
            playConnectVoice();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        stopConnectVoice();
    }

    public void playConnectVoice() {
        // Stops any track already playing before starting this file, so repeated calls from
        // onResume and the toggle do not overlap. The second argument true is passed as given.
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().stop();
        }
        MusicPlayer.getInstance().play("supeilingsheng.mp3", true);
    }

    /**
     * Stops the match sound and releases the shared MicStateHolder. It is called on cancel, on
     * mute and in onStop.
     */
    public void stopConnectVoice() {
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().stop();
        }
        MicStateHolder.getInstance().release();
    }

}
