/*
 * Base screen for a list of custom quick messages of one type, loaded from the mine module and
 * shown in a pull-to-refresh list. Subclasses supply the type code, the adapter and the layout
 * manager. installViews wires the views and starts the first load, and loadData fills the adapter
 * and stops the refresh indicators. The send subscribers report a finished send back through
 * completeListener.
 */
package com.eltalin.base.fragment;

import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.R;
import com.eltalin.base.adapter.BaseCustomQuickMessageAdapter;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsgList;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public abstract class CustomQuickMessageFragment extends BaseFragment {

    public interface CompleteListener {
        void onComplete();
    }

    protected int page = 1;

    protected SmartRefreshLayout refreshLayout;

    protected RecyclerView recyclerView;

    protected BaseCustomQuickMessageAdapter<CustomizeGreetMsg> adapter;

    protected String userId;

    /**
     * Read directly by the send subscribers in this package after a successful send.
     */
    protected CompleteListener completeListener;

    /**
     * Filled only for the voice subclass, from loadData through setTopTips.
     */
    protected CustomizeGreetMsgList.TopTips topTips;

    protected abstract BaseCustomQuickMessageAdapter<CustomizeGreetMsg> createAdapter();

    protected abstract int getMsgType();

    protected abstract void setupLayoutManager();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_custom_quick_message;
    }

    @Override
    protected int getPageBgColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void netWorkRequest() {

    }

    @Override
    public void installViews() {
        // Views are wired and the adapter is created only when arguments exist. Without arguments
        // the listener is told at once that the screen is done, and adapter stays null, so
        // setAdapterEnabled and refreshList need arguments to have been set.
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            refreshLayout = (SmartRefreshLayout) findViewById(R.id.smRefresh);
            refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
            recyclerView = (RecyclerView) findViewById(R.id.rv_content);
            // The callback passed here starts over at page 1 and reloads.
            refreshLayout.setOnRefreshListener(refreshLayout -> {
                page = 1;
                loadData();
            });
            // recyclerView must be assigned before setupLayoutManager, because subclasses use it
            // there to install the layout manager and decorations.
            setupLayoutManager();
            adapter = createAdapter();
            recyclerView.setAdapter(adapter);
            loadData();
        } else {
            if (completeListener != null) {
                completeListener.onComplete();
            }
        }
    }

    protected void loadData() {
        BizLayer.getInstance().getMineModule().getCustomizeGreetMsg(getMsgType(), new AresSubscriber<CustomizeGreetMsgList>() {
            @Override
            protected void onSuccess(CustomizeGreetMsgList data) {
                List<CustomizeGreetMsg> list = data.getList();
                // Only the voice subclass keeps the top tips.
                if (CustomQuickMessageFragment.this instanceof CustomQuickMessageVoiceFragment) {
                    ((CustomQuickMessageVoiceFragment) CustomQuickMessageFragment.this).setTopTips(data.getTopTips());
                }
                // A null or empty list clears the old rows before the empty view is shown, so
                // items from an earlier load do not remain.
                if (list == null || list.isEmpty()) {
                    adapter.setList(null);
                    adapter.setEmptyView(getEmptyView(R.mipmap.icon_empty_custom_quick_message, "自定义聊天更方便哦"));
                } else {
                    adapter.setList(list);
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // Both indicators are stopped, whichever one started this load.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setAdapterEnabled(boolean enabled) {
        adapter.setEditMode(enabled);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshList() {
        page = 1;
        loadData();
    }
}
