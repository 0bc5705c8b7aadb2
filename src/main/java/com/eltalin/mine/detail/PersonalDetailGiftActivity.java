/*
 * Shows a user's received gifts in a four-column grid, fetched page by page from the account
 * module. installViews reads the user id, wires the adapter and load-more hook, and requests the
 * first page. Each later page comes from loadNextPage, which bumps mCurrentPage before calling
 * loadGifts again.
 */
package com.eltalin.mine.detail;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.user.PersonalDetailGifts;
import com.eltalin.mine.R;
import com.eltalin.mine.detail.adapter.PersonalGiftAdapter;

import java.util.List;

/**
 * 用户礼物列表
 */
public class PersonalDetailGiftActivity extends BaseActivity {

    /**
     * Each request asks for 48 items, which fill exactly twelve rows of the four-column grid.
     */
    private final int pageSize = 48;
    private PersonalGiftAdapter adapter;
    private String userId;


    private void loadNextPage() {
        mCurrentPage++;
        loadGifts();
    }

    public void loadGifts() {
        BizLayer.getInstance().getAccountModule().myGift(userId, mCurrentPage, pageSize, new AresSubscriber<List<PersonalDetailGifts>>() {
            @Override
            protected void onSuccess(List<PersonalDetailGifts> personalDetailGifts) {
                // Page 1 replaces the whole list and chooses between the empty view and real
                // content; later pages only append.
                if (mCurrentPage == 1) {
                    if (personalDetailGifts.size() == 0) {
                        adapter.setEmptyView(getEmptyView(R.mipmap.icon_empty_friend, getString(R.string.empty_friend)));
                    } else {
                        adapter.removeEmptyView();
                    }
                    adapter.setList(personalDetailGifts);
                } else {
                    adapter.addData(personalDetailGifts);
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                // A short page, for example 30 items against 48, ends load-more, while a
                // full page of 48 does not.
                if (personalDetailGifts.size() < pageSize) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
                hideLayoutPage();
            }

            @Override
            protected void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                // A failure on a later page leaves the items already shown in place; only the
                // first page swaps in an error view.
                if (mCurrentPage == 1) {
                    adapter.setEmptyView(getErrorView(message));
                } else {
                    mCurrentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_detail_gift;
    }

    @Override
    public void installViews() {
        userId = getIntent().getStringExtra("intent_user_id");
        mTitleBar.setTitle("礼物");
        RecyclerView recyclerView = findViewById(R.id.personal_gift_rv);
        adapter = new PersonalGiftAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());
        loadGifts();
    }

}
