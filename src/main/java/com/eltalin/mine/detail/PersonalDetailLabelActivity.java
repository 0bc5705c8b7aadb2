/*
 * Lets the user pick labels within one label group and save them to the profile. installViews
 * fetches the group's small labels by bigLabelGroupId, fills the adapter, scrolls to labelGroupId
 * when it is set, and titles the page from the first label's parent name. Any adapter edit enables
 * the submit button. submitLabels sends the adapter's selection and, on success, clears the
 * changed flag and closes with RESULT_OK. The overridden finish catches every close while edits
 * are unsaved and sends it through a save-or-discard dialog.
 */
package com.eltalin.mine.detail;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.SaveLabelEntry;
import com.eltalin.base.network.entity.user.SmallLabelShellEntry;
import com.eltalin.mine.R;
import com.eltalin.mine.detail.adapter.PersonEditTagAdapter;
import com.eltalin.mine.detail.dialog.InCommonUseDialog;

import java.util.List;

/**
 * 标签
 */
@Route(path ="/user/PersonalLabelActivity")
public class PersonalDetailLabelActivity extends BaseActivity {

    /**
     * Filled by the router from the launch extras; this is the parent id used to fetch the label
     * list.
     */
    @Autowired
    int bigLabelGroupId;

    /**
     * Id of a label to bring into view after loading; 0 means no scrolling.
     */
    @Autowired
    int labelGroupId;

    private Button btnSubmit;
    private PersonEditTagAdapter adapter;
    private TextView tvTitle;
    private RecyclerView recyclerView;

    /**
     * The super call starts the stock scroller, and starting topScroller afterwards replaces it,
     * so the target row ends at the top of the list rather than just becoming visible. The
     * scroller is created once and reused.
     */
    LinearLayoutManager layoutManager = new LinearLayoutManager(this) {

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            super.smoothScrollToPosition(recyclerView, state, position);
            if (topScroller == null) {
                topScroller = new TopLinearSmoothScroller(recyclerView.getContext());
            }
            topScroller.setTargetPosition(position);
            startSmoothScroll(topScroller);
        }
    };

    TopLinearSmoothScroller topScroller;

    @Override
    public int getLayoutId() {
        return R.layout.activity_label_choose;
    }

    @Override
    public void installViews() {
        ImageView ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_content_list);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PersonEditTagAdapter(true);
        adapter.setListener(()-> enableSubmit());
        recyclerView.setAdapter(adapter);
        BizLayer.getInstance().getAccountModule().getSmallLabelByPid(bigLabelGroupId, new AresSubscriber<SmallLabelShellEntry>() {
            @Override
            protected void onSuccess(SmallLabelShellEntry shell) {
                adapter.setList(shell.getList());
                adapter.notifyDataSetChanged();
                List<SmallLabelShellEntry.SmallLabelEntry> lists = adapter.getData();
                // Scans for the first entry whose id matches; with no match the list stays where
                // it is.
                if(labelGroupId != 0){
                    for (int i = 0; i < lists.size(); i++) {
                        if(lists.get(i).getId() == labelGroupId){
                            recyclerView.smoothScrollToPosition(i);
                            break;
                        }
                    }
                }
                // The title comes from the first entry's parent name, so an empty list leaves the
                // title as laid out.
                if (!shell.getList().isEmpty()) {
                    tvTitle.setText(((SmallLabelShellEntry.SmallLabelEntry) shell.getList().get(0)).getPidName());
                }
            }
        });
    }

    private void enableSubmit() {
        btnSubmit.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_submit) {
            submitLabels();
        }
    }

    /**
     * Cancel uses super.finish() to skip the unsaved-changes check in finish(), which would
     * otherwise reopen this dialog.
     */
    private void onDialogClick(InCommonUseDialog dialog, View v) {
        dialog.dismiss();
        if (v.getId() == R.id.tv_cancel) {
            super.finish();
        } else if (v.getId() == R.id.tv_save) {
            submitLabels();
        }
    }

    private void submitLabels() {
        showMProgress();
        List<SaveLabelEntry> labels = adapter.buildSaveLabels();
        BizLayer.getInstance().getAccountModule().editUserInfo("changeLabels", labels, new AresSubscriber<Object>() {
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(Object baseResponse) {
                // Clearing the flag first lets finish() close directly instead of showing the exit
                // dialog again.
                adapter.setChanged(false);
                mActivity.setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    private void showExitDialog() {
        InCommonUseDialog dialog = (InCommonUseDialog) BaseDialogFragment.showDialog(this, InCommonUseDialog.class);
        dialog.setClickListener(v -> onDialogClick(dialog, v));
    }

    /**
     * The back button and other closes all pass through here, so any unsaved change shows the
     * dialog instead of closing the screen.
     */
    @Override
    public void finish() {
        if (adapter.isChanged()) {
            showExitDialog();
        } else {
            super.finish();
        }
    }

    /**
     * Snaps the item being scrolled to against the top edge of the list.
     */
    public static class TopLinearSmoothScroller extends LinearSmoothScroller {
        public TopLinearSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }
    }


}
