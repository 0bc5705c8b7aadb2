/*
 * Lets the signed-in user choose whose ID goes in the "blue bar". A header card shows the user's
 * own profile, and a keyword search lists other users who can be picked instead. Searches run on
 * the Enter key or on pull-to-refresh, and both go through searchUsers with the page held in
 * mCurrentPage. Picking the header's tv_status or a row's tv_status calls updateBlueId, which
 * saves the choice on the server, broadcasts a BlueIdEvent and closes the screen. The routed
 * blueId must be set before installViews runs, because it picks the header's status view and is
 * handed to the adapter.
 */
package com.eltalin.mine.friend;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.sayu.SearchUser;
import com.eltalin.base.rxbus.user.BlueIdEvent;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.app.ShineUidView;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;
import com.eltalin.mine.friend.adapter.BlueIDUserListAdapter;
import com.eltalin.network.response.HttpResponse;

import java.util.List;

import util.NumberUtils;
import util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

@Route(path = "/mine/BlueIDSearchActivity")
public class BlueIDSearchActivity extends BaseActivity implements OnRefreshListener {

    private EditText searchEditText;
    private BlueIDUserListAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Trimmed search text captured when Enter is pressed; refreshes reuse it until the next Enter.
     */
    private String keyword;
    /**
     * Filled from the "blueId" intent extra by the router injector; installViews calls equals on
     * it, so the caller has to supply it.
     */
    @Autowired
    public String blueId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_blue_id;
    }

    @Override
    public void installViews() {

        searchEditText = findViewById(R.id.search_ev);
        ImageView clearView = findViewById(R.id.clear_iv);

        ImageView iv_status = findViewById(R.id.iv_status);
        ImageView avater_riv = findViewById(R.id.avater_riv);
        TextView tv_status = findViewById(R.id.tv_status);
        TextView nickname_tv = findViewById(R.id.nickname_tv);
        ShineUidView id_tv = findViewById(R.id.id_tv);


        GenderAgeView genderAgeView = findViewById(R.id.gender_age_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = findViewById(R.id.list_rv);

        // Exactly one of the two header views is shown: the iv_status marker when blueId is the
        // user's own uid, the tv_status button otherwise.
        if (blueId.equals(UserSession.getUid())) {
            iv_status.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.GONE);
        } else {
            tv_status.setVisibility(View.VISIBLE);
            iv_status.setVisibility(View.GONE);
        }

        if (UserSession.getPersonalDetail() != null) {
            ImageLoader.load(this, UserSession.getPersonalDetail().getBasic().getCurrentAvatar(), avater_riv);
            nickname_tv.setText(UserSession.getPersonalDetail().getBasic().getUserName());
            id_tv.setUid("ID: " + UserSession.getUid(), NumberUtils.parseInt(UserSession.getPersonalDetail().getBasic().getGoodId()), UserSession.getPersonalDetail().getBasic().isNobleShineId());
            genderAgeView.setGenderAge(UserSession.getPersonalDetail().getBasic().getGender(), UserSession.getPersonalDetail().getBasic().getAge());
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        adapter = new BlueIDUserListAdapter();
        // The adapter receives the current blue-bar uid, and only tv_status clicks inside rows are
        // routed to handleItemChildClick.
        adapter.setCurrentUid(blueId);
        recyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.tv_status);
        adapter.setOnItemChildClickListener((adapter, view, position) -> handleItemChildClick(adapter, view, position));

        clearView.setOnClickListener(this);
        findViewById(R.id.tv_status).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);


        searchEditText.setOnKeyListener(keyListener);

    }

    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Every Enter key event is consumed by returning true, but a search only starts when
            // the input method manager reports active; the keyboard is hidden first.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                if(inputManager.isActive()){
                    inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    keyword = searchEditText.getText().toString().trim();
                    searchUsers();
                }
                return true;
            }
            return false;

        }
    };

    private void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // The row's item is cast to SearchUser, and its tv_status makes that user the blue-bar
        // choice.
        SearchUser searchUser = (SearchUser) adapter.getItem(position);
        int id = view.getId();
        if (id == R.id.tv_status) {
            updateBlueId(searchUser.getUid(), searchUser.getUserName());
        }
    }

    /**
     * 搜索用户列表
     */
    public void searchUsers() {

        // Requests page mCurrentPage (from BaseActivity) of up to 20 users; in this class only
        // onRefresh resets that page to 1.
        BizLayer.getInstance().getAccountModule().searchUser(keyword, mCurrentPage, 20, new AresSubscriber<List<SearchUser>>() {

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                refreshLayout.finishRefresh();
            }

            @Override
            protected void onSuccess(List<SearchUser> dataList) {
                // Page 1 replaces the list and later pages append. A short page ends paging: 13
                // results on page 1 fill the list and call loadMoreEnd, while exactly 20 leave
                // loading open.
                if (mCurrentPage == 1) {
                    adapter.setList(dataList);
                } else {
                    adapter.addData(dataList);
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                if (dataList.size() < 20) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
    }


    /**
     * 更新蓝条id
     */
    private void updateBlueId(String uid, String nickName) {
        showMProgress();
        // The choice is sent under the "blueBarUid" key as an int, so uid must be a decimal string
        // in int range or Integer.parseInt throws NumberFormatException.
        BizLayer.getInstance().getMineModule().setNotice("blueBarUid", Integer.parseInt(uid), new AresSubscriber<HttpResponse>() {
            @Override
            protected void onError(int statusCode, String description) {
                super.onError(statusCode, description);
            }

            @Override
            protected void onFinallyEnd() {
                // Closes the progress dialog opened by showMProgress at the start of updateBlueId.
                closeProgress();
            }

            @Override
            protected void onSuccess(HttpResponse map) {
                ToastUtils.show("蓝条ID修改成功");

                // Other screens learn the new uid and nickname from this RxBus event, which is
                // posted before the screen finishes.
                RxBus.getDefault().post(new BlueIdEvent(uid, nickName));
                finish();
            }

        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.clear_iv) {
            searchEditText.setText("");
        } else if (id == R.id.tv_status) {
            // The header button picks the user's own uid and nickname, and it does nothing when no
            // user info is loaded.
            if (UserSession.getPersonalDetail() != null) {
                updateBlueId(UserSession.getUid(), UserSession.getPersonalDetail().getBasic().getUserName());
            }
        }

    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts at page 1 with the last captured keyword.
        mCurrentPage = 1;
        searchUsers();
    }
}
