/*
 * Shows a user's label groups in a vertical list, loaded once from the account module when the
 * views are installed. The routed mUserId decides whose labels are fetched and whether the adapter
 * runs in current-user mode. When the response arrives, the current user with at least two groups
 * gets the adapter's own-labels flag set, while anyone else gets the list hidden if every group is
 * empty. In both cases the groups are then handed to the adapter and redrawn.
 */
package com.eltalin.mine.detail;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.user.BigLabelShellEntry;
import com.eltalin.mine.R;
import com.eltalin.mine.detail.adapter.PersonalInfoLabelAdapter;

import java.util.List;

@Route(path = "/user/PersonalLabelListActivity")
public class PersonalLabelListActivity extends BaseActivity {

    private RecyclerView labelRecyclerView;
    private PersonalInfoLabelAdapter labelAdapter;

    /**
     * Filled from the intent by the generated injector before the views are installed. An absent
     * extra gives null, not "", which isCurrentUser allows for.
     */
    @Autowired
    String mUserId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_label_list;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.label);
        labelRecyclerView = findViewById(R.id.personal_label_rv);
        labelRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The current-user flag is read once here, so the adapter keeps the mode it had when the
        // views were built.
        labelAdapter = new PersonalInfoLabelAdapter(isCurrentUser());
        labelRecyclerView.setAdapter(labelAdapter);
        loadLabels();
    }

    public void loadLabels() {
        // isCurrentUser already requires mUserId to equal the session uid, so both branches pass
        // the same id.
        BizLayer.getInstance().getAccountModule().getLabelInfoByUid(isCurrentUser() ? UserSession.getCurrentUid() : mUserId,
                new AresSubscriber<BigLabelShellEntry>() {

                    @Override
                    protected void onSuccess(BigLabelShellEntry response) {
                        List<BigLabelShellEntry.BigLabelEntry> labelEntries = response.getList();
                        // Only the current user with at least two groups takes this branch, and it
                        // looks only at the first two entries.
                        if (labelEntries.size() > 1 && isCurrentUser()) {
                            // True only when the first group has id 1 and no labels. For example,
                            // id 1 with an empty label list gives true, while id 1 with one label
                            // gives false.
                            boolean mine = labelEntries.get(0).getId() == 1 && labelEntries.get(0).getLabels().isEmpty();
                            boolean tag = labelEntries.get(1).getId() == 2 && labelEntries.get(1).getLabels().isEmpty();
                            // Both groups must be empty for the flag to be true. For example, mine
                            // true and tag false gives false.
                            labelAdapter.setShowMyLabels(mine & tag);
                        } else {
                            // An empty response list keeps isEmpty true, so the list is hidden.
                            // The loop stops at the first group that has any label.
                            boolean isEmpty = true;
                            for (int i = 0; i < labelEntries.size(); i++) {
                                if (!labelEntries.get(i).getLabels().isEmpty()) {
                                    isEmpty = false;
                                    break;
                                }
                            }
                            if (isEmpty) {
                                labelRecyclerView.setVisibility(View.GONE);
                            } else {
                                labelRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                        // Runs after both branches, so the adapter gets the groups even when the
                        // list view has been hidden.
                        labelAdapter.setList(labelEntries);
                        labelAdapter.notifyDataSetChanged();
                    }
                });
    }

    public boolean isCurrentUser() {
        // Null-safe: a missing mUserId always counts as another user.
        return mUserId != null && mUserId.equals(UserSession.getCurrentUid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
