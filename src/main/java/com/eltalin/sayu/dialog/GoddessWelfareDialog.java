/*
 * Shows a bottom sheet built from a GoddessWelfareAuthBean read from the fragment arguments under
 * "data". It loads the bean's title icon, joins its rule strings into one text block, and fills a
 * vertical list of cards from the bean's list. Tapping a card jumps to that item's Android route.
 * The arguments must be set before bindView runs; without them the dialog dismisses itself.
 */
package com.eltalin.sayu.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.entity.sayu.GoddessWelfareAuthBean;
import com.eltalin.base.network.entity.sayu.GoddessWelfareAuthListItemEntity;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

import common.JumpHelper;

import java.util.List;

public class GoddessWelfareDialog extends BottomBaseDialogFragment {

    private AuthCardAdapter adapter;
    private RecyclerView recyclerView;
    private GoddessWelfareAuthBean authBean;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_goodess_welfare;
    }

    @Override
    public void bindView(View v) {
        Bundle extras = getArguments();
        // With no arguments there is nothing to render, so the dialog closes and returns before
        // any view is bound.
        if (extras == null) {
            dismiss();
            return;
        }
        // The key "data" has to match the key the caller used when putting the bean into the
        // arguments.
        authBean = (GoddessWelfareAuthBean) extras.getSerializable("data");
        ImageView titleIv = findViewById(R.id.iv_title_icon);
        ImageLoader.load(getContext(), authBean.getTitleIcon(), titleIv);
        TextView ruleTv = findViewById(R.id.tv_rule);
        StringBuilder ruleBuilder = new StringBuilder();
        List<String> rules = authBean.getRules();
        // Each rule except the last gets a trailing newline. For example, ["a","b","c"] becomes
        // "a\nb\nc" with no newline at the end, and an empty list leaves the text empty.
        for (int i = 0; i < rules.size(); i++) {
            if (i < rules.size() - 1) {
                ruleBuilder.append(rules.get(i)).append("\n");
            } else {
                ruleBuilder.append(rules.get(i));
            }
        }
        ruleTv.setText(ruleBuilder);

        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AuthCardAdapter();
        // The lambda ignores its own adapter argument; onAuthItemClick reads the item from the
        // adapter field instead.
        adapter.setOnItemClickListener((adapter1, view, position) -> onAuthItemClick(adapter1, view, position));
        recyclerView.setAdapter(adapter);

        // setList replaces whatever the adapter held, so every bindView shows exactly the bean's
        // list.
        adapter.setList(authBean.getList());
    }

    private void onAuthItemClick(BaseQuickAdapter adapter1, View view, int position) {
        // The position comes from the click, so the item is the card that was tapped; its jump
        // route supplies the Android path passed to JumpHelper.
        GoddessWelfareAuthListItemEntity itemEntity = adapter.getItem(position);
        JumpHelper.jump(itemEntity.getJumpRoute().getAndroidPath());
    }

    /**
     * Binds each card from one row layout: background icon, title, the descri text in the price
     * field, and the button icon.
     */
    private static class AuthCardAdapter extends BaseQuickAdapter<GoddessWelfareAuthListItemEntity, BaseViewHolder> {

        AuthCardAdapter() {
            super(R.layout.item_gooddess_welfare_auth);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, GoddessWelfareAuthListItemEntity goddessWelfareAuthBean) {
            ImageLoader.load(getContext(), goddessWelfareAuthBean.getIcon(), (ImageView) holder.getView(R.id.iv_bg));
            holder.setText(R.id.tv_item_title, goddessWelfareAuthBean.getTitle());
            holder.setText(R.id.tv_price_interval, goddessWelfareAuthBean.getDescri());
            ImageLoader.load(getContext(), goddessWelfareAuthBean.getButtonIcon(), (ImageView) holder.getView(R.id.iv_go_auth_video));
        }
    }
}
