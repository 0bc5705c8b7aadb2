/*
 * Shows a user profile's info tab with info tags, a gift wall preview and a label cloud that gains
 * two add entries on your own profile. installViews reads the user id, subscribes to
 * PersonalRefresh, initializes the views, and starts four independent requests whose callbacks
 * fill their own sections. The requests for editable label groups and info tags run only when
 * DomainSwitcher is enabled. The fetched groups are read when an add entry is clicked, and those
 * clicks fall back to the user label page if the groups are absent. A PersonalRefresh event
 * redraws only the label cloud.
 */
package com.eltalin.mine.detail.fragment;

import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.user.BigLabelShellEntry;
import com.eltalin.base.network.entity.user.GiftListEneity;
import com.eltalin.base.network.entity.user.PersonLabelBean;
import com.eltalin.base.network.entity.user.SmallLabelShellEntry;
import com.eltalin.base.rxbus.user.PersonalRefresh;
import com.eltalin.base.widget.FlowLayout;
import com.eltalin.base.widget.recycler.GridItemDecoration;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.mine.R;
import com.eltalin.mine.detail.adapter.PersonalGiftNewAdapter;

import util.FastClickGuard;

import java.util.ArrayList;
import java.util.List;

import util.DomainSwitcher;

import navigation.UserProfileNavigator;
import navigation.WebNavigator;

/**
 * 个人信息
 */
public class PersonalInfoFragment extends BaseFragment {

    @Override
    public void installViews() {
        // With no arguments, userId keeps its "" initializer.
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("mUserId", "");
        }

        observerRxBus(PersonalRefresh.class, this::onPersonalRefresh);

        initInfoView();
        initGiftView();
        initLabelView();

