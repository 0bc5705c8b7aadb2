/*
 * Builds and sends a chat-room red packet paid in diamonds. installViews reads the room id passed
 * by start, takes a one-shot cached list of candidate recipients, wires the mode radio group, the
 * exclusive-user check box and the buttons, then loads the balance. The check box, the mode
 * listener and onPersonClick share checked, selectedPosition and persons, which together decide
 * whether the packet is tied to one user. Sending validates the inputs and posts the request; on
 * success it broadcasts RedPackSentEvent on RxBus and closes the screen.
 */
package com.eltalin.room.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.CreateChatRoomRedBagResponse;
import com.eltalin.base.network.entity.chatroom.SendGiftPerson;
import com.eltalin.base.network.entity.play.BalanceEntity;
import com.eltalin.room.R;
import com.eltalin.room.adapter.RedPackAdapter;

import navigation.RechargeNavigator;

import java.util.ArrayList;
import java.util.List;

import util.CacheUtils;
import util.ToastUtils;

import core.AppConfigManager;

import navigation.WebNavigator;

import event.RedPackSentEvent;

/**
 * @Description: 群聊红包发送
 */

public class ChatRoomRedPackActivity extends BaseActivity implements RedPackAdapter.OnPersonClickListener {

    private EditText redNumInput;
    private EditText diamondsInput;
    private TextView balanceText;
    private ImageView checkImage;

    private RedPackAdapter redPackAdapter;

    private List<SendGiftPerson> persons;

    /**
     * True while the packet is restricted to one recipient. In that state selectedPosition names
     * that person and the count field is locked to 1.
     */
    private boolean checked = false;

    /**
     * 选中项位置
     */
    private int selectedPosition;

    private String roomId;

    /**
     * 红包模式
     */
    private int redPackMode = 0;

    private void onRecordClick(View view) {
        ChatRoomRedPackRecordActivity.start(mActivity, 0);
    }

    /**
     * Passes the room id under room_id, the key installViews reads back.
     */
    public static void start(Context context, String roomId) {
        Intent intent = new Intent(context, ChatRoomRedPackActivity.class);
        intent.putExtra("room_id", roomId);
        context.startActivity(intent);
    }

