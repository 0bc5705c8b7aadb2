/*
 * Binds search results into rows showing avatar, user name, uid (with shine-uid styling when
 * getIsNobleShineId is 1) and gender/age. The row whose uid matches currentUid is marked by
 * showing iv_status instead of tv_status. Load-more paging comes from LoadMoreModule.
 */
package com.eltalin.mine.friend.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.sayu.SearchUser;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.app.ShineUidView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

public class BlueIDUserListAdapter extends BaseQuickAdapter<SearchUser, BaseViewHolder> implements LoadMoreModule {

    /**
     * Must be set through setCurrentUid before any row binds, because convert calls equals on it
     * and a null value throws.
     */
    private String currentUid;

    public BlueIDUserListAdapter() {
        super(R.layout.item_blue_id);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUser item) {
        //用户头像
        ImageView imageView = helper.getView(R.id.avater_riv);
        ImageLoader.loadImage(getContext(), item.getAvatar(), imageView);
        //用户名
        TextView nickNameTv = helper.getView(R.id.nickname_tv);
        nickNameTv.setText(item.getUserName());
        ShineUidView idTv = helper.getView(R.id.id_tv);
        idTv.setUid("ID: " + String.valueOf(item.getUid()), item.getShineUid(), item.getIsNobleShineId() == 1);
        GenderAgeView genderAgeView = helper.getView(R.id.gender_age_view);
        genderAgeView.setGenderAge(item.getGender(), item.getAge());
        // Both status views are set on every bind because holders are recycled; only a matching
        // uid swaps to iv_status.
        if (currentUid.equals(item.getUid())) {
            helper.setVisible(R.id.tv_status, false);
            helper.setVisible(R.id.iv_status, true);
        } else {
            helper.setVisible(R.id.tv_status, true);
            helper.setVisible(R.id.iv_status, false);
        }
    }

    public void setCurrentUid(String uid) {
        this.currentUid = uid;
    }
}
