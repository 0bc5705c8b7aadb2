/*
 * Shows a search screen with two jobs: looking up a user by the typed account id and opening the
 * first match's profile, and editing filter groups whose chosen item ids are posted on the event
 * bus. The filter groups come from a list cached in AppConfigManager, chosen by whether from is
 * 40, and are fetched from the server and cached on first use. installViews wires the views and
 * creates screenAdapter, and only then calls initData, which fills it. Selections live on the item
 * entities themselves, so onClick reads them back when the submit view is pressed.
 */
package com.eltalin.sayu.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.dialog.adapter.ScreenDialogAdapter;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.sayu.ScreenEntity;
import com.eltalin.base.network.entity.sayu.ScreenItemEntity;
import com.eltalin.base.network.entity.sayu.ScreenObjectEntity;
import com.eltalin.base.network.entity.sayu.SearchUser;
import com.eltalin.base.rxbus.sayu.MakeFriendScreenEvent;
import com.eltalin.base.rxbus.sayu.SayuDynamicEvent;
import com.eltalin.base.widget.tui.TUIEditText;
import com.eltalin.sayu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import util.ToastUtils;

import core.AppConfigManager;

import navigation.UserProfileNavigator;

/**
 * @Description: 搜索
 */
@Route(path = "/search/SearchSayuActivity")
public class SearchSayuActivity extends BaseActivity {

    /**
     * Injected by the router. A value of 40 picks the dynamic filter list and SayuDynamicEvent;
     * any other value picks the make-friend list and is carried inside MakeFriendScreenEvent.
     */
    @Autowired
    int from;

    private TUIEditText searchEditText;
    private TextView cancelView;


    /**
     * After initData runs, this field refers to the same list object as the AppConfigManager
     * cache. Selection changes made on this screen therefore also stay in that cache for later
     * visits.
     */
    private List<ScreenEntity> screenList = new ArrayList<>();
    private ScreenDialogAdapter screenAdapter;

    /**
     * Requests page mCurrentPage with a page size of 20 and opens only the first returned user. A
     * null or empty result and any error both show the same not-found toast.
     */
    public void searchUser(String accountId) {
        BizLayer.getInstance().getAccountModule().searchUser(accountId, mCurrentPage, 20, new AresSubscriber<List<SearchUser>>() {
            @Override
            protected void onSuccess(List<SearchUser> users) {
                if (users == null || users.isEmpty()) {
                    ToastUtils.show("搜索的用户不存在");
                } else {
                    UserProfileNavigator.openUserProfile(users.get(0).getUid());
                }
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show("搜索的用户不存在");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_sayu;
    }

    public void initData() {
        //请求筛选配置
        if (from != 40) {
            screenList = AppConfigManager.getInstance().makeFriendScreenList;
            // Only an empty cache triggers a request. A non-empty cache is shown directly, with
            // whatever selections it already carries.
            if (screenList.size() == 0) {
                BizLayer.getInstance().getSayuModule().getSayuListFilterArg(String.valueOf(4), new AresSubscriber<ScreenObjectEntity>() {
                    @Override
                    protected void onSuccess(ScreenObjectEntity bean) {
                        screenList = bean.getFilterTypes();
                        // Default selections are set before caching. In a group of type 2, the
                        // first item whose express differs from the current user's gender (as a
                        // string) is marked. In any other group, the first item is marked. Groups
                        // with no items get no selection.
                        for (ScreenEntity screen : screenList) {
                            if (screen.getItemList().size() > 0) {
                                if (screen.getType() == 2) {
                                    for (ScreenItemEntity item : screen.getItemList()) {
                                        if (!Objects.equals(UserSession.getInstance().getUserInfo().getGender() + "",
                                                item.getExpress())) {
                                            item.setSelect(true);
                                            break;
                                        }
                                    }
                                } else {
                                    screen.getItemList().get(0).setSelect(true);
                                }
                            }
                        }
                        // The list is stored only after defaults are applied, so a later visit
                        // reuses the preselected list instead of requesting it again.
                        screenAdapter.setList(screenList);
                        AppConfigManager.getInstance().makeFriendScreenList = screenList;
                    }
                });
            } else {
                screenAdapter.setList(screenList);
            }

        } else {
            screenList = AppConfigManager.getInstance().dynamicScreenList;
            if (screenList.size() == 0) {
                BizLayer.getInstance().getSayuModule().getSayuListFilterArg(String.valueOf(3), new AresSubscriber<ScreenObjectEntity>() {
                    @Override
                    protected void onSuccess(ScreenObjectEntity bean) {
                        screenList = bean.getFilterTypes();
                        // Applies the same defaults as the make-friend branch before this list is
                        // shown and cached.
                        for (ScreenEntity screen : screenList) {
                            if (screen.getItemList().size() > 0) {
                                if (screen.getType() == 2) {
                                    for (ScreenItemEntity item : screen.getItemList()) {
                                        if (!Objects.equals(UserSession.getInstance().getUserInfo().getGender() + "",
                                                item.getExpress())) {
                                            item.setSelect(true);
                                            break;
                                        }
                                    }
                                } else {
                                    screen.getItemList().get(0).setSelect(true);
                                }
                            }
                        }
                        screenAdapter.setList(screenList);
                        AppConfigManager.getInstance().dynamicScreenList = screenList;
                    }
                });
            } else {
                screenAdapter.setList(screenList);
            }

        }
    }

    @Override
    public void installViews() {

        searchEditText = findViewById(R.id.et_id);
        cancelView = findViewById(R.id.tv_cancel);
        RecyclerView rvList = findViewById(com.eltalin.base.R.id.list_rv);
        cancelView.setOnClickListener(this);
        findViewById(com.eltalin.base.R.id.submit_tv).setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = searchEditText.getText().toString().trim();
                // The cancel view doubles as the search button. Blank trimmed input makes it read
                // cancel and anything else makes it read search, matching the check that onClick
                // makes.
                cancelView.setText("".equals(key) ? "取消" : "搜索");
            }
        });
        searchEditText.setOnEditorActionListener(this::onEditorAction);
        rvList.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter must exist before initData runs, because both the cached path and the
        // request callbacks call screenAdapter.setList.
        rvList.setAdapter(screenAdapter = new ScreenDialogAdapter());
        screenAdapter.setItemClickListener(this::onItemSelected);
        initData();
    }

