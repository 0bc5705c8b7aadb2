/*
 * Shows a user's relationship panel with three sections: a heart-guard card, a heart-accompany
 * card, and a relatives-and-friends group section loaded over the network. The host passes the
 * profile through setPersonalDetail, which stores it and binds it at once. installViews reads the
 * userId argument, finds the views, binds any stored profile, wires both list adapters, and then
 * requests the group data. Binding can happen before or after the views exist, so every view
 * access is null-checked. updateEmptyView runs after each binding and shows the empty hint only
 * when all three sections are hidden.
 */
package com.eltalin.mine.detail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.network.entity.user.RelationshipGroup;
import com.eltalin.base.network.entity.user.RelationshipGroupBean;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;
import com.eltalin.mine.detail.adapter.MainRelationshipGroupAdapter;
import com.eltalin.mine.detail.adapter.RelationshipGroupAdapter;

import navigation.UnionNavigator;
import navigation.UserProfileNavigator;
import navigation.WebNavigator;

public class PersonalRelationshipFragment extends BaseFragment {

    private TextView guardDescView;
    private RoundImageView guarderAvatarView;
    private TextView guardValueView;
    private PersonalDetail personalDetail;
    private RoundImageView guardAvatarView;
    private RoundImageView accompanyAvatarView;
    private FrameLayout heartGuardLayout;
    private FrameLayout heartAccompanyLayout;
    private View emptyView;
    private TextView companionDescView;
    private TextView companionValueView;
    private RoundImageView companionAvatarView;

    private String userId;
    private View relativesTitleView;
    private View helpBindView;
    private View invitationRecordView;
    private TextView relativesGroupCountView;
    private RecyclerView relativesRecyclerView;
    private RecyclerView relationshipGroupList;
    private MainRelationshipGroupAdapter mainRelationshipAdapter;
    private RelationshipGroupAdapter relationshipGroupAdapter;

