/*
 * Lets the user spend diamonds on a magic gift, choosing the amount from six preset values or a
 * custom entry in a four-column grid. initData seeds exchangeNums, binds it to the adapter and
 * starts loadGift, which fetches the gift and computes exchangeCount as the amount divided by the
 * gift's worth. Preset taps and custom-input edits change the shared exchangeNums entries and
 * exchangeCount in place, and the purchase click reads them back. A purchase asks for
 * confirmation, calls buyMagicGift, posts a FruitGameRefreshEvent and reloads the gift so the
 * shown balance is refetched.
 */
package com.eltalin.room.dialog.game;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.MagicGift;
import com.eltalin.base.network.entity.chatroom.game.FruitExchangeNum;
import com.eltalin.base.rxbus.chatroom.FruitGameRefreshEvent;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import helper.DialogHelper;
import navigation.RechargeNavigator;

import java.util.ArrayList;
import java.util.List;

import util.KeyboardUtils;
import util.ScreenUtils;
import util.ToastUtils;

import core.AppConfigManager;

import navigation.WebNavigator;

public class FruitExchangeDialogFragment extends BottomBaseDialogFragment {

    private RecyclerView recyclerView;
    private FruitExchangeAdapter adapter;
    private RoundImageView giftImage;
    private TextView exchangeDoTv;
    private TextView diamondNumTv;
    private TextView rechargeDiamondTv;

    /**
     * Shared by the adapter and all handlers; the adapter is always given this same list, so
     * adapter positions index straight into it.
     */
    private List<FruitExchangeNum> exchangeNums = new ArrayList<>();
    /**
     * Null until getMagicGift succeeds; while it is null, taps and edits are ignored and purchases
     * are refused.
     */
    private MagicGift gift;
    /**
     * The amount chosen at purchase time; it keeps the previous click's value until the next
     * purchase click overwrites it.
     */
    private int selectedNum = 0;
    /**
     * The amount divided by the gift worth using integer division; it is shown in
     * rechargeDiamondTv and compared with the gift's diamond count before buying.
     */
    private int exchangeCount;

    @Override
    public void bindView(View view) {
        recyclerView = view.findViewById(R.id.list_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dp2px(10f), false));
        adapter = new FruitExchangeAdapter();
        recyclerView.setAdapter(adapter);

        giftImage = view.findViewById(R.id.gift_riv);
        exchangeDoTv = view.findViewById(R.id.ex_do_tv);
        diamondNumTv = view.findViewById(R.id.diamond_num_tv);
        rechargeDiamondTv = view.findViewById(R.id.recharge_diamond_tv);

        view.findViewById(R.id.back_layout).setOnClickListener(this);
        view.findViewById(R.id.recharge_tv).setOnClickListener(this);
        view.findViewById(R.id.recharge_layout).setOnClickListener(this);

