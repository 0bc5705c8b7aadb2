/*
 * Binds each day of the sign-in strip: signed days get the complete icon and highlighted text,
 * unsigned days get either the reward icon or the not-signed icon, and every cell shows its day
 * number.
 */
package com.eltalin.base.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.main.UserSignInfoEntity;
import com.eltalin.imageloader.ImageLoader;

/**
 * 签到适配器
 */
public class SignInDayAdapter extends BaseQuickAdapter<UserSignInfoEntity.SignInfo, BaseViewHolder> {

    public SignInDayAdapter() {
        super(R.layout.item_sign_in_day);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserSignInfoEntity.SignInfo item) {
        ImageView ivImg = helper.getView(R.id.iv_icon);

        LinearLayout llContainer = helper.getView(R.id.ll_container);
        // The selected state follows the same test as the branch below, so the container
        // background agrees with the icon.
        llContainer.setSelected(item.getSignState() != 0);
        if (item.getSignState() != 0) {
            ImageLoader.displayDrawable(getContext(), R.mipmap.icon_task_sign_in_complete, ivImg);
            helper.setTextColor(R.id.tv_day, Color.parseColor("#FFFF8F00"));
        } else {
            // An unsigned day that cannot be filled shows its reward icon from a URL. A fillable
            // day shows the local not-signed drawable instead.
            if (!item.isCanFill()) {
                ImageLoader.displayImage(getContext(), item.getReward().getRewardIcon(), ivImg);
            } else {
                ImageLoader.displayDrawable(getContext(), R.mipmap.icon_task_not_sign_in, ivImg);
            }
            helper.setTextColor(R.id.tv_day, Color.parseColor("#FFAFB2BF"));
        }
        // The day count is converted with String.valueOf because setText with an int would be read
        // as a resource id.
        helper.setText(R.id.tv_day, String.valueOf(item.getDays()));
    }
}
