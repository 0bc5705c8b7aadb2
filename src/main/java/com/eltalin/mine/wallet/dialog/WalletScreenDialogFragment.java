/*
 * A bottom sheet that shows a caller-supplied list of wallet filter entries as a four-column grid.
 * Tapping an entry's text view marks it as the only checked one, and the confirm button reports
 * the chosen index and entry through the listener. setEntries must be called before the view is
 * bound, because bindView hands mEntries straight to the adapter. The selection lives both in the
 * check flags of those shared entry objects and in mIndex and mSelectEntry.
 */
package com.eltalin.mine.wallet.dialog;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.entity.mine.wallet.WalletScreenEntry;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.mine.R;
import com.eltalin.mine.wallet.adapter.WalletScreenAdapter;

import java.util.List;

import util.ScreenUtils;

public class WalletScreenDialogFragment extends BottomBaseDialogFragment {
    private List<WalletScreenEntry> mEntries;
    /**
     * Stays null until an entry is tapped, so confirming without a tap reports index 0 together
     * with a null entry.
     */
    private WalletScreenEntry mSelectEntry;
    private OnScreenSelectListener mListener;
    private WalletScreenAdapter mAdapter;
    private int mIndex;

    /**
     * Keeps a single selection. It clears every check flag and then checks only the tapped
     * position. The whole list is then set again so every cell redraws, not just the tapped one.
     */
    private void onChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (view.getId() == R.id.wallet_screen_tv) {
            for (WalletScreenEntry entry : mEntries) {
                entry.setCheck(false);
            }
            mSelectEntry = mEntries.get(position);
            mIndex = position;
            mEntries.get(position).setCheck(true);
            mAdapter.setList(mEntries);
        }
    }

    public void setEntries(List<WalletScreenEntry> entries) {
        this.mEntries = entries;
    }

    public void setListener(OnScreenSelectListener listener) {
        this.mListener = listener;
    }

    public interface OnScreenSelectListener {
        void onSelect(int index, WalletScreenEntry entry);
    }

    @Override
    public void bindView(View view) {
        RecyclerView screenRv = view.findViewById(R.id.wallet_screen_rv);
        mAdapter = new WalletScreenAdapter();
        int spanCount = 4;
        int spacing = ScreenUtils.dpToPx(14.0F);
        boolean includeEdge = true;
        screenRv.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        screenRv.setLayoutManager(new GridLayoutManager(mActivity, spanCount));
        screenRv.setAdapter(mAdapter);
        mAdapter.addChildClickViewIds(R.id.wallet_screen_tv);
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> onChildClick(adapter, view1, position));
        mAdapter.setList(mEntries);

        view.findViewById(R.id.ubi_recharge_tv).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSelect(mIndex, mSelectEntry);
            }
            dismiss();
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_wallet_screen;
    }
}
