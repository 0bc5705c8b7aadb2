/*
 * Hosts two tabs, all unions and the user's own unions, in a ViewPager bound to a
 * SlidingTabLayout, and routes the header icons to closing, the union income web page and the
 * rules dialog. setCurrentPage and setDataIconVisible are public so other code can switch tabs or
 * show the data icon once installViews has created the views.
 */
package com.eltalin.mine.union;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.mine.R;
import com.eltalin.mine.union.dialog.UnionRuleDialog;
import com.eltalin.mine.union.fragment.AllUnionFragment;
import com.eltalin.mine.union.fragment.MineUnionFragment;

import java.util.ArrayList;
import java.util.List;

import navigation.UnionNavigator;
import navigation.WebNavigator;

@Route(path = "/union/MineUnionActivity")

public class MineUnionActivity extends BaseActivity {
    private ViewPager pager;
    private ImageView dataIcon;


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_union;
    }

    @Override
    public void installViews() {
        SlidingTabLayout tablayout = findViewById(R.id.tablayout);
        pager = findViewById(R.id.viewPager);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_search).setOnClickListener(this);
        dataIcon = findViewById(R.id.iv_union_data);
        dataIcon.setOnClickListener(this);
        findViewById(R.id.iv_union_rule).setOnClickListener(this);

        List<Fragment> list = new ArrayList<>();
        list.add(new AllUnionFragment());
        list.add(new MineUnionFragment());
        List<String> titles = new ArrayList<>();
        titles.add(mActivity.getString(R.string.all_union));
        titles.add(mActivity.getString(R.string.mine_union));
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), list, titles));
        // A limit equal to the page count keeps both fragments alive, so switching tabs does not
        // recreate either one.
        pager.setOffscreenPageLimit(titles.size());
        tablayout.setViewPager(pager);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.img_back) {
            finish();
        } else if (view.getId() == R.id.img_search) {
           UnionNavigator.openSearch();
        }
        else if (view.getId() == R.id.iv_union_data) {
            // The income page address is the union_income string formatted with the api_domain
            // string.
            WebNavigator.openWeb(getString(R.string.union_income,getString(R.string.api_domain)));
        }else if(view.getId() == R.id.iv_union_rule) {
            UnionRuleDialog unionRuleDialog = new UnionRuleDialog();
            // The rules dialog is shown through the support fragment manager under the tag
            // "UnionRuleDialog".
            unionRuleDialog.show(getSupportFragmentManager(), "UnionRuleDialog");
        }
    }

    /**
     * Does nothing if installViews has not run yet, since pager is still null then.
     */
    public void setCurrentPage(int pos) {
        if (pager != null) {
            pager.setCurrentItem(pos);
        }
    }

    /**
     * A value of 1 shows the icon; any other value removes it with GONE rather than INVISIBLE, so
     * it takes no space.
     */
    public void setDataIconVisible(int visible) {
        if(dataIcon != null){
            dataIcon.setVisibility(visible == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