    /**
     * Consumes the action only for the search key with non-blank text. Otherwise it returns false,
     * so the editor's default handling still applies.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = searchEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(key)) {
                searchUser(key);
                return true;
            }
        }
        return false;
    }

    /**
     * pos indexes the filter group in screenList and idx indexes the item within that group.
     * Clearing every item first keeps exactly one selection per group; for example, choosing idx 2
     * where idx 0 was selected leaves only idx 2 marked.
     */
    private void onItemSelected(int pos, int idx, ScreenItemEntity itemEntity) {
        List<ScreenItemEntity> itemEntityList = screenList.get(pos).getItemList();
        for (ScreenItemEntity entity : itemEntityList) {
            entity.setSelect(false);
        }
        ScreenItemEntity item = itemEntityList.get(idx);
        item.setSelect(true);
        // Resets the whole list on the adapter so the changed group is redrawn.
        screenAdapter.setList(screenList);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // A blank field closes the screen. Any other text is searched, the same way as the
        // keyboard search action.
        if (id == R.id.tv_cancel) {
            String key = searchEditText.getText().toString().trim();
            if ("".equals(key)) {
                finish();
            } else {
                searchUser(key);
            }
        } else if (id == R.id.submit_tv) {
            // Joins the ids of every selected item across all groups, in group order, each
            // followed by a comma.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < screenList.size(); i++) {
                for (ScreenItemEntity item : screenList.get(i).getItemList()) {
                    if (item.isSelect()) {
                        sb.append(item.getId()).append(",");
                    }
                }
            }
            String result = sb.toString();
            // Drops the trailing comma, so selected ids 5 and 9 turn "5,9," into "5,9". With
            // nothing selected, the result stays an empty string.
            if (!TextUtils.isEmpty(sb.toString())) {
                result = sb.toString().substring(0, result.length() - 1);
            }

            // The event type depends on from, and only the make-friend event carries from itself.
            // The screen finishes after posting in either case.
            if (from == 40) {
                RxBus.getDefault().post(new SayuDynamicEvent(result));
            } else {
                RxBus.getDefault().post(new MakeFriendScreenEvent(result, from));
            }

            finish();
        }
    }
}
