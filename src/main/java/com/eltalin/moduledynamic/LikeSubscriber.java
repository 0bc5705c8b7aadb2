/*
 * Handles the reply to a like toggle: it flips isLike, adjusts likeCount from the returned status
 * and swaps the icon. A new like plays the scale animation and rebinds the row through
 * LikeAnimationListener when it ends, while an unlike rebinds at once.
 */
package com.eltalin.moduledynamic;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.dynamic.DynamicLike;
import com.eltalin.base.network.entity.dynamic.DynamicListEntity;

class LikeSubscriber extends AresSubscriber<DynamicLike> {

    final DynamicListFragment fragment;
    final DynamicListEntity entity;
    final View view;
    final int position;

    LikeSubscriber(DynamicListFragment fragment, DynamicListEntity entity, View view, int position) {
        this.fragment = fragment;
        this.entity = entity;
        this.view = view;
        this.position = position;
    }

    @Override
    protected void onSuccess(DynamicLike result) {
        //0是取消喜欢，1是喜欢
        entity.isLike = !entity.isLike;
        // Status 0 subtracts one and anything else adds one: likeCount 5 with status 1 becomes 6,
        // and with status 0 becomes 4.
        entity.likeCount = result.getStatus() == 0 ? entity.likeCount - 1 : entity.likeCount + 1;
        if (entity.isLike) {
            ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_zan_like);
            fragment.setAnimation(AnimationUtils.loadAnimation(fragment.getContext(), R.anim.anim_scale_in));
            fragment.getAnimation().setAnimationListener(new LikeAnimationListener(this));
            view.startAnimation(fragment.getAnimation());
        } else {
            ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_zan);
            fragment.getDynamicMainAdapter().setData(position, entity);
        }
    }

    @Override
    protected void onError(int code, String errorMsg) {
        super.onError(code, errorMsg);
    }
}
