/*
 * Holds typed references to the children of layout_face_beauty_control and builds them in one
 * pass. inflate creates the view tree from the layout resource and hands it to bind. bind looks up
 * each required child by id under the root, in field order, and passes them all to the private
 * constructor. A missing child aborts binding with a NullPointerException naming that id, so a
 * returned binding has every field non-null. getRoot gives the LinearLayout root for adding to a
 * parent or using as content.
 */
package com.eltalin.beauty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltalin.beauty.R;
import com.eltalin.beauty.faceunity.ui.checkbox.CheckBoxCompat;
import com.eltalin.beauty.faceunity.ui.checkbox.CheckGroup;
import com.eltalin.beauty.faceunity.ui.seekbar.DiscreteSeekBar;
import com.eltalin.beauty.faceunity.ui.widget.TouchStateImageView;

public final class LayoutFaceBeautyControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBoxCompat beautyRadioFaceShape;

  @NonNull
  public final CheckBoxCompat beautyRadioFilter;

  @NonNull
  public final CheckGroup beautyRadioGroup;

  @NonNull
  public final CheckBoxCompat beautyRadioSkinBeauty;

  @NonNull
  public final DiscreteSeekBar beautySeekBar;

  @NonNull
  public final LinearLayout fytBottomView;

  @NonNull
  public final ImageView ivBeautyRecover;

  @NonNull
  public final TouchStateImageView ivCompare;

  @NonNull
  public final View ivLine;

  @NonNull
  public final Button ivReset;

  @NonNull
  public final LinearLayout linBeautyRelevance;

  @NonNull
  public final LinearLayout linSeekBar;

  @NonNull
  public final LinearLayout lytBeautyRecover;

  @NonNull
  public final TextView rbLeftBeautyRelevance;

  @NonNull
  public final TextView rbRightBeautyRelevance;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBeautyRecover;

  @NonNull
  public final TextView tvSeekbarValue;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor only stores each view.
   */
  private LayoutFaceBeautyControlBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBoxCompat beautyRadioFaceShape, @NonNull CheckBoxCompat beautyRadioFilter,
      @NonNull CheckGroup beautyRadioGroup, @NonNull CheckBoxCompat beautyRadioSkinBeauty,
      @NonNull DiscreteSeekBar beautySeekBar, @NonNull LinearLayout fytBottomView,
      @NonNull ImageView ivBeautyRecover, @NonNull TouchStateImageView ivCompare,
      @NonNull View ivLine, @NonNull Button ivReset, @NonNull LinearLayout linBeautyRelevance,
      @NonNull LinearLayout linSeekBar, @NonNull LinearLayout lytBeautyRecover,
      @NonNull TextView rbLeftBeautyRelevance, @NonNull TextView rbRightBeautyRelevance,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvBeautyRecover,
      @NonNull TextView tvSeekbarValue) {
    this.rootView = rootView;
    this.beautyRadioFaceShape = beautyRadioFaceShape;
    this.beautyRadioFilter = beautyRadioFilter;
    this.beautyRadioGroup = beautyRadioGroup;
    this.beautyRadioSkinBeauty = beautyRadioSkinBeauty;
    this.beautySeekBar = beautySeekBar;
    this.fytBottomView = fytBottomView;
    this.ivBeautyRecover = ivBeautyRecover;
    this.ivCompare = ivCompare;
    this.ivLine = ivLine;
    this.ivReset = ivReset;
    this.linBeautyRelevance = linBeautyRelevance;
    this.linSeekBar = linSeekBar;
    this.lytBeautyRecover = lytBeautyRecover;
    this.rbLeftBeautyRelevance = rbLeftBeautyRelevance;
    this.rbRightBeautyRelevance = rbRightBeautyRelevance;
    this.recyclerView = recyclerView;
    this.tvBeautyRecover = tvBeautyRecover;
    this.tvSeekbarValue = tvSeekbarValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFaceBeautyControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply the root's layout params, and
    // attaching is done by addView instead. A true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_face_beauty_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutFaceBeautyControlBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing child can be reported by name.
    int id;
    // Each lookup that returns null breaks out of this labeled block with id still set to the
    // failing view, skipping the constructor. The return inside is reached only when all 18
    // lookups succeed.
    missingId: {
      id = R.id.beauty_radio_face_shape;
      // findChildViewById searches the root's descendants, and the result is cast to the declared
      // type by generic inference. An id on a view of another class therefore fails with
      // ClassCastException rather than reaching the null check.
      CheckBoxCompat beautyRadioFaceShape = ViewBindings.findChildViewById(rootView, id);
      if (beautyRadioFaceShape == null) {
        break missingId;
      }

      id = R.id.beauty_radio_filter;
      CheckBoxCompat beautyRadioFilter = ViewBindings.findChildViewById(rootView, id);
      if (beautyRadioFilter == null) {
        break missingId;
      }

      id = R.id.beauty_radio_group;
      CheckGroup beautyRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (beautyRadioGroup == null) {
        break missingId;
      }

      id = R.id.beauty_radio_skin_beauty;
      CheckBoxCompat beautyRadioSkinBeauty = ViewBindings.findChildViewById(rootView, id);
      if (beautyRadioSkinBeauty == null) {
        break missingId;
      }

      id = R.id.beauty_seek_bar;
      DiscreteSeekBar beautySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (beautySeekBar == null) {
        break missingId;
      }

      id = R.id.fyt_bottom_view;
      LinearLayout fytBottomView = ViewBindings.findChildViewById(rootView, id);
      if (fytBottomView == null) {
        break missingId;
      }

      id = R.id.iv_beauty_recover;
      ImageView ivBeautyRecover = ViewBindings.findChildViewById(rootView, id);
      if (ivBeautyRecover == null) {
        break missingId;
      }

      id = R.id.iv_compare;
      TouchStateImageView ivCompare = ViewBindings.findChildViewById(rootView, id);
      if (ivCompare == null) {
        break missingId;
      }

      id = R.id.iv_line;
      View ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_reset;
      Button ivReset = ViewBindings.findChildViewById(rootView, id);
      if (ivReset == null) {
        break missingId;
      }

      id = R.id.lin_beauty_relevance;
      LinearLayout linBeautyRelevance = ViewBindings.findChildViewById(rootView, id);
      if (linBeautyRelevance == null) {
        break missingId;
      }

      id = R.id.lin_seek_bar;
      LinearLayout linSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (linSeekBar == null) {
        break missingId;
      }

      id = R.id.lyt_beauty_recover;
      LinearLayout lytBeautyRecover = ViewBindings.findChildViewById(rootView, id);
      if (lytBeautyRecover == null) {
        break missingId;
      }

      id = R.id.rb_left_beauty_relevance;
      TextView rbLeftBeautyRelevance = ViewBindings.findChildViewById(rootView, id);
      if (rbLeftBeautyRelevance == null) {
        break missingId;
      }

      id = R.id.rb_right_beauty_relevance;
      TextView rbRightBeautyRelevance = ViewBindings.findChildViewById(rootView, id);
      if (rbRightBeautyRelevance == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_beauty_recover;
      TextView tvBeautyRecover = ViewBindings.findChildViewById(rootView, id);
      if (tvBeautyRecover == null) {
        break missingId;
      }

      id = R.id.tv_seekbar_value;
      TextView tvSeekbarValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekbarValue == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so a root of another type throws
      // ClassCastException here, after all children have been found.
      return new LayoutFaceBeautyControlBinding((LinearLayout) rootView, beautyRadioFaceShape,
          beautyRadioFilter, beautyRadioGroup, beautyRadioSkinBeauty, beautySeekBar,
          fytBottomView, ivBeautyRecover, ivCompare, ivLine, ivReset, linBeautyRelevance,
          linSeekBar, lytBeautyRecover, rbLeftBeautyRelevance, rbRightBeautyRelevance, recyclerView,
          tvBeautyRecover, tvSeekbarValue);
    }
    // Reached only through a break. getResourceName turns the int id into its full
    // package:type/name string, so a missing tv_seekbar_value is reported by that name rather than
    // as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
