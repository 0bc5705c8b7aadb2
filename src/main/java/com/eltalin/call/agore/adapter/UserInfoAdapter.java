/*
 * Shows profile strings, each with an icon taken by list position from one of two fixed four-entry
 * icon sets. The set is chosen by the gender passed to the constructor.
 */
package com.eltalin.call.agore.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dp.call.R;
import com.eltalin.imageloader.ImageLoader;

public class UserInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int mGender;

    private int[] girlIds, boyIds;

    public UserInfoAdapter(int gender) {
        super(R.layout.item_user_info);
        girlIds = new int[]{R.mipmap.icon_age, R.mipmap.icon_constellation,
                R.mipmap.icon_figure, R.mipmap.icon_location_call};
        boyIds = new int[]{R.mipmap.icon_age, R.mipmap.icon_profession,
                R.mipmap.icon_figure, R.mipmap.icon_salary};
        this.mGender = gender;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        // Gender 1 selects the boy icon set and any other value selects the girl set. The item's
        // index in the data list picks the icon, so the data order must follow the icon order.
        int iconId = mGender == 1 ? boyIds[position] : girlIds[position];
        ImageLoader.loadImage(getContext(), iconId, helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_info, item);
    }
}
