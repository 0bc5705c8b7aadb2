/*
 * Lets the user reorganise the emojis held by EmojiCollectHelper in a five-column grid. The action
 * label toggles an edit mode in which items can be checked. Checks are stored on each
 * EmojiResponse and counted in selectedCount, which enables the move-to-front and delete buttons.
 * Both operations change EmojiCollectHelper first, then reload the grid from it, leave edit mode
 * and reset the count and buttons.
 */
package com.eltalin.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.message.R;
import com.eltalin.message.adapter.EmojiActionAdapter;

import helper.EmojiCollectHelper;

import java.util.List;

import util.ToastUtils;

@Route(path = "/sysmsg/EmojiActionActivity")
public class EmojiActionActivity extends BaseActivity {

    private TextView titleText;
    private TextView actionText;
    private TextView toFrontText;
    private TextView deleteText;
    private RecyclerView emojiList;
    private RelativeLayout actionLayout;
    private EmojiActionAdapter emojiAdapter;
    /**
     * Number of currently checked items. It never drops below zero and is reset whenever edit mode
     * is entered or left or a batch action finishes.
     */
    private int selectedCount = 0;

    private void initEmojiList() {
        GridLayoutManager manager = new GridLayoutManager(mActivity, 5);
        emojiList.setLayoutManager(manager);
        emojiAdapter = new EmojiActionAdapter();
        emojiList.setAdapter(emojiAdapter);
        // A null or empty collection disables the action label, so edit mode can't be entered and
        // the check listener is never set.
        List<EmojiResponse> emojiList = EmojiCollectHelper.getCollected();
        if (emojiList != null && emojiList.size() != 0) {
            emojiAdapter.setList(emojiList);
            titleText.setText("添加的单个表情(" + emojiList.size() + ")");
            emojiAdapter.addChildClickViewIds(R.id.cb_emoji);
            emojiAdapter.setListener(new EmojiActionAdapter.CheckListener() {
                @Override
                public void onCheckChanged(boolean isChecked, EmojiResponse response, int position) {
                    // Storing the flag on the item lets the move and delete loops find the
                    // selection later by scanning the adapter.
                    emojiAdapter.getItem(position).setChecked(isChecked);
                    if (isChecked) {
                        selectedCount++;
                    } else {
                        // Keeps the count at zero if an uncheck arrives without a matching check.
                        if (selectedCount > 0) {
                            selectedCount--;
                        }
                    }

                    if (selectedCount > 0) {
                        toFrontText.setEnabled(true);
                        deleteText.setEnabled(true);
                    } else {
                        toFrontText.setEnabled(false);
                        deleteText.setEnabled(false);
                    }
                }
            });
        } else {
            actionText.setEnabled(false);
            titleText.setText("未添加表情");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_emoji_action;
    }

    @Override
    public void installViews() {
        ImageView closeImage = findViewById(R.id.iv_close);
        titleText = findViewById(R.id.tv_title);
        actionText = findViewById(R.id.tv_action);
        toFrontText = findViewById(R.id.tv_to_Front);
        deleteText = findViewById(R.id.tv_delete);
        emojiList = findViewById(R.id.rl_emoji);
        actionLayout = findViewById(R.id.rl_action);
        initEmojiList();
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //整理时进入编辑状态，完成时退出编辑状态
                if (actionText.getText().toString().trim().equals("整理")) {
                    // The label text is the only record of the mode, so these two strings must
                    // match the ones set by the other handlers; any other text skips both branches
                    // but still resets the selection below.
                    actionLayout.setVisibility(View.VISIBLE);
                    actionText.setText("完成");
                    emojiAdapter.setEditMode(true);
                } else if (actionText.getText().toString().trim().equals("完成")) {
                    actionLayout.setVisibility(View.GONE);
                    actionText.setText("整理");
                    emojiAdapter.setEditMode(false);
                    //表情清除选中状态
                    for (EmojiResponse emoji : emojiAdapter.getData()) {
                        emoji.setChecked(false);
                    }
                    emojiAdapter.notifyDataSetChanged();
                }
                // Both directions end with nothing selected, so the batch buttons are disabled.
                selectedCount = 0;
                toFrontText.setEnabled(false);
                deleteText.setEnabled(false);
            }
        });
        toFrontText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中表情移到最前
                int itemCount = emojiAdapter.getItemCount();
                // Walking from the last item to the first means the earliest checked item is moved
                // last; with A, B, C shown and A and C checked, C is moved before A. The adapter
                // is not reloaded until the loop ends.
                for (int i = itemCount - 1; i > -1; --i) {
                    EmojiResponse emojiResponse = emojiAdapter.getItem(i);
                    if (emojiResponse.isChecked()) {
                        EmojiCollectHelper.moveToFront(emojiResponse);
                    }
                }
                // Reloads from the helper so the grid and the title count follow the stored order;
                // the same empty check as initEmojiList applies.
                List<EmojiResponse> emojiList = EmojiCollectHelper.getCollected();
                emojiAdapter.setEditMode(false);
                emojiAdapter.setList(emojiList);
                actionLayout.setVisibility(View.GONE);
                actionText.setText("整理");
                if (emojiList == null || emojiList.size() == 0) {
                    actionText.setEnabled(false);
                    titleText.setText("未添加表情");
                } else {
                    titleText.setText("添加的单个表情(" + emojiList.size() + ")");
                }
                selectedCount = 0;
                toFrontText.setEnabled(false);
                deleteText.setEnabled(false);
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中表情删除
                int itemCount = emojiAdapter.getItemCount();
                // Same backwards walk as the move. The toast below is shown without counting how
                // many items were removed.
                for (int i = itemCount - 1; i > -1; --i) {
                    EmojiResponse emojiResponse = emojiAdapter.getItem(i);
                    if (emojiResponse.isChecked()) {
                        EmojiCollectHelper.remove(emojiResponse);
                    }
                }
                ToastUtils.show("删除成功");
                List<EmojiResponse> emojiList = EmojiCollectHelper.getCollected();
                emojiAdapter.setEditMode(false);
                emojiAdapter.setList(emojiList);
                actionLayout.setVisibility(View.GONE);
                actionText.setText("整理");
                if (emojiList == null || emojiList.size() == 0) {
                    actionText.setEnabled(false);
                    titleText.setText("未添加表情");
                } else {
                    titleText.setText("添加的单个表情(" + emojiList.size() + ")");
                }

                selectedCount = 0;
                toFrontText.setEnabled(false);
                deleteText.setEnabled(false);
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
