/*
 * Renders the notification settings list, picking a row layout from each entry's item type: toggle
 * rows, section headers, setting rows and a do-not-disturb range. A toggle row reports a settled
 * switch change to the listener from setToggleListener and writes the new checked state back into
 * its entry, so rebinding the row shows the same state.
 */
package com.eltalin.mine.setting.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.setting.NotifyMsgEntry;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.mine.R;

import java.util.List;
import java.util.Objects;

import util.ColorSpanBuilder;
import util.ToastUtils;

import listener.NotifyToggleListener;

public class MsgNotifySetAdapter extends BaseMultiItemQuickAdapter<NotifyMsgEntry, BaseViewHolder> {


    /**
     * Read when a switch settles, not at bind time; while it is null, a flip is neither reported
     * nor stored in the entry, so the entry keeps its old state.
     */
    private NotifyToggleListener toggleListener;

    public MsgNotifySetAdapter(List<NotifyMsgEntry> data) {
        super(data);
        // These codes must match NotifyMsgEntry.getItemType; an entry whose type is outside 1 to 4
        // is bound by no branch of convert.
        addItemType(1, R.layout.item_notice_msg);
        addItemType(2, R.layout.item_private_line);
        addItemType(3, R.layout.item_layout_setting);
        addItemType(4, R.layout.item_layout_not_disturb);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotifyMsgEntry entry) {
        switch (entry.getItemType()) {
            // switch item
            case 1:
                helper.setText(R.id.title_tv, entry.getTitle());
                helper.setText(R.id.content_tv, entry.getContent());
                helper.setGone(R.id.content_tv, TextUtils.isEmpty(entry.getContent()));
                SwitchView statusSV = helper.getView(R.id.switch_view);

                statusSV.setCheckedWithoutAnim(entry.isOpen());

                // Each bind replaces the listener left on a recycled switch, and the position is
                // read when the event fires, so the index reported is the row's current one.
                statusSV.setOnStateChangeListener(
                        (progress, state, event) -> {

                            // ignore intermediate animation frames
                            if (progress > 0 && progress < 1) {
                                return;
                            }
                            if (toggleListener != null) {
                                toggleListener.onToggle(helper.getLayoutPosition(), statusSV.isChecked());
                                entry.setOpen(statusSV.isChecked());
                            }
                        });
                // Disabled rows are greyed and their switch locked; the show-detail row instead
                // shows a hint toast when tapped anywhere. The listener is cleared first, so a
                // recycled or re-enabled row does not keep showing the hint.
                helper.getView(R.id.ll_root).setOnClickListener(null);
                if (!entry.isEnable()) {
                    helper.setTextColor(R.id.title_tv, Color.parseColor("#FF878787"));
                    helper.setTextColor(R.id.content_tv, Color.parseColor("#D8D8D8"));
                    statusSV.setEnabled(false);
                    if (Objects.equals(entry.getType(), "type_notice_show_detail")) {
                        helper.getView(R.id.ll_root).setOnClickListener(MsgNotifySetAdapter::showPushHint);
                    }
                } else {
                    helper.setTextColor(R.id.title_tv, getContext().getResources().getColor(R.color.color_262628));
                    helper.setTextColor(R.id.content_tv, getContext().getResources().getColor(R.color.color_959595));
                    statusSV.setEnabled(true);
                }
                break;
            // setting item
            case 3:
                TextView contentTv = helper.getView(R.id.content_tv);
                if (TextUtils.isEmpty(entry.getContent())) {
                    contentTv.setVisibility(View.GONE);
                } else {
                    contentTv.setVisibility(View.VISIBLE);
                    contentTv.setText(entry.getContent());
                    contentTv.setTextColor(Color.parseColor("#AFB2BF"));
                }
                helper.setText(R.id.title_tv, entry.getTitle());
                // The final color depends only on the content: the exact enabled label stays grey,
                // and any other text turns red.
                if ("已开启".equals(entry.getContent())) {
                    contentTv.setTextColor(Color.parseColor("#AFB2BF"));
                } else {
                    contentTv.setTextColor(Color.parseColor("#FF6550"));
                }
                break;
            // section line with title
            case 2:
                TextView bigTitleTv = helper.getView(R.id.big_title_tv);
                bigTitleTv.setText(entry.getBigTitle());

                bigTitleTv.setVisibility(TextUtils.isEmpty(entry.getBigTitle()) ? View.GONE : View.VISIBLE);
                break;
            // do-not-disturb period
            case 4:
                // Produces text of the form '从 <start> 至 <end> 免打扰', e.g. start 22:00 and end
                // 08:00, with a color call after each time; times are inserted exactly as the
                // entry stores them.
                helper.setText(R.id.content_tv, ColorSpanBuilder.start("从 ").append(entry.getStartTime()).color(R.color.color_FF4461)
                        .append(" 至 ").append(entry.getEndTime()).color(R.color.color_FF4461).append(" 免打扰").build());
                break;
        }
    }

    public void setToggleListener(NotifyToggleListener listener) {
        this.toggleListener = listener;
    }

    private static void showPushHint(View v) {
        ToastUtils.show("允许即陌新消息通知推送后方可设置");

    }

}
