/*
 * Search entry screen for chat rooms, with an input box, a four-column grid of hot rooms and a
 * list of rooms the user entered before, both loaded from the server on setup. Typing switches the
 * button label between cancel and search. Pressing the button with empty text closes the screen;
 * otherwise the trimmed text goes to doSearch, as it does from the keyboard action, and doSearch
 * opens ChatRoomSearchResultActivity. Tapping a hot or recent room passes its id to the
 * IChatRoomService looked up through ARouter. The trash icon asks for confirmation, then clears
 * the records on the server and in the local list.
 */
package com.eltalin.room.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.base.network.entity.chatroom.EnterRoomRecordBean;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomListAdapter;
import com.eltalin.room.adapter.HotRoomListAdapter;

import helper.TextWatchHelper;

import java.util.ArrayList;
import java.util.List;

import util.KeyboardUtils;
import util.StringUtils;
import util.ToastUtils;
import util.ScreenUtils;

@Route(path = "/room/ChatRoomSearchInputActivity")
public class ChatRoomSearchInputActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private EditText inputEdit;
    private TextView searchButton;
    private HotRoomListAdapter hotRoomAdapter;
    /**
     * Created with 1 as its constructor argument; its rows are entry records converted by
     * toRoomInfos.
     */
    private ChatRoomListAdapter recordAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room_search_input;
    }

    @Override
    public void installViews() {
        inputEdit = findViewById(R.id.input_data_et);
        searchButton = findViewById(R.id.search_tv);

        RecyclerView roomListView = findViewById(R.id.room_list_rv);
        // The span count of 4 must match the 4 given to GridSpacingItemDecoration, or the spacing
        // is computed for the wrong column count.
        roomListView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        hotRoomAdapter = new HotRoomListAdapter();
        roomListView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dp2px(16), true));
        roomListView.setAdapter(hotRoomAdapter);
        // Both item handlers are static and reach everything through the adapter argument and
        // ARouter, never through this activity, which stays open after a tap.
        hotRoomAdapter.setOnItemClickListener(ChatRoomSearchInputActivity::onHotRoomClick);

        RecyclerView recordRecycleView = findViewById(R.id.rv_enter_room_record_list);
        recordRecycleView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new ChatRoomListAdapter(1);
        recordAdapter.setOnItemClickListener(ChatRoomSearchInputActivity::onRecordClick);
        recordRecycleView.setAdapter(recordAdapter);


        // Runs on every text change, so the button reads cancel whenever the box is empty.
        TextWatchHelper.watchText(inputEdit, this::updateSearchButton);
        inputEdit.setOnEditorActionListener(this);
        // Both the search button and the delete icon route to onClick below, which tells them
        // apart by view id.
        searchButton.setOnClickListener(this);
        KeyboardUtils.showKeyboard(inputEdit);
        findViewById(R.id.iv_chat_record_delete).setOnClickListener(this);
        // Starts both requests in parallel; each list fills independently when its reply arrives.
        loadInitialData();
    }

    /**
     * Gets the room at the tapped position and sets it as the current room by id; the service is
     * looked up again on every tap.
     */
    private static void onHotRoomClick(BaseQuickAdapter adapter, View view, int position){
        ChatRoomBasicInfo roomInfo = (ChatRoomBasicInfo)adapter.getItem(position);
        Object navigation = ARouter.getInstance().navigation(IChatRoomService.class);
        ((IChatRoomService)navigation).setCurrentRoom(roomInfo.getRoomid());
    }

    private static void onRecordClick(BaseQuickAdapter adapter, View view, int position) {
        ChatRoomBasicInfo data = (ChatRoomBasicInfo) adapter.getItem(position);
        Object navigation = ARouter.getInstance().navigation(IChatRoomService.class);
        ((IChatRoomService)navigation).setCurrentRoom(data.getRoomid());
    }

    private void updateSearchButton(String t) {
        searchButton.setText(getString(t == null || t.trim().isEmpty() ? R.string.cancel : R.string.search));
    }

    /**
     * Empty text after trimming closes the screen, matching the cancel label; for example "  abc "
     * searches for "abc".
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId() == R.id.search_tv) {
            String name = inputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                finish();
            } else {
                doSearch(name);
            }
        } else if(view.getId() == R.id.iv_chat_record_delete) {
            showClearRecordDialog();
        }
    }

    /**
     * Cancel only dismisses the dialog. Submit dismisses it, then asks the server to delete all
     * records, and only on success empties the local list and shows a toast, so a failed request
     * leaves the list as it was.
     */
    public void showClearRecordDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "取消");
        bundle.putString("intent_submit", "确定");
        bundle.putString("intent_content", "是否清除所有浏览记录？");
        DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(this, DefaultDialogFragment.class);
        dialog.setArguments(bundle);
        dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {
                dialog.dismiss();
            }

            @Override
            public void selectSubmit() {
                dialog.dismiss();
                BizLayer.getInstance().getChatRoomModule().deleteChatRoomRecord(new AresSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        // Passing null to setList clears every row from the record list.
                        recordAdapter.setList(null);
                        ToastUtils.showToast("删除成功", true, Gravity.CENTER);
                    }
                });
            }
        });
    }

    /**
     * Any of these actions, including IME_NULL from a hardware Enter, triggers a search. Unlike
     * the button, an empty query here is rejected by doSearch with a toast rather than closing the
     * screen. It returns true for every action, so the editor's default handling never runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_GO) {
            String name = inputEdit.getText().toString().trim();
            doSearch(name);
        }
        return true;
    }

    /**
     * Converts entry records into ChatRoomBasicInfo so the room list adapter can show them. The
     * numeric room id becomes a string, so 1024 becomes "1024", and num is set to -1 for every
     * record. A null input yields an empty list.
     */
    private List<ChatRoomBasicInfo> toRoomInfos(List<EnterRoomRecordBean> data){
        List<ChatRoomBasicInfo> records = new ArrayList<>();
        if(data != null) {
            for(EnterRoomRecordBean bean : data) {
                ChatRoomBasicInfo record = new ChatRoomBasicInfo();
                String roomId = String.valueOf(bean.getRoomId());
                record.setRoomid(roomId);
                record.setNum(-1);
                record.setIcon(bean.getRoomIcon());
                record.setTitle(bean.getRoomTitle());
                record.setLabel(bean.getLabel());
                record.setRoomtype(bean.getType());
                record.setHomeownerAvatar(bean.getAccIcon());
                record.setHomeownerName(bean.getAccNick());
                records.add(record);
            }
        }
        return records;
    }

    public void loadInitialData() {
        // Passes -2, 1 and 4 as given; on success the hot room grid is replaced with the result.
        BizLayer.getInstance().getChatRoomModule().getRoomList(-2, 1,4, new AresSubscriber<List<ChatRoomBasicInfo>>() {
            @Override
            protected void onSuccess(List<ChatRoomBasicInfo> data) {
                hotRoomAdapter.setList(data);
            }
        });

        BizLayer.getInstance().getChatRoomModule().getEnterRoomRecordList(new AresSubscriber<List<EnterRoomRecordBean>>() {
            @Override
            protected void onSuccess(List<EnterRoomRecordBean> data) {
                // A null reply leaves the list untouched. Otherwise the converted records are
                // merged into the adapter rather than replacing its contents.
                if(data == null) {
                    return;
                }
                recordAdapter.mergeRooms(toRoomInfos(data));
            }
        });
    }

    /**
     * Hides the keyboard before opening the result screen. This screen stays underneath, so going
     * back returns here.
     */
    private void doSearch(String name) {
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showRes(R.string.input_toast_label);
            return;
        }

        KeyboardUtils.hideSoftInput(this);

        ChatRoomSearchResultActivity.start(mActivity, name);
    }

    /**
     * Hides the keyboard only when the screen is actually closing, not on a plain pause.
     */
    @Override
    public void onPause() {
        if (isFinishing()) {
            KeyboardUtils.hideKeyboard(this);
        }
        super.onPause();
    }

}
