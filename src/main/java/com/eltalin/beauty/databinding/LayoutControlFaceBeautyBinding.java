/*
 * Implements ViewBinding with a FaceBeautyControlView as the root view, so getRoot returns that
 * custom view type itself rather than a plain layout.
 */
package com.eltalin.beauty.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.eltalin.beauty.faceunity.ui.control.FaceBeautyControlView;

public final class LayoutControlFaceBeautyBinding implements ViewBinding {
  @NonNull
  private FaceBeautyControlView rootView;

  @Override
  @NonNull
  public FaceBeautyControlView getRoot() {
    return rootView;
  }
}
