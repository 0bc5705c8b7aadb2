/*
 * Shows a short preview of a user's gift wall and links to the full wall page. installViews reads
 * the user id, wires the guide row as a click target and sets up a four-column grid. It then
 * requests one page of 8 gifts. The reply either shows the empty text or fills the totals and a
 * trimmed grid. Tapping the guide row opens a web page, and the page gets a uid parameter only
 * when the viewed user is not the session user.
 */
package com.eltalin.mine.detail.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.user.GiftListEneity;
import com.eltalin.base.widget.recycler.GridItemDecoration;
import com.eltalin.mine.detail.adapter.PersonalGiftNewAdapter;

import java.util.ArrayList;
import java.util.List;

import navigation.WebNavigator;

public class PersonalGiftWallFragment extends BaseFragment {

    /**
     * Empty when the argument is missing, and null when no arguments bundle exists at all.
     */
    private String userId;
    private PersonalGiftNewAdapter giftAdapter;
    private LinearLayout guideLayout;
    private View giftParent;
    private TextView emptyView, totalText,lightText;

    @Override
    public int getLayoutId() {
        return com.eltalin.mine.R.layout.fragment_personal_gift_wall;
    }

    public static PersonalGiftWallFragment newInstance(String userId) {
        PersonalGiftWallFragment fragment = new PersonalGiftWallFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mUserId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void installViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString("mUserId", "");
        }
        guideLayout = findViewById(com.eltalin.mine.R.id.ll_gift_illustrated_guide);
        // The fragment itself is the listener, so taps arrive in onClick below and are matched by
        // view id.
        guideLayout.setOnClickListener(this);
        emptyView = findViewById(com.eltalin.mine.R.id.tv_empty);

        initGiftRecycler();
        totalText = findViewById(com.eltalin.mine.R.id.tv_total);
        lightText = findViewById(com.eltalin.mine.R.id.tv_light);
        loadGiftList();
    }

    @Override
    public void netWorkRequest() {

    }

    /**
     * A null userId never counts as self; otherwise it is a plain string match with the session
     * user id.
     */
    public boolean isSelf() {
        String uid = userId;
        return uid != null && uid.equals(UserSession.getUserId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == com.eltalin.mine.R.id.ll_gift_illustrated_guide) {
            openGiftWall();
        }
    }

    private void initGiftRecycler() {
        giftParent = findViewById(com.eltalin.mine.R.id.llGiftParent);
        RecyclerView giftRv = findViewById(com.eltalin.mine.R.id.personal_gift_rv);
        // Uses 20 as the grid spacing for the four-column layout set below.
        giftRv.addItemDecoration(new GridItemDecoration.Builder().spacing(20).build());
        giftAdapter = new PersonalGiftNewAdapter();
        // The grid layout manager is attached only while the fragment is added, since it needs
        // mActivity.
        if (isAdded()) {
            giftRv.setLayoutManager(new GridLayoutManager(mActivity, 4));
        }
        giftRv.setAdapter(giftAdapter);
    }

    public void loadGiftList() {
        // Always requests a single page of up to 8 gifts, using mCurrentPage; netWorkRequest is
        // empty, so this call in installViews is the only load.
        BizLayer.getInstance().getAccountModule().loadGiftWallList(userId, mCurrentPage, 8, new AresSubscriber<GiftListEneity>() {
            @Override
            protected void onSuccess(GiftListEneity giftListEneity) {
                // A null body leaves every view as it was in the layout.
                if (giftListEneity == null) {
                    return;
                }
                List<GiftListEneity.GiftListDTO> giftList = giftListEneity.getGiftList();
                // No gifts hides both the grid and the guide row and shows the empty text in their
                // place.
                if (giftList == null || giftListEneity.getGiftList().size() == 0) {
                    giftParent.setVisibility(View.GONE);
                    guideLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    giftParent.setVisibility(View.VISIBLE);
                    guideLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    totalText.setText(giftListEneity.getAllGiftNum() +"");
                    lightText.setText(giftListEneity.getLightNum() + "");
                    // More than 5 lit gifts shows the whole returned list, otherwise at most the
                    // first 5. For example, a light count of 3 with 8 gifts shows 5, while a light
                    // count of 6 with 8 gifts shows all 8.
                    if (giftListEneity.getLightNum() > 5) {
                        giftAdapter.setList(giftListEneity.getGiftList());
                    } else {
                        if (giftListEneity.getGiftList().size() >= 5) {
                            List<GiftListEneity.GiftListDTO> giftInfoList = new ArrayList<GiftListEneity.GiftListDTO>();
                            for (int i = 0; i < 5; i++) {
                                giftInfoList.add(giftListEneity.getGiftList().get(i));
                            }
                            giftAdapter.setList(giftInfoList);
                        } else {
                            giftAdapter.setList(giftListEneity.getGiftList());

                        }

                    }

                }
            }
        });
    }

    /**
     * Guarded by isAdded because getString needs an attached context. Both URLs ask for full
     * screen, and only another user's wall gets the uid parameter.
     */
    private void openGiftWall() {
        if (isAdded()) {
            String pageUrl = getString(R.string.user_giftWall);
            if (isSelf()) {
                WebNavigator.openUrl(pageUrl + "?fullScreen=full");
            } else {
                WebNavigator.openUrl(pageUrl + "?uid=" + userId + "&fullScreen=full");
            }
        }
    }
}
