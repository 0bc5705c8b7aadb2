/*
 * Applies a successful dislike reply to one post by flipping the local flag, adjusting the count,
 * swapping the icon and refreshing the adapter row.
 */
package com.eltalin.moduledynamic.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.dynamic.DynamicLike;
import com.eltalin.base.network.entity.dynamic.DynamicListEntity;
import com.eltalin.moduledynamic.R;

class NotLikeSubscriber extends AresSubscriber<DynamicLike> {
    final DynamicFollowFragment fragment;
    final DynamicListEntity entity;
    final View view;
    final int position;

    NotLikeSubscriber(DynamicFollowFragment dynamicFollowFragment, DynamicListEntity dynamicListEntity, View view, int position) {
        this.fragment = dynamicFollowFragment;
        this.entity = dynamicListEntity;
        this.view = view;
        this.position = position;
    }

    @Override
    protected void onSuccess(DynamicLike result) {
        // The flag is toggled locally whatever the reply says, while the count follows the reply
        // status. For example, a notLikeCount of 5 becomes 4 when status is 0 and 6 otherwise.
        entity.isNotLike = !entity.isNotLike;
        entity.notLikeCount = result.getStatus() == 0 ? entity.notLikeCount - 1 : entity.notLikeCount + 1;

        // A newly disliked post is written back only when the animation ends, through
        // NotLikeAnimationListener; an undone dislike is written back at once. The cast requires
        // the clicked view to be an ImageView.
        if (entity.isNotLike) {
            ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_zan_not_like);
            DynamicFollowFragment.setAnimation(this.fragment, AnimationUtils.loadAnimation(this.fragment.getContext(), R.anim.anim_scale_in));
            DynamicFollowFragment.getAnimation(this.fragment).setAnimationListener(new NotLikeAnimationListener(this));
            view.startAnimation(DynamicFollowFragment.getAnimation(this.fragment));
        } else {
            ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_not_zan);
            DynamicFollowFragment.getDynamicMainAdapter(this.fragment).setData(position, entity);
        }
    }

    @Override
    protected void onError(int code, String msg) {
        super.onError(code, msg);
    }
}
