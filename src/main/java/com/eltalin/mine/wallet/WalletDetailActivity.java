/*
 * Shows asset flow records as tabs of WalletDetailListFragment, picking the tab set from the
 * routed type. Type 1 or 2 builds U coin, diamond and canned tabs (list types 1, 2, 5), and any
 * other value builds star and heart tabs (list types 4, 3). The same type picks the opening tab
 * and the page id sent to PageTracker. Deleting a record in WalletDetailInfoActivity returns its
 * id and asset type through onActivityResult, which asks the matching fragment to scrollToFilter.
 * The filter button opens the dialog of whichever tab is current.
 */
package com.eltalin.mine.wallet;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.mine.R;
import com.eltalin.mine.wallet.fragment.WalletDetailListFragment;

import tracking.PageTracker;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mine/WalletDetailActivity")
public class WalletDetailActivity extends BaseActivity {
    private SlidingTabLayout tabLayout;
    /**
     * Kept in tab order; onClick indexes it with the tab layout's current position.
     */
    private List<Fragment> fragments;

    @Autowired
    public int type;

    /**
     * Kept one by one so onActivityResult can reach a list by asset type; only the fields of the
     * branch that was built are non-null.
     */
    private WalletDetailListFragment ubiFragment;
    private WalletDetailListFragment diamondsFragment;
    private WalletDetailListFragment cannedFragment;
    private WalletDetailListFragment starFragment;
    private WalletDetailListFragment heartFragment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_detail;
    }

    @Override
    public void installViews() {
        tabLayout = findViewById(R.id.tablayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        fragments = new ArrayList<>();
        List<String> strings = new ArrayList<>();

        //1是U币 2是钻石
        if(type ==1 || type == 2){
            ubiFragment = WalletDetailListFragment.newInstance(1);
            diamondsFragment = WalletDetailListFragment.newInstance(2);
            cannedFragment = WalletDetailListFragment.newInstance(5);
            fragments.add(ubiFragment);
            fragments.add(diamondsFragment);
            fragments.add(cannedFragment);
            strings.add(mActivity.getString(R.string.str_ubi));
            strings.add(mActivity.getString(R.string.str_diamonds));
            strings.add("罐头");
        }else{
            starFragment = WalletDetailListFragment.newInstance(4);
            heartFragment = WalletDetailListFragment.newInstance(3);
            fragments.add(starFragment);
            fragments.add(heartFragment);
            strings.add(mActivity.getString(R.string.str_star));
            strings.add(mActivity.getString(R.string.str_heart));
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, strings);

        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(strings.size());
        tabLayout.setViewPager(viewPager);
        // In the first branch type 1 selects index 0 (U coin) and type 2 index 1 (diamonds);
        // otherwise the index is type minus 3, so type 3 opens index 0 and type 4 index 1.
        if(type ==1 || type == 2){
            viewPager.setCurrentItem(type - 1);
        }else{
            viewPager.setCurrentItem(type - 3);
        }

        findViewById(R.id.left_layout).setOnClickListener(this);
        findViewById(R.id.right_layout).setOnClickListener(this);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carries data; a missing id or an asset type of 0 ends handling.
        if (resultCode == RESULT_OK) {
            String id = data.getStringExtra("intent_id");
            int assetsType = data.getIntExtra("intent_assets_type", 0);
            if(id == null || assetsType == 0){
                return;
            }
            // Asset types 1 to 4 map to the U coin, diamond, star and heart lists; a field left
            // null because its tab set wasn't built throws, and the empty catch absorbs it.
            try {
                if (assetsType == 1) {
                    ubiFragment.scrollToFilter(id);
                } else if (assetsType == 2) {
                    diamondsFragment.scrollToFilter(id);
                }else if (assetsType == 3) {
                    starFragment.scrollToFilter(id);
                }else if (assetsType == 4) {
                    heartFragment.scrollToFilter(id);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finish();
        } else if (v.getId() == R.id.right_layout) {
            // The current tab index matches fragments because both follow the adapter's page
            // order.
            int position = tabLayout.getCurrentTab();
            WalletDetailListFragment fragment = (WalletDetailListFragment) fragments.get(position);
            fragment.showScreenDialog();
        }
    }

    @Override
    protected void onResume() {
        // Tracks page 2 for the U coin/diamond set and page 1 otherwise, before super.onResume.
        if(type ==1 || type == 2){
            PageTracker.getInstance().track(2);
        }else{
            PageTracker.getInstance().track(1);
        }
        super.onResume();

    }
}
