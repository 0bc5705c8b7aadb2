/*
 * Pages through wallet records of one type and shows them as a list in which each new day gets a
 * header row before its records. A floating header at the top follows the scroll. Records are
 * requested with filterId, type and mCurrentPage: page 1 resets the list and later pages append to
 * it. Filter entries are fetched in netWorkRequest and shared by reference with
 * WalletScreenDialogFragment. A selection there sets filterId and reloads from page 1.
 */
package com.eltalin.mine.wallet.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.wallet.WalletDetialList;
import com.eltalin.base.network.entity.mine.wallet.WalletScreenEntry;
import com.eltalin.mine.R;
import com.eltalin.mine.wallet.WalletDetailInfoActivity;
import com.eltalin.mine.wallet.adapter.WalletDetialListAdapter;
import com.eltalin.mine.wallet.dialog.WalletScreenDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class WalletDetailListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private WalletDetialListAdapter adapter;
    private RelativeLayout letterLayout;
    private TextView firstLetterView;
    private TextView detailView;
    private int type;
    private List<WalletDetialList> detailList;

    /**
     * Days that already have a header row. The set is kept across pages so a day that carries onto
     * the next page gets no second header, and it is cleared when page 1 loads.
     */
    protected List<String> loadedDays = new ArrayList<>();
    private final List<WalletScreenEntry> screenEntries = new ArrayList<>();
    /**
     * Sent with every list request. It starts as "1" and changes only in onScreenSelected.
     */
    private String filterId = "1";

    /**
     * An index beyond the loaded entries is ignored. Otherwise only the chosen entry is checked,
     * its id becomes the filter, and paging restarts from page 1.
     */
    private void onScreenSelected(int index, WalletScreenEntry entry) {
        if (index >= screenEntries.size()) {
            return;
        }

        for (WalletScreenEntry screenEntry : screenEntries) {
            screenEntry.setCheck(false);
        }
        screenEntries.get(index).setCheck(true);
        filterId = screenEntries.get(index).getId();

        mCurrentPage = 1;
        initData();
    }

    public static WalletDetailListFragment newInstance(int type) {
        WalletDetailListFragment detailListFragment = new WalletDetailListFragment();
        // type is set on the field and kept in the arguments so it survives recreation.
        detailListFragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        detailListFragment.setArguments(args);
        return detailListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", type);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallet_detail_list;
    }

    public void initData() {
        BizLayer.getInstance().getMineModule().walletList(filterId, mCurrentPage, PAGE_SIZE, type, new AresSubscriber<List<WalletDetialList>>() {
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // A failure on page 1 hides the floating header and shows the message as the empty
                // view. Failures on later pages leave the shown rows as they are.
                if (mCurrentPage == 1) {
                    letterLayout.setVisibility(View.GONE);
                    adapter.setEmptyView(getEmptyView(msg));
                } else {
                    mCurrentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            protected void onSuccess(List<WalletDetialList> list) {
                // Page 1 clears the rows and the day set. An empty result shows the empty view;
                // otherwise the floating header starts with the first record's day and message.
                if (mCurrentPage == 1) {
                    loadedDays.clear();
                    letterLayout.setVisibility(View.GONE);

                    adapter.getData().clear();
                    if (list.size() == 0) {
                        adapter.setEmptyView(getEmptyView(R.mipmap.icon_empty_friend, getString(com.eltalin.base.R.string.page_empty)));
                    } else {
                        letterLayout.setVisibility(View.VISIBLE);
                        firstLetterView.setText(list.get(0).getRecordDay());
                        detailView.setText(list.get(0).getMessage());
                        adapter.removeEmptyView();
                    }
                }

                // Each record becomes a type-1 header copy the first time its day appears, always
                // followed by a type-2 record copy. Example: records on days A, A, B give header
                // A, A, A, header B, B.
                List<WalletDetialList> data = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    WalletDetialList detialList = list.get(i);
                    String date = detialList.getRecordDay();
                    if (!loadedDays.contains(date)) {
                        data.add(WalletDetialList.copy(detialList, 1));
                    }
                    data.add(WalletDetialList.copy(detialList, 2));
                    if (!loadedDays.contains(date)) {
                        loadedDays.add(date);
                    }
                }
                adapter.addData(data);
                adapter.getLoadMoreModule().loadMoreComplete();
                // A page shorter than PAGE_SIZE is treated as the last one.
                if (list.size() < PAGE_SIZE) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
                // Points detailList at the adapter's data so scrollToFilter searches the rows
                // actually shown.
                detailList = adapter.getData();
            }
        });

    }

    @Override
    public void installViews() {
        letterLayout = findViewById(R.id.letter_layout);
        letterLayout.setVisibility(View.GONE);
        firstLetterView = findViewById(R.id.first_letter_tv);
        detailView = findViewById(R.id.detail_tv);
        detailList = new ArrayList<>();
        recyclerView = findViewById(R.id.list_rv);
        adapter = new WalletDetialListAdapter(detailList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        //滑动 悬浮数据改变
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 列表顶部的定位View
                View topView = recyclerView.findChildViewUnder(letterLayout.getMeasuredWidth() >> 1, 5.0F);
                if (topView != null) {
                    if (topView.getContentDescription() != null) {
                        String topViewId = String.valueOf(topView.getContentDescription());
                        String[] split = topViewId.split("#");
                        //悬浮数据改变
                        firstLetterView.setText(split[0]);
                        detailView.setText(split[1]);
                    }
                }

                // 悬浮栏正下方的定位View
                View transitionView = recyclerView.findChildViewUnder(letterLayout.getMeasuredWidth() >> 1, letterLayout.getMeasuredHeight() + 1);
                if (transitionView != null) {
                    if (transitionView.getTag() != null) {
                        int tag = (int) transitionView.getTag();
                        int dealtY = transitionView.getTop() - letterLayout.getMeasuredHeight();
                        if (tag == 1) {
                            if (transitionView.getTop() > 0) {
                                letterLayout.setTranslationY(dealtY);
                            } else {
                                letterLayout.setTranslationY(0);
                            }
                        } else if (tag == 2) {
                            letterLayout.setTranslationY(0);
                        }
                    }

                }

            }

        });

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            WalletDetialList detail = (WalletDetialList) adapter1.getItem(position);
            // Only record rows (type 2) open the detail screen; taps on header rows do nothing.
            if (detail.getItemType() == 2) {
                WalletDetailInfoActivity.start(mActivity, type, detail, 110);
            }
        });

        // Load-more advances the page and then requests it, appending to what is shown.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mCurrentPage++;
            initData();
        });
    }

    public void showScreenDialog() {
        // The dialog receives this same list object, so its check changes land on these entries
        // directly.
        WalletScreenDialogFragment dialog = BaseDialogFragment.showDialog(mActivity, WalletScreenDialogFragment.class);
        dialog.setEntries(screenEntries);
        dialog.setListener((index, entry) -> onScreenSelected(index, entry));

    }

    /**
     * Restarts from page 1. It scrolls to the last position in detailList whose id equals id, or
     * to position 0 when none matches.
     */
    public void scrollToFilter(String id) {
        mCurrentPage = 1;
        initData();
        int destPosition = 0;
        for (int i = 0; i < detailList.size(); i++) {
            if (TextUtils.equals(id, detailList.get(i).getId())) {
                destPosition = i;
            }
        }

        recyclerView.smoothScrollToPosition(destPosition);
    }

    @Override
    public void netWorkRequest() {
        initData();
        // Fetched entries are appended to screenEntries, so each call adds to the shared list.
        BizLayer.getInstance().getMineModule().getFilterList(type, new AresSubscriber<List<WalletScreenEntry>>() {
            @Override
            protected void onSuccess(List<WalletScreenEntry> entries) {
                screenEntries.addAll(entries);
            }
        });
    }
}