    /**
     * Returns early until all three section containers have been found, so it has no effect before
     * installViews finishes its lookups. The empty hint is shown only when guard, accompany and
     * relatives are all GONE; for example, no guard card, no accompany card and another user's
     * group with count 0 gives all three GONE, so the hint shows.
     */
    private void updateEmptyView(){
        if (heartGuardLayout == null || heartAccompanyLayout == null || relativesTitleView == null){
            return;
        }
        if (heartGuardLayout.getVisibility() == View.GONE &&
                heartAccompanyLayout.getVisibility() == View.GONE &&
                relativesTitleView.getVisibility() == View.GONE){
            if (emptyView != null){
                emptyView.setVisibility(View.VISIBLE);
            }
        }else {
            if (emptyView != null){
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    private void loadRelationshipGroup(String userId){
        // Only onSuccess is overridden, so a failed request leaves the relatives section and the
        // empty hint as installViews left them.
        BizLayer.getInstance().getAccountModule().getRelationshipGroupInfo(userId, new AresSubscriber<RelationshipGroup>() {
            @Override
            protected void onSuccess(RelationshipGroup relationshipGroup) {
                // The userId parameter is never empty here because installViews returns early on
                // an empty id. On the viewer's own profile, the title and the invitation-record
                // entry are always shown, even when the group count is 0.
                if (userId.equals(UserSession.getUserId())){
                    relativesTitleView.setVisibility(View.VISIBLE);
                    invitationRecordView.setVisibility(View.VISIBLE);
                }else {
                    // For another user, the title appears only when the list is non-null and the
                    // count is positive, and the invitation-record entry is always hidden.
                    if (relationshipGroup != null && relationshipGroup.getList() != null && relationshipGroup.getCount() > 0){
                        relativesTitleView.setVisibility(View.VISIBLE);
                    }else {
                        relativesTitleView.setVisibility(View.GONE);
                    }
                    invitationRecordView.setVisibility(View.GONE);
                }
                if (relationshipGroup != null){
                    // The help-bind click captures this response, so it opens the URL from the
                    // latest successful load.
                    helpBindView.setOnClickListener(view -> WebNavigator.openUrl(relationshipGroup.getUrl()));
                    // The adapters are filled only when the count is positive; otherwise they keep
                    // whatever data they already held.
                    if (relationshipGroup.getCount() > 0){
                        // For example, a count of 3 produces the text "3位亲友团".
                        relativesGroupCountView.setText(relationshipGroup.getCount() + "位亲友团");
                        // The card list feeds the top list, and the plain list feeds the second
                        // list.
                        mainRelationshipAdapter.setList(relationshipGroup.getCardList());
                        relationshipGroupAdapter.setList(relationshipGroup.getList());
                    }
                }
                // The title visibility may have just changed, so the empty hint is re-evaluated
                // here.
                updateEmptyView();
            }
        });
    }

    /**
     * The id is stored under the "userId" key, which installViews reads back; no other argument is
     * set.
     */
    public static PersonalRelationshipFragment newInstance(String userId){
        PersonalRelationshipFragment fragment = new PersonalRelationshipFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * May run before installViews, when every view is still null and only the null checks keep it
     * from failing; installViews later rebinds the stored personalDetail.
     */
    private void bindPersonalDetail(PersonalDetail pd){
        if (pd == null){
            return;
        }
        if (pd.getCardiacGuard() == null){
            //守护者信息为空
            if (heartGuardLayout != null){
                heartGuardLayout.setVisibility(View.GONE);
            }
        }else {
            //守护者信息不为空
            if (heartGuardLayout != null){
                heartGuardLayout.setVisibility(View.VISIBLE);
            }
            if (guardAvatarView != null){
                // The profile owner's avatar is loaded into the guard card whether or not a
                // guarder exists.
                ImageLoader.load(getContext(), pd.getCardiacGuard().getAvatar(), guardAvatarView);
            }
            // A positive buid means a guarder is present, so the guarder avatar opens that user's
            // profile, the placeholder text is hidden and the score is shown.
            if (pd.getCardiacGuard().getBuid() > 0){
                // 有守护者
                if (guarderAvatarView != null){
                    guarderAvatarView.setVisibility(View.VISIBLE);
                    ImageLoader.load(getContext(), pd.getCardiacGuard().getBavatar(), guarderAvatarView);
                    guarderAvatarView.setOnClickListener(view -> openCardiacGuardHome(pd, view));
                }
                if (guardDescView != null){
                    guardDescView.setText("查看主页");
                    guardDescView.setVisibility(View.GONE);
                }
                if (guardValueView != null){
                    guardValueView.setText("守护值：" + pd.getCardiacGuard().getScore());
                }
            }else {
                // 没有守护者
                if (guarderAvatarView != null){
                    // The click listener is cleared so a listener from an earlier bind with a
                    // guarder does not stay on the hidden avatar.
                    guarderAvatarView.setVisibility(View.GONE);
                    guarderAvatarView.setOnClickListener(null);
                }
                if (guardDescView != null){
                    guardDescView.setText("虚位以待");
                    guardDescView.setVisibility(View.VISIBLE);
                }
                if (guardValueView != null){
                    // With no guarder, a fixed zero is shown instead of the object's score.
                    guardValueView.setText("守护值：0");
                }
            }
        }
        if (pd.getHeartAccompany() == null){
            //陪伴者信息为空
            if (heartAccompanyLayout != null){
                heartAccompanyLayout.setVisibility(View.GONE);
            }
        }else {
            // 陪伴者信息不为空
            if (heartAccompanyLayout != null){
                heartAccompanyLayout.setVisibility(View.VISIBLE);
            }
            if (accompanyAvatarView != null){
                ImageLoader.load(getContext(), pd.getHeartAccompany().getAvatar(), accompanyAvatarView);
            }
            // Follows the same buid > 0 rule as the guard card to choose between the companion's
            // avatar and the "虚位以待" placeholder.
            if (pd.getHeartAccompany().getBuid() > 0){
                // 有陪伴者
                if (companionAvatarView != null){
                    companionAvatarView.setVisibility(View.VISIBLE);
                    ImageLoader.load(getContext(), pd.getHeartAccompany().getBavatar(), companionAvatarView);
                    companionAvatarView.setOnClickListener(view -> openHeartAccompanyHome(pd, view));
                }
                if (companionDescView != null){
                    companionDescView.setText("查看主页");
                    companionDescView.setVisibility(View.GONE);
                }
            }else {
                // 没有陪伴者
                if (companionAvatarView != null){
                    companionAvatarView.setVisibility(View.GONE);
                    companionAvatarView.setOnClickListener(null);
                }
                if (companionDescView != null){
                    companionDescView.setText("虚位以待");
                    companionDescView.setVisibility(View.VISIBLE);
                }
            }
            // Unlike the guard score, the level name is set whether or not a companion is present.
            if (companionValueView != null){
                companionValueView.setText(pd.getHeartAccompany().getLvName());
            }
        }
        // Checks the empty hint again because either card's visibility may have changed.
        updateEmptyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_relationship;
    }

    @Override
    public void installViews() {
        Bundle arguments = getArguments();
        if (arguments != null){
            userId = arguments.getString("userId");
        }
        // With an empty or missing userId, no views are looked up and no request is made, so the
        // fragment stays blank.
        if (TextUtils.isEmpty(userId)){
            return;
        }
        emptyView = findViewById(R.id.tv_empty);
        guardAvatarView = findViewById(R.id.riv_guard_my_avatar);
        accompanyAvatarView = findViewById(R.id.riv_accompany_my_avatar);
        companionDescView = findViewById(R.id.tv_companion_desc);
        companionValueView = findViewById(R.id.tv_companion_value);
        companionAvatarView = findViewById(R.id.riv_companion);
        guarderAvatarView = findViewById(R.id.riv_guarder);
        guardDescView = findViewById(R.id.tv_guard_desc);
        heartGuardLayout = findViewById(R.id.fl_heart_guard);
        // The fragment itself handles clicks on both card containers, and onClick routes them by
        // view id.
        heartGuardLayout.setOnClickListener(this);
        heartAccompanyLayout = findViewById(R.id.fl_heart_accompany);
        heartAccompanyLayout.setOnClickListener(this);
        guardValueView = findViewById(R.id.tv_guard_value);
        // relativesTitleView has not been found yet, so the updateEmptyView call inside returns
        // without effect; the network callback settles the empty hint later.
        bindPersonalDetail(personalDetail);
        relativesTitleView = findViewById(R.id.llRelativesAndFriendsTitle);
        helpBindView = findViewById(R.id.llHelpBind);
        relativesGroupCountView = findViewById(R.id.tvRelativesAndFriendsGroupCount);
        relativesRecyclerView = findViewById(R.id.rvRelativesAndFriends);
        mainRelationshipAdapter = new MainRelationshipGroupAdapter();
        relativesRecyclerView.setAdapter(mainRelationshipAdapter);
        // Only these child ids deliver child clicks, and only the left avatar is acted on; a uid
        // of 0 means there is no user to open.
        mainRelationshipAdapter.addChildClickViewIds(R.id.riv_left_avatar, R.id.riv_right_avatar);
        mainRelationshipAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RelationshipGroupBean bean = mainRelationshipAdapter.getData().get(position);
            if (view.getId() == R.id.riv_left_avatar){
                if (bean.getUid() != 0){
                    UserProfileNavigator.openUserProfile(bean.getUid() + "");
                }
            }
        });
        // A tap anywhere else on the item opens that bean's URL, read from the adapter's current
        // data at click time.
        mainRelationshipAdapter.setOnItemClickListener((adapter, view, position) -> WebNavigator.openUrl(mainRelationshipAdapter.getData().get(position).getUrl()));
        relationshipGroupList = findViewById(R.id.rv_relationship_group);
        relationshipGroupAdapter = new RelationshipGroupAdapter();
        relationshipGroupList.setAdapter(relationshipGroupAdapter);
        relationshipGroupAdapter.addChildClickViewIds(R.id.riv_avatar);
        // Only the avatar opens a profile, and it is skipped when the uid is 0.
        relationshipGroupAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RelationshipGroupBean bean = relationshipGroupAdapter.getData().get(position);
            if (view.getId() == R.id.riv_avatar){
                if (bean.getUid() != 0){
                    UserProfileNavigator.openUserProfile(bean.getUid() + "");
                }
            }
        });
        relationshipGroupAdapter.setOnItemClickListener((adapter, view, position) -> WebNavigator.openUrl(relationshipGroupAdapter.getData().get(position).getUrl()));
        invitationRecordView = findViewById(R.id.ll_invitation_record);
        invitationRecordView.setOnClickListener(view -> openInvitationRecord(view));
        // This is called last so that the adapters, title and invitation views are already
        // assigned when onSuccess touches them.
        loadRelationshipGroup(userId);
    }

