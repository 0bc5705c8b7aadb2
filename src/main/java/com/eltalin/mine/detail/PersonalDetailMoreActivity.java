/*
 * Shows the extra actions for another user's profile: remark, clearing today's visitors,
 * blacklist, report, an optional ban entry and an optional unfollow. initData builds the rows from
 * the server's config for userId and appends them to the adapter. Taps are dispatched on each
 * row's type number, and the blacklist switch goes to onBlackToggle, which hands off to
 * BlackConfirmListener or UnblackSubscriber. The static accessors give those package classes the
 * activity's user id and adapter. The remark editor returns through onActivityResult, and
 * unfollowing closes the screen with RESULT_OK.
 */
package com.eltalin.mine.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.message.FollowUserStatusRequest;
import com.eltalin.base.network.entity.user.PersonalMoreEntity;
import com.eltalin.mine.R;
import com.eltalin.mine.detail.adapter.PersonalMoreAdapter;
import com.eltalin.network.response.HttpResponse;

import helper.DialogHelper;
import util.FastClickGuard;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtils;

import model.PersonalMoreItem;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import navigation.AccountNavigator;
import navigation.UserProfileNavigator;
import navigation.WebNavigator;

/**
 * 更多信息列表
 */

public class PersonalDetailMoreActivity extends BaseActivity {
    /**
     * Request code that ties the remark editor's result back to row 0 in onActivityResult.
     */
    private final int editRequestCode = 100;
    private String userId;
    private List<PersonalMoreItem> items;
    private PersonalMoreAdapter adapter;
    /**
     * Read from the launch intent; decides whether the unfollow row is added.
     */
    private boolean isFollowing;

    static String getUserId(PersonalDetailMoreActivity activity) {
        return activity.userId;
    }

    static PersonalMoreAdapter getAdapter(PersonalDetailMoreActivity activity) {
        return activity.adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_detail_more;
    }

    public void initData() {
        BizLayer.getInstance().getAccountModule().headgetconfigure(userId, new AresSubscriber<PersonalMoreEntity>() {
            @Override
            protected void onSuccess(PersonalMoreEntity personalMoreEntity) {
                // Rows are added in a fixed order, so the remark is always at position 0 and the
                // blacklist row always at position 2. onActivityResult and BlackConfirmListener
                // overwrite those positions by index.
                items = new ArrayList<>();
                items.add(new PersonalMoreItem(0, getString(R.string.str_remarks), personalMoreEntity.getRemarkname()));
                items.add(new PersonalMoreItem(1, getString(R.string.clear_visible_today), ""));
                items.add(new PersonalMoreItem(2, getString(R.string.black_list_add), personalMoreEntity.getIsblack() == 1));
                items.add(new PersonalMoreItem(3, getString(R.string.str_report), ""));
                // The ban entry appears only when the current user's ban rights are 1 or 2. Type 4
                // is handled on click but never added here.
                if (UserSession.getInstance().getUserInfo().getBanRights() == 1 || UserSession.getInstance().getUserInfo().getBanRights() == 2) {
                    items.add(new PersonalMoreItem(5, getString(R.string.str_close_num), ""));
                }
                if (isFollowing) {
                    items.add(new PersonalMoreItem(6, getString(R.string.str_cancel_follow), "").setHighlight(true));
                }
                // addData appends, so each call of initData adds another full set of rows.
                adapter.addData(items);
            }
        });

    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.str_more);
        userId = getIntent().getStringExtra("intent_id");
        isFollowing = getIntent().getBooleanExtra("intent_follow", false);
        RecyclerView recyclerView = findViewById(R.id.more_layout_rv);
        adapter = new PersonalMoreAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Taps that FastClickGuard reports as too fast are ignored, which keeps a double
                // tap from opening two screens or sending two requests.
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                PersonalMoreItem item = (PersonalMoreItem) adapter.getItem(position);
                switch (item.getType()) {
                    case 0:
                        EditInfoActivity.launchWithIdAndContent(mActivity, 3, userId, item.getContent(), editRequestCode);
                        break;
                    case 3:
                        //举报用户
                        AccountNavigator.openReport(userId);
                        break;
                    case 6:
                        unfollowUser();
                        break;
                    case 4:
                        UserProfileNavigator.openUserDetail(userId);
                        break;
                    case 1:
                        //是否抹除当天访客记录
                        DialogHelper.showConfirmDialog(mActivity, "是否抹除当天访客记录？", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onSureClick() {
                                showMProgress();
                                BizLayer.getInstance().getAccountModule().clearTodayVisitors(userId, new AresSubscriber<HttpResponse>() {
                                    @Override
                                    protected void onSuccess(HttpResponse baseResponse) {
                                        ToastUtils.show("抹除成功");
                                    }

                                    @Override
                                    protected void onFinallyEnd() {
                                        super.onFinallyEnd();
                                        closeProgress();
                                    }
                                });
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                        break;
                    case 5:
                        // The ban page URL is built from a string resource, with the viewed user's
                        // id and the current user's id as format arguments.
                        WebNavigator.openUrl(getString(R.string.chat_manager_ban, userId, UserSession.getCurrentUserId()));
                        break;
                    // The blacklist row has no tap action; its switch reports through the listener
                    // set below.
                    case 2:
                        break;
                    default:
                        break;
                }

            }
        });

        adapter.setListener((position, isBlack) -> onBlackToggle(position, isBlack));


        initData();
    }

    //取消关注用户
    private void unfollowUser() {
        showMProgress();
        FollowUserStatusRequest request = new FollowUserStatusRequest();
        List<String> uidRels = new ArrayList<>();
        uidRels.add(userId);
        request.setUidRels(uidRels);
        // Sends a one-element list holding this user's id, with status 0. On success the screen
        // closes with RESULT_OK so the launcher can react.
        request.setStatus(0);
        BizLayer.getInstance().getAccountModule().postFollowOrUnfollowUser(request, new AresSubscriber<HttpResponse>() {
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(HttpResponse response) {
                ToastUtils.show("取消关注成功");
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    private void onBlackToggle(int position, boolean isBlack) {
        // Turning the switch on asks for confirmation first; turning it off calls cancelBlack with
        // 0 right away, with no dialog.
        if (isBlack) {
            DialogHelper.showConfirm(mActivity, "是否拉黑该用户？", "取消", "拉黑", new BlackConfirmListener(this));
        } else {
            BizLayer.getInstance().getAccountModule().cancelBlack(userId, 0, new UnblackSubscriber(this));
        }
    }

    /**
     * Starts the screen for a result using the caller's request code, so the unfollow's RESULT_OK
     * reaches the caller's onActivityResult.
     */
    public static void launch(Activity activity, String userId, boolean isFollow, int id) {
        Intent intent = new Intent(activity, PersonalDetailMoreActivity.class);
        intent.putExtra("intent_id", userId);
        intent.putExtra("intent_follow", isFollow);
        activity.startActivityForResult(intent, id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the remark editor's request code updates a row, and the new text replaces row 0
        // whole with a fresh item.
        if (resultCode == RESULT_OK) {
            String resultInfo = data.getStringExtra("intent_content");
            if (requestCode == editRequestCode) {
                //更改备注
                adapter.setData(0, new PersonalMoreItem(0, getString(R.string.str_remarks), resultInfo));
            }
        }
    }
}
