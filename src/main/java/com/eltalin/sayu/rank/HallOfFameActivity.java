/*
 * Lists hall-of-fame users in a three-column grid and opens a user's profile on tap. It loads
 * pages of 20, filtered by coin type, period type and rank type. installViews loads the first page
 * at once, and the load-more callback advances mCurrentPage before it calls loadData again.
 */
package com.eltalin.sayu.rank;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.sayu.HallOfFameEntity;
import com.eltalin.sayu.R;
import com.eltalin.sayu.rank.adapter.HallOfFameAdapter;

import java.util.List;

import navigation.UserProfileNavigator;

@Route(path = "/sayu/HallOfFameActivity")
public class HallOfFameActivity extends BaseActivity {

    /**
     * Route parameters marked for ARouter injection and passed straight to the request.
     */
    @Autowired
    int rankType;
    @Autowired
    int coinsType;
    @Autowired
    int periodsType;

    private HallOfFameAdapter adapter;

    private final int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hall_of_fame;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("名人堂");
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HallOfFameAdapter();
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());

        loadData();

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void loadNextPage() {
        mCurrentPage++;
        loadData();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HallOfFameEntity item = (HallOfFameEntity) adapter.getItem(position);
        UserProfileNavigator.openUserProfile(item.getUid());
    }

    private void loadData() {
        BizLayer.getInstance().getSayuModule().loadHallFameList(coinsType, periodsType, rankType, mCurrentPage, pageSize, new AresSubscriber<List<HallOfFameEntity>>() {
            @Override
            protected void onSuccess(List<HallOfFameEntity> entities) {
                // Page 1 replaces the grid and later pages append. A page shorter than pageSize
                // ends loading: 20 entries allow another request, while 7 entries or a null list
                // stop it.
                if (mCurrentPage == 1) {
                    adapter.setList(entities);
                } else if (entities != null) {
                    adapter.addData(entities);
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                if (entities == null || entities.size() < pageSize) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
    }
}
