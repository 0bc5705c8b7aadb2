/*
 * Searches the user's friends as the user types and shows pages of 20 results with pull-to-refresh
 * and load-more. The "requestCode" extra sets one of two modes. When opened by start, tapping a
 * row opens that person's profile. When opened by startForResult, tapping a row returns the chosen
 * MineUserList to the caller and closes the screen. Every text change, refresh and load-more goes
 * through loadFriends, which reads keyword and the inherited mCurrentPage.
 */
package com.eltalin.mine.friend;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.MineUserList;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.mine.R;
import com.eltalin.mine.friend.adapter.MineUserListAdapter;
import com.eltalin.network.response.HttpResponse;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import navigation.UserProfileNavigator;

public class SearchFriendActivity extends BaseActivity implements OnRefreshListener {

    private EditText searchEditText;
    private ImageView clearView;
    private MineUserListAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Stays 0 unless the intent carries "requestCode". Because 0 selects profile mode,
     * startForResult with a code of 0 behaves like start.
     */
    private int requestCode;
    private String keyword;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchFriendActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The request code goes in as an extra, which this screen reads to choose return mode, and
     * also to startActivityForResult so the fragment can match the reply.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        Intent it = new Intent(fragment.getContext(), SearchFriendActivity.class);
        it.putExtra("requestCode", requestCode);
        fragment.startActivityForResult(it, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_friend;
    }

    @Override
    public void installViews() {

        Intent intent = getIntent();
        if (intent.hasExtra("requestCode")) {
            requestCode = intent.getIntExtra("requestCode", 0);
        }

        searchEditText = findViewById(R.id.search_ev);
        clearView = findViewById(R.id.clear_iv);
        initRefreshAndList();
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit updates the clear icon and reloads with the new text as keyword.
                // Clearing the box fires this as well, hiding the icon and searching with an empty
                // keyword.
                clearView.setVisibility(editable.toString().length() > 0 ? View.VISIBLE : View.GONE);
                keyword = editable.toString();
                mCurrentPage = 1;
                loadFriends();
            }
        });

        clearView.setOnClickListener(this);
        findViewById(R.id.cancel_search_tv).setOnClickListener(this);

    }

    private void initRefreshAndList() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = findViewById(R.id.list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new MineUserListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> handleItemClick(adapter1, view, position));
        // Reaching the end of the list calls loadNextPage, which advances mCurrentPage before
        // loading.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());
    }

    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The row is read straight from the adapter's data at the tapped position.
        MineUserList userList = (MineUserList) adapter.getData().get(position);
        if (requestCode == 0) { // 点击某人 转基地
            UserProfileNavigator.openUserProfile(userList.getUidRel());
        } else {
            Intent data = new Intent();
            // The whole MineUserList is returned under "intent_user_id" with RESULT_OK.
            data.putExtra("intent_user_id", userList);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.cancel_search_tv) {
            finish();
        } else if (id == R.id.clear_iv) {
            searchEditText.setText("");
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        mCurrentPage = 1;
        loadFriends();
    }

    /**
     * 加载更多
     */
    private void loadNextPage() {

        mCurrentPage++;
        loadFriends();

    }


    public void loadFriends() {
        // Page size 20 here pairs with the short-page check in onSuccess, so change both together.
        BizLayer.getInstance().getAccountModule().friendList(0, keyword, mCurrentPage, 20, 0, new AresSubscriber<List<MineUserList>>() {

            @Override
            protected void onError(int statusCode, String description, HttpResponse resp) {
                super.onError(statusCode, description, resp);
                // An error on page 1 shows the error view with the server's description; errors on
                // later pages keep the rows already shown.
                if (mCurrentPage == 1)
                    adapter.setEmptyView(getErrorView(description));
                else {
                    mCurrentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // Stops the refresh header after each request ends.
                refreshLayout.finishRefresh();
            }

            @Override
            protected void onSuccess(List<MineUserList> dataList) {
                if (mCurrentPage == 1) {
                    // A null or empty first page clears the list and shows the friend empty view.
                    if (dataList == null || dataList.size() == 0) {
                        adapter.setList(null);
                        adapter.setEmptyView(getEmptyView(R.mipmap.icon_empty_friend, getString(R.string.empty_friend)));
                    } else {
                        adapter.setList(dataList);
                    }

                } else {
                    if (dataList != null)
                        adapter.addData(dataList);
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                // Fewer than 20 rows, or null, means there is no further page. For example, page 3
                // returning 7 rows appends them and ends load-more.
                if (dataList == null || dataList.size() < 20) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

        });

    }

}
