/*
 * Shows the intimacy details passed under params_model: the label icon, the current intimate value
 * and its list of texts in a vertical RecyclerView. Tapping the info row opens
 * IntimateInfoShowDialog.
 */
package com.eltalin.base.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.dialog.TopBaseDialogFragment;
import com.eltalin.base.dialog.adapter.IntimateInfoAdapter;
import com.eltalin.base.network.entity.message.IntimateNumBean;
import com.eltalin.imageloader.ImageLoader;

public class IntimateInfoDialog extends TopBaseDialogFragment {

    IntimateNumBean numBean;

    @Override
    public void bindView(View view) {
        TextView tv_intimate_info = view.findViewById(R.id.tv_intimate_info);
        ImageView iv_label_icon = view.findViewById(R.id.iv_label_icon);
        View ll_intimate_info = view.findViewById(R.id.ll_intimate_info);
        RecyclerView rv = view.findViewById(R.id.rv_intimate);
        // Every view below is filled from this bean, so the caller must put it in the arguments
        // under params_model before the dialog is shown.
        numBean = (IntimateNumBean) getArguments().getSerializable("params_model");
        BaseQuickAdapter<IntimateNumBean.IntimateNumTextListDTO, BaseViewHolder> adapter = new IntimateInfoAdapter();
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.setAdapter(adapter);
        adapter.setList(numBean.getIntimateNumTextList());
        ImageLoader.loadImage(view.getContext(), numBean.getLabelIcon(), iv_label_icon);
        tv_intimate_info.setText("当前亲密值为" + numBean.getNewIntimateNum());
        // The explanation dialog is opened through BaseDialogFragment.showDialog with the host
        // activity; this dialog is not dismissed here.
        ll_intimate_info.setOnClickListener(v -> {
            BaseDialogFragment.showDialog(mActivity, IntimateInfoShowDialog.class);
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_intimate_info;
    }
}
