/*
 * Handles the reply to a dislike toggle: it flips isNotLike, adjusts notLikeCount from the
 * returned status and swaps the icon. A new dislike plays the scale animation and rebinds the row
 * through NotLikeAnimationListener when it ends, while removing a dislike rebinds at once.
 */
package com.eltalin.moduledynamic;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.dynamic.DynamicLike;
import com.eltalin.base.network.entity.dynamic.DynamicListEntity;

class NotLikeSubscriber extends AresSubscriber<DynamicLike> {
    final DynamicListFragment fragment;
    final DynamicListEntity entity;
    final View view;
    final int position;

    NotLikeSubscriber(DynamicListFragment fragment, DynamicListEntity entity, View view, int position) {
        this.fragment = fragment;
        this.entity = entity;
        this.view = view;
        this.position = position;
    }

    @Override
    protected void onSuccess(DynamicLike result) {
        //0取消不喜欢，1是不喜欢
        entity.isNotLike = !entity.isNotLike;
        // Status 0 subtracts one and anything else adds one, so 4 with status 1 becomes 5.
        entity.notLikeCount = result.getStatus() == 0 ? entity.notLikeCount - 1 : entity.notLikeCount + 1;
        if (entity.isNotLike) {
            ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_zan_not_like);
            // The animation is stored on the fragment before the listener is attached, replacing
            // any earlier like or dislike animation.
            fragment.setAnimation(AnimationUtils.loadAnimation(fragment.getContext(), R.anim.anim_scale_in));
            fragment.getAnimation().setAnimationListener(new NotLikeAnimationListener(this));
            view.startAnimation(fragment.getAnimation());
        } else {
            ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_not_zan);
            fragment.getDynamicMainAdapter().setData(position, entity);
        }
    }

    @Override
    protected void onError(int code, String errorMsg) {
        super.onError(code, errorMsg);
    }
}
