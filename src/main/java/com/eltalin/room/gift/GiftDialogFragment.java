/*
 * Shows a room gift panel and sends nothing itself: it collects a gift, a quantity and recipients,
 * checks them, and hands a filled SelfSendGiftInfo to OnGiftSendListener. bindView finds the views
 * and reads the arguments and the cached seat list. initData then builds two GiftTypeItemFragment
 * pages (gifts and backpack) and restores the last selection from GiftPanelState. Chosen gifts arrive
 * through the GiftEventBus callback onGiftSelected, while balances, combo info and send targets
 * live in GiftBalanceManager. The fragment registers on GiftEventBus in bindView and unregisters
 * in onDestroy, and RxBus events keep the balances, tabs and banner current.
 */
package com.eltalin.room.gift;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.IService.ICommonService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.gift.UpdateCansEvent;
import com.eltalin.base.eventbus.gift.UpdateDiamondEvent;
import com.eltalin.base.eventbus.gift.UpdatePacketInfoEvent;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.gift.widget.GiftBannerActivityView;
import com.eltalin.base.gift.widget.GiftBannerWeekStarNamingView;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.AirdropOpenFlagBean;
import com.eltalin.base.network.entity.chatroom.GiftBatterInfo;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.chatroom.SendGiftPerson;
import com.eltalin.base.network.entity.gift.Gift;
import com.eltalin.base.network.entity.gift.GiftBanner;
import com.eltalin.base.network.entity.gift.GiftCacheInfo;
import com.eltalin.base.network.entity.gift.GiftInfo;
import com.eltalin.base.network.entity.gift.GiftListResponse;
import com.eltalin.base.network.entity.mine.wallet.WalletEntry;
import com.eltalin.base.rxbus.gift.SendGiftSuccessEvent;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.InSeatPersonAdapter;
import com.eltalin.room.dialog.FirstOrDiscountRechargeDialog;

import common.JumpHelper;
import navigation.RechargeNavigator;

import util.CacheUtils;
import util.DateUtils;
import util.DomainSwitcher;
import util.PreferenceStore;
import util.ToastUtils;

import core.AppConfigManager;

import adapter.GiftInfoAdapter;

import popup.GiftNumPopup;

import giftmanager.GiftPanelState;
import giftmanager.GiftBalanceManager;
import giftmanager.GiftEventBus;

import events.AirdropTypeEvent;
import events.BackpackTabEvent;
import events.GiftCategoryEvent;
import events.GiftTabChangedEvent;

import analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class GiftDialogFragment extends RoomBaseDialogFragment
        implements GiftEventBus.EventBusListener {
    /**
     * At most one timer runs: startComboTimer cancels the old one before creating a new one, and
     * onFinish clears this field.
     */
    private GiftComboTimer comboTimer;
    private ImageView bannerImage;
    private GiftBannerWeekStarNamingView weekStarBanner;
    private GiftBannerActivityView activityBanner;
    /**
     * Read from the "intent_scenario" argument and used only as the prefix of the analytics label
     * "<scenario>送礼" when diamonds are short.
     */
    private String scenario;
    /**
     * Id of the gift whose banner was last requested; 0 means none, so the next gift with a banner
     * always loads.
     */
    private int bannerGiftId;
    @Deprecated
    private boolean isFirstRecharge;
    /**
     * Wallet flag 0, 1 or 2, set by loadWallet; it picks the recharge label and what happens when
     * diamonds are short.
     */
    private int showRecharge;
    private float balance;

    private TextView firstRechargeText;
    private TextView notFirstRechargeText;
    /**
     * Last banner loaded, kept so onSendGiftSuccess can read its autoRefresh flag; cleared when a
     * gift without a banner is chosen.
     */
    private GiftBanner banner;

    /**
     * Index 0 is the gift page (type 1) and index 1 the backpack page (type 2); the index equals
     * the ViewPager position and tabState[0].
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPagerAdapter pagerAdapter;

    /**
     * Reads the "androidJump" key from the jump params that showBanner parsed when the banner was
     * bound.
     */
    private static void onBannerJumpClick(JSONObject object, View v) {
        if (object == null) return;
        JumpHelper.jump(object.getString("androidJump"));
    }

    /**
     * Uses dismissAllowingStateLoss so the gift panel also closes when the host state is already
     * saved.
     */
    private void showFirstRechargeDialog() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLoadData", true);
        BaseDialogFragment.showDialog(getActivity(), FirstOrDiscountRechargeDialog.class, bundle);
        dismissAllowingStateLoss();
    }

    /**
     * The arguments are set after showDialog returns; cancel adds nothing, and submit opens
     * recharge and closes the confirm dialog.
     */
    private void showCannedConfirmDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "取消");
        bundle.putString("intent_submit", "充值");
        bundle.putString("intent_title", "获取罐头");
        bundle.putString("intent_content", "充值钻石额外赠送罐头");
        DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(hostActivity, DefaultDialogFragment.class);
        dialog.setArguments(bundle);
        dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {

            }

            @Override
            public void selectSubmit() {
                RechargeNavigator.openRecharge(6, false);
                dialog.dismiss();
            }
        });
    }


    private ListView numListView;
    private TextView numInput;
    private LinearLayout numLayout;
    /**
     * Taken once from CacheUtils in bindView; isSelected 1 marks a chosen recipient, and seat
     * clicks and select-all change the entries in place.
     */
    private List<SendGiftPerson> seatPersons;

    /**
     * 输入礼物数量 x个
     */
    private TextView otherNumText;
    private GiftNumPopup numPopup;
    private TextView sendText;
    /**
     * Time of the last accepted send tap, used for the 100 ms repeat guard.
     */
    private long lastSendTime = 0;
    /**
     * Value 2 is treated as backpack throughout: the id comes from getGift(), the stock check uses
     * backpack counts, and isWareHouse is 1.
     */
    private int bigType;
    /**
     * Category code from the selection; the send path checks it for its limits and to choose
     * tabId.
     */
    private int giftType;
    private View touchView;
    /**
     * Null until a selection arrives; when it is null, the send path falls back to GiftPanelState's
     * cached gift.
     */
    private Gift selectedGift;
    private String roomId;
    private RecyclerView seatRecycler;
    private InSeatPersonAdapter seatAdapter;
    private Button selectAllButton;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout ktLayout;
    private TextView diamondText;
    private TextView cannedText;
    private View usedCannedView;
    /**
     * The backpack page, kept so onPacketInfoUpdated can reload its tabs.
     */
    private GiftTypeItemFragment giftTypeFragment;
    private GiftInfoAdapter numAdapter;

    /**
     * Preset quantities for numListView, filled by addDefaultGifts; the list position maps
     * straight to an entry.
     */
    private List<GiftInfo> gifts = new ArrayList<>();
    /**
     * From "intent_gift_id"; 0 means no gift to preselect.
     */
    private int initialGiftId;
    /**
     * From "is_continue" and passed to both pages; 110 and 120 force the starting tab in initData.
     */
    int isContinue;
    public OnGiftSendListener listener;

    /**
     * Resets the quantity to 1 on every selection. For backpack items the combo lookup uses
     * getGift() rather than getId(), so it uses the same id the send path puts in giftId. Without
     * a banner all three banner views are hidden and bannerGiftId goes back to 0, so choosing a
     * banner gift again fetches it anew.
     */
    @Override
    public void onGiftSelected(int bigType, int giftType, Gift gift) {
        this.bigType = bigType;
        this.giftType = giftType;
        this.selectedGift = gift;

        if (this.numInput != null) {
            this.numInput.setText("1");
        }
        int giftId = gift.getId();
        if (this.bigType == 2 && selectedGift != null) {
            giftId = selectedGift.getGift();
        }
        startComboTimer(giftId);
        if (gift.isExistBanner()) {
            loadGiftBanner(gift.getId());
        } else {
            bannerGiftId = 0;
            banner = null;
            bannerImage.setVisibility(View.GONE);
            weekStarBanner.setVisibility(View.GONE);
            activityBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Shows whole seconds: a 5500 ms combo shows "连击5s", then the timer ticks each second; with no
     * combo info the button reads "赠送".
     */
    private void startComboTimer(int giftId) {
        GiftBatterInfo batterInfo = GiftBalanceManager.getInstance().getBatterInfo(giftId);
        if (comboTimer != null) {
            comboTimer.cancel();
            comboTimer = null;
        }
        if (batterInfo != null) {
            sendText.setText("连击" + (int) (batterInfo.getTime() / 1000) + "s");
            comboTimer = new GiftComboTimer(batterInfo.getTime(), 1000);
            comboTimer.start();
        } else {
            sendText.setText("赠送");
        }
    }

    /**
     * 礼物发送监听
     */
    public interface OnGiftSendListener {
        void onSendGift(SelfSendGiftInfo giftInfo);

        void onDismissed();
    }


    public void setListener(OnGiftSendListener listener) {
        this.listener = listener;
    }

    /**
     * Runs at bind time and on every packet update. A showRecharge value outside 0–2 leaves both
     * labels as they were. The diamond balance is written to the local field and to two
     * UserSession values, and the heart balance only when the wallet has one.
     */
    public void loadWallet() {
        BizLayer.getInstance().getMineModule().wallet(new AresSubscriber<WalletEntry>() {
            @Override
            protected void onSuccess(WalletEntry walletEntry) {
                isFirstRecharge = walletEntry.isFirstRecharge();
                showRecharge = walletEntry.getShowRecharge();
                if (showRecharge == 0) {
                    firstRechargeText.setVisibility(View.GONE);
                    notFirstRechargeText.setVisibility(View.VISIBLE);
                } else if (showRecharge == 1) {
                    firstRechargeText.setVisibility(View.VISIBLE);
                    notFirstRechargeText.setVisibility(View.GONE);
                    firstRechargeText.setText("首充特惠");
                } else if (showRecharge == 2) {
                    firstRechargeText.setVisibility(View.VISIBLE);
                    notFirstRechargeText.setVisibility(View.GONE);
                    firstRechargeText.setText("充值特惠");
                }
                balance = walletEntry.getAssetsDiamond().balance;
                UserSession.setCachedBalance(balance);
                UserSession.setDiamondBalance(walletEntry.getAssetsDiamond().balance);
                if (walletEntry.getHeartNum() != null) {
                    UserSession.setHeartBalance(walletEntry.getHeartNum().balance);
                }
            }
        });
    }

    /**
     * A null or empty seat list hides the selector. Otherwise the adapter is rebound and every
     * seat click toggles one person and recomputes the select-all state.
     */
    public void updateSeatPersons() {
        if (seatPersons == null || seatPersons.size() == 0) {
            selectAllButton.setVisibility(View.GONE);
            seatRecycler.setVisibility(View.GONE);
        } else {
            selectAllButton.setVisibility(View.VISIBLE);
            seatRecycler.setVisibility(View.VISIBLE);
            seatAdapter.initData(seatPersons);
            seatAdapter.setListener(new InSeatPersonAdapter.SeatClickListener() {
                @Override
                public void onSeatClick(int position) {
                    // Anything other than 1 becomes 1, and 1 becomes 0.
                    seatPersons.get(position).setIsSelected(seatPersons.get(position).getIsSelected() == 1 ? 0 : 1);

                    // True only when every person has isSelected 1; for example, flags 1, 1, 0
                    // give false.
                    boolean isAllSelected = false;
                    try {
                        isAllSelected = true;
                        for (SendGiftPerson person : seatPersons) {
                            if (person.getIsSelected() != 1) {
                                isAllSelected = false;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    updateSelectAllButton(isAllSelected);
                    seatAdapter.initData(seatPersons);
                }
            });
        }
        selectAllButton.setVisibility((seatPersons != null && seatPersons.size() > 0) ? View.VISIBLE : View.GONE);
        // Null entries are skipped. An empty list counts as all selected, but the button is hidden
        // in that case.
        if (seatPersons != null) {
            boolean isAllSelected = true;
            for (SendGiftPerson person : seatPersons) {
                if (person != null) {
                    isAllSelected &= person.getIsSelected() == 1;
                }
            }
            updateSelectAllButton(isAllSelected);
        }
    }

    /**
     * The selected state is more than a look: the select-all click reads it to pick the next
     * value, and the send path reads it to label the receiver "全麦".
     */
    private void updateSelectAllButton(boolean isAllSelected) {
        if (isAllSelected) {
            selectAllButton.setText("取消");
        } else {
            selectAllButton.setText("全麦");
        }
        selectAllButton.setSelected(isAllSelected);
    }

    /**
     * bannerGiftId is set before the request returns, so choosing the same gift again while it
     * loads does not fetch twice.
     */
    private void loadGiftBanner(int giftId) {
        if (giftId == bannerGiftId) {
            return;
        }
        bannerGiftId = giftId;
        BizLayer.getInstance().getGiftModule().getGiftBanner(giftId, new AresSubscriber<GiftBanner>() {
            @Override
            protected void onSuccess(GiftBanner giftBanner) {
                banner = giftBanner;
                showBanner(banner);
            }
        });
    }

    /**
     * Hides all three views first. Type 4 shows the image itself; types 0–3 only call bindBanner,
     * and this method does not make those views visible. Types outside 0–4 leave everything
     * hidden.
     */
    private void showBanner(GiftBanner giftBanner) {
        if (giftBanner == null) {
            return;
        }
        bannerImage.setVisibility(View.GONE);
        weekStarBanner.setVisibility(View.GONE);
        activityBanner.setVisibility(View.GONE);

        // 0~2 周星冠名，3 活动，4 图片
        switch (giftBanner.getType()) {
            case 0:
            case 1:
            case 2: {
                weekStarBanner.bindBanner(giftBanner);
            }
            break;
            case 3: {
                activityBanner.bindBanner(giftBanner);
            }
            break;
            case 4: {
                bannerImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getContext(), giftBanner.getImgUrl(), bannerImage);
                // The jump params are parsed once, when the banner is bound, and the click handler
                // reuses that object.
                final JSONObject object = JSON.parseObject(giftBanner.getJumpParams());
                bannerImage.setOnClickListener(v -> onBannerJumpClick(object, v));
            }
            break;
        }
    }

    /**
     * Arguments are read first. ktLayout must be found before initKtView, and addDefaultGifts must
     * fill the list before numAdapter wraps it. Registration on GiftEventBus comes before
     * initData, which may post selectGift for a preselected gift.
     */
    @Override
    public void bindView(View v) {
        roomId = getArguments().getString("intent_room_id");
        initialGiftId = getArguments().getInt("intent_gift_id");
        scenario = getArguments().getString("intent_scenario");
        tabLayout = v.findViewById(R.id.slidingtablayout);
        viewPager = v.findViewById(R.id.view_pager);
        selectAllButton = v.findViewById(R.id.btn_select_all);
        firstRechargeText = v.findViewById(R.id.tv_is_first);
        notFirstRechargeText = v.findViewById(R.id.tv_not_first);
        //banner
        v.findViewById(R.id.banner_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        bannerImage = v.findViewById(R.id.iv_banner_image);
        weekStarBanner = v.findViewById(R.id.view_banner_week_star_naming);
        activityBanner = v.findViewById(R.id.view_banner_activity);

        //seat
        seatRecycler = v.findViewById(R.id.rv_in_seat_persons);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        seatRecycler.setLayoutManager(layoutManager);
        seatAdapter = new InSeatPersonAdapter(getActivity());
        seatRecycler.setAdapter(seatAdapter);

        //footer
        diamondText = v.findViewById(R.id.gift_footer_diamond);
        cannedText = v.findViewById(R.id.gift_footer_canned);
        usedCannedView = v.findViewById(R.id.tv_use_canned);
        usedCannedView.setOnClickListener(this);
        numInput = v.findViewById(R.id.send_input_num);
        numLayout = v.findViewById(R.id.ll_gift_num);
        otherNumText = v.findViewById(R.id.tv_gift_other_num);
        numListView = v.findViewById(R.id.list_gift_num);
        touchView = v.findViewById(R.id.view_touch);
        titleLayout = v.findViewById(R.id.rlTitle);
        ktLayout = v.findViewById(R.id.rlKt);
        initKtView(v);

        initTopTip(v);
        addDefaultGifts();
        numAdapter = new GiftInfoAdapter(getContext(), gifts, true);
        numListView.setAdapter(numAdapter);
        numListView.setOnItemClickListener((parent, view, position, id) -> onGiftNumSelected(parent, view, position, id));
        v.findViewById(R.id.ll_send_num).setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        diamondText.setOnClickListener(this);
        otherNumText.setOnClickListener(this);
        touchView.setOnClickListener(this);
        sendText = v.findViewById(R.id.gift_footer_send);
        sendText.setOnClickListener(this);
        v.findViewById(R.id.footer_diamond_layout).setOnClickListener(this);
        v.findViewById(R.id.rlTitle).setOnClickListener(this);

        GiftPanelState.getInstance().setListener(null);
        GiftEventBus.getInstance().register(this);
        // The cached list is removed after reading, so a later opening without a new entry gets
        // null and hides the seat selector.
        seatPersons = (List<SendGiftPerson>) CacheUtils.get("open_give_gift_person");
        CacheUtils.remove("open_give_gift_person");
        updateSeatPersons();
        initData();
        // One decimal in the default locale; for example, 12.345 shows as "12.3".
        diamondText.setText(String.format("%.1f", GiftBalanceManager.getInstance().getDiamondBalance()));
        cannedText.setText(GiftBalanceManager.getInstance().getCansBalance());
        loadWallet();
        // Both subscriptions use the base class observerRxBus; the first refreshes the wallet and
        // the backpack tabs when packet info changes.
        observerRxBus(UpdatePacketInfoEvent.class, event -> onPacketInfoUpdated(event));
        observerRxBus(SendGiftSuccessEvent.class, event -> onSendGiftSuccess(event));
    }

    private void onSendGiftSuccess(SendGiftSuccessEvent event) {
        if (bannerGiftId == event.getGiftId() && banner != null) {
            if (banner.getAutoRefresh() == 1) {
                loadGiftBanner(event.getGiftId());
            }
        }
    }

    /**
     * Reloads the wallet and passes the event's gift id and expiry to the backpack page.
     */
    private void onPacketInfoUpdated(UpdatePacketInfoEvent event) {
        loadWallet();
        if (giftTypeFragment != null) {
            giftTypeFragment.loadGiftTabs(event.getGiftId(), event.getExpired());
        }
    }

    /**
     * The position indexes the preset list directly; for example, position 5 gives 520. The picker
     * and its touch overlay close together.
     */
    private void onGiftNumSelected(AdapterView parent, View view, int position, long id) {
        GiftInfo info = gifts.get(position);
        numInput.setText(String.valueOf(info.getNum()));
        numLayout.setVisibility(View.GONE);
        touchView.setVisibility(View.GONE);
    }

    /**
     * Config value 0 or 2 always shows the tip and 3 hides it. Value 1 shows it once a day: the
     * stored date is compared with DateUtils.getToday(), and today is saved when the tip is shown.
     * Any other value keeps the layout's default visibility.
     */
    private void initTopTip(View v) {
        LinearLayout tipLayout = v.findViewById(R.id.ll_top_tip);
        v.findViewById(R.id.iv_top_tip_close).setOnClickListener(view -> hideLayoutOnClick(tipLayout, view));
        int heathType = AppConfigManager.getInstance().getConfig().getGiftHealthTipsType();

        if (heathType == 0 || heathType == 2) {
            tipLayout.setVisibility(View.VISIBLE);
        } else if (heathType == 3) {
            tipLayout.setVisibility(View.GONE);
        } else if (heathType == 1) {
            // 每天只显示一次
            String savedDate = PreferenceStore.getInstance().getString("gift_diamonds_top_tip", "");
            String today = DateUtils.getToday();
            if (!today.equals(savedDate)) {
                tipLayout.setVisibility(View.VISIBLE);
                PreferenceStore.getInstance().putString("gift_diamonds_top_tip", today);
            } else {
                tipLayout.setVisibility(View.GONE);
            }
        }
    }

    private static void hideLayoutOnClick(LinearLayout layout, View v) {
        layout.setVisibility(View.GONE);
    }

    /**
     * With no arguments the kt layout is left as it is; without a "ktSetting" object it is hidden.
     * The main title gets three trailing spaces before the subtitle.
     */
    private void initKtView(View v) {
        Bundle args = getArguments();
        if (args != null) {
            AirdropOpenFlagBean flagBean = (AirdropOpenFlagBean) args.getSerializable("ktSetting");
            if (flagBean == null) {
                ktLayout.setVisibility(View.GONE);
            } else {
                ktLayout.setVisibility(View.VISIBLE);
                TextView tvTitle = v.findViewById(R.id.tvTitle);
                TextView tvTitle2 = v.findViewById(R.id.tvTitle2);
                ImageView ivKt = v.findViewById(R.id.ivKt);
                tvTitle.setText(flagBean.getMain_title() + "   ");
                tvTitle2.setText(flagBean.getSubtitle());
                ImageLoader.loadImage(hostActivity, flagBean.getBox_url(), ivKt);
            }
        }
    }

    /**
     * List order is display order. This runs once per bindView; a second call would add the seven
     * entries again.
     */
    private void addDefaultGifts() {
        gifts.add(new GiftInfo(1, "一心一意"));
        gifts.add(new GiftInfo(10, "十全十美"));
        gifts.add(new GiftInfo(66, "一切顺利"));
        gifts.add(new GiftInfo(99, "长长久久"));
        gifts.add(new GiftInfo(188, "要抱抱"));
        gifts.add(new GiftInfo(520, "我爱你"));
        gifts.add(new GiftInfo(1314, "一生一世"));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_gift;
    }

    /**
     * An offscreen limit equal to the page count keeps both pages alive while the user switches
     * tabs.
     */
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isContinue = bundle.getInt("is_continue", 0);
        }
        final List<String> titles = new ArrayList<>();
        titles.add("礼物");
        titles.add("背包");
        fragments.add(GiftTypeItemFragment.newInstance(1, isContinue));
        giftTypeFragment = GiftTypeItemFragment.newInstance(2, isContinue);
        fragments.add(giftTypeFragment);
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The shared tab-state array is changed in place and set back, and then the new
                // page saves its own state.
                int tabState[] = GiftPanelState.getInstance().getTabState();
                tabState[0] = position;
                GiftPanelState.getInstance().setTabState(tabState);
                GiftTypeItemFragment fragment = (GiftTypeItemFragment) fragments.get(position);
                fragment.saveTabState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //拉取默认数据
        GiftBalanceManager.getInstance().refreshDiamondBalance();
        GiftBalanceManager.getInstance().refreshCansBalance();
        // Gift groups are searched first, matching on getId(); backpack groups come second,
        // matching on getGift(). The stored array is {tab, group, index, id}; for example, gift id
        // 30 at index 4 of group 2 gives {0, 2, 4, 30}. For backpack matches the last element is
        // the item's getId(), not the matched getGift().
        if (initialGiftId != 0) {
            boolean found = false;
            List<GiftListResponse> responses = GiftPanelState.getInstance().getGiftGroups();
            for (int j = 0; j < responses.size(); j++) {
                List<Gift> gifts = responses.get(j).getList();
                for (int i = 0; i < gifts.size(); i++) {
                    if (gifts.get(i).getId() == initialGiftId) {
                        int[] selection = new int[]{0, j, i, gifts.get(i).getId()};
                        GiftPanelState.getInstance().setSavedSelection(selection);
                        GiftPanelState.getInstance().setTabState(new int[]{0, j, i, gifts.get(i).getId()});
                        GiftEventBus.getInstance().selectGift(1, j, gifts.get(i));
                        found = true;
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }
            if (!found) {
                List<GiftListResponse> responses2 = GiftPanelState.getInstance().getGiftGroupsForType2();
                for (int j = 0; j < responses2.size(); j++) {
                    List<Gift> gifts = responses2.get(j).getList();
                    for (int i = 0; i < gifts.size(); i++) {
                        if (gifts.get(i).getGift() == initialGiftId) {
                            int[] selection = new int[]{1, j, i, gifts.get(i).getId()};
                            GiftPanelState.getInstance().setSavedSelection(selection);
                            GiftPanelState.getInstance().setTabState(new int[]{1, j, i, gifts.get(i).getId()});
                            GiftEventBus.getInstance().selectGift(2, j, gifts.get(i));
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                }
            }
        }
        // 没有历史数据，设置默认
        int selection[] = GiftPanelState.getInstance().getSavedSelection();
        int position = 0;
        if (selection[selection.length - 1] == -1) {
            selection[0] = 0;
            GiftPanelState.getInstance().setSavedSelection(selection);
        } else {
            position = selection[0];
        }
        GiftPanelState.getInstance().setTabState(selection.clone());
        // Guards against a stored tab index beyond the number of pages.
        if (fragments.size() > position) {
            viewPager.setCurrentItem(position);
            tabLayout.setCurrentTab(position);
        }
        // 110 打开礼物页，120 打开背包页
        if (isContinue == 110) {
            viewPager.setCurrentItem(0);
            tabLayout.setCurrentTab(0);
        } else if (isContinue == 120) {
            viewPager.setCurrentItem(1);
            tabLayout.setCurrentTab(1);
        }
        // Saves the state of whichever page ended up current after the overrides.
        if (fragments.size() > viewPager.getCurrentItem()) {
            GiftTypeItemFragment fragment = (GiftTypeItemFragment) fragments.get(viewPager.getCurrentItem());
            fragment.saveTabState();
        }
        observerRxBus(AirdropTypeEvent.class, airdropTypeEvent -> onGiftSearchEvent(airdropTypeEvent));
        observerRxBus(BackpackTabEvent.class, backpackTabEvent -> onBackpackTabEvent(backpackTabEvent));

        observerRxBus(UpdateDiamondEvent.class, updateDiamondEvent -> updateDiamondText(updateDiamondEvent));

        observerRxBus(UpdateCansEvent.class, updateCansEvent -> updateCansText(updateCansEvent));
    }


    /**
     * Switches to the backpack page before posting GiftTabChangedEvent, so listeners see the new
     * tab.
     */
    private void onBackpackTabEvent(BackpackTabEvent event) {
        viewPager.setCurrentItem(1);
        tabLayout.setCurrentTab(1);
        GiftTabChangedEvent e = new GiftTabChangedEvent();
        RxBus.getDefault().post(e);
    }

    private void updateDiamondText(UpdateDiamondEvent updateDiamondEvent) {
        diamondText.setText(String.format("%.1f", GiftBalanceManager.getInstance().getDiamondBalance()));
    }

    private void updateCansText(UpdateCansEvent updateCansEvent) {
        cannedText.setText(GiftBalanceManager.getInstance().getCansBalance());
    }

    /**
     * Switches to the gift page and passes the event's name on as a GiftCategoryEvent.
     */
    private void onGiftSearchEvent(AirdropTypeEvent airdropTypeEvent) {
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
        GiftCategoryEvent e = new GiftCategoryEvent();
        e.setName(airdropTypeEvent.getName());
        RxBus.getDefault().post(e);
    }

    /**
     * Branches on the id of the tapped view; every listener set in bindView ends up here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gift_footer_diamond || v.getId() == R.id.footer_diamond_layout) {
            // The label's visibility stands in for showRecharge 0, since loadWallet shows
            // notFirstRechargeText only for that value. Before the wallet loads, the layout's
            // default visibility decides.
            if (notFirstRechargeText.getVisibility() == View.VISIBLE) {
                RechargeNavigator.dismissRecharge(6);
            } else {
                showFirstRechargeDialog();
            }
        } else if (v.getId() == R.id.ll_send_num) {
            // 礼物选择数量
            if (this.selectedGift == null) {
                ToastUtils.showToast("请选择一种礼物");
                return;
            }
            // Toggles the preset picker; the touch overlay copies its visibility so a tap outside
            // closes it.
            numLayout.setVisibility(numLayout.getVisibility() != View.VISIBLE ?
                    View.VISIBLE : View.GONE);
            touchView.setVisibility(numLayout.getVisibility());
            numAdapter.setSpecialCount(selectedGift.getSpecialEffectsStartsNumber());
            numAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_gift_other_num) {
            numLayout.setVisibility(View.GONE);
            touchView.setVisibility(View.GONE);
            // The popup is built once and reused. For backpack items it starts at the item's
            // count, otherwise at 0. The scroll waits 500 ms so the popup can lay out first.
            if (numPopup == null) {
                numPopup = new GiftNumPopup(hostActivity, new GiftNumPopup.GiftNumPopupListener() {

                    @Override
                    public void onNumberSelected(String num) {
                        numInput.setText(num);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
            numPopup.setCurrentNum(this.bigType == 2 ?
                    selectedGift.getNum() : 0);
            numPopup.showAtLocation(numLayout, Gravity.BOTTOM, 0, 0);
            numLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    numPopup.scrollToCurrent();
                }
            }, 500);
        } else if (v.getId() == R.id.btn_select_all) {
            // 全麦选择
            if (this.seatPersons == null) {
                return;
            }
            // If select-all is already on, every person is cleared to 0; otherwise every person is
            // set to 1.
            int selected = selectAllButton.isSelected() ? 0 : 1;
            for (SendGiftPerson person : this.seatPersons) {
                if (person != null) {
                    person.setIsSelected(selected);
                }
            }

            updateSelectAllButton(selected == 0 ? false : true);
            seatAdapter.initData(seatPersons);
        } else if (v.getId() == R.id.gift_footer_send) {
            //礼物发送
            if (!DomainSwitcher.isNetworkAvailable()) {
                ToastUtils.showToast("网络未连接");
                return;
            }
            // 防连击
            if (System.currentTimeMillis() - lastSendTime < 100) {
                return;
            }
            lastSendTime = System.currentTimeMillis();
            // Falls back to GiftPanelState's cached gift, which brings back bigType and giftType with
            // it.
            if (this.selectedGift == null) {
                GiftCacheInfo giftCacheInfo = GiftPanelState.getInstance().getGiftCache();
                if (giftCacheInfo != null) {
                    this.bigType = giftCacheInfo.getBigType();
                    this.giftType = giftCacheInfo.getType();
                    this.selectedGift = giftCacheInfo.getGift();
                }
            }
            if (this.selectedGift == null) {
                //礼物为空 提示
                ToastUtils.showToast("请选择一种礼物");
                return;
            }
            String safeNum = numInput.getText().toString();
            if (TextUtils.isEmpty(safeNum)) {
                // 为空提示
                ToastUtils.showToast("请选择礼物数量");
                return;
            }
            // Non-digits are removed before parsing; for example, "x10" becomes 10.
            Integer sendNum = Integer.parseInt(safeNum.replaceAll("[^0-9]", ""));
            if (sendNum <= 0) {
                ToastUtils.showToast("赠送礼物数量需大于0");
                return;
            }

            // The count is written onto the selected gift object, so it stays there for the checks
            // below and for later sends.
            this.selectedGift.setNum(sendNum);
            List<SendGiftPerson> targets = new ArrayList<>();
            if (this.seatPersons != null) {
                for (SendGiftPerson person : this.seatPersons) {
                    if (person != null
                            && person.getIsSelected() == 1) {
                        targets.add(person);
                    }
                }
            }
            if (targets.size() == 0) {
                //没有选择对象，选择对象
                ToastUtils.showToast("请选择要赠送的对象");
                return;
            }
            // For giftType 1397 the toasts limit a send to one recipient and at most 200 items.
            if (targets.size() > 1 && giftType == 1397) {
                //礼物[%s]不支持全麦
                ToastUtils.showToast("幸运礼物不能同时送多人");
                return;
            }
            if (selectedGift.getNum() > 200 && giftType == 1397) {
                ToastUtils.showToast("幸运礼物单次最多赠送200个");
                return;
            }

            // The self-send rule applies only when the single target is the current user.
            if (targets.size() == 1
                    && targets.get(0).getUid().equals(UserSession.getUserId())
                    && !selectedGift.isSendSelf()) {
                //礼物[%s]不能送给自己
                ToastUtils.showToast("该礼物不能送给自己");
                return;
            }
            // Targets are stored in GiftBalanceManager before the balance checks, so they are set
            // even when a check returns early.
            GiftBalanceManager.getInstance().setSendTargets(targets);
            boolean isSendToMe = false;
            if (targets.size() == 1) {
                SendGiftPerson sendGiftPerson = targets.get(0);
                isSendToMe = TextUtils.equals(sendGiftPerson.getUid(), UserSession.getUserId());
            }
            // The cost is targets times quantity. Backpack stock must cover it; for example, 3
            // targets × 10 needs a count of at least 30, and the check is skipped when no backpack
            // item is found. Can gifts compare the parsed cans balance with worth × quantity ×
            // targets; a parse error is only printed and the send goes on.
            if (bigType == 2) {

                if (GiftBalanceManager.getInstance().getBagGift(GiftBalanceManager.getInstance().getBagType(), this.selectedGift.getGift()) != null && GiftBalanceManager.getInstance().getBagGift(GiftBalanceManager.getInstance().getBagType(), this.selectedGift.getGift()).getCounts() < targets.size() * selectedGift.getNum()) {
                    ToastUtils.showToast("您的礼物数量不足");
                    return;
                }
            } else if (this.selectedGift.getTabId() == 4 || this.selectedGift.isCansType()) {
                try {
                    if (Double.parseDouble(GiftBalanceManager.getInstance().getCansBalance()) < this.selectedGift.getWorth() * selectedGift.getNum() * targets.size()) {
                        //余额不足
                        ToastUtils.showToast("余额不足");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (GiftBalanceManager.getInstance().getDiamondBalance() < this.selectedGift.getWorth() * selectedGift.getNum() * targets.size()) {
                //余额不足
                AnalyticsTracker.getInstance().trackSendGiftFailure(targets.get(0).getUid(), targets.get(0).getUserName(), this.scenario + "送礼");
                if (showRecharge == 0) {
                    ToastUtils.showToast("余额不足");
                    RechargeNavigator.openRecharge(6, false);
                } else if (showRecharge == 1) {
                    showFirstRechargeDialog();
                } else if (showRecharge == 2) {
                    showFirstRechargeDialog();
                }
                return;
            }

            int targetSize = targets.size();
            List<String> selects = new ArrayList<>();
            for (int i = 0; i < targetSize; i++) {
                selects.add(targets.get(i).getUid());
            }

            SelfSendGiftInfo selfSendGiftInfo = new SelfSendGiftInfo();
            selfSendGiftInfo.setCans(selectedGift.getTabId() == 4 || selectedGift.isCansType());
            selfSendGiftInfo.setType(bigType);
            selfSendGiftInfo.setList(selects);
            // giftType 3 gives tabId 3, or 1 if the name contains "空投", and carries the expiry.
            // giftType 499 or 500, or 2 from the backpack, gives 2. Everything else gives 1.
            if (giftType == 3) {
                selfSendGiftInfo.setTabId(3);
                if (selectedGift.getName().contains("空投")) {
                    selfSendGiftInfo.setTabId(1);
                }
                selfSendGiftInfo.setExpired(selectedGift.getExpireTime());
            } else if (giftType == 499 || giftType == 500
                    || (giftType == 2 && bigType == 2)) {
                selfSendGiftInfo.setTabId(2);
            } else {
                selfSendGiftInfo.setTabId(1);
            }
            selfSendGiftInfo.setUnit(selectedGift.getUnit());
            // Uses "全麦" only when select-all is on and more than one seat exists; otherwise the
            // first target's name.
            selfSendGiftInfo.setUserName(selectAllButton.isSelected() && seatPersons.size() > 1 ? "全麦" : targets.get(0).getUserName());
            selfSendGiftInfo.setGiftNum(selectedGift.getNum());
            selfSendGiftInfo.setWorth(selectedGift.getWorth());
            // Backpack sends use getGift() as the gift id and getId() as the warehouse id; other
            // sends use getId() and warehouse id 0.
            int giftId = selectedGift.getId();
            if (bigType == 2) {
                giftId = selectedGift.getGift();
            }
            selfSendGiftInfo.setGiftId(giftId);
            selfSendGiftInfo.setIsWareHouse(bigType == 2 ? 1 : 0); // 1是背包
            selfSendGiftInfo.setCount(selectedGift.getCounts()); // 背包数量
            selfSendGiftInfo.setGiftName(selectedGift.getName());
            selfSendGiftInfo.setGiftIcon(selectedGift.getIcon());
            selfSendGiftInfo.setComboTime(selectedGift.getComboTime());// 连击统计
            selfSendGiftInfo.setTypeId(giftType);
            int walterHouseId = 0;
            if (bigType == 2) {
                walterHouseId = selectedGift.getId();
            }
            selfSendGiftInfo.setWareHouseId(walterHouseId);
            // Without a listener nothing is sent, but the combo timer below still restarts.
            if (listener != null) {
                listener.onSendGift(selfSendGiftInfo);
            }
            // Restarting after a send resets the combo countdown for the gift just sent.
            startComboTimer(selfSendGiftInfo.getGiftId());
        } else if (v.getId() == R.id.view_touch) {
            numLayout.setVisibility(View.GONE);
            touchView.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rlTitle) {
            RoomBaseDialogFragment.showDialog(hostActivity, KtDescDialogFragment.class);
        } else if (v.getId() == R.id.tv_use_canned) {
            showCannedConfirmDialog();
            dismissAllowingStateLoss();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The GiftPanelState callback is cleared here as in bindView, and the unregister matches the
        // register in bindView.
        GiftPanelState.getInstance().setListener(null);
        GiftEventBus.getInstance().unregister(this);
        if (comboTimer != null) {
            comboTimer.cancel();
            comboTimer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called after super.onStart so the dialog window already exists.
        setTransParentDialog();
    }

    /**
     * An inner class, so it updates the fragment's sendText and clears its comboTimer field
     * directly.
     */
    private class GiftComboTimer extends CountDownTimer {

        public GiftComboTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendText.setText("赠送");
            comboTimer = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated; for example, 2999 ms shows "连击2s". Under 1000 ms the value is
            // 0 and the text is kept until onFinish sets "赠送".
            int times = (int) (millisUntilFinished / 1000);
            if (times > 0) {
                sendText.setText("连击" + times + "s");
            }
        }
    }


}
