/*
 * Binds a list of strings into OffiView items, passing each string to loadUrl along with a padding
 * converted from dp. Each item's width is set to fill the row or to wrap its content. Both
 * settings are read during convert, so changes only affect rows bound afterwards.
 */
package com.eltalin.base.widget;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.widget.app.OffiView;

import util.ScreenUtils;

public class PersonalOffAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
  private int offPadding;
  private boolean fullWidth;
  private int iconSize;

  public PersonalOffAdapter() {
    super(R.layout.item_personal_off);
  }

  public void setFullWidth(boolean fullWidth) {
    this.fullWidth = fullWidth;
  }

  public void setOffPadding(int offPadding) {
    this.offPadding = offPadding;
  }

  /** The icons' height in dp (0: as the row lays them out). */
  public void setIconSize(int iconSize) {
    this.iconSize = iconSize;
  }

  @Override
  protected void convert(BaseViewHolder helper, String item) {
    OffiView offiView = helper.getView(R.id.off_view);
    // offPadding is stored in dp, defaults to 0 and is converted again on every bind.
    offiView.loadUrl(item, ScreenUtils.dpToPxInt(offPadding));
    if (fullWidth) {
      offiView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    } else {
      offiView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    if (iconSize > 0) {
      offiView.getLayoutParams().height = ScreenUtils.dpToPxInt(iconSize);
    }
  }
}
