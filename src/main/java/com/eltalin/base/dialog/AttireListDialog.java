/*
 * Shows a bottom sheet listing another user's dress-up items in a three-column grid. bindView
 * builds the grid and adapter, then asks the mine module for the items of the uid passed in the
 * arguments. The reply either fills the adapter or replaces it with an empty-state view. onStart
 * then sizes the window to full width and a fixed height taken from resources.
 */
package com.eltalin.base.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.R;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.dialog.adapter.AttireAdapter;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.user.DressUpResponse;

public class AttireListDialog extends BottomBaseDialogFragment {


    private AttireAdapter adapter;

    private TextView titleView;

    @Override
    public void bindView(View view) {
        // Without arguments there is no uid to query, so the grid is never set up and no request
        // is made.
        if (getArguments() == null) {
            return;
        }
        int uid = getArguments().getInt("uid");
        RecyclerView recyclerView = view.findViewById(R.id.rv_attire);
        titleView = view.findViewById(R.id.tv_title);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        adapter = new AttireAdapter();
        recyclerView.setAdapter(adapter);

        // The reply arrives asynchronously and writes into titleView and adapter, so both must be
        // assigned before this call.
        BizLayer.getInstance().getMineModule().getDressUp(uid, new AresSubscriber<DressUpResponse>() {
            @Override
            protected void onSuccess(DressUpResponse dressUpResponse) {
                if (dressUpResponse != null) {
                    titleView.setText(dressUpResponse.getTitle());
                    // A missing list and a list with zero items are treated alike: the adapter
                    // gets the empty-state view instead of data.
                    if (dressUpResponse.getList() == null || dressUpResponse.getList().size() <= 0) {
                        adapter.setEmptyView(getEmptyView(R.mipmap.icon_empty_data, "Ta暂时没有任何个性装扮"));
                    }else{
                        adapter.setList(dressUpResponse.getList());
                    }
                }else{
                    adapter.setEmptyView(getEmptyView(R.mipmap.icon_empty_data, "Ta暂时没有任何个性装扮"));
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_attire_list;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getGravity();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // getDimension returns pixels for the current screen density, and the value is
            // truncated to an int here.
            params.height =(int) getResources().getDimension(R.dimen.dp_395);
            window.setAttributes(params);
        }
    }
}
