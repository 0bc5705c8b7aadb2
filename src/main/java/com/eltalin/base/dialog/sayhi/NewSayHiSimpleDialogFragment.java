/*
 * Bottom dialog that lists the user's quick greeting messages, loaded page by page, ten at a time.
 * Tapping an item whose isAdopt is 1 hands its content to the selection listener and closes the
 * dialog. The delete icon removes an item on the server and then from the list, and the submit
 * button opens NewEditReasonActivity. It is a SayHiManager listener from bindView until onDestroy,
 * and reloads from page 1 whenever a content change is announced.
 */
package com.eltalin.base.dialog.sayhi;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.eltalin.base.R;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.dialog.adapter.NewSayHiDialogAdapter;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.message.NewSayHelloBean;

import he.SayHiManager;

import util.ScreenUtils;

public class NewSayHiSimpleDialogFragment extends BottomBaseDialogFragment implements SayHiManager.Listener {

    private RecyclerView recyclerView;
    private NewSayHiDialogAdapter adapter;

    public String userId;
    /**
     * Last page requested. loadNextPage pre-increments it, and onSuccess checks it to decide
     * between replacing and appending the list.
     */
    public int page = 1;
    public static int PAGE_SIZE = 10;

    private void loadNextPage() {
        loadQuickMessages(++page, PAGE_SIZE);
    }

    /**
     * The page parameter shadows the field, but onSuccess checks the field, so the list is
     * replaced only while the field is 1, e.g. after onContentChanged resets it.
     */
    public void loadQuickMessages(final int page, int PAGE_SIZE) {
        BizLayer.getInstance().getMessageModule().getMyQuickMessage("1",userId, page, PAGE_SIZE, new AresSubscriber<NewSayHelloBean>() {
            @Override
            protected void onSuccess(NewSayHelloBean data) {
                if (NewSayHiSimpleDialogFragment.this.page == 1) {
                    adapter.setList(data.getList());
                    recyclerView.scrollToPosition(0);
                } else {
                    adapter.addData(data.getList());
                }
                adapter.getLoadMoreModule().loadMoreComplete();

                // Once the adapter holds at least the reported total, r() is called, e.g. a total
                // of 23 is reached on page 3 after 10 + 10 + 3 items.
                if (adapter.getData().size() >= data.getTotal()) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
    }

    public void setSelectListener(ContentSelectListener listener) {
        this.selectListener = listener;
    }

    public interface ContentSelectListener {
        void onContentSelected(String content);
    }
    private ContentSelectListener selectListener;

    @Override
    public void bindView(View contentView) {
        // getArguments is read without a null check, so the dialog must be created with
        // "intent_user_id" in its arguments.
        userId = getArguments().getString("intent_user_id");
        recyclerView = contentView.findViewById(R.id.list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new NewSayHiDialogAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                NewSayHelloBean.ListDTO item = (NewSayHelloBean.ListDTO) NewSayHiSimpleDialogFragment.this.adapter
                        .getItem(position);
                if (selectListener != null) {
                    // Items with any other isAdopt value are ignored and the dialog stays open;
                    // nothing happens either when no listener is set.
                    if(item.getIsAdopt()==1) {
                        selectListener.onContentSelected(item.getContent());
                        dismissAllowingStateLoss();
                    }
                }
            }
        });

        adapter.addChildClickViewIds(R.id.ivDelete);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if(view.getId()==R.id.ivDelete) {
                    try {
                        NewSayHelloBean.ListDTO item = (NewSayHelloBean.ListDTO) NewSayHiSimpleDialogFragment.this.adapter
                                .getItem(position);
                        // Items without an id are skipped, because the delete request is keyed by
                        // it.
                        if(TextUtils.isEmpty(item.getId())) {
                            return;
                        }

                        showMProgress();
                        // Deletion sends the item id with "2" and empty content. The row is
                        // removed only after the server reports success.
                        BizLayer.getInstance().getSayuModule().editGreetingPanel(item.getId(), "2", "", new AresSubscriber() {
                            @Override
                            protected void onSuccess(Object obj) {
                                NewSayHiSimpleDialogFragment.this.adapter.removeAt(position);
                            }

                            @Override
                            protected void onFinallyEnd() {
                                super.onFinallyEnd();
                                closeProgress();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });
        
        // The lambda passed here calls loadNextPage, which advances page before requesting.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());

        // Paired with removeListener in onDestroy.
        SayHiManager.getInstance().addListener(this);

        contentView.findViewById(R.id.ivClose).setOnClickListener(this);
        contentView.findViewById(R.id.submit_tv).setOnClickListener(this);

        // First load uses page 1, the field's starting value.
        loadQuickMessages(page, PAGE_SIZE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_new_sayhi_simple;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.submit_tv) {
            NewEditReasonActivity.launch(mActivity, "");
        } else if (id == R.id.ivClose) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SayHiManager.getInstance().removeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = getGravity();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Height is two thirds of the screen, with the division done first in integers, e.g.
            // 2400 / 3 * 2 = 1600 pixels.
            layoutParams.height = (ScreenUtils.getScreenHeight() / 3) * 2;
            window.setAttributes(layoutParams);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void update() {

    }

    @Override
    public void onContentChanged(String s, String s1) {
        // Resetting to page 1 makes the reload replace the list instead of appending to it.
        this.page = 1;
        loadQuickMessages(page, PAGE_SIZE);
    }

}