    /**
     * Requests the diamond balance and repaints the recipient list from persons. The spinner
     * closes one second after the request ends, success or not; a null entity leaves the previous
     * balance text in place.
     */
    public void loadBalance() {
        showMProgress();
        BizLayer.getInstance().getSkillModule().getUserBalance(new AresSubscriber<BalanceEntity>() {
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                mHandler.postDelayed(() -> hideProgress(), 1000);
            }


            @Override
            protected void onSuccess(BalanceEntity entity) {
                if (null != entity) {
                    balanceText.setText("你的钻石余额：" + entity.getNum());
                }
            }
        });
        // Runs right after the request is queued, not in the callback, so every call, including
        // the refresh button, redraws the list from the current persons.
        redPackAdapter.initData(persons);

    }

    private void hideProgress() {
        closeProgress();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_redpack;
    }

    @Override
    public void installViews() {
        roomId = getIntent().getExtras().getString("room_id");
        mTitleBar.setTitle("发红包");
        mTitleBar.setRightContent("红包记录");
        mTitleBar.setRightTextColor(R.color.color_FF264D);
        mTitleBar.setRightBtnListener(view -> onRecordClick(view));
        redNumInput = findViewById(R.id.red_num_tv);
        diamondsInput = findViewById(R.id.diamonds_num_tv);
        RadioGroup rgMode = findViewById(R.id.rg_mode);
        balanceText = findViewById(R.id.balance_tv);
        checkImage = findViewById(R.id.check_iv);
        RecyclerView recyclerView = findViewById(R.id.user_type_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        redPackAdapter = new RedPackAdapter(mActivity, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(redPackAdapter);

        persons = new ArrayList<>();
        checkImage.setOnClickListener(this);
        findViewById(R.id.recharge_tv).setOnClickListener(this);
        findViewById(R.id.send_btn).setOnClickListener(this);
        findViewById(R.id.refresh_balance).setOnClickListener(this);

        // The recipient list arrives through CacheUtils under SendGiftPersonList and is removed
        // once read, so it is used only once. With no entry the list stays empty and the check box
        // does nothing.
        persons = (List<SendGiftPerson>) CacheUtils.get("SendGiftPersonList");
        if (persons == null) {
            persons = new ArrayList<>();
        }

        CacheUtils.remove("SendGiftPersonList");

        //选择模式
        rgMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing the timed mode (1) undoes any exclusive pick: it clears the tick,
                // re-enables the count field, deselects the chosen person and resets checked.
                // Choosing mode 0 only sets the mode.
                if (checkedId == R.id.rb_straightway) {// 立即红包
                    redPackMode = 0;
                } else if (checkedId == R.id.rb_later) { // 定时红包
                    redPackMode = 1;
                    checkImage.setImageResource(R.mipmap.img_select_normal);
                    redNumInput.setEnabled(true);
                    if (persons != null && persons.size() > 0) {
                        persons.get(selectedPosition).setIsSelected(0);
                        redPackAdapter.initData(persons);
                    }
                    checked = false;
                }
            }
        });

        loadBalance();
    }

    @Override
    public void onPersonClick(int position, SendGiftPerson person) {
        // Ignored unless exclusive mode is on. It moves the single selection by clearing the old
        // person's isSelected flag and setting the new one's.
        if (checked) {
            persons.get(selectedPosition).setIsSelected(0);
            persons.get(position).setIsSelected(1);
            redPackAdapter.initData(persons);
            selectedPosition = position;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.check_iv) {
            // 专属用户只能选择立即
            if (redPackMode == 1) {
                ToastUtils.show("定时红包无法选择专属用户");
                return;
            }
            if (persons.size() == 0) {
                return;
            }
            // 勾选逻辑处理（单选逻辑）
            if (checked) {
                checkImage.setImageResource(R.mipmap.img_select_normal);
                redNumInput.setEnabled(true);
            } else {
                selectedPosition = 0;
                checkImage.setImageResource(R.mipmap.img_select_press);
                redNumInput.setEnabled(false);
                redNumInput.setText("1");
            }
            if (persons != null && persons.size() > 0) {
                persons.get(selectedPosition).setIsSelected(checked ? 0 : 1);
                redPackAdapter.initData(persons);
            }
            checked = !checked;
        } else if (v.getId() == R.id.recharge_tv) {
            //点击充值
            RechargeNavigator.openRecharge(6);
        } else if (v.getId() == R.id.refresh_balance) {
            //刷新余额
            loadBalance();
        } else if (v.getId() == R.id.send_btn) {
            String redNumStr = redNumInput.getText().toString();
            String diamondsNumStr = diamondsInput.getText().toString().trim();
            // The count is only checked for being non-empty. The diamond total must be at least
            // 10, so 9 is rejected and 10 is accepted.
            if (TextUtils.isEmpty(redNumStr)) {
                ToastUtils.show("输入红包个数");
                return;
            }
            if (TextUtils.isEmpty(diamondsNumStr)) {
                ToastUtils.show("输入钻石总数");
                return;
            }

            if (Integer.parseInt(diamondsNumStr) < 10) {
                ToastUtils.show("输入钻石总数不能小于10个");
                return;
            }

            // An empty uid means no exclusive recipient. In exclusive mode the selected person's
            // uid is sent, together with exclusive flag 1.
            String toGrabUserId = "";
            if (checked) {
                toGrabUserId = persons.get(selectedPosition).getUid();
            }

            showMProgress();
            BizLayer.getInstance().getChatRoomModule().postSendChatRoomRedBag(Integer.parseInt(redNumStr), Integer.parseInt(diamondsNumStr),
                    1, checked ? 1 : 0, toGrabUserId, roomId, redPackMode, new RedPackSendCallback());

        }


    }

    /**
     * On success the event is posted before finish, so listeners learn of the new packet as this
     * screen closes. Error code 934 opens the diamond recharge URL from the app config after the
     * base error handling runs. The spinner opened before sending is closed in every case.
     */
    private class RedPackSendCallback extends AresSubscriber<CreateChatRoomRedBagResponse> {
        @Override
        protected void onSuccess(CreateChatRoomRedBagResponse entity) {
            RxBus.getDefault().post(new RedPackSentEvent());
            finish();
        }

        @Override
        protected void onError(int error, String errorMsg) {
            super.onError(error, errorMsg);
            // 跳转钻石充值页
            if (error == 934) {
                WebNavigator.open(AppConfigManager.getInstance().getSystemConfig().getBackConfigParameters().getRechangeDiamondUrl());
            }

        }

        @Override
        protected void onFinallyEnd() {
            super.onFinallyEnd();
            closeProgress();
        }
    }

}