        // Callbacks can arrive in any order. The add entries read bigLabels at click time rather
        // than at build time, so it does not matter if loadLabelInfo draws them before
        // loadEditUserInfo returns.
        loadEditUserInfo();
        loadPersonalLabels();
        loadGiftWallList();
        loadLabelInfo();
    }


    @Override
    public void netWorkRequest() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_info;

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (userId == null)
            return;
        // Taps that come too fast after the previous one are dropped by FastClickGuard.
        if (FastClickGuard.isFastClick())
            return;
        if (v.getId() == R.id.personal_gift_label) {
            openGiftWall();
        } else if (v.getId() == R.id.tv_label_more) {

            // On your own profile, a size of exactly two means only the two appended add entries
            // are present. For example, zero real labels gives the list [add personal, add
            // interest], which has size 2, so "more" opens the editor; otherwise it opens the
            // label list.
            if (smallLabels != null && smallLabels.size() == 2 && isSelf()) {
                UserProfileNavigator.openEditProfile(userId);
            } else {
                UserProfileNavigator.openLabelPage(userId);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the list and drops the reference when the fragment is destroyed.
        if (placeholderItems != null) {
            placeholderItems.clear();
        }
        placeholderItems = null;
    }

    //----------------------------------private method area----------------------------------

    /**
     * 获得标签信息
     */
    private void loadEditUserInfo() {

        // This is skipped when DomainSwitcher is disabled, leaving bigLabels null so the add
        // entries fall back to openLabelPage.
        if (!DomainSwitcher.isCurrentDomainValid()) {
            return;
        }

        BizLayer.getInstance().getAccountModule().getEditUserInfo(new AresSubscriber<BigLabelShellEntry>() {
            @Override
            protected void onSuccess(BigLabelShellEntry bigLabelShellBean) {
                // Groups 0 and 1 of this list supply the pids used by the add-personal and
                // add-interest entries.
                bigLabels = bigLabelShellBean.getList();
            }
        });
    }

    /**
     * 获取标签信息
     */
    public void loadLabelInfo() {
        // For your own profile this queries the session id, otherwise the viewed user's id.
        BizLayer.getInstance().getAccountModule().getLabelInfoByUid(isSelf() ? UserSession.getUserId() : userId, new AresSubscriber<BigLabelShellEntry>() {
            @Override
            protected void onSuccess(BigLabelShellEntry bigLabelShellBean) {
                if (bigLabelShellBean.getList() != null && !bigLabelShellBean.getList().isEmpty()) {
                    // Merges the labels of the first two groups into one list, which is then drawn
                    // in order.
                    smallLabels = bigLabelShellBean.getList().get(0).getLabels();
                    if (bigLabelShellBean.getList().size() > 1) {
                        smallLabels.addAll(bigLabelShellBean.getList().get(1).getLabels());
                    }
                    if (isSelf()) {
                        SmallLabelShellEntry.SmallLabelEntry addLabelBean = new SmallLabelShellEntry.SmallLabelEntry();
                        // Pids -1 and -2 mark the two add entries. The drawing loop and the click
                        // handler recognize them only by these values.
                        addLabelBean.setPid(-1);

                        smallLabels.add(addLabelBean);

                        SmallLabelShellEntry.SmallLabelEntry addTagBean = new SmallLabelShellEntry.SmallLabelEntry();
                        addTagBean.setPid(-2);

                        smallLabels.add(addTagBean);
                    }
                    // On your own profile the two add entries make the list non-empty, so this
                    // hides the container only for other users without labels.
                    if (smallLabels.isEmpty()) {
                        labelContainer.setVisibility(View.GONE);
                    } else {

                        labelContainer.setVisibility(View.VISIBLE);
                        // Views from an earlier draw are removed so that a PersonalRefresh redraw
                        // does not duplicate tags.
                        labelFlowLayout.removeAllViews();


                        for (SmallLabelShellEntry.SmallLabelEntry labelEntry : smallLabels) {
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_layout_person_label_new, labelFlowLayout, false);
                            TUITextView textView = view.findViewById(R.id.tv_info_tag);
                            // Add entries get fixed prompt text and the selected style, while real
                            // labels show their name unselected.
                            if (labelEntry.getPid() == -1) {
                                textView.setText("个性标签 +");
                                textView.setSelected(true);
                            } else if (labelEntry.getPid() == -2) {
                                textView.setText("兴趣标签 +");
                                textView.setSelected(true);
                            } else {
                                textView.setText(labelEntry.getLabelName());
                                textView.setSelected(false);
                            }

                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping a real label does nothing. An add entry opens the
                                    // picker for the matching group's pid when bigLabels is
                                    // loaded, and otherwise opens the user label list.
                                    if (labelEntry.getPid() == -1) {
                                        if (bigLabels != null && !bigLabels.isEmpty()) {
                                            UserProfileNavigator.openLabelDetail(mActivity, bigLabels.get(0).getPid(), 0, 0, 103);
                                        } else {
                                            UserProfileNavigator.openLabelPage(userId);
                                        }
                                    } else if (labelEntry.getPid() == -2) {
                                        if (bigLabels != null && bigLabels.size() > 1) {
                                            UserProfileNavigator.openLabelDetail(mActivity, bigLabels.get(1).getPid(), 0, 0, 103);
                                        } else {
                                            UserProfileNavigator.openLabelPage(userId);
                                        }
                                    }
                                }
                            });
                            // Only the TUITextView found inside the inflated item is added to the
                            // flow layout.
                            labelFlowLayout.addView(textView);
                        }
                    }
                } else {
                    labelContainer.setVisibility(View.GONE);
                }


            }
        });
    }

    /**
     * 获取个人信息
     */
    private void loadPersonalLabels() {
        if (!DomainSwitcher.isCurrentDomainValid()) {
            return;
        }

        BizLayer.getInstance().getAccountModule().getPersonalData(userId, new AresSubscriber<List<PersonLabelBean>>() {
            @Override
            protected void onSuccess(List<PersonLabelBean> bigLabelShellBeans) {
                placeholderItems = new ArrayList<>();
                // Old tags are removed first, then one inflated tag is added per returned item,
                // showing its label text.
                infoFlowLayout.removeAllViews();
                for (PersonLabelBean item : bigLabelShellBeans) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_personal_info, infoFlowLayout, false);
                    TUITextView textView = view.findViewById(R.id.tv_info_tag);
                    textView.setText(item.getLabel());
                    infoFlowLayout.addView(textView);
                }
            }
        });
    }

    /**
     * 获取礼物信息
     */
    public void loadGiftWallList() {

        // Passes the current page and a count of 8 as given.
        BizLayer.getInstance().getAccountModule().loadGiftWallList(userId, mCurrentPage,8, new AresSubscriber<GiftListEneity>() {
            @Override
            protected void onSuccess(GiftListEneity giftWallBean) {
                if (giftWallBean == null)
                    return;

                if (giftWallBean.getGiftList() != null && giftWallBean.getGiftList().size() != 0) {
                    giftParentView.setVisibility(View.VISIBLE);
                    // When more than five are lit, the whole returned list is shown; otherwise at
                    // most the first five are shown. For example, lightNum 3 with 8 gifts shows 5,
                    // while lightNum 6 with 8 gifts shows all 8.
                    if (giftWallBean.getLightNum() > 5) {
                        giftAdapter.setList(giftWallBean.getGiftList());
                    } else {
                        if (giftWallBean.getGiftList().size() >= 5) {
                            List<GiftListEneity.GiftListDTO> list = new ArrayList<>();
                            for (int i = 0; i < 5; i++) {
                                list.add(giftWallBean.getGiftList().get(i));
                            }
                            giftAdapter.setList(list);
                        } else {
                            giftAdapter.setList(giftWallBean.getGiftList());
                        }

                    }
                } else {
                    giftParentView.setVisibility(View.GONE);
                }

            }
        });
    }

    private void openGiftWall() {
        // getString needs an attached fragment, so nothing happens once it is detached.
        if (isAdded()) {
            String giftWallUrl = String.format(getString(com.eltalin.base.R.string.user_giftWall),
                    getString(com.eltalin.base.R.string.api_domain));
            String uri = "";
            // Your own profile omits the uid parameter, while another user's profile passes it.
            if (isSelf()) {
                uri = giftWallUrl + "?fullScreen=full";
            } else {
                uri = giftWallUrl + "?uid=" + userId + "&fullScreen=full";
            }
            WebNavigator.openUrl(uri);

        }
    }

    public boolean isSelf() {
        // Unlike the honor tab's check, this returns false whenever userId is null.
        return userId != null && userId.equals(UserSession.getUserId());
    }

    private void onPersonalRefresh(PersonalRefresh personalRefresh) {
        // Only the label cloud reloads on refresh, and the info tags and gifts are left as they
        // were.
        loadLabelInfo();
    }

    private void initGiftView() {
        giftParentView = findViewById(R.id.llGiftParent);
        TextView giftTitle = findViewById(R.id.personal_gift_label);
        giftTitle.setOnClickListener(this);
        RecyclerView rvGift = findViewById(R.id.personal_gift_rv);
        // Adds 20 units of spacing between gift cells.
        rvGift.addItemDecoration((new GridItemDecoration.Builder()).spacing(20).build());
        giftAdapter = new PersonalGiftNewAdapter();
        if (isAdded())
            rvGift.setLayoutManager(new GridLayoutManager(mActivity, 4));
        rvGift.setAdapter(giftAdapter);

    }

    private void initLabelView() {
        labelFlowLayout = findViewById(R.id.personal_label_rv);
        labelContainer = findViewById(R.id.ll_user_label);
        findViewById(R.id.tv_label_more).setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    private void initInfoView() {
        infoFlowLayout = findViewById(R.id.personal_info_rv);
    }

    //----------------------------------private field area----------------------------------
    /**
     * 个人信息
     */
    private FlowLayout infoFlowLayout;
    /**
     * 用户id
     */
    private String userId = "";
    /**
     * 用户标签
     */
    private FlowLayout labelFlowLayout;
    /**
     * 用户礼物
     */
    private PersonalGiftNewAdapter giftAdapter;

    /**
     * 礼物区域
     */
    private View giftParentView;

    private List<Object> placeholderItems = new ArrayList<>();

    /**
     * Holds the merged labels plus any add entries, and onClick reads its size to choose between
     * the editor and the label list.
     */
    private List<SmallLabelShellEntry.SmallLabelEntry> smallLabels;
    private LinearLayout labelContainer;
    /**
     * Holds the editable label groups from loadEditUserInfo. It is null until that request
     * returns, or always when the domain switch is off.
     */
    private List<BigLabelShellEntry.BigLabelEntry> bigLabels;


}
