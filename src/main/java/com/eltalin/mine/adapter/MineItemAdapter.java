/*
 * Multi-type adapter for "Mine" setting rows that binds only view type 1. Such a row shows an
 * update dot, icon, title, optional sub-label, an HTML tip label, and either a navigation label or
 * a switch depending on isIntent. Switch changes are passed, with the row position and the new
 * checked state, to a NotifyToggleListener when one is held.
 */
package com.eltalin.mine.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.setting.MineItemEntry;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.commonwidget.jellytogglebutton.JellyToggleButton;
import com.eltalin.mine.R;

import listener.NotifyToggleListener;
import com.eltalin.commonwidget.jellytogglebutton.ToggleState;

public class MineItemAdapter extends BaseMultiItemQuickAdapter<MineItemEntry, BaseViewHolder> {
    private NotifyToggleListener toggleListener;
    private GradientDrawable badgeBackground;

    @Override
    protected void convert(final BaseViewHolder holder, MineItemEntry item) {
        // Items of any other view type are left exactly as inflated.
        if (holder.getItemViewType() == 1) {
        View view = holder.getView(R.id.viewUpdate);
        if (badgeBackground != null) {
            view.setBackground(badgeBackground);
        }
            view.setVisibility(View.GONE);
            // The dot is hidden first. It becomes visible only when extra is a Boolean equal to
            // true, while null or any other type leaves it hidden.
            if (item.getExtra()!= null&& item.getExtra() instanceof Boolean&& (Boolean) item.getExtra()){
            view.setVisibility(View.VISIBLE);
        }
            holder.setImageResource(R.id.mine_icon_iv, item.getIcon());
            holder.setText(R.id.mine_title_tv, item.getTitle());
            // isIntent true shows the label group and removes the switch, and false does the
            // reverse, so only one of the two is ever visible.
            holder.setGone(R.id.linear_mine_label, !item.isIntent());
            holder.setGone(R.id.switch_view, item.isIntent());
            TextView subLabelTv = holder.getView(R.id.mine_sub_label_tv);
            if (TextUtils.isEmpty(item.getSubLabel())) {
                subLabelTv.setVisibility(View.GONE);
            }
            else {

                subLabelTv.setVisibility(View.VISIBLE);
                holder.setText(R.id.mine_sub_label_tv, item.getSubLabel());
            }
            if (!TextUtils.isEmpty(item.getTipLabel())) {
                // The tip is parsed as HTML in compact mode so it can carry markup. This
                // flag-taking overload of Html.fromHtml needs API 24 or later.
                holder.setText(R.id.mine_right_label_tv, Html.fromHtml(item.getTipLabel(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.setText(R.id.mine_right_label_tv, "");
            }
            final SwitchView switchView = holder.getView(R.id.switch_view);
            switchView.setChecked(item.isCheck());
            switchView.setOnStateChangeListener(new JellyToggleButton.OnStateChangeListener() {

                @Override
                public void onStateChange(float left, ToggleState state, JellyToggleButton toggleButton) {
                    // only report once the toggle animation has settled at either end
                    if (left <= 0.0f || left >= 1.0f) {
                        if (MineItemAdapter.this.toggleListener != null) {
                            // The position is read when the switch settles, not when the row was
                            // bound, so it reflects where the row sits at that moment.
                            MineItemAdapter.this.toggleListener.onToggle(holder.getLayoutPosition(), switchView.isChecked());
                        }
                    }

                }
            });
        }
    }
}
