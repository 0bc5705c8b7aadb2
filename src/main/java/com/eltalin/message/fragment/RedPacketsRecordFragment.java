/*
 * Lists the current user's red-packet records: sent ones when type is 1, received ones otherwise.
 * A header shows the user's avatar, name and total. installViews reads the type argument, fills
 * the header, attaches the adapter, then calls initData, which fetches the total and page 1.
 * loadRedList stores the page in the field once that page has loaded, so each load-more
 * asks for the page after the last one loaded. Pages hold 20 records.
 */
package com.eltalin.message.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.message.GetRedListRequest;
import com.eltalin.base.network.entity.message.RedPacketRecord;
import com.eltalin.base.network.entity.message.RedPacketTotalRecord;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;
import com.eltalin.message.adapter.RedPacketsRecordAdapter;

import java.util.ArrayList;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class RedPacketsRecordFragment extends BaseFragment {
    private RoundImageView avatarView;
    private TextView nameView;
    private TextView totalView;
    private TextView tipsView;
    private int type;// 1-发送的，0-接受的

    private RecyclerView recordList;
    private RedPacketsRecordAdapter adapter;
    /**
     * Holds the last page loaded; it starts at 1.
     */
    private int page = 1;

    /**
     * type goes into the arguments bundle so it survives the fragment being recreated by the
     * system.
     */
    public static RedPacketsRecordFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        RedPacketsRecordFragment fragment = new RedPacketsRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_red_packets_record;
    }

    @Override
    public void installViews() {
        // A missing argument falls back to 0, which selects the received view.
        type = getArguments().getInt("type", 0);
        avatarView = (RoundImageView) findViewById(R.id.iv_mine_avatar);
        nameView = (TextView) findViewById(R.id.tv_mine_name);
        totalView = (TextView) findViewById(R.id.tv_mine_total_umoney);
        tipsView = (TextView) findViewById(R.id.tv_red_packets_record_tips);
        ImageLoader.loadImage(avatarView.getContext(), UserSession.getInstance().getUserInfo().getAvatar(), avatarView);
        if (type == 1) {
            nameView.setText(UserSession.getInstance().getUserInfo().getUserName() + " 共发出");
            tipsView.setText("记录也可在我的钱包-消费记录查看");
        } else {
            nameView.setText(UserSession.getInstance().getUserInfo().getUserName() + " 共收到");
            tipsView.setText("记录也可在我的钱包-收入记录查看");
        }
        recordList = (RecyclerView) findViewById(R.id.rv_red_packets_record);
        recordList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RedPacketsRecordAdapter(type);
        recordList.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one loaded. For example, after page 2 was
                // loaded, this loads page 3.
                loadRedList(page + 1);
            }
        });
        initData();
    }

    protected void initData() {
        BizLayer.getInstance().getMessageModule().getSendRedBag(type, new AresSubscriber<RedPacketTotalRecord>() {
            @Override
            protected void onSuccess(RedPacketTotalRecord data) {
                // The total is shown exactly as the server's string, with no formatting.
                totalView.setText(data.getSumMoney());
            }

            @Override
            public boolean onErrorToast() {
                return true;
            }
        });
        loadRedList(1);
    }

    private void loadRedList(int page) {
        GetRedListRequest request = new GetRedListRequest();
        request.setPage(page);
        request.setSize(20);
        request.setType(type);
        BizLayer.getInstance().getMessageModule().getSendRedList(request, new AresSubscriber<ArrayList<RedPacketRecord>>() {
            @Override
            protected void onSuccess(ArrayList<RedPacketRecord> data) {
                RedPacketsRecordFragment.this.page = page;
                // A null result becomes an empty list, so the replace/append step and the size
                // check below both work.
                if (data == null) {
                    data = new ArrayList<>();
                }
                // Page 1 replaces the whole list; later pages append to it.
                if (page == 1) {
                    adapter.setList(data);
                } else {
                    adapter.addData(data);
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                // This extra call runs only when fewer than 20 records came back, for example 13,
                // which is less than the page size set in the request.
                if (data.size() < 20) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            protected void onError(int code, String eMsg) {
                adapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public boolean onErrorToast() {
                return true;
            }
        });
    }

    @Override
    public void netWorkRequest() {

    }
}
