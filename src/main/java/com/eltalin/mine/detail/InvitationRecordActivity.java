/*
 * Shows invitation records on three pages (sent, received and unbound), each an
 * InvitationRecordFragment built with index 0, 1 or 2 inside a ViewPager under three text tabs.
 * Tapping a tab moves the pager and restyles the tabs. Swiping restyles them through
 * onPageSelected, so both paths end in the same select method. Tab position, fragment index and
 * title order must stay aligned.
 */
package com.eltalin.mine.detail;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.mine.R;
import com.eltalin.mine.detail.fragment.InvitationRecordFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mine/skill/InvitationRecordActivity")
public class InvitationRecordActivity extends BaseActivity {
    /**
     * Tabs for pager pages 0, 1 and 2, in that order.
     */
    private TUITextView sendTab, receiveTab, unbindTab;
    private ViewPager contentPager;

    private void onSendTabClick(View view) {
        contentPager.setCurrentItem(0);
        selectSendTab();
    }

    private void onReceiveTabClick(View view) {
        contentPager.setCurrentItem(1);
        selectReceiveTab();
    }

    private void onUnbindTabClick(View view) {
        contentPager.setCurrentItem(2);
        selectUnbindTab();
    }

    /**
     * The chosen tab is marked selected with white text. The other two are deselected and use
     * #6D7278.
     */
    private void selectSendTab() {
        sendTab.setSelected(true);
        receiveTab.setSelected(false);
        unbindTab.setSelected(false);
        sendTab.setTextColor(Color.WHITE);
        receiveTab.setTextColor(Color.parseColor("#6D7278"));
        unbindTab.setTextColor(Color.parseColor("#6D7278"));
    }

    private void selectReceiveTab() {
        sendTab.setSelected(false);
        receiveTab.setSelected(true);
        unbindTab.setSelected(false);
        sendTab.setTextColor(Color.parseColor("#6D7278"));
        receiveTab.setTextColor(Color.WHITE);
        unbindTab.setTextColor(Color.parseColor("#6D7278"));
    }

    private void selectUnbindTab() {
        sendTab.setSelected(false);
        receiveTab.setSelected(false);
        unbindTab.setSelected(true);
        sendTab.setTextColor(Color.parseColor("#6D7278"));
        receiveTab.setTextColor(Color.parseColor("#6D7278"));
        unbindTab.setTextColor(Color.WHITE);
    }

    private void initView() {
        sendTab = findViewById(R.id.tv_me_send);//我发出的
        receiveTab = findViewById(R.id.tv_me_receive);//我收到的
        unbindTab = findViewById(R.id.tv_lift);//已解绑定的
        contentPager = findViewById(R.id.vp_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invitation_record;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("邀约记录");
        initView();
        sendTab.setOnClickListener(this::onSendTabClick);
        receiveTab.setOnClickListener(this::onReceiveTabClick);
        unbindTab.setOnClickListener(this::onUnbindTabClick);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(InvitationRecordFragment.newInstance(0));//送出0 收到1
        fragments.add(InvitationRecordFragment.newInstance(1));
        // Index 2 is the third page, matching the unbind tab.
        fragments.add(InvitationRecordFragment.newInstance(2));

        List<String> titles = new ArrayList<>();
        titles.add("我发出的");
        titles.add("我收到的");
        titles.add("已解绑的");
        // Titles are in the same order as the fragments.
        contentPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles));

        // Runs onSendTabClick before the page listener is attached, so the screen opens on page 0
        // with the send tab styled.
        sendTab.performClick();
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    selectSendTab();
                } else if (i == 1) {
                    selectReceiveTab();
                } else {
                    selectUnbindTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

        });
        // A limit of 3 with three pages keeps every fragment alive while switching pages.
        contentPager.setOffscreenPageLimit(3);
    }
}
