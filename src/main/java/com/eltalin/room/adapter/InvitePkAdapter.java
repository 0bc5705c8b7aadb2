/*
 * Binds a list of hosts who can be invited to a PK. Each row shows the host's avatar, name, and
 * gender and age, plus a PK button. The button's text and enabled state come from the host's
 * status code. The pkMode flag chooses both whether a level badge shows and which set of status
 * codes applies.
 */
package com.eltalin.room.adapter;

import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.LiveBroadcast;
import com.eltalin.base.widget.app.CharmLevelView;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class InvitePkAdapter extends BaseQuickAdapter<LiveBroadcast, BaseViewHolder> implements LoadMoreModule {

    /**
     * Fixed at construction; convert reads it for every row.
     */
    private boolean pkMode;

    public InvitePkAdapter(boolean pkMode) {
        super(R.layout.item_invite_pk);
        this.pkMode = pkMode;
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveBroadcast liveBroadcast) {

        RoundImageView rivHead = holder.getView(R.id.riv_head);
        // Loads the avatar into the round head view.
        ImageLoader.loadAvatar(getContext(), liveBroadcast.getAvatar(), rivHead);

        holder.setText(R.id.tv_name, liveBroadcast.getNickname());

        GenderAgeView genderAgeView = holder.getView(R.id.genderAgeView);
        genderAgeView.setGenderAge(liveBroadcast.getGender(), liveBroadcast.getAge());


        Button btnPk = holder.getView(R.id.btn_pk);

        //魅力等级
        holder.setGone(R.id.charmLevelView, !pkMode);
        // In pkMode, gender 1 shows badge type 2 with the rich level. Any other gender shows type
        // 1 with the charm level.
        CharmLevelView charmLevelView = (CharmLevelView) holder.getView(R.id.charmLevelView);
        if (pkMode) {
            //显示魅力等级
            charmLevelView.setLevel(liveBroadcast.getGender() == 1 ? 2 : 1, liveBroadcast.getGender() == 1 ? liveBroadcast.getRichLevel() : liveBroadcast.getCharmLevel());
            // In pkMode, status 1 enables the invite button, while statuses 2, 3 and 4 disable it
            // with their own text. Any other status leaves the button as it was on the reused row.
            if (liveBroadcast.getStatus() == 1) {
                //可约PK
                btnPk.setEnabled(true);
                btnPk.setText("邀请PK");
            } else if (liveBroadcast.getStatus() == 3) {
                //PK中
                btnPk.setEnabled(false);
                btnPk.setText("PK中");
            } else if (liveBroadcast.getStatus() == 2) {
                //邀请中
                btnPk.setEnabled(false);
                btnPk.setText("邀请中");
            } else if (liveBroadcast.getStatus() == 4) {
                //不接受邀请
                btnPk.setEnabled(false);
                btnPk.setText("不接受邀请");
            }
        } else {
            // Outside pkMode the codes are shifted: 0 is invitable, 1 is in PK and 2 is inviting.
            // There is no "不接受邀请" state here.
            if (liveBroadcast.getStatus() == 0) {
                //可约PK
                btnPk.setEnabled(true);
                btnPk.setText("邀请PK");
            } else if (liveBroadcast.getStatus() == 1) {
                //PK中
                btnPk.setEnabled(false);
                btnPk.setText("PK中");
            } else if (liveBroadcast.getStatus() == 2) {
                //邀请中
                btnPk.setEnabled(false);
                btnPk.setText("邀请中");
            }
        }

    }
}
