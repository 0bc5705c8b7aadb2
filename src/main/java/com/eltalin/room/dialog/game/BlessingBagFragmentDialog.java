/*
 * Drives a bottom-sheet game screen where the user picks one of three tiers and then places a bet
 * of 1, 10 or 50. bindView wires the clicks and the press-scaling, requests the server
 * configuration, loads two SVGA animations from assets and starts an idle shake on the bag image.
 * The configuration, the selected tier in betCount and the betInProgress flag are shared state.
 * updateTabs restyles the tabs and calls updateBetPrices, which reads the configuration. placeBet
 * sets betInProgress so that tab switches and further bets are ignored until the request settles
 * and a reset delay passes. Bet results reach a separate dialog through CacheUtils.
 */
package com.eltalin.room.dialog.game;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import popup.BlessingMenuPopup;

import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.game.LuckyBugBet;
import com.eltalin.base.network.entity.chatroom.game.LuckyBugConfig;
import com.eltalin.base.network.entity.chatroom.game.LuckyBugConfigBet;
import com.eltalin.base.network.entity.chatroom.game.LuckyBugConfigInfo;
import com.eltalin.base.rxbus.main.UmoneyNotEnoughEvent;
import com.eltalin.room.R;
import com.eltalin.room.dialog.game.fragment.BlessingResultDialogFragment;

import navigation.RechargeNavigator;

import java.io.File;
import java.util.List;

import util.CacheUtils;
import util.ScreenUtils;

import giftmanager.GiftPanelState;

import svga.SvgaParser;
import svga.SvgaVideoItem;

/**
 * 福袋游戏界面
 */
public class BlessingBagFragmentDialog extends RoomBaseDialogFragment implements View.OnTouchListener {

    private TextView tabOneTv;
    private TextView tabTenTv;
    private TextView tabFiftyTv;
    private TextView diamondTv;
    private TextView oneCostTv;
    private TextView tenCostTv;
    private TextView fiftyCostTv;
    // 背景动画
    private SVGAImageView bgSvga;
    // 开福袋动画
    private SVGAImageView bagSvga;
    private ImageView bagImage;
    // 福袋晃动动画
    private Animation shakeAnimation;

    private ImageView moreButton;

    /**
     * Server configuration from loadConfigInfo; it is null until that call succeeds, and while it
     * is null the price labels stay unchanged and the rules menu does nothing.
     */
    private LuckyBugConfigInfo configInfo;

    /**
     * Selected tier, 1 to 3, matching the three tabs; it picks the configuration entry and the bag
     * image, and it is sent as the first argument of luckyBugBet, separate from the bet amount.
     */
    private int betCount = 1;
    /**
     * Holds the inverse of the server's isSendBoardMsg flag; it is handed to the menu popup, which
     * can change it.
     */
    private boolean boardMsgEnabled;
    // 是否正在执行抓福袋
    private boolean betInProgress;

    /**
     * Package-private so the animation listener can clear the animation on this view.
     */
    ImageView getBagImage() {
        return bagImage;
    }

    /**
     * On success it shows the balance, stores the configuration and calls updateTabs so the prices
     * appear. Failures show no toast and leave configInfo null.
     */
    public void loadConfigInfo() {
        BizLayer.getInstance().getChatRoomModule().getLuckyBugConfigInfo(new AresSubscriber<LuckyBugConfigInfo>() {
            @Override
            protected void onSuccess(LuckyBugConfigInfo configInfo) {
                boardMsgEnabled = !configInfo.isSendBoardMsg();
                diamondTv.setText(String.valueOf(configInfo.getBalance().getNum()));
                BlessingBagFragmentDialog.this.configInfo = configInfo;
                updateTabs();
            }

            @Override
            public boolean onErrorToast() {
                return false;
            }
        });
    }

    // 晃动福袋
    public void postShakeBag(final boolean isRight, final int offset, final int duration) {
        // Posting to the view's message queue runs the shake on the UI thread once the view is
        // attached.
        bagImage.post(() -> shakeBag(isRight, offset, duration));
    }

