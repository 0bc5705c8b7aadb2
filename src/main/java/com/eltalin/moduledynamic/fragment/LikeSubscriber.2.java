/*
 * Handles the server reply to a like tap. It toggles the entity's like flag and adjusts likeCount
 * from the returned status, then swaps the icon on the tapped view, which must be an ImageView.
 * Unliking rebinds the row at once, while liking rebinds after a scale animation.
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
    final PersonalDynamicFragment fragment;
    final DynamicListEntity entity;
    final View view;
    final int position;

    LikeSubscriber(final PersonalDynamicFragment fragment, DynamicListEntity entity, View view, int position) {
        this.fragment = fragment;
        this.entity = entity;
        this.view = view;
        this.position = position;
    }

    protected void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
    }

    protected void onSuccess(DynamicLike dynamicLike) {
        entity.isLike = !entity.isLike;
        DynamicListEntity entity = this.entity;
        // Status 0 lowers the count by one and any other status raises it; for example, 12 with
        // status 1 becomes 13. The flag is toggled locally, not taken from the status.
        entity.likeCount = dynamicLike.getStatus() == 0 ? entity.likeCount - 1 : entity.likeCount + 1;
        if (entity.isLike) {
            ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_zan_like);
            // Replaces the fragment's shared animation slot. LikeAnimationListener rebinds the row
            // when the animation ends.
            PersonalDynamicFragment.setZanAnimation(fragment, AnimationUtils.loadAnimation(fragment.getContext(), R.anim.anim_scale_in));
            PersonalDynamicFragment.getZanAnimation(fragment).setAnimationListener(new LikeAnimationListener(this));
            view.startAnimation(PersonalDynamicFragment.getZanAnimation(fragment));
        } else {
            ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_zan);
            PersonalDynamicFragment.getAdapter(fragment).setData(position, entity);
        }
    }
}
