/*
 * Shows a bottom popup listing four visibility options, marks the current one with a check icon
 * and reports the chosen code to a listener. The constructor turns the incoming code into a list
 * position, then builds the view and adapter. Tapping a row stores the position, redraws the list,
 * dismisses the popup and maps the position back to a code. The host window is dimmed to half
 * opacity in showAtLocation and restored to full in onDismiss, so the two always run as a pair.
 */
package com.eltalin.moduledynamic.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.widget.ActionPopupWindow;
import com.eltalin.moduledynamic.R;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

public class DynamicVisiblePermissionPopWindow extends ActionPopupWindow implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    /**
     * The list position of the checked row, 0 to 3, read by convert on every bind.
     */
    private int mSelectPosition = 0;
    private OnItemSelectListener mSelectListener;

    public DynamicVisiblePermissionPopWindow(Activity context, String value) {
        super(context);
        // Codes map as 1→0, 2→1, 3→2 and 5→3; empty input gives 0, and any other value such as "4"
        // also keeps the default 0.
        if (StringUtils.isEmpty(value) || "1".equals(value)) {
            mSelectPosition = 0;
        } else if ("2".equals(value)) {
            mSelectPosition = 1;
        } else if ("3".equals(value)) {
            mSelectPosition = 2;
        }else if ("5".equals(value)) {
            mSelectPosition = 3;
        }
        // Runs after mSelectPosition is set, so the first bind marks the right row.
        initPopupWindow();
    }

    @Override
    protected void initPopupWindow() {
        super.initPopupWindow();
        // Inflates only if mView is still null, keeping any view that is already present.
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_dynamic_permission_pop, null, false);
        }
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Routes every dismissal, including the cancel button, to onDismiss so that the window
        // alpha is restored.
        popupWindow.setOnDismissListener(this);
        popupWindow.setContentView(mView);
        mRecyclerView = mView.findViewById(R.id.rv_dynamic_permission);
        mView.findViewById(R.id.tv_cancel_pop).setOnClickListener(this);
        initAdapter();

    }

    private void initAdapter() {
        List<String> dataList = new ArrayList<>();
        // Order matters: the row index plus one gives codes 1 to 3, and the last row stands for 5,
        // matching the constructor.
        dataList.add("所有人可见");
        dataList.add("仅好友可见");
        dataList.add("仅粉丝可见");
        dataList.add("仅自己可见");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dynamic_permission_text, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                // Only the row whose adapter position equals mSelectPosition shows the check icon.
                holder.setText(R.id.tv_dynamic_permission_text, item)
                        .setVisible(R.id.iv_right_select, holder.getAdapterPosition() == mSelectPosition);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                mSelectPosition = position;
                // Redraws all rows so the old check disappears and the new one appears.
                mAdapter.notifyDataSetChanged();
                // Dismisses before notifying, so the listener runs with the popup already closed;
                // for example, tapping row 1 sends 2 and tapping row 3 sends 5.
                dismiss();
                if (mSelectListener != null) {
                    // positions 0..2 map to 1..3, the last one maps to 5
                    int v = 0;
                    if(position == 3){
                        v = 5;
                    }else{
                        v = position+1;
                    }
                    mSelectListener.select(v);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel_pop) {
            // Closing the PopupWindow directly still ends in onDismiss through the listener
            // registered in initPopupWindow.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Setting alpha back to 1 on the host window undoes the dimming applied in showAtLocation.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        window.setAttributes(lp);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the window before showing, so the popup appears over a half-transparent screen.
        lp.alpha = 0.5f;
        window.setAttributes(lp);
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setOnSelectListener(OnItemSelectListener listener) {
        this.mSelectListener = listener;
    }

    public interface OnItemSelectListener {
        void select(int index);
    }
}
