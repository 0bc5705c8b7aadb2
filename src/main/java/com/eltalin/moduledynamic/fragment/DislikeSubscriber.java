/*
 * Handles the server reply to a dislike tap. It toggles the entity's dislike flag and adjusts the
 * count from the returned status, then swaps the icon on the tapped view, which must be an
 * ImageView for the cast to work. Clearing rebinds the row at once, while setting rebinds after a
 * scale animation.
 */
package com.eltalin.moduledynamic.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.dynamic.DynamicLike;
import com.eltalin.base.network.entity.dynamic.DynamicListEntity;
import com.eltalin.moduledynamic.R;

class DislikeSubscriber extends AresSubscriber<DynamicLike> {
    final PersonalDynamicFragment fragment;
    final DynamicListEntity entity;
    final View view;
    final int position;

    DislikeSubscriber(final PersonalDynamicFragment fragment, DynamicListEntity entity, View view, int position) {
        this.fragment = fragment;
        this.entity = entity;
        this.view = view;
        this.position = position;
    }

    protected void onSuccess(DynamicLike dynamicLike) {
        entity.isNotLike = !entity.isNotLike;
        DynamicListEntity entity = this.entity;
        // Status 0 lowers the count by one and any other status raises it; for example, 5 with
        // status 1 becomes 6. The flag itself is toggled locally, not read from the status.
        entity.notLikeCount = dynamicLike.getStatus() == 0 ? entity.notLikeCount - 1 : entity.notLikeCount + 1;
        if (entity.isNotLike) {
            ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_zan_not_like);
            // Stored in the fragment's shared slot, replacing any earlier animation. Its listener
            // rebinds the row when it ends.
            PersonalDynamicFragment.setZanAnimation(fragment, AnimationUtils.loadAnimation(fragment.getContext(), R.anim.anim_scale_in));
            PersonalDynamicFragment.getZanAnimation(fragment).setAnimationListener(new DislikeAnimationListener(this));
            view.startAnimation(PersonalDynamicFragment.getZanAnimation(fragment));
        } else {
            ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_not_zan);
            PersonalDynamicFragment.getAdapter(fragment).setData(position, entity);
        }
    }

    protected void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
    }
}
