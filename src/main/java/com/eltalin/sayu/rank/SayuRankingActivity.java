/*
 * Ranking screen with tabs of ranking lists. type and isUBi decide which tabs are built. In
 * installViews, a type from 1 to 4 builds a single tab for that list with no indicator. Any other
 * value builds the full set of tabs plus the explain button, and isUBi removes two of those tabs.
 * The fragment list and the title list are filled separately and must stay in the same order,
 * because ViewPagerAdapter pairs them by index. onResume reports the page type before calling the
 * superclass.
 */
package com.eltalin.sayu.rank;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.sayu.R;

import tracking.PageTracker;

import java.util.ArrayList;
import java.util.List;

import util.StatusBarHelper;

import navigation.WebNavigator;

/**
 * 排行榜界面
 */
@Route(path = "/sayu/SayuTopListActivity")
public class SayuRankingActivity extends BaseActivity {

	@Autowired
	boolean isUBi;

	@Autowired
	int type;
	@Autowired
	boolean isLast;

	@Override
	public int getLayoutId() {
		return R.layout.activity_sayu_ranking;
	}

	/**
	 * 设置title线距离状态栏距离
	 */
	private void setTitleMarginTop() {
		// Adds the status bar height as a top margin so the title row is not drawn under the
		// status bar in full screen. The cast requires this container's parent to be a
		// FrameLayout.
		RelativeLayout titleContainer = findViewById(R.id.rl_title_container);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleContainer.getLayoutParams();
		params.setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
		titleContainer.setLayoutParams(params);
	}

	@Override
	public void installViews() {
		setFullScreen(true);
		setTitleMarginTop();
		SlidingTabLayout mTabLayout = findViewById(R.id.tablayout);
		ViewPager mViewPager = findViewById(R.id.viewPager);
		ImageView explainImg = findViewById(R.id.iv_explain);
		List<Fragment> fragmentList = new ArrayList<>();
		List<String> titleList = new ArrayList<>();
		explainImg.setVisibility(View.INVISIBLE);
		// Example: type 2 gives one page, SayuRankingFragment(isUBi, 2, true), titled with the
		// second label. Any unlisted type, such as 0, goes to the default branch.
		switch (type) {
			case 1:
				mTabLayout.setIndicatorHeight(0);
				fragmentList.add(SayuRankingFragment.newInstance(isUBi, 1, true));
				titleList.add("魅力榜");
				break;

			case 2:
				mTabLayout.setIndicatorHeight(0);
				fragmentList.add(SayuRankingFragment.newInstance(isUBi, 2, true));
				titleList.add("财富榜");
				break;

			case 3:
				mTabLayout.setIndicatorHeight(0);
				fragmentList.add(SayuRankingFragment.newInstance(isUBi, 3, true));
				titleList.add("新人榜");
				break;

			case 4:
				mTabLayout.setIndicatorHeight(0);
				fragmentList.add(SayuRankingFragment.newInstance(isUBi, 4, true));
				titleList.add("壕气榜");
				break;

			default:
				// The explain button is visible and wired only in this branch, so right_layout
				// clicks reach onClick only when the full tab set is built.
				explainImg.setVisibility(View.VISIBLE);
				findViewById(R.id.right_layout)
						.setOnClickListener(this);

				mTabLayout.setIndicatorHeight(3);
				fragmentList.add(SayuRankingFragment.newInstance(isUBi, 1, false));
				fragmentList.add(SayuRankingFragment.newInstance(isUBi, 2, false));
				// With isUBi false there are six tabs: lists 1, 2 and 5, the room list, gifts and
				// list 3. With isUBi true there are four, because both extra pages and their
				// titles are skipped.
				if (!isUBi) {
					fragmentList.add(SayuRankingFragment.newInstance(isUBi, 5, false));
					fragmentList.add(RoomRankingFragment.newInstance(false));
				}
				fragmentList.add(GiftRankingFragment.newInstance(isUBi, false, -1));
				fragmentList.add(SayuRankingFragment.newInstance(isUBi, 3, false));


				titleList.add("魅力榜");
				titleList.add("财富榜");
				if (!isUBi) {
					titleList.add("风云榜");
					titleList.add("房间榜");
				}
				titleList.add("礼物榜");
				titleList.add("新人榜");
				break;
		}

		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
		mViewPager.setAdapter(adapter);
		// The limit equals the tab count, so every page stays alive once created instead of being
		// destroyed when it scrolls offscreen.
		mViewPager.setOffscreenPageLimit(titleList.size());

		mTabLayout.setViewPager(mViewPager);
		mViewPager.setCurrentItem(0);
		findViewById(R.id.left_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.left_layout) {
			finish();
		} else if (v.getId() == R.id.right_layout) {
			// The explain page URL comes from a string resource formatted with the API domain
			// resource.
			WebNavigator.openUrl(getString(R.string.membernotice_url, getString(R.string.api_domain)));
		}
	}

	@Override
	protected void onResume() {
		// Sets the page type, 1 for isUBi and 2 otherwise, before super.onResume runs.
		PageTracker.getInstance()
				.setPageType(isUBi ? 1 : 2);
		super.onResume();
	}
}
