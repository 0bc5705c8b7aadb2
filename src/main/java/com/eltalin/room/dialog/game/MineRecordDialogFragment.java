/*
 * Shows the player's own game records in a bottom sheet as a list paged 20 rows at a time, each
 * row with time, choice, result and award. bindView loads page 1. Each load-more pull increments
 * pageNumber first and then calls getHttpData, whose callback replaces the list for page 1 and
 * appends for later pages. Pull-to-refresh is turned off, so pageNumber only grows while the
 * dialog lives.
 */
package com.eltalin.room.dialog.game;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.game.FruitMineRecordList;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.room.R;

import java.util.List;

import util.ScreenUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class MineRecordDialogFragment extends BottomBaseDialogFragment {
    private RecordAdapter recordAdapter;
    private RefreshLayout refreshLayout;
    private RecyclerView recordRecyclerView;
    /**
     * The page the next request asks for, starting at 1. It is raised before the request is made,
     * so a load-more request already names the new page.
     */
    public int pageNumber = 1;

    @Override
    public void bindView(View v) {
        refreshLayout = v.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        recordRecyclerView = v.findViewById(R.id.list_rv);
        recordAdapter = new RecordAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recordRecyclerView.setLayoutManager(layoutManager);
        recordAdapter = new RecordAdapter();
        recordRecyclerView.setAdapter(recordAdapter);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNumber++;
                getHttpData();
            }
        });
        v.findViewById(R.id.back_layout).setOnClickListener(v1 -> dismiss());
        getHttpData();

    }

    public void getHttpData() {
        BizLayer.getInstance().getChatRoomModule().getMyRecord(pageNumber, 20, new AresSubscriber<List<FruitMineRecordList>>() {
            @Override
            protected void onSuccess(List<FruitMineRecordList> recordEntity) {

                // Page 1 replaces the adapter contents, and any later page is added after the rows
                // already shown; after pages 1 and 2 the list holds up to 40 rows.
                if (pageNumber == 1) {
                    recordAdapter.setList(recordEntity);
                } else {
                    recordAdapter.addData(recordEntity);
                }
                // A page shorter than the requested 20, including an empty one, closes load-more
                // with the no-more-data state. For example, 20 rows on page 2 keep load-more open,
                // while 7 rows end it.
                if (recordEntity.size() < 20) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_mine_record;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);

            // Width is the full screen and height a fixed 610dp converted to pixels; gravity comes
            // from getGravity.
            lp.gravity = getGravity();
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = ScreenUtils.dp2px(610f);
            window.setAttributes(lp);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    private class RecordAdapter extends BaseQuickAdapter<FruitMineRecordList, BaseViewHolder> {

        public RecordAdapter() {
            super(R.layout.item_mine_game_record);
        }

        @Override
        protected void convert(BaseViewHolder helper, FruitMineRecordList item) {
            helper.setText(R.id.datetime_tv, item.getCreateTime());
            helper.setText(R.id.choose_tv, item.getMyBet());
            helper.setText(R.id.results_tv, item.getAnimalName());
            helper.setText(R.id.harvest_tv, item.getMyAward());
        }
    }
}
