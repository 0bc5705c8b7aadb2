/*
 * Shows a bottom sheet for choosing a gift, how many to send and, in group chats, which members
 * get it, then builds a SelfSendGiftInfo and hands it to a GiftSendListener. bindView reads the
 * arguments, wires every view, starts GiftPanelState's gift list loads and calls initData, which
 * builds the gift and bag pages and restores the last selection. Selections come back through
 * GiftEventBus into onGiftSelected, which stores bigType, giftType and gift for the send click to
 * read. RxBus events keep the balances, bag, recipients and banner current, and a single
 * CountDownTimer shows the combo window on the send button. onDestroy clears the shared
 * GiftPanelState state and drops every subscription.
 */
package com.eltalin.base.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.adapter.SelectMemberAdapter;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.gift.UpdateCansEvent;
import com.eltalin.base.eventbus.gift.UpdatePacketInfoEvent;
import com.eltalin.base.eventbus.gift.UpdateUbiEvent;
import com.eltalin.base.gift.widget.GiftBannerActivityView;
import com.eltalin.base.gift.widget.GiftBannerWeekStarNamingView;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.GiftBatterInfo;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.gift.Gift;
import com.eltalin.base.network.entity.gift.GiftBanner;
import com.eltalin.base.network.entity.gift.GiftCacheInfo;
import com.eltalin.base.network.entity.gift.GiftInfo;
import com.eltalin.base.network.entity.gift.GiftListResponse;
import com.eltalin.base.network.entity.gift.GiftOpenInfo;
import com.eltalin.base.network.entity.mine.family.FamilyMemberBean;
import com.eltalin.base.rxbus.gift.GiftSendSelfEvent;
import com.eltalin.base.rxbus.gift.SendGiftSuccessEvent;
import com.eltalin.base.rxbus.main.UmoneyNotEnoughEvent;
import com.eltalin.base.rxbus.user.FamilyMemberSelectCompleteEvent;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.imageloader.ImageLoader;

import common.JumpHelper;
import navigation.RechargeNavigator;

import listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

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

import rx.Subscription;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import navigation.UnionNavigator;

import analytics.AnalyticsTracker;

/**
 * The Route path registers the dialog with ARouter. Implementing EventBusListener lets
 * GiftEventBus deliver selections to onGiftSelected between register in bindView and unregister in
 * onDestroy.
 */
@Route(path = "/base/UBiDialogFragment")
public class UBiDialogFragment extends BottomBaseDialogFragment implements GiftEventBus.EventBusListener {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private TextView umoneyView;
    private TextView cannedView;
    private TextView diamondView;
    private TextView sendButton;
    private TextView sendNumInput;
    private LinearLayout giftNumLayout;
    private LinearLayout sendNumLayout;
    /**
     * Index 0 is the gift page and index 1 the bag page, both added by initData. A second initData
     * call would append more pages, so it must run once per instance.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Preset count options from initDefaultGifts. Rows of giftNumList index this list directly, so
     * its order is the order shown.
     */
    private List<GiftInfo> gifts = new ArrayList<>();
    private ListView giftNumList;
    private TextView otherNumView;
    private GiftInfoAdapter giftNumAdapter;
    private String userId;
    private String userName;
    private String scenario;
    private String familyId;
    /**
     * bigType, giftType and gift hold the current selection, set by onGiftSelected or by the
     * GiftPanelState cache on send. bigType 2 marks a bag item, whose id is read from gift.getGift().
     */
    private int bigType;
    private int giftType;
    private Gift gift;
    private int tid = 0;
    private GiftOpenInfo openInfo;
    private ViewPagerAdapter pagerAdapter;
    private String intentType;
    /**
     * Every RxBus subscription is kept here so that onDestroy can unsubscribe all of them.
     */
    private List<Subscription> subscriptions = new ArrayList<>();
    private UBiTypeDialogFragment typeFragment;
    private TextView selectPeopleView;
    private View memberLayout;
    private RecyclerView memberList;
    private TextView memberNumView;
    private SelectMemberAdapter memberAdapter;
    private GiftSendListener sendListener;
    /**
     * At most one combo timer runs. Every start path cancels the previous one first, and onFinish
     * sets this back to null.
     */
    private GiftCountDownTimer countDownTimer;
    /**
     * Time of the last accepted send tap, used to drop taps that come less than 100 ms later.
     */
    private long lastSendTime;
    private GiftNumPopup numberPopup;
    private ImageView bannerImage;
    private GiftBannerWeekStarNamingView weekStarBanner;
    private GiftBannerActivityView activityBanner;
    /**
     * giftId is the gift whose banner was last requested and banner is the response.
     * loadGiftBanner skips a request for the same id, and a reset to 0 lets the next request go
     * out.
     */
    private int giftId;
    private GiftBanner banner;
    /**
     * Set from GiftSendSelfEvent. When true, the send goes to the user's own uid and name instead
     * of userId and userName.
     */
    private boolean sendSelf;
    private boolean formCallChat;
    private int extraFrom = 0;

