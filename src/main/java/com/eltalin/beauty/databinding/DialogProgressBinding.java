/*
 * Holds a RelativeLayout as the binding root, and getRoot returns that rootView field unchanged to
 * callers.
 */
package com.eltalin.beauty.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
