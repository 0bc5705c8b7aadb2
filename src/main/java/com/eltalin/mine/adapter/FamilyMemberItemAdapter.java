/*
 * Binds family member rows with an optional select checkbox, charm level, role badge and
 * management buttons. Selection is not stored here: the checked state is rebuilt from
 * GiftPanelState's selected-member list on every bind, and each change is broadcast as a
 * FamilyMemberSelectEvent on the RxBus. The kick, set-deputy and remove-deputy buttons only appear
 * after setManageMode(true) and when the viewer's mode is positive. Their clicks are forwarded to
 * the FamilyMemberActionListener given through setActionListener.
 */
package com.eltalin.mine.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.mine.family.FamilyMemberBean;
import com.eltalin.base.rxbus.user.FamilyMemberSelectEvent;
import com.eltalin.base.widget.app.CharmLevelView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import java.util.List;

import giftmanager.GiftPanelState;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class FamilyMemberItemAdapter extends BaseQuickAdapter<FamilyMemberBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Defaults to false, so management buttons stay hidden until a caller switches it on.
     */
    private boolean manageMode;

    /**
     * Both the viewer's role (mode) and whether rows show a checkbox (selectable) are fixed for
     * the adapter's lifetime.
     */
    public FamilyMemberItemAdapter(int mode, boolean selectable) {
        super(R.layout.item_family_member);
        this.mode = mode;
        this.selectable = selectable;
    }

    /**
     * 0 是一般成员 无领导权限 1的时候 族长 2 的时候 副族长
     */
    private final int mode;
    /**
     * When false, the checkbox is set gone on every row, but its checked state and listener are
     * still bound.
     */
    private final boolean selectable;
    /**
     * May stay null. Every click handler checks it and silently ignores the tap when it is unset.
     */
    private FamilyMemberActionListener listener ;

    /**
     * Only announces the change together with the member. This adapter never writes to the
     * GiftPanelState list that convert reads back.
     */
    private static void postSelectEvent(FamilyMemberBean bean, CompoundButton compoundButton, boolean isChecked) {
        RxBus.getDefault().post(new FamilyMemberSelectEvent(isChecked, bean));
    }

    private void onKickOutClick(FamilyMemberBean bean, View v) {
        if (listener != null) {
            listener.onKickOut(bean);
        }
    }

    private void onRemoveDeputyClick(FamilyMemberBean bean, View v) {
        if (listener != null) {
            listener.onRemoveDeputy(bean);
        }
    }

    private void onSetDeputyClick(FamilyMemberBean bean, View v) {
        if (listener != null) {
            listener.onSetDeputy(bean);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, FamilyMemberBean bean) {
        CheckBox checkBox = holder.getView(R.id.cb_select);
        holder.setGone(R.id.cb_select, !selectable);
        // The checkbox is cleared before matching, so a row is checked only if its member is
        // currently in the selected list.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(false);
        List<FamilyMemberBean> list = GiftPanelState.instance().getFamilyMembers();
        // Members are matched by uid with TextUtils.equals, and the loop stops at the first match.
        // For example, a selection with uids "7" and "9" checks the row whose bean uid is "9".
        if(list!=null&&list.size()>0){
            for(FamilyMemberBean d:list){
                if(TextUtils.equals(bean.getUid(),d.getUid())){
                    checkBox.setChecked(true);
                    break;
                }
            }
        }

        checkBox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) ->
                postSelectEvent(bean, buttonView, isChecked));
        // When the avatar is empty, no image load is started and the ImageView is cleared.
        final ImageView avatarImageView = holder.getView(R.id.avater_riv);
        if(!TextUtils.isEmpty(bean.getAvatar())) {
            ImageLoader.loadAvatar(getContext() , bean.getAvatar(), avatarImageView);
        } else {
            avatarImageView.setImageDrawable(null);
        }
        CharmLevelView charmLevelView =  holder.getView(R.id.view_level);
        // The second argument is derived from gender: gender 2 passes 1, and every other value,
        // including 0, passes 2.
        charmLevelView.setLevel(bean.getCharmGrade(), bean.getGender() == 2 ? 1 : 2);

        ImageView ivTag = holder.getView(R.id.iv_tag);
        ivTag.setVisibility(View.VISIBLE);
        // Competence 1 shows icon_zuzhang and 2 shows icon_fuzuzhang. Any other value hides the
        // tag after the visibility was reset to VISIBLE above.
        if(bean.getCompetence()==1){
            ivTag.setBackgroundResource(R.mipmap.icon_zuzhang);
        } else
        if(bean.getCompetence()==2){
            ivTag.setBackgroundResource(R.mipmap.icon_fuzuzhang);
        } else {
            ivTag.setVisibility(View.GONE);
        }

        // Management controls need both the manage flag and a leading viewer (mode above 0). In
        // every other case both buttons are hidden in the else branch.
        if(manageMode&&mode>0) {
            holder.getView(R.id.tvKickOut).setOnClickListener(v -> onKickOutClick(bean, v));
            /**
             * 0 是一般成员 无领导权限 1的时候 族长 2 的时候 副族长
             */
            if (mode == 2) { //副族长
                holder.setGone(R.id.tvSetFzz, true);
                if(bean.getCompetence()>0){
                    holder.setGone(R.id.tvKickOut, true);
                } else {
                    holder.setGone(R.id.tvKickOut, false);
                }
            } else if(mode == 1) { //族长
                // A leader viewer gets no buttons on a leader row. The same tvSetFzz view switches
                // between "remove deputy" and "make deputy", so its text and click listener are
                // reassigned on every bind to match the row.
                if(bean.getCompetence()==1){
                    holder.setGone(R.id.tvSetFzz, true);
                    holder.setGone(R.id.tvKickOut, true);
                } else
                if(bean.getCompetence()==2) {//副族长
                    holder.setGone(R.id.tvSetFzz, false);
                    holder.setGone(R.id.tvKickOut, false);
                    holder.setText(R.id.tvSetFzz, "免除副族长");
                    holder.getView(R.id.tvSetFzz).setOnClickListener(v -> onRemoveDeputyClick(bean, v));
                }else {
                    holder.setGone(R.id.tvSetFzz, false);
                    holder.setGone(R.id.tvKickOut, false);
                    holder.setText(R.id.tvSetFzz, "设为副族长");
                    holder.getView(R.id.tvSetFzz).setOnClickListener(v -> onSetDeputyClick(bean, v));
                }
            }
        } else {
            holder.setGone(R.id.tvSetFzz, true);
            holder.setGone(R.id.tvKickOut, true);
        }

        holder.setText(R.id.nickname_tv, bean.getNickName());
    }

    /**
     * Only changes the flag. Rows already on screen keep their buttons until the adapter rebinds
     * them.
     */
    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
    }

    public void setActionListener(FamilyMemberActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback receives the bean of the row whose button was tapped.
     */
    public interface FamilyMemberActionListener {

        void onKickOut(FamilyMemberBean bean);

        void onRemoveDeputy(FamilyMemberBean bean);

        void onSetDeputy(FamilyMemberBean bean);
    }
}
