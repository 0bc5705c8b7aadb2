/*
 * Lets the user pick recent private chat partners and share a ChatRoomShareOption with them.
 * installViews needs the option in the intent extras and closes the screen without it. It then
 * loads conversations page by page, keeping only non-system, non-service chats sent within the
 * last day. Tapping a row toggles its selection. The send button runs ShareFriendsTask, which
 * walks the adapter, calls sendShareOption for each selected contact and reports back through
 * MainHandler. The sharing flag blocks a second send until the task reports, and refreshing
 * decides whether a loaded page replaces or extends the list.
 */
package com.eltalin.message.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.chatroom.ConfessionChoiceFriendEvent;
import com.eltalin.base.eventbus.chatroom.ShareFriendEvent;
import com.eltalin.base.network.entity.message.ChatRoomShareOption;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.message.R;
import com.eltalin.message.RecentContact;
import com.eltalin.message.adapter.RecentContactsAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.rong.imkit.conversationlist.model.SingleConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import util.MainHandler;
import util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import conversation.ConversationUtil;

@Route(path = "/message/RecentContactsActivity")
public class RecentContactsActivity extends BaseActivity {

    private View backButton;

    private SmartRefreshLayout refreshLayout;
    private ImageView sendButton;
    private RecyclerView recyclerView;
    private RecentContactsAdapter adapter;
    private Gson gson;

    // Only conversations sent after this time are listed
    private long startTime;

    public static final int INITIAL_CURSOR = 0;
    /**
     * Timestamp passed to getConversationListByPage. It is set to the sent time of the last kept
     * conversation so the next load continues from there, and reset to INITIAL_CURSOR on refresh.
     */
    private long cursorTime = INITIAL_CURSOR;
    private boolean refreshing = false;
    /**
     * Decides the footer state. It is rewritten for every non-system, non-service conversation in
     * a page, so the last one tested against startTime decides it.
     */
    boolean hasMore = true;
    /**
     * Guards onSendClick. It is set when a share starts and cleared by whichever ShareFriendsTask
     * completion callback runs.
     */
    private boolean sharing = false;

