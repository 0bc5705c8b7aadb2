/*
 * Searches families by keyword and lists the matches, letting the user open a family's detail page
 * or enter its group chat. Pressing search on the keyboard and pulling to refresh both end in
 * searchFamilies, which asks for page mCurrentPage of 20 results for the trimmed input text. A
 * response for page 1 replaces the list and any other page is appended. A plain row click opens
 * the family detail, while the textView3 button passes a tourist-mode check before joining the
 * group chat through groupMessageService.
 */
package com.eltalin.mine.family;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.eltalin.base.IService.message.IGroupMessageService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.family.FamilyListBean;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.mine.R;
import com.eltalin.mine.adapter.FamilySquareListAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import util.KeyboardUtils;
import util.ToastUtils;

import navigation.UnionNavigator;

@Route(path = "/family/FamilySquareSearchActivity")
public class FamilySquareSearchActivity extends BaseActivity implements OnRefreshListener {

    private EditText searchInput;
    private FamilySquareListAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Filled in by ARouter and used only by the child click handler to open group chats.
     */
    @Autowired
    IGroupMessageService groupMessageService;

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_square_search;
    }

    @Override
    public void installViews() {
        searchInput = findViewById(R.id.input_data_et);
        adapter = new FamilySquareListAdapter();

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        // A pull calls onRefresh, which resets to page 1 before searching.
        refreshLayout.setOnRefreshListener(this);

        RecyclerView rv = findViewById(R.id.list_rv);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.setAdapter(adapter);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's search action or an Enter key runs the search, and
                // returning true consumes the event; any other action returns false and is left to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchFamilies();
                    KeyboardUtils.hideSoftInput(searchInput); // 取消键盘
                    return true;
                }
                return false;
            }
        });
        // Only taps on the textView3 view inside a row reach the child click listener; taps
        // elsewhere on the row go to the item click listener below.
        adapter.addChildClickViewIds(R.id.textView3);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The handler's own adapter parameter shadows the field and is raw, so the field
                // is named explicitly to get a typed ListDTO.
                FamilyListBean.ListDTO item = FamilySquareSearchActivity.this.adapter.getItem(position);
                // The chat opens only when the family has tourist mode on or its id, as a string,
                // equals the current user's id; otherwise a toast says tourist mode is not yet
                // enabled.
                if (item.isTouristMode() || TextUtils.equals(UserSession.getUserId(), String.valueOf(item.getFamilyId()))) {
                    // other families are joined as a visitor before the group chat opens
                    if (!TextUtils.equals(String.valueOf(item.getFamilyId()), UserSession.getUserId())) {
                        BizLayer.getInstance().getUnionModule().visitorsJoin(String.valueOf(item.getFamilyId()), new AresSubscriber() {
                            @Override
                            protected void onSuccess(Object o) {
                                // Runs only when visitorsJoin succeeds, so a failed join opens no
                                // chat.
                                groupMessageService.joinGroupChat(mActivity, item.getGroupId(),
                                        item.getNickname(), String.valueOf(item.getFamilyId()));
                            }
                        });
                    } else {
                        // When the family id matches the user's own id, the visitor join is
                        // skipped and the chat opens directly.
                        groupMessageService.joinGroupChat(mActivity, FamilySquareSearchActivity.this.adapter.getData().get(position).getGroupId(),
                                item.getNickname(), String.valueOf(item.getFamilyId()));
                    }
                } else {
                    ToastUtils.show("暂未开启游客模式");
                }
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            openFamily(adapter, view, position);
        });
        findViewById(R.id.img_back).setOnClickListener(v -> {
            onBackClick(v);
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Reads the row from the field adapter rather than the parameter and passes the family id as a
     * string.
     */
    private void openFamily(BaseQuickAdapter adapter, View view, int position) {
        UnionNavigator.openFamilyMain(String.valueOf(this.adapter.getItem(position).getFamilyId()));
    }

    public void searchFamilies() {
        // Trimming drops surrounding spaces, and an empty query is still sent.
        String q = searchInput.getText().toString().trim();

        AresSubscriber<FamilyListBean> cb = new AresSubscriber<FamilyListBean>() {
            @Override
            protected void onSuccess(FamilyListBean familyListBean) {
                if (familyListBean != null) {
                    // Page 1 replaces the whole list, so a refresh clears old results; any later
                    // page appends to it.
                    if (mCurrentPage == 1) adapter.setList(familyListBean.getList());
                    else adapter.addData(familyListBean.getList());
                    adapter.getLoadMoreModule().loadMoreComplete();
                    // A page with fewer than the 20 requested items ends load-more, for example 12
                    // results means no further page is asked for.
                    if (familyListBean.getList().size() < 20) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
            }

            @Override
            protected void onError(int code, String error) {
                super.onError(code, error);
            }

            @Override
            protected void onFinallyEnd() {
                // Runs after the request ends, so the refresh spinner stops and the normal view
                // returns on success and on error alike.
                super.onFinallyEnd();
                refreshLayout.finishRefresh();
                showNormalView();
            }
        };
        // Arguments are page, page size 20 (which must match the size check above), query and 1.
        BizLayer.getInstance().getUnionModule().familyList(mCurrentPage, 20, q, 1, cb);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reload();
    }


    public void reload() {
        // Resetting to 1 first makes onSuccess take the replace branch.
        mCurrentPage = 1;
        searchFamilies();
    }
}