    private static void openInvitationRecord(View view) {
        UnionNavigator.openInvitationRecord();
    }

    /**
     * The buid is read at click time from the PersonalDetail captured when the listener was set.
     */
    private static void openCardiacGuardHome(PersonalDetail pd, View view) {
        UserProfileNavigator.openUserProfile(pd.getCardiacGuard().getBuid() + "");
    }

    private static void openHeartAccompanyHome(PersonalDetail pd, View view) {
        UserProfileNavigator.openUserProfile(pd.getHeartAccompany().getBuid() + "");
    }

    @Override
    public void netWorkRequest() {

    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first, and then the two card containers are routed by id.
        // Each branch returns quietly when the profile or its section has not arrived yet.
        super.onClick(v);
        if (v.getId() == R.id.fl_heart_guard){
            if (personalDetail == null || personalDetail.getCardiacGuard() == null){
                return;
            }
            WebNavigator.openUrl(personalDetail.getCardiacGuard().getUrl());
        }else if (v.getId() == R.id.fl_heart_accompany){
            if (personalDetail == null || personalDetail.getHeartAccompany() == null){
                return;
            }
            WebNavigator.openUrl(personalDetail.getHeartAccompany().getUrl());
        }
    }

    /**
     * Safe to call before the views exist, because the stored value is bound again by
     * installViews.
     */
    public void setPersonalDetail(PersonalDetail pd) {
        this.personalDetail = pd;
        bindPersonalDetail(pd);
    }
}
