/*
 * A ViewBinding whose root is a RecyclerView; getRoot returns the rootView field directly, typed
 * as RecyclerView for callers.
 */
package com.eltalin.beauty.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class LayoutEffectControlBinding implements ViewBinding {
  @NonNull
  private RecyclerView rootView;

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }
}
