/*
 * Lets the user pick a deletion reason from a server-supplied list, stores the choice locally
 * without sending it, and then moves on through AccountNavigator. The list is requested once in
 * installViews and fed into ReasonAdapter, which keeps a single selected index. Tapping an item
 * row moves that index. The Next button caches the string at that index under cache_logOff_reson,
 * the key that DelayLogoutActivity reads when it sends the immediate logoff.
 */
package com.eltalin.account.logout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.account.R;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.logout.LogOffReasonEntity;

import util.CacheUtils;
import navigation.AccountNavigator;

/**
 * 注销原因
 */
@Route(path = "/logout/LogoutReasonActivity")
public class LogoutReasonActivity extends BaseActivity {

    private ReasonAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logout_reason;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("选择注销原因");
        View tvNext = findViewById(R.id.tvNext);
        RecyclerView rv_info = findViewById(R.id.rv_info);
        adapter = new ReasonAdapter();
        rv_info.setLayoutManager(new LinearLayoutManager(this));
        rv_info.setAdapter(adapter);
        BizLayer.getInstance().getAccountModule().logOffReason(new AresSubscriber<LogOffReasonEntity>() {
            @Override
            protected void onSuccess(LogOffReasonEntity logOffReasonEntity) {
                // A null response returns early and leaves the list empty.
                if(logOffReasonEntity == null) return;
                adapter.setList(logOffReasonEntity.getReason());
            }

            @Override
            protected void onError(int errorCode, String errMsg) {
                super.onError(errorCode, errMsg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }
        });
        // Only taps on the llItem view inside each row change the selection.
        adapter.addChildClickViewIds(R.id.llItem);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onItemChildClick(adapter1, view, position));
        // The activity itself is the listener, and the tvNext id is handled in the onClick(int)
        // override below.
        tvNext.setOnClickListener(this);
    }

    static class ReasonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * Starts at 0, so the first reason is preselected before any tap, and it is never checked
         * against the list size.
         */
        private int selectedPosition = 0;

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Every row is rebound, so the old row loses its check icon and the new one gains it.
            notifyDataSetChanged();
        }

        public ReasonAdapter() {
            super(R.layout.item_logout_reson);
        }

        @Override
        protected void convert(BaseViewHolder helper, String str) {
            TextView tvReason = helper.getView(R.id.tv_info);
            tvReason.setText(str);
            ImageView ivCheck = helper.getView(R.id.ivCheck);
            // A row is drawn checked only when its adapter position equals selectedPosition, so
            // exactly one visible row carries the check icon.
            if(selectedPosition == helper.getAdapterPosition()){
                ivCheck.setImageResource(R.mipmap.icon_logout_reason_check);
            }else{
                ivCheck.setImageResource(R.mipmap.icon_logout_reason_uncheck);
            }
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        this.adapter.setSelectedPosition(position);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);

        if (id == R.id.tvNext) {
            //注销理由，先保存不调接口
            try {
                // With an empty list, get(0) throws and the catch swallows the exception, so
                // nothing is cached while navigation still proceeds.
                CacheUtils.put("cache_logOff_reson", adapter.getData().get(adapter.getSelectedPosition()));
            } catch (Exception e) {
            }
            AccountNavigator.navigateNext();
        }
    }


}