    private ChatRoomShareOption shareOption;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recent_contacts;
    }

    @Override
    public void installViews() {

        initView();

        // Without this extra there is nothing to share, so the screen shows a toast and closes
        // before any listener or load is set up.
        shareOption = (ChatRoomShareOption) getIntent().getSerializableExtra("mChatRoomShareOption");

        if (shareOption == null){
            ToastUtils.show("数据不完整，无法分享");
            finish();
            return;
        }
        gson = new Gson();
        backButton.setOnClickListener(this::onBackClick);
        sendButton.setOnClickListener(this::onSendClick);

        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from the first page and marks the result to replace the list;
                // load more below keeps the cursor and appends.
                cursorTime = INITIAL_CURSOR;
                refreshing = true;
                loadConversations();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshing = false;
                loadConversations();
            }
        });
        adapter = new RecentContactsAdapter();
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
        // Fixed once, one day before the screen opened, so refreshes do not move the window. For
        // example, if opened at T ms, only conversations with sentTime greater than T − 86,400,000
        // are kept.
        startTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
        refreshing = true;
        loadConversations();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSendClick(View view) {
        if (sharing){
            return;
        }
        sharing = true;

        // The progress shown here is closed by the task's callbacks, not by this method.
        showMProgress();
        MainHandler.execute(new ShareFriendsTask(this));
    }

    // Sends the share option to every selected contact off the main thread
    static class ShareFriendsTask implements Runnable{

        /**
         * The task reads the adapter, sharing and shareOption through this reference, so it works
         * on the activity's current selection.
         */
        final RecentContactsActivity activity;

        ShareFriendsTask(RecentContactsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {

            // Records whether any row was selected, so an empty selection shows a prompt instead
            // of the success path.
            boolean select = false;
            for (int i = 0; i < activity.adapter.getData().size(); i++) {
                RecentContact contact = activity.adapter.getData().get(i);
                if (contact.isSelected()){

                    select = true;
                    try {
                        // Waits 200 ms before each selected contact's share, so three selections
                        // take at least about 600 ms.
                        Thread.sleep(200);
                    }catch (InterruptedException ignored){
                        MainHandler.post(this::onShareInterrupted);
                        return;
                    }
                    // The target id, title and portrait for each share come from the wrapped
                    // conversation's core object.
                    activity.sendShareOption(contact.getConversation().mCore.getTargetId(),
                            contact.getConversation().mCore.getConversationTitle(), contact.getConversation().mCore.getPortraitUrl());
                }
            }

            if (!select) {
                MainHandler.post(this::onNoSelection);
            } else {
                MainHandler.post(this::onShareFinished);
            }
        }

        private void onShareSuccess() {
            activity.sharing = false;
            ToastUtils.show("分享成功");
        }

        private void onShareInterrupted() {
            activity.closeProgress();
            activity.sharing = false;
        }

        private void onNoSelection() {
            ToastUtils.show("请选择要分享的人");
            activity.closeProgress();
            activity.sharing = false;
        }

        private void onShareFinished() {
            activity.closeProgress();
            ToastUtils.show("分享成功");
            activity.sharing = false;
            // The screen finishes half a second after the success toast.
            MainHandler.postDelayed(this::closeScreen,500);
        }

        private void closeScreen() {
            activity.finish();
        }


    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {


        // Only the tapped row changes, and only that position is redrawn.
        this.adapter.getData().get(position).setSelected(!this.adapter.getData().get(position).isSelected());
        this.adapter.notifyItemChanged(position);
    }

    private void loadConversations(){

        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversationList) {
                new StringBuilder().append("conversationSize=").append(conversationList.size());
                List<RecentContact> data = new ArrayList<>();
                for (int i = 0; i < conversationList.size(); i++) {
                    Conversation conversation = conversationList.get(i);
                    // System and service targets are dropped before the time test, so they change
                    // neither hasMore nor cursorTime.
                    if (ConversationUtil.isSystemUser(conversation.getTargetId())){
                        continue;
                    }
                    // Example: with startTime S, a page whose kept entries have sent times S+5
                    // then S−3 lists the first, sets cursorTime to S+5, and ends with hasMore
                    // false because the S−3 entry came last.
                    if (conversation.getSentTime() > startTime) {
                        RecentContact contact = new RecentContact();
                        contact.setSelected(false);
                        contact.setConversation(new SingleConversation(RecentContactsActivity.this, conversation));
                        data.add(contact);
                        cursorTime = conversation.getSentTime();
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                }
                // refreshing is true for the first load and for pull-to-refresh, which replace the
                // list; load more appends.
                if (refreshing){
                    adapter.setList(data);
                } else {
                    adapter.addData(data);
                }
                // With no more data the footer stops offering load more; either way the refresh
                // indicator is also stopped below.
                if (!hasMore){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Errors are shown with their code and message, and both indicators are stopped so
                // neither keeps spinning.
                ToastUtils.show("code:" + errorCode.code + ",msg:" + errorCode.msg);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        }, cursorTime,200, Conversation.ConversationType.PRIVATE);
    }

    private void sendShareOption(String targetUid, String userName, String headUrl){
        if (shareOption != null){
            // Copy the option so each recipient gets its own instance
            String gsonStr = gson.toJson(shareOption);
            ChatRoomShareOption option = gson.fromJson(gsonStr, ChatRoomShareOption.class);
            option.setTargetUid(targetUid);
            // A non-empty message type sends a ShareFriendEvent. Without one, the copy gains the
            // contact's name and avatar and goes out as a ConfessionChoiceFriendEvent instead.
            if (!TextUtils.isEmpty(option.getMsgType())){
                RxBus.getDefault().post(new ShareFriendEvent(option));
            } else {
                option.setHeadUrl(headUrl);
                option.setUserName(userName);
                RxBus.getDefault().post(new ConfessionChoiceFriendEvent(option));
            }

        }
    }

    private void initView() {
        sendButton = (ImageView) findViewById(R.id.iv_send);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        backButton = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refreshLayout);
    }
}
