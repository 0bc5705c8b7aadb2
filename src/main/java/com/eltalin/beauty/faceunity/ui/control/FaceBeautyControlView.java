/*
 * The face beauty panel (layout_face_beauty_control): skin, face shape and filter tabs over their
 * items, the intensity slider, reset and compare.
 */
package com.eltalin.beauty.faceunity.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.eltalin.beauty.databinding.LayoutFaceBeautyControlBinding;

public class FaceBeautyControlView extends FrameLayout {
    private final LayoutFaceBeautyControlBinding binding;

    public FaceBeautyControlView(Context context) {
        this(context, null);
    }

    public FaceBeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = LayoutFaceBeautyControlBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public LayoutFaceBeautyControlBinding getBinding() {
        return binding;
    }

    // call part: the beauty settings the panel edits
    private beauty.FaceBeautyDataFactory dataFactory;

    public void bindDataFactory(beauty.FaceBeautyDataFactory dataFactory) {
        this.dataFactory = dataFactory;
    }

    /** Folds the panel's item list away (a touch outside the panel). */
    public void hideControlView() {
        binding.fytBottomView.setVisibility(GONE);
    }
}
