/*
 * Shows a paged record of red packets the current user received or sent, under a header with the
 * user's avatar, name and total. newInstance stores the record type and a chatType. installViews
 * reads them, sets the header text and unit, wires the adapter's load-more callback and loads page
 * 1 itself, since netWorkRequest does nothing. loadPage keeps the page field as its cursor and
 * uses the chat room module when chatType is 0, or the message module otherwise. Both paths apply
 * the results the same way.
 */
package com.eltalin.room.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.GetChatRoomRedBagHistoryRequest;
import com.eltalin.base.network.entity.chatroom.GetChatRoomRedBagHistoryResponse;
import com.eltalin.base.network.entity.chatroom.RedPackRecordList;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomRedPackRecordAdapter;

import java.util.List;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class ChatRoomRedPackRecordFragment extends BaseFragment {
    /**
     * type is sent as the record action and also picks the wording: 1 for received, anything else
     * for sent. chatType picks the data source and the unit label.
     */
    private int type;
    private int chatType;
    private ChatRoomRedPackRecordAdapter adapter;
    private TextView totalTv;
    /**
     * The page last loaded; load-more asks for page + 1.
     */
    private int page = 1;


    public static ChatRoomRedPackRecordFragment newInstance(int type, int chatType) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("chatType", chatType);
        ChatRoomRedPackRecordFragment fragment = new ChatRoomRedPackRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page 1 replaces the list and sets the total, and later pages append. A null page, or one
     * with fewer than 20 items, stops further loading. For example, 45 records arrive as 20, 20
     * and 5, so the third page calls loadMoreEnd.
     */
    private void loadPage(int pageNum) {
        // Stored only once the page arrives, so the next load-more continues from the last page
        // that loaded. Both request paths share this result handling.
        AresSubscriber<GetChatRoomRedBagHistoryResponse> subscriber = new AresSubscriber<GetChatRoomRedBagHistoryResponse>() {
            @Override
            protected void onSuccess(GetChatRoomRedBagHistoryResponse response) {
                page = pageNum;
                List<RedPackRecordList> items = response.getList();
                if (pageNum == 1) {
                    totalTv.setText(response.getTop().getTotal());
                    adapter.setList(items);
                } else {
                    adapter.addData(items);
                }
                // loadMoreComplete always runs first to reset the load-more footer, and
                // loadMoreEnd then marks the last page.
                adapter.getLoadMoreModule().loadMoreComplete();
                if (items == null || items.size() < 20) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            protected void onError(int code, String message) {
                adapter.getLoadMoreModule().loadMoreFail();
            }
        };
        if (chatType == 0) {
            GetChatRoomRedBagHistoryRequest request = new GetChatRoomRedBagHistoryRequest();
            request.setPage(pageNum);
            request.setSize(20);
            request.setAction(type);
            BizLayer.getInstance().getChatRoomModule().getChatRoomRedBagHistory(request, subscriber);
        } else {
            // Same page size of 20 as the chat room path, but the request goes through the
            // message module with type as the action.
            BizLayer.getInstance().getMessageModule().recordByAction(type, pageNum, 20, subscriber);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chatroom_red_pack_record;
    }

    @Override
    public void netWorkRequest() {

    }

    @Override
    public void installViews() {
        // Defaults to type 1 and chatType 0 when the arguments lack them.
        type = getArguments().getInt("type", 1);
        chatType = getArguments().getInt("chatType", 0);
        TextView nameTv;
        RoundImageView avatarRiv = findViewById(R.id.iv_mine_avatar);
        nameTv = findViewById(R.id.tv_mine_name);
        totalTv = findViewById(R.id.tv_mine_total_umoney);
        TextView tipsTv;
        tipsTv = findViewById(R.id.tv_red_packets_record_tips);
        TextView unitTv = findViewById(R.id.tv_unit);
        // chatType 0 shows the diamond unit, and anything else shows the U-coin unit.
        unitTv.setText(chatType == 0 ? "钻" : "U币");
        ImageLoader.displayImage(avatarRiv.getContext(), UserSession.getInstance().getUserInfo().getAvatar(), avatarRiv);
        if (type == 1) {
            // Type 1 uses the received wording and points to the income record. Any other type
            // uses the sent wording and the spending record.
            nameTv.setText(UserSession.getInstance().getUserInfo().getUserName() + " 共收到");
            tipsTv.setText("记录也可在我的钱包-收入记录查看");
        } else {
            nameTv.setText(UserSession.getInstance().getUserInfo().getUserName() + " 共发出");
            tipsTv.setText("记录也可在我的钱包-消费记录查看");
        }
        RecyclerView recyclerView = findViewById(R.id.rv_red_packets_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ChatRoomRedPackRecordAdapter(chatType);
        recyclerView.setAdapter(adapter);
        // Each load-more asks for the page after the one last requested.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage(page + 1);
            }
        });
        // The first page is loaded here rather than in netWorkRequest, which is empty.
        loadPage(1);
    }

    @Override
    protected boolean isRegisterSoftInputChangeLister() {
        return false;
    }
}