    /**
     * isRight moves the bag horizontally from -offset to +offset, and otherwise it moves
     * vertically. Infinite reverse repeats keep it going back and forth until it is replaced;
     * offset 6 with duration 50 gives a fast 12-pixel jitter.
     */
    private void shakeBag(final boolean isRight, final int offset, final int duration) {
        if (isRight) {
            shakeAnimation = new TranslateAnimation(-offset, offset, 0, 0);
        } else {
            shakeAnimation = new TranslateAnimation(0, 0, -offset, offset);
        }
        shakeAnimation.setDuration(duration);
        shakeAnimation.setRepeatCount(-1);
        shakeAnimation.setFillAfter(false);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        bagImage.startAnimation(shakeAnimation);
        // The listener, attached after start, clears the bag image's animation when this animation
        // ends.
        shakeAnimation.setAnimationListener(new BlessingBagAnimationListener(this));
    }

    /**
     * Parses two asset animations asynchronously. Each completion callback checks that its view is
     * not null and then plays from a starting frame: frame 1 for the opening animation and frame 0
     * for the background. Load errors and the file callbacks are ignored.
     */
    public void loadSvgas() {
        new SvgaParser(hostActivity)
                .loadFromAssets("blessing_bag_open.svga", new SvgaParser.SvgaLoadCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.P)
                    @Override
                    public void onComplete(SvgaVideoItem videoItem) {
                        if (bagSvga != null) {
                            bagSvga.setVideoItem(videoItem);
                            bagSvga.stepToFrame(1, true);
                        }
                    }

                    @Override
                    public void onError() {
                        // 加载失败
                    }
                }, new SvgaParser.SvgaFileCallback() {
                    @Override
                    public void onFilesLoaded(@NonNull List<? extends File> cacheList) {

                    }
                });


        new SvgaParser(hostActivity)
                .loadFromAssets("blessing_bag_lizi.svga", new SvgaParser.SvgaLoadCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.P)
                    @Override
                    public void onComplete(SvgaVideoItem videoItem) {
                        if (bgSvga != null) {
                            bgSvga.setVideoItem(videoItem);
                            bgSvga.stepToFrame(0, true);
                        }
                    }

                    @Override
                    public void onError() {
                        // 加载失败
                    }
                }, new SvgaParser.SvgaFileCallback() {
                    @Override
                    public void onFilesLoaded(@NonNull List<? extends File> cacheList) {

                    }
                });
    }


    /**
     * The popup gets the current boardMsgEnabled, is measured before showing and is anchored under
     * the more button. Its callbacks write the toggle back or open the rules or record dialog.
     */
    public void showMoreMenu() {
        BlessingMenuPopup menu = new BlessingMenuPopup(hostActivity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, boardMsgEnabled);
        menu.getLayoutView().measure(0, 0);
        menu.showAsDropDown(moreButton,
                0, 0, 0);
        menu.setMenuListener(new BlessingMenuPopup.BlessingMenuListener() {
            @Override
            public void onRulesClick() {
                // The rules dialog is opened only after the configuration is cached, so nothing
                // opens until loadConfigInfo has succeeded.
                if (configInfo == null) return;
                CacheUtils.put("cache_object_details", configInfo);
                RoomBaseDialogFragment.showDialog(hostActivity, BlessingRulesFragmentDialog.class);
            }

            @Override
            public void onBoardMsgChanged(boolean enabled) {
                boardMsgEnabled = enabled;
            }

            @Override
            public void onRecordClick() {
                RoomBaseDialogFragment.showDialog(hostActivity, BlessingRecordFragmentDialog.class);
            }
        });
    }

    /**
     * With isShink true both scales are set to shinkScale; with false they reset to 1 and
     * shinkScale is ignored.
     */
    private void scaleViews(boolean isShink, final float shinkScale, View... views) {
        for (View view : views) {
            if (isShink) {
                view.setScaleX(shinkScale);
                view.setScaleY(shinkScale);
            } else {
                view.setScaleX(1);
                view.setScaleY(1);
            }
        }
    }

    /**
     * count is the bet amount (1, 10 or 50) and betCount is the selected tier. The opening
     * animation is shown and the bag jitters quickly while the request is pending.
     */
    public void placeBet(int count) {
        if (betInProgress) {
            return;
        }
        betInProgress = true;
        bagSvga.setVisibility(View.VISIBLE);
        postShakeBag(true, 6, 50);
        BizLayer.getInstance().getChatRoomModule().luckyBugBet(betCount, count, new AresSubscriber<LuckyBugBet>() {
            @Override
            protected void onSuccess(final LuckyBugBet betInfo) {
                // The result appears one second after success, leaving time for the opening
                // animation.
                handler.postDelayed(() -> showResult(betInfo), 1000);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // Runs after both success and failure. The 1.5 s delay means that, on success, the
                // reset comes half a second after the result dialog opens.
                handler.postDelayed(() -> resetBetState(), 1500);
            }

            @Override
            protected void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                // Error code 934 also posts an UmoneyNotEnoughEvent on RxBus, in addition to the
                // base class handling.
                if (errorCode == 934) {
                    RxBus.getDefault().post(new UmoneyNotEnoughEvent(6));
                }
            }

            // Restores the idle state: bets are accepted again, the opening animation is hidden,
            // and the bag returns to the slow vertical shake used at startup.
            private void resetBetState() {
                betInProgress = false;
                bagSvga.setVisibility(View.GONE);
                postShakeBag(false, 10, 500);
            }

            // Shows the balance from the response and caches the reward list before opening the
            // result dialog, then notifies GiftPanelState.
            private void showResult(LuckyBugBet betInfo) {
                diamondTv.setText(String.valueOf(betInfo.getDiamondNum()));
                CacheUtils.put("cache_list_details", betInfo.getRewardList());
                RoomBaseDialogFragment.showDialog(hostActivity, BlessingResultDialogFragment.class);
                GiftPanelState.getInstance().onBetResult();
            }
        });
    }

    /**
     * Finds the configuration at index selectTabCount - 1 and writes its first three bet prices to
     * the 1, 10 and 50 labels; tier 2 reads list index 1. The matching entry needs at least three
     * bets, and a tier past the end of the list changes nothing.
     */
    public void updateBetPrices(int selectTabCount) {
        if (configInfo == null) {
            return;
        }
        List<LuckyBugConfig> list = configInfo.getConfig();
        for (int i = 0; i < list.size(); i++) {
            if (i == selectTabCount - 1) {
                LuckyBugConfig config = list.get(i);
                oneCostTv.setText(((LuckyBugConfigBet) config.getBet().get(0)).getPrice() + "\u94bb");
                tenCostTv.setText(((LuckyBugConfigBet) config.getBet().get(1)).getPrice() + "\u94bb");
                fiftyCostTv.setText(((LuckyBugConfigBet) config.getBet().get(2)).getPrice() + "\u94bb");
            }
        }
    }

    /**
     * Highlights the selected tab with the background and full-opacity color, and dims the other
     * two with the same color at alpha 0x7F. It then switches the bag image and refreshes the
     * prices. A betCount outside 1..3 changes no styles but still calls updateBetPrices.
     */
    public void updateTabs() {
        switch (betCount) {
            case 1:
                tabOneTv.setBackgroundResource(R.mipmap.icon_blessing_tab_bg);
                tabOneTv.setTextColor(Color.parseColor("#10F4FF"));
                tabTenTv.setBackgroundResource(0);
                tabTenTv.setTextColor(Color.parseColor("#7F10F4FF"));
                tabFiftyTv.setBackgroundResource(0);
                tabFiftyTv.setTextColor(Color.parseColor("#7F10F4FF"));
                bagImage.setImageResource(R.mipmap.icon_blessing_bag_one);
                break;
            case 2:
                tabOneTv.setBackgroundResource(0);
                tabOneTv.setTextColor(Color.parseColor("#7F10F4FF"));
                tabTenTv.setBackgroundResource(R.mipmap.icon_blessing_tab_bg);
                tabTenTv.setTextColor(Color.parseColor("#10F4FF"));
                tabFiftyTv.setBackgroundResource(0);
                tabFiftyTv.setTextColor(Color.parseColor("#7F10F4FF"));
                bagImage.setImageResource(R.mipmap.icon_blessing_bag_ten);
                break;
            case 3:
                tabOneTv.setBackgroundResource(0);
                tabOneTv.setTextColor(Color.parseColor("#7F10F4FF"));
                tabTenTv.setBackgroundResource(0);
                tabTenTv.setTextColor(Color.parseColor("#7F10F4FF"));
                tabFiftyTv.setBackgroundResource(R.mipmap.icon_blessing_tab_bg);
                tabFiftyTv.setTextColor(Color.parseColor("#10F4FF"));
                bagImage.setImageResource(R.mipmap.icon_blessing_bag_fifty);
                break;
        }
        updateBetPrices(betCount);
    }

    @Override
    public void bindView(View v) {
        tabOneTv = v.findViewById(R.id.blessing_tab_one_tv);
        tabTenTv = v.findViewById(R.id.blessing_tab_ten_tv);
        tabFiftyTv = v.findViewById(R.id.blessing_tab_fifty_tv);
        tabOneTv.setOnClickListener(this);
        tabTenTv.setOnClickListener(this);
        tabFiftyTv.setOnClickListener(this);
        bgSvga = v.findViewById(R.id.svga_view_bg);
        bagSvga = v.findViewById(R.id.svga_view);
        bagImage = (ImageView) v.findViewById(R.id.blessing_bag_iv);
        diamondTv = v.findViewById(R.id.diamond_tv);
        oneCostTv = v.findViewById(R.id.blessing_one_tv);
        tenCostTv = v.findViewById(R.id.blessing_ten_tv);
        fiftyCostTv = v.findViewById(R.id.blessing_fifty_tv);
        View closeButton = v.findViewById(R.id.close_dialog_iv);
        closeButton.setOnClickListener(this);
        moreButton = v.findViewById(R.id.more_dialog_iv);
        moreButton.setOnClickListener(this);
        v.findViewById(R.id.recharge_diamond_layout).setOnClickListener(this);
        v.findViewById(R.id.blessing_one_layout).setOnClickListener(this);
        v.findViewById(R.id.blessing_ten_layout).setOnClickListener(this);
        v.findViewById(R.id.blessing_fifty_layout).setOnClickListener(this);
        v.findViewById(R.id.blessing_one_layout).setOnTouchListener(this);
        v.findViewById(R.id.blessing_ten_layout).setOnTouchListener(this);
        v.findViewById(R.id.blessing_fifty_layout).setOnTouchListener(this);

        // Runs in order: configuration request, animation loading, then the idle shake, which is
        // posted so that it starts after layout.
        loadConfigInfo();
        loadSvgas();
        postShakeBag(false, 10, 500);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_dialog_blessing_bag;
    }

    /**
     * Makes the window background transparent, full width and 400dp tall, anchored to the bottom;
     * touching outside cancels the dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenUtils.dp2px(400f);
            window.setAttributes(layoutParams);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_dialog_iv) {
            dismiss();
        } else if (v.getId() == R.id.more_dialog_iv) {
            showMoreMenu();
        } else if (v.getId() == R.id.recharge_diamond_layout) {
            RechargeNavigator.openRecharge(6);
        } else if (v.getId() == R.id.blessing_tab_one_tv) {
            // Tab switches are blocked during a bet so the shown tier and prices stay with the
            // pending request.
            if (betInProgress) return;
            betCount = 1;
            updateTabs();
        } else if (v.getId() == R.id.blessing_tab_ten_tv) {
            if (betInProgress) return;
            betCount = 2;
            updateTabs();
        } else if (v.getId() == R.id.blessing_tab_fifty_tv) {
            if (betInProgress) return;
            betCount = 3;
            updateTabs();
        } else if (v.getId() == R.id.blessing_one_layout) {
            placeBet(1);
        } else if (v.getId() == R.id.blessing_ten_layout) {
            placeBet(10);
        } else if (v.getId() == R.id.blessing_fifty_layout) {
            placeBet(50);
        }
    }

    /**
     * Pressing scales the view to 90% and releasing restores it. Returning false lets the click
     * listener still receive the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scaleViews(true, 0.9f, v);
                break;
            case MotionEvent.ACTION_UP:
                scaleViews(false, 1.0f, v);
                break;
        }
        return false;
    }
}