    /**
     * Shows the U-coin balance with one decimal, so 12.34 becomes "12.3", and shows the canned
     * balance as given. Each call adds two more update subscriptions to subscriptions, and
     * onDestroy releases all of them.
     */
    private void refreshBalance() {
        umoneyView.setText(String.format("%.1f", GiftBalanceManager.getInstance().getUmoney()));
        cannedView.setText(GiftBalanceManager.getInstance().getCanned());

        Subscription subscription = RxBus.getDefault().observerRxBus(UpdateUbiEvent.class, event -> onUpdateUbi(event));
        Subscription subscription1 = RxBus.getDefault().observerRxBus(UpdateCansEvent.class, event -> onUpdateCans(event));
        subscriptions.add(subscription);
        subscriptions.add(subscription1);
    }

    /**
     * The configured tip type decides the top tip: 0 or 2 always shows it, 3 hides it, and 1 shows
     * it once per day. Any other value leaves the layout's default visibility. The close button
     * hides it only for this dialog.
     */
    private void setupTopTip() {
        LinearLayout topTip = (LinearLayout) findViewById(R.id.ll_top_tip);
        findViewById(R.id.iv_top_tip_close).setOnClickListener(v -> {
            topTip.setVisibility(View.GONE);
        });
        int type = AppConfigManager.getInstance().getConfig().getGiftHealthTipsType();
        if (type == 0 || type == 2) {
            topTip.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            topTip.setVisibility(View.GONE);

        } else if (type == 1) {
            //每日弹一次
            String key = "gift_ubi_top_tip";
            String saveTime = PreferenceStore.getInstance().getString(key, "");
            String nowTime = DateUtils.getToday();
            // The stored date marks the last day the tip was shown. If it was stored yesterday,
            // the tip shows and today's date overwrites it, so a second open on the same day keeps
            // it hidden.
            if (!nowTime.equals(saveTime)) {//今天没弹过
                //弹出
                topTip.setVisibility(View.VISIBLE);
                PreferenceStore.getInstance().put(key, nowTime);

            } else {//弹过了
                topTip.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Copies the preset count at the clicked row into the count field, then closes the list and
     * its touch overlay.
     */
    private void onGiftNumItemClick(AdapterView<?> parent, View view, int position, long id) {
        GiftInfo gift = gifts.get(position);
        sendNumInput.setText(String.valueOf(gift.getNum()));
        giftNumLayout.setVisibility(View.GONE);
        findViewById(R.id.view_touch).setVisibility(View.GONE);
    }

    /**
     * Refreshes the balance labels, then reloads the bag page for the tab id, gift id and expiry
     * in the event. typeFragment is the bag page from initData and stays null until then.
     */
    private void onUpdatePacketInfo(UpdatePacketInfoEvent event) {
        refreshBalance();
        //背包
        if (typeFragment != null) {
            typeFragment.loadGifts(event.getTab_id(), event.getGiftId(), event.getExpired());
        }
    }

    private void onGiftSendSelf(GiftSendSelfEvent event) {
        sendSelf = event.isSendSelf();
    }

    /**
     * 群成员选择回调
     */
    private void onFamilyMemberSelected(FamilyMemberSelectCompleteEvent event) {
        // A non-empty selection goes into GiftPanelState, which the send click reads as the recipient
        // list. A null or empty selection clears it and brings back the "select people" prompt.
        if (event.getList() != null && event.getList().size() > 0) {
            GiftPanelState.instance().setFamilyMembers(event.getList());
            selectPeopleView.setVisibility(View.GONE);
            memberLayout.setVisibility(View.VISIBLE);
            // At most four avatars are shown. With 6 members, the first four appear and the label
            // shows the total of 6.
            if (event.getList().size() > 4) {
                memberAdapter.setList(event.getList().subList(0, 4));
                memberNumView.setText("等" + event.getList().size() + "人");

            } else {
                memberAdapter.setList(event.getList());
                memberNumView.setText("");

            }
        } else {
            selectPeopleView.setVisibility(View.VISIBLE);
            memberLayout.setVisibility(View.GONE);
            GiftPanelState.instance().setFamilyMembers(null);
        }

    }

    private void onSendGiftSuccess(SendGiftSuccessEvent event) {
        // Acts only when the sent gift is the one whose banner is showing and that banner has
        // autoRefresh set to 1.
        if (giftId == event.getGiftId()) {//送出的礼物id和正在展示banner的id相同
            if (banner != null && banner.getAutoRefresh() == 1) {//需要自动刷新礼物广告
                loadGiftBanner(event.getGiftId());
            }
        }
    }

    @Override
    public void bindView(View v) {
        // Reads every argument from the Bundle, so the dialog must be created with arguments set.
        Bundle arguments = getArguments();
        userId = arguments.getString("intent_user_id");
        userName = arguments.getString("intent_user_name");
        scenario = arguments.getString("intent_scenario");
        familyId = arguments.getString("familyId");
        extraFrom = arguments.getInt("intent_extra_from", 0);
        formCallChat = arguments.getBoolean("isFormCallChat", false);
        // A missing user id becomes "0" so that Integer.parseInt in requestGifts gets a number.
        // Opening without a user therefore requests gifts for user 0.
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }

        // openInfo, when present, names a tab title, a category subTitle and a gift id that
        // initData preselects.
        openInfo = (GiftOpenInfo) arguments.getSerializable("intent_gift_title");
        try {
            intentType = arguments.getString("intent_type");

        } catch (Exception e) {
            intentType = "";
        }
        // If the lookup throws, tid falls back to 0.
        try {
            tid = arguments.getInt("intent_tid");
        } catch (Exception e) {
            tid = 0;
        }
        tabLayout = v.findViewById(R.id.slidingtablayout);
        viewPager = v.findViewById(R.id.view_pager);
        // A tap on the banner container closes the dialog without state loss.
        v.findViewById(R.id.banner_container).setOnClickListener((view) -> {
            dismissAllowingStateLoss();
        });
        bannerImage = v.findViewById(R.id.iv_banner_image);
        weekStarBanner = v.findViewById(R.id.view_banner_week_star_naming);
        activityBanner = v.findViewById(R.id.view_banner_activity);
        selectPeopleView = v.findViewById(R.id.tv_select_people);
        memberLayout = v.findViewById(R.id.layout_member);
        memberList = v.findViewById(R.id.rv_member);
        memberNumView = v.findViewById(R.id.tv_member_number);
        memberAdapter = new SelectMemberAdapter();
        // The member avatars scroll horizontally in one row.
        memberList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        memberList.setAdapter(memberAdapter);
        memberList.setOnClickListener(this);
        memberNumView.setOnClickListener(this);
        memberAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                UnionNavigator.openFamily(familyId, true);

            }
        });
        // The member picker prompt appears only in the "group" scenario, and only that scenario
        // requires recipients on send.
        selectPeopleView.setVisibility(TextUtils.equals(scenario, "group") ? View.VISIBLE : View.GONE);
        selectPeopleView.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        umoneyView = v.findViewById(R.id.gift_footer_umoney);
        cannedView = v.findViewById(R.id.gift_footer_canned);
        v.findViewById(R.id.tv_use_canned).setOnClickListener(this);
        diamondView = v.findViewById(R.id.gift_footer_diamond);
        sendButton = v.findViewById(R.id.gift_footer_send);
        sendNumInput = v.findViewById(R.id.send_input_num);
        giftNumLayout = v.findViewById(R.id.ll_gift_num);
        sendNumLayout = v.findViewById(R.id.ll_send_num);
        otherNumView = v.findViewById(R.id.tv_gift_other_num);
        giftNumList = v.findViewById(R.id.list_gift_num);
        // Must run before the adapter is built, because the adapter receives the gifts list.
        initDefaultGifts();
        giftNumAdapter = new GiftInfoAdapter(getContext(), gifts, true);
        giftNumList.setAdapter(giftNumAdapter);
        giftNumList.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> onGiftNumItemClick(parent, view, position, id));
        sendNumInput.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        otherNumView.setOnClickListener(this);
        findViewById(R.id.layout_recharge).setOnClickListener(this);
        umoneyView.setOnClickListener(this);
        diamondView.setOnClickListener(this);
        sendNumLayout.setOnClickListener(this);
        findViewById(R.id.view_touch).setOnClickListener(this);
        setupTopTip();
        // Clears any previous current gift and starts the list loads before initData reads
        // getGiftList and getBagList.
        GiftPanelState.instance().setCurrentGift(null);
        // The gift list may arrive after the pages were built: the gift page, once built, shows it.
        GiftPanelState.instance().loadGiftList(() -> {
            if (fragments.get(0).getView() != null) {
                ((UBiTypeDialogFragment) fragments.get(0)).loadGifts(0, 0, "");
            }
        });
        GiftPanelState.instance().requestGifts(0, Integer.parseInt(userId));
        initData();
        // Registers only after initData, so any selectGift that initData posts is sent before this
        // instance is a listener.
        GiftEventBus.getInstance().register(this);
        //背包礼物更新
        Subscription subscription = RxBus.getDefault().observerRxBus(UpdatePacketInfoEvent.class, event -> onUpdatePacketInfo(event));
        subscriptions.add(subscription);
        Subscription subscription1 = RxBus.getDefault().observerRxBus(GiftSendSelfEvent.class, event -> onGiftSendSelf(event));
        subscriptions.add(subscription1);
        Subscription subscription2 = RxBus.getDefault().observerRxBus(FamilyMemberSelectCompleteEvent.class, event -> onFamilyMemberSelected(event));
        subscriptions.add(subscription2);
        Subscription subscription3 = RxBus.getDefault().observerRxBus(SendGiftSuccessEvent.class, event -> onSendGiftSuccess(event));
        subscriptions.add(subscription3);
        // Called last so the footer labels show the cached balance as soon as the views are bound.
        refreshBalance();
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_ubi;
    }

    /**
     * Builds the two titled pages, each given the gift id from openInfo, or 0 when there is none.
     * It then restores the saved tab and selection and starts the combo countdown for the saved
     * gift.
     */
    public void initData() {
        List<String> title = new ArrayList<>();
        title.add("礼物");
        title.add("背包");
        int tid = 0;
        if (openInfo != null) {
            tid = Integer.parseInt(openInfo.getGiftId());
        }
        fragments.add(UBiTypeDialogFragment.newInstance(1, tid));
        typeFragment = UBiTypeDialogFragment.newInstance(2, tid);
        fragments.add(typeFragment);
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, title);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // With a limit equal to the page count, both pages stay alive, so typeFragment stays
        // usable for bag reloads while the gift tab is showing.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            // On reselect, the tab index goes into slot 0 of GiftPanelState's tab state and the page
            // is asked to save its own state. Plain selection does nothing.
            @Override
            public void onTabReselect(int position) {
                int[] tabState = GiftPanelState.instance().getTabState();
                tabState[0] = position;
                GiftPanelState.instance().setTabState(tabState);
                ((UBiTypeDialogFragment) fragments.get(position)).saveTabState();
            }
        });

        // Finds the category whose name equals subTitle, then the gift with the given id in it. It
        // stores {tab, category index, gift index, id} as both the saved selection and the tab
        // state, then posts selectGift. For example, the fifth gift of the third category in the
        // gift tab gives {0, 2, 4, id}.
        if (openInfo != null) {
            if (TextUtils.equals("礼物", openInfo.getTitle())) {
                List<GiftListResponse> list = GiftPanelState.instance().getGiftList();
                boolean find = false;
                for (int n = 0; n < list.size(); n++) {
                    GiftListResponse response = list.get(n);
                    if (response.getName().equals(openInfo.getSubTitle())) {
                        List<Gift> gList = response.getList();
                        for (int g = 0; g < gList.size(); g++) {
                            if (gList.get(g).getId() == Integer.parseInt(openInfo.getGiftId())) {
                                GiftPanelState.instance().setSavedSelection(new int[] {
                                    0, n, g, gList.get(g).getId()
                                });
                                GiftPanelState.instance().setTabState(new int[] {
                                    0, n, g, gList.get(g).getId()
                                });
                                GiftEventBus.getInstance().selectGift(1, n, gList.get(g));
                                find = true;
                                break;
                            }
                        }
                    }
                    // Stops the outer loop at the first match, so a gift listed in several
                    // categories with the same name resolves to the first one.
                    if (find) {
                        break;
                    }
                }
            } else if (TextUtils.equals("背包", openInfo.getTitle())) {
                // Same search over the bag list, with tab index 1 and page type 2 posted to
                // selectGift.
                List<GiftListResponse> list = GiftPanelState.instance().getBagList();
                boolean find = false;
                for (int n = 0; n < list.size(); n++) {
                    GiftListResponse response = list.get(n);

                    if (response.getName().equals(openInfo.getSubTitle())) {
                        List<Gift> gList = response.getList();
                        for (int g = 0; g < gList.size(); g++) {
                            if (gList.get(g).getId() == Integer.parseInt(openInfo.getGiftId())) {
                                GiftPanelState.instance().setSavedSelection(new int[] {
                                    1, n, g, gList.get(g).getId()
                                });
                                GiftPanelState.instance().setTabState(new int[] {
                                    1, n, g, gList.get(g).getId()
                                });
                                GiftEventBus.getInstance().selectGift(2, n, gList.get(g));
                                find = true;
                                break;
                            }
                        }
                    }
                    if (find) {
                        break;
                    }

                }

            }
        }

        // A last element of -1 means nothing is saved, so the tab is reset to 0. Otherwise slot 0
        // picks the page, so {1, 0, 3, 57} opens the bag tab.
        int finalPosition = 0;
        int[] saveArray = GiftPanelState.instance().getSavedSelection();
        if (saveArray[saveArray.length - 1] != -1) {
            finalPosition = saveArray[0];
        } else {
            saveArray[0] = 0;
            GiftPanelState.instance().setSavedSelection(saveArray);
        }
        // The clone keeps the tab state and the saved selection as separate arrays, so later
        // changes to one do not change the other.
        GiftPanelState.instance().setTabState(saveArray.clone());
        // The bounds checks keep a stale saved index from selecting a page that does not exist.
        if (fragments.size() > finalPosition) {
            viewPager.setCurrentItem(finalPosition);
            tabLayout.setCurrentTab(finalPosition);
        }
        if (fragments.size() > viewPager.getCurrentItem()) {
            ((UBiTypeDialogFragment) fragments.get(viewPager.getCurrentItem())).saveTabState();
        }

        // Starts the balance and combo loads, then asks for combo info for the saved gift id. If
        // there is an entry, its time in milliseconds is shown as seconds on the button and used
        // as is for the timer.
        GiftBalanceManager.getInstance().loadBalance();
        GiftBalanceManager.getInstance().loadBatterInfo();
        GiftBatterInfo batterInfo = GiftBalanceManager.getInstance().getBatterInfo(saveArray[saveArray.length - 1]);
        if (batterInfo != null) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            sendButton.setText("连击" + (int) (batterInfo.getTime() / 1000) + "s");
            countDownTimer = new GiftCountDownTimer(batterInfo.getTime(), 1000);
            countDownTimer.start();
        }

    }

    @Override
    public void onClick(View view) {
        // All member views open the family member picker. Its result comes back as
        // FamilyMemberSelectCompleteEvent.
        if (view.getId() == R.id.tv_select_people || view.getId() == R.id.layout_member || view.getId() == R.id.rv_member || view.getId() == R.id.tv_member_number) {
            UnionNavigator.openFamily(familyId, true);

        } else if (view.getId() == R.id.view_touch) {
            giftNumLayout.setVisibility(View.GONE);
            findViewById(R.id.view_touch).setVisibility(View.GONE);
        } else if (view.getId() == R.id.ll_send_num) {
            // The count list needs a selected gift, because the adapter highlights counts from the
            // gift's special-effects start number.
            if (gift == null) {
                ToastUtils.show(R.string.please_select_one_gift);
                return;
            }
            giftNumLayout.setVisibility(giftNumLayout.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
            // The overlay copies the list's new visibility so that both open and close together.
            findViewById(R.id.view_touch).setVisibility(giftNumLayout.getVisibility());
            giftNumAdapter.setSpecialCount(gift.getSpecialEffectsStartsNumber());
            giftNumAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.tv_gift_other_num) {
            giftNumLayout.setVisibility(View.GONE);
            findViewById(R.id.view_touch).setVisibility(giftNumLayout.getVisibility());

            // The custom-count popup is created once and reused. A number chosen there goes
            // straight into the count field.
            if (numberPopup == null) {
                numberPopup = new GiftNumPopup(mActivity, new GiftNumPopup.GiftNumPopupListener() {
                    @Override
                    public void onNumberSelected(String number) {
                        sendNumInput.setText(number);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
            numberPopup.showAtLocation(giftNumLayout, Gravity.BOTTOM, 0, 0);
            numberPopup.refreshList();

        } else if (view.getId() == R.id.gift_footer_diamond) {
            // Both recharge entries store the formCallChat flag in preferences before opening. The
            // diamond label opens recharge type 6, and the balance label and recharge layout open
            // type 0.
            PreferenceStore.getInstance().put("isFormCallChat", formCallChat);
            RechargeNavigator.open(6);
        } else if (view.getId() == R.id.gift_footer_umoney || view.getId() == R.id.layout_recharge) {
            PreferenceStore.getInstance().put("isFormCallChat", formCallChat);
            RechargeNavigator.open(0);

        } else if (view.getId() == R.id.gift_footer_send) {
            if (!DomainSwitcher.isNetworkAvailable()) {
                ToastUtils.show("网络未连接");
                return;
            }
            // Drops repeat taps. A tap 50 ms after an accepted one returns here and does not
            // update lastSendTime.
            if (System.currentTimeMillis() - lastSendTime < 100) {
                return;
            }
            lastSendTime = System.currentTimeMillis();
            // With no live selection, the last cached selection from GiftPanelState is used, if there
            // is one.
            if (gift == null) {
                GiftCacheInfo giftCacheInfo = GiftPanelState.instance().getGiftCache();
                if (giftCacheInfo != null) {
                    bigType = giftCacheInfo.getBigType();
                    giftType = giftCacheInfo.getType();
                    gift = giftCacheInfo.getGift();
                }
            }
            if (gift == null) {
                ToastUtils.show("请选择一种礼物");
                return;
            }
            gift.setBigType(bigType);
            // A giftType of 2 tags the gift with tab 2, and every other type is tagged with tab 1.
            if (giftType == 2) {
                gift.setTabId(2);
            } else {
                gift.setTabId(1);
            }

            // This overwrites the gift's id in place with gift.getGift() for bag items, so later
            // reads of getId see that value.
            gift.setId(bigType == 2 ? gift.getGift() : gift.getId());
            String numStr = sendNumInput.getText().toString();
            if (TextUtils.isEmpty(numStr)) {
                ToastUtils.show("请选择礼物数量");
                return;
            }
            // The count field is only filled by the presets, the popup and onGiftSelected, and the
            // result must be greater than 0.
            Integer num = Integer.parseInt(numStr);
            if (num <= 0) {
                ToastUtils.show("赠送礼物数量需大于0");
                return;
            }
            gift.setNum(num);
            // For giftType 1398, at most 200 can be sent in one go. For example, 201 is rejected
            // with a toast.
            if (gift.getNum() > 200 && giftType == 1398) {
                ToastUtils.show("幸运礼物单次最多赠送200个");
                return;
            }
            gift.setSendSelf(sendSelf);
            String receiverId = UserSession.getUserId() + "";

            double umoney = GiftBalanceManager.getInstance().getUmoney();
            // For items that are not from the bag, the cost is worth × count. For giftType 1398,
            // the activity balance cannot be spent: with a balance of 100, 30 of it activity, and
            // cost 10 × 8, 70 < 80 is refused. Both refusals log analytics and post
            // UmoneyNotEnoughEvent.
            if (2 != bigType) {
                double activityUmoney = GiftBalanceManager.getInstance().getActivityUmoney();
                if (giftType == 1398 && umoney - activityUmoney < gift.getWorth() * num) {
                    ToastUtils.show("活动U币无法赠送幸运礼物");
                    AnalyticsTracker.getInstance().trackSendGiftFailure(userId, userName, "私聊送礼");
                    RxBus.getDefault().post(new UmoneyNotEnoughEvent());
                    return;
                } else if (umoney < gift.getWorth() * num) {
                    AnalyticsTracker.getInstance().trackSendGiftFailure(userId, userName, "私聊送礼");
                    RxBus.getDefault().post(new UmoneyNotEnoughEvent());
                    return;
                }
            } else {
                // Bag items are refused only when the bag entry exists and holds fewer than the
                // count. If the lookup finds no entry, the check passes.
                if (GiftBalanceManager.getInstance().getBagGift(GiftBalanceManager.getInstance().getBagType(), gift.getGift()) != null && GiftBalanceManager.getInstance().getBagGift(GiftBalanceManager.getInstance().getBagType(), gift.getGift()).getCounts() < gift.getNum()) {
                    ToastUtils.show("您的礼物数量不足");
                    return;
                }
            }
            SelfSendGiftInfo info = new SelfSendGiftInfo();
            // The warehouse id and the warehouse flag are both 1 for bag items and 0 otherwise.
            info.setWareHouseId(bigType == 2 ? 1 : 0);
            info.setType(bigType);
            // Tab id mapping: giftType 3 gives 3, or 1 when the name contains the given text, and
            // it also carries the expiry. giftType 499 or 500, or type 2 from the bag, gives 2.
            // Everything else gives 1.
            if (this.giftType == 3) {
                info.setTabId(3);
                if (gift.getName().contains("空投")) {
                    info.setTabId(1);
                }
                info.setExpired(gift.getExpireTime());

            } else if (this.giftType == 499 || this.giftType == 500 || (this.giftType == 2 && bigType == 2)) {
                info.setTabId(2);
            } else {
                info.setTabId(1);
            }
            info.setUnit(gift.getUnit());
            info.setUserName(sendSelf ? UserSession.getCurrentUser().getUserInfo().getUserName() : userName);
            info.setGiftNum(gift.getNum());
            info.setWorth(gift.getWorth());
            info.setGiftId(bigType == 2 ? gift.getGift() : gift.getId());
            info.setIsWareHouse(bigType == 2 ? 1 : 0);
            info.setGiftName(gift.getName());
            List<String> list = new ArrayList<>();
            // In a group, every selected member's uid is a recipient, and an empty selection stops
            // the send. Otherwise, the single recipient is the user or, with sendSelf, the user's
            // own uid.
            if (TextUtils.equals(scenario, "group")) {

                if (GiftPanelState.instance().getFamilyMembers() == null || GiftPanelState.instance().getFamilyMembers().size() == 0) {
                    ToastUtils.show("请选择成员送礼");
                    return;
                } else {
                    for (FamilyMemberBean bean : GiftPanelState.instance().getFamilyMembers()) {
                        list.add(bean.getUid());
                    }
                }
            } else {
                list.add(sendSelf ? UserSession.getUserId() : userId);
            }
            info.setList(list);
            info.setGiftIcon(gift.getIcon());
            info.setComboTime(gift.getComboTime());
            info.setTypeId(giftType);
            info.setPathType(gift.getPathType());
            info.setPath(gift.getPath());
            // Restarts the combo countdown from the gift's combo time (seconds) before handing the
            // info to the listener.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            sendButton.setText("连击" + info.getComboTime() + "s");
            countDownTimer = new GiftCountDownTimer(info.getComboTime() * 1000, 1000);
            countDownTimer.start();
            // Without a listener, the info is built and then dropped. The dialog is dismissed
            // either way.
            if (sendListener != null) {
                sendListener.onSendGift(info);
            }
            dismiss();
        } else if (view.getId() == R.id.tv_use_canned) {
            UnionNavigator.openCanned();
        }

    }

    /**
     * Counts down the combo window on the send button. onFinish restores the send label and clears
     * the field, so the next start does not cancel a finished timer.
     */
    private class GiftCountDownTimer extends CountDownTimer {

        public GiftCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendButton.setText("赠送");
            countDownTimer = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so 2500 ms shows 2 s. A value of 0 is skipped, so the
            // label never reads 0 s before onFinish.
            int t = (int) (millisUntilFinished / 1000);
            if (t > 0) {
                sendButton.setText("连击" + t + "s");
            }
        }
    }

    /**
     * GiftPanelState outlives the dialog, so the current gift and member selection are cleared here
     * before the next opening. It then unregisters from GiftEventBus and unsubscribes everything
     * collected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GiftPanelState.instance().setCurrentGift(null);
        GiftPanelState.instance().setFamilyMembers(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        GiftEventBus.getInstance().unregister(this);
        for (Subscription sub : subscriptions) {
            if (sub != null) {
                if (!sub.isUnsubscribed()) {
                    sub.unsubscribe();
                }
            }
        }
        subscriptions.clear();

    }

    /**
     * Set by whoever opens the dialog. It receives the built SelfSendGiftInfo on a successful send
     * click.
     */
    public void setOnSendGiftListener(GiftSendListener sendListener) {
        this.sendListener = sendListener;

    }

    private void onUpdateUbi(UpdateUbiEvent event) {
        umoneyView.setText(String.format("%.1f", GiftBalanceManager.getInstance().getUmoney()));
    }

    private void onUpdateCans(UpdateCansEvent event) {
        cannedView.setText(GiftBalanceManager.getInstance().getCanned());
    }

    public interface GiftSendListener {

        void onSendGift(SelfSendGiftInfo giftInfo);

    }

    /**
     * Reads the "androidJump" value from the banner's jump parameters and passes it to JumpHelper.
     */
    private static void onBannerJump(JSONObject ext, View view) {
        if (ext == null) return;
        JumpHelper.jump(ext.getString("androidJump"));
    }

    /**
     * Adds the presets in the order 1, 10, 66, 99, 188, 520 and 1314, each with its label. The
     * count list shows them in this order.
     */
    private void initDefaultGifts() {
        GiftInfo one = new GiftInfo(1, "一心一意");
        GiftInfo ten = new GiftInfo(10, "十全十美");
        GiftInfo plain66 = new GiftInfo(66, "一切顺利");
        GiftInfo plain99 = new GiftInfo(99, "长长久久");
        GiftInfo plain188 = new GiftInfo(188, "要抱抱");
        GiftInfo plain520 = new GiftInfo(520, "我爱你");
        GiftInfo plain1314 = new GiftInfo(1314, "一生一世");
        gifts.add(one);
        gifts.add(ten);
        gifts.add(plain66);
        gifts.add(plain99);
        gifts.add(plain188);
        gifts.add(plain520);
        gifts.add(plain1314);

    }

    /**
     * 获取礼物广告
     */
    private void loadGiftBanner(int cGiftId) {
        // Skips a request for the gift whose banner was last requested. The id is recorded before
        // the call, so a repeat while it is in flight is also skipped. Only a success stores and
        // shows the banner.
        if (cGiftId == giftId) {//请求广告id相同
            return;
        }
        giftId = cGiftId;
        BizLayer.getInstance().getGiftModule().getGiftBanner(cGiftId, new AresSubscriber<GiftBanner>() {
            @Override
            protected void onSuccess(GiftBanner data) {
                banner = data;
                showBanner(data);
            }
        });
    }

    /**
     * 启动连击计时
     */
    private void startComboCountdown(int id) {
        // Looks up combo info for the id and cancels any running timer. With info, it shows the
        // time divided by 1000 as seconds and runs the timer for the raw time in milliseconds.
        // Without info, it resets the label.
        GiftBatterInfo batterInfo = GiftBalanceManager.getInstance().getBatterInfo(id);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (batterInfo != null) {
            sendButton.setText("连击" + (int) (batterInfo.getTime() / 1000) + "s");
            countDownTimer = new GiftCountDownTimer(batterInfo.getTime(), 1000);
            countDownTimer.start();
        } else {
            sendButton.setText("赠送");
        }
    }

    /**
     * Hides all three banner views, then picks one by type: 0 to 2 use the week-star view, 3 the
     * activity view, and 4 the image with a click jump. Other types leave all of them hidden.
     */
    private void showBanner(GiftBanner data) {
        if (data == null) {
            return;
        }
        bannerImage.setVisibility(View.GONE);
        weekStarBanner.setVisibility(View.GONE);
        activityBanner.setVisibility(View.GONE);
        switch (data.getType()) {
            case 0:
            case 1:
            case 2:
                weekStarBanner.bindBanner(data);
                break;
            case 3:
                activityBanner.bindBanner(data);
                break;
            case 4:
                bannerImage.setVisibility(View.VISIBLE);
                ImageLoader.load(getContext(), data.getImgUrl(), bannerImage);
                // The jump parameters are parsed once here, and the click handler reuses that
                // object.
                JSONObject object = JSON.parseObject(data.getJumpParams());
                bannerImage.setOnClickListener((view) -> {
                    onBannerJump(object, view);
                });
                break;
        }
    }

    /**
     * Stores the selection that the send click uses, resets the count to 1 and restarts the combo
     * countdown by the bag or plain id. It loads the banner only when the gift has one, and
     * otherwise clears the banner state.
     */
    @Override
    public void onGiftSelected(int bigType, int giftType, Gift gift) {
        this.bigType = bigType;
        this.giftType = giftType;
        this.gift = gift;
        // The field may still be null if a selection arrives before bindView has found the views.
        if (sendNumInput != null) {
            sendNumInput.setText("1");
        }
        startComboCountdown(bigType == 2 ? gift.getGift() : gift.getId());
        if (gift.isExistBanner()) {//存在banner才进行请求，否则不请求
            loadGiftBanner(gift.getId());
        } else {
            // Resetting giftId to 0 makes sure the next gift with a banner is not skipped as a
            // repeat request.
            giftId = 0;
            banner = null;
            bannerImage.setVisibility(View.GONE);
            weekStarBanner.setVisibility(View.GONE);
            activityBanner.setVisibility(View.GONE);
        }
    }
}
