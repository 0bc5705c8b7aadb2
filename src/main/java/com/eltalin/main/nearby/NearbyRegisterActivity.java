/*
 * Runs a one-at-a-time like-or-skip pass over nearby users fetched once from the server. initData
 * marks the first entry current and the rest pending, appends a placeholder, and gives that same
 * list both to the thumbnail grid adapter and to one pager fragment per entry. The left and right
 * buttons call onChoose, which updates the entry at the pager's current index, promotes the next
 * one and advances the pager, so the pager index and the list index always move together.
 */
package com.eltalin.main.nearby;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.eltalin.base.IService.message.IMessageService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.sayu.NearBySayu;
import com.eltalin.base.rxbus.main.MainTaskEvent;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.commonwidget.viewpager.NoScrollViewPager;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.main.R;
import com.eltalin.main.nearby.adapter.NearbyItemAdapter;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

import core.AppConfigManager;

public class NearbyRegisterActivity extends BaseActivity {
    @Autowired
    IMessageService messageService;
    private NoScrollViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Server results plus one trailing placeholder of type -2; stays null until the fetch
     * succeeds.
     */
    private List<NearBySayu> nearbyList;
    private NearbyItemAdapter itemAdapter;

    private void onClosePage(View view) {
        finish();
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, NearbyRegisterActivity.class));
        activity.overridePendingTransition(R.anim.anim_skill_image_enter, R.anim.anim_skill_image_exit);
    }

    /**
     * Choice 1 likes the current user and 0 skips them; both mark the entry handled and move on,
     * reading the entry at the pager's current index.
     */
    public void onChoose(int i) {
        int index = viewPager.getCurrentItem();
        // A like sends a text message to that user's id, made of the signed-in user's name
        // followed by a fixed invitation line.
        if (i == 1) {
            String userName = UserSession.getInstance().getUserInfo().getUserName();
            String text = userName + "对你感兴趣哦，快去聊聊吧！";
            messageService.sendTextTo(nearbyList.get(index).getBasic().getUserId() + "", text, null);
        }
        // Index size-2 is the last real user, since size-1 is the placeholder, so the buttons are
        // hidden once it is chosen. With five users the size is 6 and the buttons go when index 4
        // is chosen.
        if (index == nearbyList.size() - 2) {
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        }
        // Type -1 makes the grid show this thumbnail as handled, with the like mark when the
        // choice was 1.
        itemAdapter.getData().get(index).setLike(i == 1);
        itemAdapter.getData().get(index).setType(-1);
        itemAdapter.notifyItemChanged(index);
        // The next entry becomes current (type 0) unless it is the placeholder, which keeps its
        // type -2 image.
        if (index + 1 != nearbyList.size() - 1) {
            itemAdapter.getData().get(index + 1).setType(0);
            itemAdapter.notifyItemChanged(index + 1);
        }
        // Pager scrolling is switched off, so this call is the only way the pager advances.
        viewPager.setCurrentItem(index + 1);
    }

    @Override
    public void finish() {
        overridePendingTransition(R.anim.anim_skill_image_enter, R.anim.anim_skill_image_exit);
        super.finish();
        // The event is posted after super.finish, also when finish comes from an empty fetch
        // result.
        RxBus.getDefault().post(new MainTaskEvent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_nearby;
    }

    /**
     * The location is sent as "longitude,latitude"; if either coordinate is exactly 0 it counts as
     * unknown and an empty string is sent.
     */
    public void initData() {
        double lat = AppConfigManager.getInstance().getLatitude();
        double lon = AppConfigManager.getInstance().getLongitude();
        String latAndLon = "";
        if (lat != 0 && lon != 0) {
            latAndLon = lon + "," + lat;
        }
        BizLayer.getInstance().getSayuModule().listNearby(latAndLon, "", 5, 1, new AresSubscriber<List<NearBySayu>>() {
            @Override
            protected void onSuccess(List<NearBySayu> result) {
                nearbyList = result;
                if (nearbyList == null || nearbyList.size() == 0) {
                    NearbyRegisterActivity.this.finish();
                    return;
                }
                // Type 0 marks the entry on screen and type 1 marks pending ones, so only index 0
                // starts as current.
                for (int i = 0; i < nearbyList.size(); i++) {
                    if (i == 0) {
                        nearbyList.get(i).setType(0);
                    } else {
                        nearbyList.get(i).setType(1);
                    }
                }
                // Trailing placeholder entry shown after the last user
                NearBySayu nearBySayu = new NearBySayu();
                nearBySayu.setType(-2);
                nearbyList.add(nearBySayu);
                // onChoose later reads entries back through itemAdapter.getData() using the pager
                // index.
                itemAdapter.setList(nearbyList);
                List<String> titles = new ArrayList<>();
                List<Fragment> fragments = new ArrayList<>();
                // The placeholder gets a fragment too, so the pager has one page per list entry
                // and can move past the last real user.
                for (int i = 0; i < nearbyList.size(); i++) {
                    titles.add("");
                    fragments.add(NearbyItemMainFragment.newInstance(nearbyList.get(i)));
                }
                pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
                viewPager.setAdapter(pagerAdapter);
                // Retaining every page means no fragment is destroyed and rebuilt as the pager
                // moves forward.
                viewPager.setOffscreenPageLimit(titles.size());
                viewPager.setCurrentItem(0);
            }
        });
    }

    /**
     * Sets up the six-column grid with 12dp spacing and the pager, then starts the fetch; initData
     * runs last because its callback uses itemAdapter and viewPager.
     */
    @Override
    public void installViews() {
        setFullScreen(true);
        TextView left = findViewById(R.id.left);
        TextView right = findViewById(R.id.right);
        RecyclerView recyclerView = findViewById(R.id.user_list_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(6, ScreenUtils.dp2px(12.0F), false));
        itemAdapter = new NearbyItemAdapter();
        recyclerView.setAdapter(itemAdapter);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setNoScroll(true);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        findViewById(R.id.close_page).setOnClickListener(this::onClosePage);
        initData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.left) {
            // Clicks before the fetch succeeds are ignored, because onChoose would read from a
            // null list.
            if (nearbyList == null || nearbyList.size() == 0) {
                return;
            }
            onChoose(0);
        } else if (view.getId() == R.id.right) {
            if (nearbyList == null || nearbyList.size() == 0) {
                return;
            }
            onChoose(1);
        }
    }
}
