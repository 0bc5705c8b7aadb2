/*
 * Runs the screen for posting a confession with a gift attached. The user picks a target friend on
 * a separate friend-choice screen, whose choice comes back as an RxBus ConfessionChoiceFriendEvent
 * and is stored in shareOption. The user picks a gift in a UBiItemFragment, which reports it
 * through GiftEventBus.onGiftSelected into selectedGift, and picks a quantity from a preset list or
 * a number popup, which is written into sendNumText. The send button checks the gift, quantity,
 * target and local balance before pushConfession makes the network request. installViews must
 * bind the views in initView before the list, watcher and event setup that use them.
 */
package com.eltalin.find.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.chatroom.ConfessionChoiceFriendEvent;
import com.eltalin.base.fragment.gift.UBiItemFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.gift.Gift;
import com.eltalin.base.network.entity.gift.GiftDetailResponse;
import com.eltalin.base.network.entity.gift.GiftInfo;
import com.eltalin.base.network.entity.gift.GiftListResponse;
import com.eltalin.base.network.entity.message.ChatRoomShareOption;
import com.eltalin.base.network.entity.sayu.ConfessionPushSuccess;
import com.eltalin.base.network.entity.sayu.ConfesssionSets;
import com.eltalin.base.rxbus.main.UmoneyNotEnoughEvent;
import com.eltalin.find.dialog.ConfessionNoteDialog;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

import navigation.RechargeNavigator;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtils;

import adapter.GiftInfoAdapter;

import popup.GiftNumPopup;

import giftmanager.GiftPanelState;
import giftmanager.GiftEventBus;

import navigation.UserProfileNavigator;

import analytics.AnalyticsTracker;

/**
 * 功能描述: 表白墙, 发表表白
 */
@Route(path = "/sayu/ConfessionPushActivity")
public class ConfessionPushActivity extends BaseActivity implements GiftEventBus.EventBusListener {

    /**
     * Filled from the "tipText" intent extra by the generated ARouter injector; when it is null or
     * empty, the rule text view keeps its layout text.
     */
    @Autowired
    String tipText;
    private TextView selectHintView, goToView;
    private ImageView selectPhoto;
    private TextView selectNameView;
    private Button selectButton;
    private EditText sayToInput;
    private TextView umoneyText, diamondText, sendNumText;
    private LinearLayout giftNumLayout;
    private ListView giftNumList;//礼物数量列表
    /**
     * Holds the seven preset quantities shown in giftNumList, filled once by initGiftInfos;
     * onGiftItemSelected indexes it by list position, so its order must match the adapter's.
     */
    private List<GiftInfo> giftInfos = new ArrayList<>();
    private GiftInfoAdapter giftAdapter;

