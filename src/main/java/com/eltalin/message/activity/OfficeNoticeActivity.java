/*
 * Lists official notices taken from the local history of one system conversation. installViews
 * sets up the RecyclerView and pull-to-refresh, then loads once, and each pull reloads the whole
 * history. loadHistory fetches the messages. showNotices turns each broadcast message's JSON extra
 * into a CompanyNoticeData stamped with its received time and replaces the adapter's data. The
 * refresh header is closed on both success and failure.
 */
package com.eltalin.message.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.entity.message.CompanyNoticeData;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.message.R;
import com.eltalin.message.adapter.OfficeNoticeAdapter;
import com.eltalin.message.custom.BroadcastMessageContent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class OfficeNoticeActivity extends BaseActivity {

    private RefreshLayout refreshLayout;
    private OfficeNoticeAdapter noticeAdapter;

    public static void startActivity(Context context){
        Intent intent = new Intent(context, OfficeNoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_office_notice;
    }

    @Override
    public void installViews() {
        setBlackTheme(false);
        mTitleBar.setTitle("官方公告");
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        noticeAdapter = new OfficeNoticeAdapter(mActivity);
        recyclerView.setAdapter(noticeAdapter);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        loadHistory();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadHistory();
    }

    private void loadHistory(){
        // Fetches up to 1000 messages in one call, starting from message id -1. There is no
        // paging, so anything beyond that count is never shown.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.SYSTEM, "11", -1, 1000, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                showNotices(messages);
                // On success the header closes one second later, posted through the title bar; on
                // error it closes at once.
                mTitleBar.postDelayed(() -> finishRefresh(), 1000);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                finishRefresh();
            }

            private void finishRefresh(){
                refreshLayout.closeHeaderOrFooter();
            }
        });
    }

    private void showNotices(List<Message> messages) {
        // A null or empty result returns before clearing, so such a refresh keeps the notices
        // already on screen.
        if (messages == null || messages.size() == 0){
            return;
        }
        List<CompanyNoticeData> noticeDataList = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);

            // Messages with any other content type are skipped, so the list can be shorter than
            // the message count.
            if (message.getContent() instanceof BroadcastMessageContent){
                BroadcastMessageContent content = (BroadcastMessageContent) message.getContent();
                String extra = content.getExtra();

                CompanyNoticeData noticeData = JSON.parseObject(extra, CompanyNoticeData.class);
                // The display time comes from when the message was received, not from any field in
                // the JSON.
                noticeData.setTime(message.getReceivedTime());
                noticeDataList.add(noticeData);
            }
        }
        // Clearing first makes each load a full replacement, so repeated refreshes do not
        // duplicate notices.
        noticeAdapter.getData().clear();
        noticeAdapter.addData(noticeDataList);
    }

}
