/*
 * Shows a bottom-anchored, paged list of the user's blessing records fetched from the chat-room
 * module. bindView sets up the RecyclerView and adapter, registers a load-more listener and
 * requests the first page. getHttpData asks for 20 records for the page held in the `style` field,
 * then either replaces the list (page 1) or appends to it. The `style` counter is shared: the
 * load-more listener increments it, and the response handler reads it to tell the first page from
 * later ones. Each row shows a time, a choice, a count and a multi-line result.
 */
package com.eltalin.room.dialog.game;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.game.BlessingRecord;
import com.eltalin.room.R;

import java.util.List;

import util.ScreenUtils;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class BlessingRecordFragmentDialog extends RoomBaseDialogFragment {

    private RecyclerView recyclerView;
    private LinearLayout titleLayout;
    private BlessingRecordAdapter adapter;

    @Override
    public void bindView(View view) {
        recyclerView = view.findViewById(R.id.list_rv);
        titleLayout = view.findViewById(R.id.title_layout);
        // The column header stays hidden until the first page comes back non-empty.
        titleLayout.setVisibility(View.INVISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BlessingRecordAdapter();
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before fetching, so both the request and the
                // response handler see the new value.
                style++;
                getHttpData();
            }
        });

        view.findViewById(R.id.close_dialog_iv).setOnClickListener(view1 -> dismiss());
        // The initial fetch uses whatever page value `style` holds, and the response handler
        // treats only a value of 1 as the first page.
        getHttpData();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_blessing_record;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds the view shown when page 1 comes back empty, using the given image resource and text;
     * the text colour is fixed here.
     */
    public View getEmptyView(int resId, String text) {
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        View rootView = inflater.inflate(com.eltalin.base.R.layout.layout_empty_view, null);
        ImageView iamgeEmpty = rootView.findViewById(com.eltalin.base.R.id.iamge_empty);
        TextView textEmpty = rootView.findViewById(com.eltalin.base.R.id.text_empty);
        textEmpty.setTextColor(Color.parseColor("#616DCC"));
        iamgeEmpty.setImageResource(resId);
        textEmpty.setText(text);
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Fixed 400dp height at full width, pinned to the bottom over a transparent window
            // background.
            wlp.height = ScreenUtils.dp2px(400f);
            window.setAttributes(wlp);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    public void getHttpData() {
        BizLayer.getInstance().getChatRoomModule().getRecordList(style, 20, new AresSubscriber<List<BlessingRecord>>() {
            @Override
            protected void onSuccess(List<BlessingRecord> data) {
                // Page 1 replaces the whole list and toggles the header and the empty view; any
                // later page is only appended.
                if (style == 1) {
                    if (data.size() == 0) {
                        titleLayout.setVisibility(View.INVISIBLE);
                        adapter.setEmptyView(getEmptyView(R.mipmap.icon_blessing_no_data, "暂无记录"));
                    } else {
                        titleLayout.setVisibility(View.VISIBLE);
                        adapter.removeEmptyView();
                    }
                    adapter.setList(data);
                } else {
                    adapter.addData(data);
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                // A short page triggers r(). For example, 13 returned records is below the 20
                // requested and calls it, while exactly 20 skips the call.
                if (data.size() < 20) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (style > 1) {
                    style--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    private class BlessingRecordAdapter extends BaseQuickAdapter<BlessingRecord, BaseViewHolder> implements LoadMoreModule {

        public BlessingRecordAdapter() {
            super(R.layout.item_blessing_bag_record);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, BlessingRecord blessingRecord) {

            holder.setText(R.id.datetime_tv, blessingRecord.getTime());
            holder.setText(R.id.choose_tv, blessingRecord.getBugName());
            holder.setText(R.id.count_tv, blessingRecord.getBetNum());
            StringBuffer content = new StringBuffer();
            // Joins the result entries with newlines and no trailing separator, casting each entry
            // to String. ["a", "b"] becomes "a\nb", and an empty list yields an empty string.
            for (int i = 0; i < blessingRecord.getBetResult().size(); i++) {
                content.append((String) blessingRecord.getBetResult().get(i));
                if (i != blessingRecord.getBetResult().size() - 1) {
                    content.append("\n");
                }
            }
            holder.setText(R.id.harvest_tv, content.toString());
        }
    }
}