    /**
     * Stays null until a friend is chosen; onClick blocks sending while it is null, and the
     * balance and error paths read its target uid and user name.
     */
    private ChatRoomShareOption shareOption;
    private GiftNumPopup numPopup;
    /**
     * Set either to the first gift of the loaded list or to the gift later reported by
     * onGiftSelected; its num is overwritten with the chosen quantity just before sending.
     */
    private Gift selectedGift = null; //选择的礼物

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confession_push;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in installViews so the singleton bus stops calling
        // onGiftSelected on a destroyed activity.
        GiftEventBus.getInstance().unregister(this);
    }

    @Override
    public void installViews() {
        // Registered before the gift list loads, so the fragment's selection callbacks reach this
        // activity from the start.
        GiftEventBus.getInstance().register(this);
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setTitle(R.string.str_title_push_confession);
        mTitleBar.setRightDrawable(R.mipmap.icon_confession_push_right);
        mTitleBar.setRightBtnListener(this::onRightButtonClick);
        // Must run first because setupGiftList, observeFriendChoice and addSayToWatcher all use
        // the views that initView looks up.
        initView();

        setupGiftList();
        observeFriendChoice();
        addSayToWatcher();
        //加载礼物列表
        loadGiftList();
    }

    private void addSayToWatcher() {
        // Caps the confession text: when the tracked length passes 60, the character just before
        // the cursor is removed and a toast is shown.
        sayToInput.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps a reference to the sequence passed in before each change; afterTextChanged
                // reads its length to decide whether to trim.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int editStart = sayToInput.getSelectionStart();
                    int editEnd = sayToInput.getSelectionEnd();
                    if (temp.length() > 60) {
                        // Deletes from one position before the selection start to the selection
                        // end, for example, with the cursor at 61 it removes index 60, the
                        // character just typed.
                        s.delete(editStart - 1, editEnd);
                        // Resetting the text fires the watcher again; by then the length is back
                        // within the limit, so the branch is skipped and nothing loops.
                        sayToInput.setText(s);
                        sayToInput.setSelection(editStart);
                        ToastUtils.show(R.string.str_confession_push_toast);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示表白墙说明
     */
    private void showConfessionNote(ConfesssionSets sets) {
        ConfessionNoteDialog dialog = new ConfessionNoteDialog(sets);
        dialog.show(getSupportFragmentManager(), "ConfessionNoteDialog");
    }

    private void initView() {
        TextView ruleTxt = findViewById(R.id.tv_push_rule);
        if (!TextUtils.isEmpty(tipText)) {
            ruleTxt.setText(tipText);
        }
        //选择的表白对象 (提示,前面文字,头像,昵称,选择按钮)
        selectHintView = findViewById(R.id.tv_push_select);
        goToView = findViewById(R.id.tv_push_go_to);
        selectPhoto = findViewById(R.id.iv_push_select_photo);
        selectNameView = findViewById(R.id.tv_push_select_name);
        selectButton = findViewById(R.id.btn_push_select);
        //表白内容输入框
        sayToInput = findViewById(R.id.et_push_say_to);
        //底部礼物(优币,钻石,选择数量,数量,填写数量弹框,礼物列表)
        umoneyText = findViewById(R.id.gift_footer_umoney);
        diamondText = findViewById(R.id.gift_footer_diamond);
        LinearLayout sendInput = findViewById(R.id.ll_send_num);
        TextView send = findViewById(R.id.gift_footer_send);
        giftNumList = findViewById(R.id.list_gift_num);
        sendNumText = findViewById(R.id.send_input_num);
        TextView otherNum = findViewById(R.id.tv_gift_other_num);
        giftNumLayout = findViewById(R.id.ll_gift_num);
        View touch = findViewById(R.id.view_touch);

        // Starts in the "nothing chosen" state: only the hint shows until onFriendChosen swaps in
        // the avatar, name and go-to text.
        selectHintView.setVisibility(View.VISIBLE);
        goToView.setVisibility(View.GONE);
        selectPhoto.setVisibility(View.GONE);
        selectNameView.setVisibility(View.GONE);
        //选择表白对象
        selectButton.setOnClickListener(this);
        umoneyText.setOnClickListener(this);
        diamondText.setOnClickListener(this);
        sendInput.setOnClickListener(this);
        send.setOnClickListener(this);
        touch.setOnClickListener(this);
        otherNum.setOnClickListener(this);

        // Sets the gift manager's current type to 0 before the balances and gift list are
        // requested.
        GiftPanelState.instance().setCurrentType(0);
        // Fills the U-coin and diamond footer texts as soon as the views exist; the request runs
        // alongside the gift-list request started in installViews.
        loadGiftDetail();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_push_select) { //选择表白对象
            // Passes mode 0 and a fresh share option; the chosen friend returns through the RxBus
            // event handled in onFriendChosen, not as an activity result.
            UserProfileNavigator.shareToFriend(0, new ChatRoomShareOption());
        } else if (v.getId() == R.id.view_touch) {//点击其他区域，隐藏输入
            giftNumLayout.setVisibility(View.GONE);
            findViewById(R.id.view_touch).setVisibility(View.GONE);
        } else if (v.getId() == R.id.ll_send_num) {//选择礼物数量
            if (selectedGift == null) {
                ToastUtils.show(R.string.please_select_one_gift);
                return;
            }
            // Toggles the preset quantity list; the touch overlay below copies its visibility, so
            // a tap outside the list hides both again.
            giftNumLayout.setVisibility(giftNumLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            findViewById(R.id.view_touch).setVisibility(giftNumLayout.getVisibility());
            // Redraws the quantity rows each time the list is toggled.
            giftAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_gift_other_num) {//其他数量
            giftNumLayout.setVisibility(View.GONE);
            findViewById(R.id.view_touch).setVisibility(giftNumLayout.getVisibility());
            // The popup is built on first use and then reused; its listener writes the typed
            // number straight into sendNumText, which send parses later.
            if (numPopup == null) {
                numPopup = new GiftNumPopup(mActivity, new GiftNumPopup.GiftNumPopupListener() {
                    @Override
                    public void onNumberSelected(String num) {
                        sendNumText.setText(num);
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }
            numPopup.showAtLocation(giftNumLayout, Gravity.BOTTOM, 0, 0);
            numPopup.refreshList();
        } else if (v.getId() == R.id.gift_footer_diamond) { //充钻石
            RechargeNavigator.openRecharge(6);
        } else if (v.getId() == R.id.gift_footer_umoney) {//充优币
            RechargeNavigator.openRecharge(0);
        } else if (v.getId() == R.id.gift_footer_send) {//发送礼物
            if (selectedGift == null) {
                ToastUtils.showText("请选择一种礼物");
                return;
            }
            String sendNum = sendNumText.getText().toString();
            if (TextUtils.isEmpty(sendNum)) {
                ToastUtils.showText("请选择礼物数量");
                return;
            }
            // The text comes from a preset count, from the "1" set when a gift is chosen, or from
            // the popup.
            int num = Integer.parseInt(sendNum);
            if (num <= 0) {
                ToastUtils.showText("赠送礼物数量需大于0");
                return;
            }
            // The target check comes after the quantity checks, so a user with no gift gets the
            // gift toast first, even with no friend chosen.
            if (this.shareOption == null) {
                ToastUtils.show(R.string.str_select_confession_object);
                return;
            }
            // Stores the quantity on the shared Gift object, which pushConfession then reads
            // through getNum.
            selectedGift.setNum(num);
            // Unit 0 is checked against the U-coin balance and unit 2 against diamonds; any other
            // unit skips the local check and leaves the server to decide.
            if (selectedGift.getWorthUnit() == 0) {
                if (selectedGift.getWorth() * (double) num > UserSession.getUmoney()) {
                    showUmoneyNotEnough();
                    return;
                }
            } else if (selectedGift.getWorthUnit() == 2) {
                if (selectedGift.getWorth() * (double) num > UserSession.getDiamond()) {
                    showUmoneyNotEnough();
                    return;
                }
            }
            // Runs only after every check above has passed.
            pushConfession();
        }
    }

    /**
     * 余额不足，跳转充值，并且传event  统计充值页面打开
     * type: 0是优币不足  6是钻石不足
     */
    private void showUmoneyNotEnough() {
        ToastUtils.show(R.string.money_not_enough);
        // Reads shareOption, which is safe here only because onClick returns earlier when it is
        // null.
        AnalyticsTracker.getInstance().trackRechargeEntry(shareOption.getTargetUid(), shareOption.getUserName(), "表白墙发表白送礼");//统计
        // Maps the gift unit to the recharge type used by the footer buttons: 0 for U-coin, 6 for
        // anything else (diamonds).
        RxBus.getDefault().post(new UmoneyNotEnoughEvent(selectedGift.getWorthUnit() == 0 ? 0 : 6));
    }

    /****************礼物******************/

    private void setupGiftList() {
        initGiftInfos();
        // The adapter shares the giftInfos list, so initGiftInfos must fill it before the adapter
        // is created.
        giftAdapter = new GiftInfoAdapter(this, giftInfos, true);
        giftNumList.setAdapter(giftAdapter);
        //点击礼物数量list回调
        giftNumList.setOnItemClickListener(this::onGiftItemSelected);
    }

    //添加7个礼物数量选项
    private void initGiftInfos() {
        // Each preset pairs a count with a label; the count is what ends up in sendNumText, for
        // example, tapping the sixth row sets "520".
        GiftInfo giftOne = new GiftInfo(1, "一心一意");
        GiftInfo giftTwo = new GiftInfo(10, "十全十美");
        GiftInfo giftThree = new GiftInfo(66, "一切顺利");
        GiftInfo giftFour = new GiftInfo(99, "长长久久");
        GiftInfo giftFive = new GiftInfo(188, "要抱抱");
        GiftInfo giftSix = new GiftInfo(520, "我爱你");
        GiftInfo giftSeven = new GiftInfo(1314, "一生一世");
        giftInfos.add(giftOne);
        giftInfos.add(giftTwo);
        giftInfos.add(giftThree);
        giftInfos.add(giftFour);
        giftInfos.add(giftFive);
        giftInfos.add(giftSix);
        giftInfos.add(giftSeven);
    }

    //显示礼物列表
    private void showGiftFragment(GiftListResponse giftList) {
        if (giftList != null) {
            List<Gift> menus = giftList.getList();
            // Pre-selects the first gift and a quantity of 1, so a user can send at once without
            // touching the gift grid; an empty list leaves selectedGift null.
            if (menus.size() > 0) {
                menus.get(0).setChoosed(true);
                selectedGift = menus.get(0);
                sendNumText.setText("1");
            }
            // The fragment gets the same Gift objects, so the choosed flag set above shows as the
            // highlighted item.
            UBiItemFragment fragment = UBiItemFragment.newInstance(giftList.getId(), menus);
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            tx.replace(R.id.fl_view_pager, fragment);
            // Allowing state loss lets the replace run even when the response arrives after the
            // activity has saved its state.
            tx.commitAllowingStateLoss();
        }
    }

    @Override
    public void onGiftSelected(int type, int id, Gift giftModel) {
        // Replaces the pre-selected gift and resets the quantity to 1, so a count picked for an
        // earlier gift is not carried over.
        this.selectedGift = giftModel;
        // Guarded because the bus may report a choice before the views are bound.
        if (sendNumText != null) sendNumText.setText("1");
    }

    //选择礼物数量
    private void onGiftItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position maps directly into giftInfos because the adapter was built on the same list.
        GiftInfo giftInfo = giftInfos.get(position);
        sendNumText.setText(String.valueOf(giftInfo.getNum()));
        this.giftNumLayout.setVisibility(View.GONE);
        findViewById(R.id.view_touch).setVisibility(View.GONE);
    }

    /****************选择好友******************/

    private void observeFriendChoice() {
        // Subscribes through the base activity's RxBus helper; each event overwrites the earlier
        // target.
        observerRxBus(ConfessionChoiceFriendEvent.class, this::onFriendChosen);
    }

    private void onFriendChosen(ConfessionChoiceFriendEvent eventModel) {
        selectHintView.setVisibility(View.GONE);

        goToView.setVisibility(View.VISIBLE);
        selectPhoto.setVisibility(View.VISIBLE);
        selectNameView.setVisibility(View.VISIBLE);
        selectButton.setText(R.string.str_push_replace_object);
        // From here the send path treats a target as chosen; choosing again simply replaces it and
        // reloads the avatar and name.
        this.shareOption = eventModel.mChatRoomShareOption;

        ImageLoader.loadImage(this, shareOption.getHeadUrl(),
                selectPhoto, R.mipmap.default_photo);
        selectNameView.setText(shareOption.getUserName());
    }

    /****************表白规则******************/

    //显示表白规则
    private void onRightButtonClick(View view) {
        loadConfessionSets();
    }

    //表白墙规则查询
    private void loadConfessionSets() {
        // The progress indicator shown here is closed in onFinallyEnd, which runs after both
        // success and error.
        showMProgress();
        BizLayer.getInstance().getSayuModule().queryConfesssionSets(new AresSubscriber<ConfesssionSets>() {
            @Override
            protected void onSuccess(ConfesssionSets configSets) {
                showConfessionSets(configSets);
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                super.onError(errcode, errmsg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }
        });
    }

    //弹框显示表白墙规则
    private void showConfessionSets(ConfesssionSets configSets) {
        showConfessionNote(configSets);
    }

    //查询用户优币，钻石余额
    private void loadGiftDetail() {
        // Requests the balances with argument 0; only the success path updates the texts, so on
        // failure they keep their layout values.
        BizLayer.getInstance().getGiftModule().getGiftDetail(0, new AresSubscriber<GiftDetailResponse>() {
            @Override
            public void onSuccess(GiftDetailResponse giftDetailResponse) {
                umoneyText.setText(String.valueOf(giftDetailResponse.getNoWithdrawU()));
                diamondText.setText(String.valueOf(giftDetailResponse.getNoWithdrawDiamond()));
                UserSession.setUmoney(giftDetailResponse.getNoWithdrawU());
                UserSession.setDiamondBalance((long) giftDetailResponse.getNoWithdrawDiamond());
            }
        });
    }

    public void loadGiftList() {
        // The response goes to showGiftFragment, which also sets the default gift and quantity.
        BizLayer.getInstance().getGiftModule().getConfessionGiftList(new AresSubscriber<GiftListResponse>() {
            @Override
            public void onSuccess(GiftListResponse giftList) {
                showGiftFragment(giftList);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();

            }
        });
    }

    //表白墙发起表白请求
    private void pushConfession() {
        // Repeats the null check because this method can be reached apart from the onClick
        // validation.
        if (selectedGift != null) {
            String say = sayToInput.getText().toString().trim();
            // Captured before the async call, so the callbacks use the unit of the gift that was
            // sent even if onGiftSelected swaps selectedGift meanwhile.
            int worthUnit = selectedGift.getWorthUnit();
            showMProgress();
            // Sends the trimmed text, the gift id as a string, the target uid and the quantity,
            // followed by the fixed arguments 0 and 1.
            BizLayer.getInstance().getSayuModule().pushConfession(say, selectedGift.getId()+"", shareOption.getTargetUid(),
                    selectedGift.getNum(), 0, 1,
                    new AresSubscriber<ConfessionPushSuccess>() {
                        @Override
                        protected void onSuccess(ConfessionPushSuccess result) {
                            ToastUtils.show(R.string.str_confession_push_success);
                            // Sets the result the wall screen checks for a refresh, then closes;
                            // the balance texts below are still updated on the finishing activity.
                            ConfessionPushActivity.this.setResult(ConfessionWallActivity.RESULT_REFRESH);
                            ConfessionPushActivity.this.finish();
                            //赋予最新的优币，钻石余额
                            double umoney = result.getRemainUmony();
                            double diamond = result.getRemainDiamond();
                            // Only the balance of the unit that was spent is refreshed, for
                            // example, a diamond gift updates only diamondText.
                            if (worthUnit == 0) {
                                umoneyText.setText(String.valueOf(umoney)); //更新umoney数值
                            } else {
                                diamondText.setText(String.valueOf(diamond));//更新diamond数值
                            }
                        }

                        @Override
                        protected void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            // Code 934 starts the same recharge flow as a local shortfall, with
                            // the type derived from the captured unit.
                            if (errorCode == 934) {//资金不够，需要充值
                                AnalyticsTracker.getInstance().trackRechargeEntry(shareOption.getTargetUid(), shareOption.getUserName(), "表白墙发表白送礼");//统计
                                RxBus.getDefault().post(new UmoneyNotEnoughEvent(worthUnit == 0 ? 0 : 6));
                            } else if (errorCode == 753) {
                                AnalyticsTracker.getInstance().trackRechargeEntry(shareOption.getTargetUid(), shareOption.getUserName(), "表白墙发表白送礼");//统计
                                RxBus.getDefault().post(new UmoneyNotEnoughEvent(errorMsg));
                            }
                        }

                        @Override
                        protected void onFinallyEnd() {
                            super.onFinallyEnd();
                            closeProgress();
                        }
                    });
        }
    }
}