        initData();

    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_fruit_exchange;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_layout) {
            dismiss();
        } else if (v.getId() == R.id.recharge_tv) {
            RechargeNavigator.open(6);
        } else if (v.getId() == R.id.recharge_layout) {
            // If the gift data is not loaded, the click starts a reload and shows a toast instead
            // of buying, so the user must click again.
            if (gift == null) {
                loadGift();
                ToastUtils.show("\u518d\u8bd5\u4e00\u6b21");
                return;
            }
            // When exchangeCount exceeds the gift's diamond count, the recharge web page from the
            // app config opens instead of a purchase.
            if (exchangeCount > gift.getDiamondNum()) {
                WebNavigator.open(AppConfigManager.getInstance().getSystemConfig().getBackConfigParameters().getRechangeDiamondUrl());
                return;
            }
            selectedNum = pickedExchangeNum();
            // Reached when no preset is selected and the custom entry is empty or zero.
            if (selectedNum <= 0) {
                ToastUtils.show("\u8bf7\u9009\u62e9\u8d2d\u4e70\u6570\u91cf");
                return;
            }
            // The confirmation text embeds the value currently shown in rechargeDiamondTv.
            DialogHelper.showConfirmDialog(getActivity(), "\u662f\u5426\u786e\u5b9a\u8d2d\u4e70" + rechargeDiamondTv.getText().toString() + "\u94bb\u77f3\u7684\u9b54\u68d2\uff1f", "\u53d6\u6d88", "\u786e\u5b9a", new DialogHelper.DialogClickListener() {
                @Override
                public void onSureClick() {
                    // The progress shown here is closed in onFinallyEnd below, not in onSuccess.
                    showMProgress();
                    BizLayer.getInstance().getChatRoomModule().buyMagicGift(gift.getGiftId(), selectedNum, new AresSubscriber<Object>() {
                        @Override
                        protected void onFinallyEnd() {
                            super.onFinallyEnd();
                            closeProgress();
                        }

                        @Override
                        protected void onSuccess(Object data) {
                            ToastUtils.show("\u8d2d\u4e70\u6210\u529f");
                            // Notifies fruit-game listeners to refresh, then reloads the gift so
                            // the balance and count shown here are refetched.
                            RxBus.getDefault().post(new FruitGameRefreshEvent());
                            loadGift();
                        }
                    });
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            // The dim amount is applied first; gravity, full screen width and a fixed 610dp height
            // are then applied in a second setAttributes call.
            wlp.dimAmount = 0.5f;
            window.setAttributes(wlp);
            wlp.gravity = getGravity();
            wlp.width = ScreenUtils.getScreenWidth();
            wlp.height = ScreenUtils.dp2px(610f);
            window.setAttributes(wlp);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Picks the first entry that is either selected or the custom entry; since the custom entry is
     * last, a selected preset wins. With preset 100 selected this gives 100; with nothing selected
     * and 250 typed, the loop reaches id -1 and gives 250. initData adds the custom entry before
     * anything calls this, so an entry is always found.
     */
    private int pickedExchangeNum() {
        for (FruitExchangeNum exchangeNum : exchangeNums) {
            if (exchangeNum.isSelect() || exchangeNum.getId() == -1) {
                return exchangeNum.getNum();
            }
        }
        return 0;
    }

    public void loadGift() {
        BizLayer.getInstance().getChatRoomModule().getMagicGift(new AresSubscriber<MagicGift>() {
            @Override
            protected void onSuccess(MagicGift data) {
                gift = data;
                diamondNumTv.setText(String.valueOf(data.getDiamondNum()));
                ImageLoader.loadImage(mActivity, data.getGiftIcon(), giftImage);
                exchangeDoTv.setText(String.valueOf(data.getGiftWorth()));
                // Recomputes from the current selection, or the custom entry when no preset is
                // selected. With a worth of 3, 10 / 3 gives 3 because of integer division.
                if (gift.getGiftWorth() != 0) {
                    exchangeCount = pickedExchangeNum() / gift.getGiftWorth();
                    rechargeDiamondTv.setText(String.valueOf(exchangeCount));
                }
            }
        });
    }

    public void initData() {
        // Six presets with ids 1 to 6; the first, 10, starts selected.
        exchangeNums.add(new FruitExchangeNum(1, 10, true));
        exchangeNums.add(new FruitExchangeNum(2, 100, false));
        exchangeNums.add(new FruitExchangeNum(3, 500, false));
        exchangeNums.add(new FruitExchangeNum(4, 1000, false));
        exchangeNums.add(new FruitExchangeNum(5, 5000, false));
        exchangeNums.add(new FruitExchangeNum(6, 10_0000, false));
        if (exchangeNums.size() > 0) {
            // Placeholder until the gift loads: 10 / 10 shows 1 until loadGift replaces it.
            rechargeDiamondTv.setText(String.valueOf(exchangeNums.get(0).getNum() / 10));
        }

        // the entry with id -1 is the custom amount input
        exchangeNums.add(new FruitExchangeNum(-1, 0, false));
        // The adapter receives exchangeNums itself, so selection and custom-amount changes made on
        // its entries are what later rebinds draw.
        adapter.setList(exchangeNums);

        // Gift data arrives asynchronously; until it does, gift is null and the grid ignores taps
        // and edits.
        loadGift();

        KeyboardUtils.observeKeyboard(mActivity, new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardChanged(int state) {
                // On state 0 with a positive custom amount, every preset is deselected so the
                // purchase loop falls through to the custom entry. Without a custom amount, the
                // current selection is kept.
                if (state == 0) {
                    boolean isPositive = false;
                    for (FruitExchangeNum exchangeNum : exchangeNums) {
                        if (exchangeNum.getId() == -1) {
                            if (exchangeNum.getNum() > 0) {
                                isPositive = true;
                                break;
                            }
                        }
                    }
                    if (isPositive) {
                        for (FruitExchangeNum exchangeNum : exchangeNums) {
                            exchangeNum.setSelect(false);
                        }
                        adapter.setList(exchangeNums);
                    }
                }
            }
        });


    }

    private class FruitExchangeAdapter extends BaseQuickAdapter<FruitExchangeNum, BaseViewHolder> {

        public FruitExchangeAdapter() {
            super(R.layout.item_fruit_exchange);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, FruitExchangeNum exchangeNum) {
            TextView numTv = (TextView) holder.getView(R.id.num_tv);
            EditText numEt = (EditText) holder.getView(R.id.et_num_tv);
            Object oldWatcher = numEt.getTag(R.id.et_num_tv);
            if (oldWatcher instanceof TextWatcher) {
                numEt.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            // The custom entry shows the EditText with the unselected background; presets show the
            // TextView, highlighted when selected.
            if (exchangeNum.getId() == -1) {
                numTv.setVisibility(View.GONE);
                numEt.setVisibility(View.VISIBLE);
                // A zero amount shows the hint, so a cleared field stays blank on rebind instead
                // of showing 0.
                if (exchangeNum.getNum() == 0) {
                    numEt.setHint("\u81ea\u5b9a\u4e49");
                } else {
                    numEt.setText(String.valueOf(exchangeNum.getNum()));
                }
                numEt.setBackgroundResource(R.drawable.fruit_select_recharge_bg_normal);
            } else {
                numTv.setVisibility(View.VISIBLE);
                numEt.setVisibility(View.GONE);
                numTv.setText(String.valueOf(exchangeNum.getNum()));
                numTv.setBackgroundResource(exchangeNum.isSelect() ? R.drawable.fruit_select_recharge_bg : R.drawable.fruit_select_recharge_bg_normal);
            }
            numTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gift == null) {
                        return;
                    }
                    if (gift.getGiftWorth() == 0) {
                        ToastUtils.show("\u793c\u7269\u4ef7\u503c\u4e0d\u80fd\u4e3a0");
                        return;
                    }
                    // The holder's layout position indexes exchangeNums directly, which works
                    // because the adapter is bound to this same list.
                    FruitExchangeNum exchangeNum = exchangeNums.get(holder.getLayoutPosition());
                    // The custom entry cannot be selected by tap; its amount is taken through the
                    // text field instead.
                    if (exchangeNum.getId() == -1) return;
                    for (FruitExchangeNum exchangeNum2 : exchangeNums) {
                        exchangeNum2.setSelect(false);
                    }
                    exchangeNum.setSelect(true);

                    // For example, 500 with a gift worth of 50 gives 10, which is shown as the
                    // purchase amount.
                    exchangeCount = exchangeNum.getNum() / gift.getGiftWorth();
                    rechargeDiamondTv.setText(String.valueOf(exchangeCount));
                    // Rebinds every row so the highlight moves to the tapped preset.
                    adapter.setList(exchangeNums);
                }
            });
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (gift == null) {
                        return;
                    }
                    if (gift.getGiftWorth() == 0) {
                        ToastUtils.show("\u793c\u7269\u4ef7\u503c\u4e0d\u80fd\u4e3a0");
                        return;
                    }
                    try {
                        // An empty field resets the custom amount to 0 but leaves exchangeCount
                        // and the shown value unchanged.
                        if (TextUtils.isEmpty(s.toString())) {
                            FruitExchangeNum exchangeNum2 = exchangeNums.get(holder.getLayoutPosition());
                            exchangeNum2.setNum(0);
                            return;
                        }
                        // Non-numeric text, or a value beyond int range, throws
                        // NumberFormatException, which is caught below with a toast; the entry
                        // keeps its previous amount.
                        int num = Integer.parseInt(s.toString());
                        FruitExchangeNum exchangeNum2 = exchangeNums.get(holder.getLayoutPosition());
                        exchangeNum2.setNum(num);

                        // For example, typing 250 with a worth of 50 gives 5.
                        exchangeCount = num / gift.getGiftWorth();
                        rechargeDiamondTv.setText(String.valueOf(exchangeCount));

                    } catch (Exception e) {
                        ToastUtils.show("\u8f93\u5165\u6709\u8bef");
                    }

                }
            };
            numEt.addTextChangedListener(watcher);
            numEt.setTag(R.id.et_num_tv, watcher);
        }
    }

}
