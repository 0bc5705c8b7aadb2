/*
 * Applies a successful like reply to one post, keeping the entity, the clicked view and the
 * position from the click until the reply arrives.
 */
package com.eltalin.moduledynamic.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.dynamic.DynamicLike;
import com.eltalin.base.network.entity.dynamic.DynamicListEntity;
import com.eltalin.moduledynamic.R;

class LikeSubscriber extends AresSubscriber<DynamicLike> {
    final DynamicFollowFragment fragment;
    final DynamicListEntity entity;
    final View view;
    final int position;

    LikeSubscriber(DynamicFollowFragment dynamicFollowFragment, DynamicListEntity dynamicListEntity, View view, int position) {
        this.fragment = dynamicFollowFragment;
        this.entity = dynamicListEntity;
        this.view = view;
        this.position = position;
    }

    @Override
    protected void onSuccess(DynamicLike result) {
        // isLike is toggled locally regardless of the reply, while likeCount follows the status.
        // For example, a likeCount of 10 becomes 9 when status is 0 and 11 otherwise.
        entity.isLike = !entity.isLike;
        entity.likeCount = (result.getStatus() == 0 ? entity.likeCount - 1 : entity.likeCount + 1);

        // A new like replaces the fragment's shared animation and leaves setData to
        // LikeAnimationListener; an undone like calls setData at once. The cast requires the
        // clicked view to be an ImageView.
        if (entity.isLike) {
            ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_zan_like);

            DynamicFollowFragment.setAnimation(this.fragment, AnimationUtils.loadAnimation(this.fragment.getContext(), R.anim.anim_scale_in));
            DynamicFollowFragment.getAnimation(this.fragment).setAnimationListener(new LikeAnimationListener(this));
            view.startAnimation(DynamicFollowFragment.getAnimation(this.fragment));
        } else {
            ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_zan);
            DynamicFollowFragment.getDynamicMainAdapter(this.fragment).setData(position, entity);
        }
    }

    @Override
    protected void onError(int code, String msg) {
        super.onError(code, msg);
    }
}
