/*
 * Lets the user pick one gift from a list loaded from the server, pick a target count, and hand
 * the gift with that count to the listener. The count comes from three tabs (1, 3, 10) or from
 * typed input, and selectedCount always holds the latest choice, updated by highlightTab and by
 * the text watcher. chatChannelStatus decides both the endpoint that loads the list and the
 * adapter's currency type. Before the gift is passed on, confirm requires a selected gift, a gift
 * id not already in the show fragment's list, and a count above zero.
 */
package com.eltalin.wishgift.fragment;

import android.os.BaseBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.WishGiftData;
import com.eltalin.wishgift.R;
import com.eltalin.wishgift.adapter.WishGiftCallSelectAdapter;
import com.eltalin.wishgift.view.ScrollViewPanelView;

import java.util.ArrayList;
import java.util.List;

import util.KeyboardUtils;
import util.ToastUtils;

public class WishGiftCallEditPushImplFragment extends AbWishGiftShowFragment {
    private ScrollViewPanelView<WishGiftData> panelView;
    private List<WishGiftData> giftList;
    private WishGiftCallSelectAdapter adapter;
    /**
     * The default 1 selects the everyday list endpoint; any other value selects the chat-room
     * config list.
     */
    private int channelStatus = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wish_gift_select_pub;
    }

    /**
     * The current target count; 0 means none is chosen, and confirm rejects it.
     */
    private int selectedCount = 0;
    private TextView tab1View;
    private TextView tab3View;
    private TextView tab10View;
    private EditText inputView;

    /**
     * Handles only the IME Done action. For example, input "5" highlights the field, sets the
     * count to 5, hides the keyboard and returns true to consume the event. Empty input or a count
     * of 0 or less shows a toast and returns false, leaving the event to default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String input = inputView.getText().toString();
            if (TextUtils.isEmpty(input)) {
                ToastUtils.show("请输入数量...");
                return false;
            }
            int count = Integer.parseInt(input);
            if (count <= 0) {
                ToastUtils.show("请输入大于0的数量...");
                return false;
            }
            highlightTab(inputView, count);
            KeyboardUtils.hideSoftInput(inputView);
            inputView.clearFocus();
            return true;
        }
        return false;
    }

    @Override
    public void installViews() {
        super.installViews();
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            channelStatus = arguments.getInt("chatChannelStatus", 1);
        }
        panelView = (ScrollViewPanelView) findViewById(R.id.scrollViewPanelView);
        giftList = new ArrayList<>();
        adapter = new WishGiftCallSelectAdapter();
        adapter.setCurrencyType(channelStatus);
        panelView.setContentAdapter(adapter);
        tab1View = (TextView) findViewById(R.id.tv_1);
        tab1View.setOnClickListener(this);
        tab3View = (TextView) findViewById(R.id.tv_3);
        tab3View.setOnClickListener(this);
        tab10View = (TextView) findViewById(R.id.tv_10);
        tab10View.setOnClickListener(this);
        inputView = (EditText) findViewById(R.id.et_input);
        inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String input = inputView.getText().toString();
                    // Gaining focus highlights the field and takes its typed value as the count,
                    // with empty read as 0. For example, focusing a blank field after tapping 3
                    // sets the count to 0, so confirm is refused until a number is typed.
                    int count = Integer.parseInt(TextUtils.isEmpty(input) ? "0" : input);
                    count = Math.max(count, 0);
                    highlightTab(inputView, count);
                }
            }
        });
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit overwrites selectedCount, including the programmatic clear on
                // confirm, which sets it to 0.
                String input = s.toString();
                if (TextUtils.isEmpty(input)) {
                    selectedCount = 0;
                } else {
                    selectedCount = Integer.parseInt(input);
                    selectedCount = Math.max(selectedCount, 0);
                }
            }
        });
        inputView.setOnEditorActionListener(this::onEditorAction);
        sureButton = (Button) findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(this);
        loadGiftList();

        // Starts with the 3 tab highlighted, so the count is 3 before any user choice.
        highlightTab(tab3View, 3);
    }


    /**
     * Left empty; the list is loaded from installViews through loadGiftList instead.
     */
    @Override
    public void netWorkRequest() {

    }

    private Button sureButton;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_1) {
            highlightTab(tab1View, 1);
        } else if (viewId == R.id.tv_3) {
            highlightTab(tab3View, 3);
        } else if (viewId == R.id.tv_10) {
            highlightTab(tab10View, 10);
        } else if (viewId == R.id.btn_sure) {
            WishGiftData data = adapter.getSelectedGift();
            if (data == null) {
                ToastUtils.show("未选择心愿礼物");
                return;
            }
            // Checks the show panel's class-level list, which is emptied whenever the dialog is
            // dismissed.
            boolean contains = WishGiftCallShowPushImplFragment.containsGiftId(data.giftId);
            if (contains) {
                ToastUtils.show("心愿礼物重复");
                return;
            }
            int count = selectedCount;
            if (count <= 0) {
                ToastUtils.show("请选择数量...");
                return;
            }
            // Writes the count onto the gift object returned by the adapter before it is passed
            // on.
            data.targetNum = count;
            // reset the count selection back to the default of 3
            inputView.setText("");
            // Must come after setText(""), because the watcher has just reset the count to 0 and
            // this call restores it to 3.
            highlightTab(tab3View, 3);
            KeyboardUtils.hideSoftInput(inputView);
            if (listener != null) {
                listener.onWishGiftSelected(data);
            }
        }
    }

    /**
     * Sets the count, resets the other three controls to the plain background, then highlights the
     * given view. The view must be one of the three tabs or the input field, or the old highlight
     * is never cleared.
     */
    private void highlightTab(View view, int count) {
        selectedCount = count;
        if (view != tab1View) {
            tab1View.setBackgroundResource(R.drawable.round_20_white_15);
        } else {
            // Choosing a tab takes focus off the input, so the next tap on the field fires its
            // focus listener again.
            inputView.clearFocus();
        }
        if (view != tab3View) {
            tab3View.setBackgroundResource(R.drawable.round_20_white_15);
        } else {
            inputView.clearFocus();
        }
        if (view != tab10View) {
            tab10View.setBackgroundResource(R.drawable.round_20_white_15);
        } else {
            inputView.clearFocus();
        }
        if (view != inputView) {
            inputView.setBackgroundResource(R.drawable.round_20_white_15);
        }
        view.setBackgroundResource(R.drawable.round_ff6bd9_15);
    }


    /**
     * The two branches differ only in the endpoint they call. On failure only the default
     * subscriber handling runs and the previous list stays on screen.
     */
    private void loadGiftList() {
        if (channelStatus == 1) {
            BizLayer.getInstance()
                    .getMessageModule()
                    .getEverydayWishConfigurableGiftList(new AresSubscriber<List<WishGiftData>>() {
                        @Override
                        protected void onError(int code, String msg) {
                            super.onError(code, msg);
                        }

                        @Override
                        protected void onSuccess(List<WishGiftData> data) {
                            // Clearing before adding means the list holds only the latest
                            // response, never entries accumulated from earlier loads.
                            giftList.clear();
                            giftList.addAll(data);
                            panelView.setDataList(giftList);
                        }
                    });
        } else {
            BizLayer.getInstance()
                    .getChatRoomModule()
                    .loadWishConfigList(new AresSubscriber<List<WishGiftData>>() {
                        @Override
                        protected void onError(int code, String msg) {
                            super.onError(code, msg);
                        }

                        @Override
                        protected void onSuccess(List<WishGiftData> data) {
                            giftList.clear();
                            giftList.addAll(data);
                            panelView.setDataList(giftList);
                        }
                    });
        }

    }
}
