/*
 * Centered dialog showing a level list with a progress bar, in one of two forms chosen by the
 * "type" argument. Type 1 loads the luxury-level description; any other value loads
 * achievement-badge data for the "userId" argument. bindView binds the views and adapter, styles
 * the bar and background for the form, and then posts the request 400 ms later on MainHandler.
 * Either response fills the adapter and shows amount against nextAmount; only the description
 * response also fills the notes text. Tapping a row toggles its expanded state.
 */
package com.eltalin.room.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.LuxuryDescEntity;
import com.eltalin.base.widget.tui.TUILinearLayout;
import com.eltalin.room.R;
import com.eltalin.room.adapter.LuxuryAdapter;

import util.MainHandler;

public class LuxuryHelperDialog extends CenterBaseDialogFragment {
    /**
     * 1 selects the luxury-description form; any other value selects achievement data.
     */
    private int type;
    private TextView titleText;
    private RecyclerView recyclerView;
    private LuxuryAdapter luxuryAdapter;
    private ProgressBar progressBar;
    private TextView carefulText;
    private TextView progressText;
    /**
     * Read only by the achievement request.
     */
    private String userId;

    /**
     * Flips the row's expand flag in the adapter data and redraws only that row.
     */
    private void toggleExpand(BaseQuickAdapter adapter, View view, int position) {
        LuxuryDescEntity.LuxuryDesc luxuryDesc = luxuryAdapter.getData().get(position);
        luxuryDesc.setExpand(!luxuryDesc.isExpand());
        luxuryAdapter.notifyItemChanged(position);
    }


    /**
     * 获取豪级说明数据
     */
    private void loadLuxuryDesc() {
        fetchLuxuryDesc();

    }

    /**
     * 获取成就徽章数据
     */
    private void loadAchievementData() {

        fetchAchievementData();

    }

    //获取成就徽章数据
    private void fetchAchievementData() {
        BizLayer.getInstance()
                .getChatRoomModule()
                .getChatRoomAchievementData(
                        userId,
                        new AresSubscriber<LuxuryDescEntity>() {
                            @Override
                            protected void onSuccess(LuxuryDescEntity data) {


                                // Unlike the description response, this one leaves carefulText as
                                // the layout has it.
                                luxuryAdapter.setList(data.getList());
                                // Shows progress as "amount/nextAmount" and scales the bar to
                                // nextAmount; for example, amount 300 and nextAmount 1000 give
                                // "300/1000" with the bar 30% full. Max is set before progress so
                                // the new value is not clamped to the old maximum.
                                progressText.setText(data.getAmount() + "/" + data.getNextAmount());
                                progressBar.setMax(data.getNextAmount());
                                progressBar.setProgress(data.getAmount());

                            }
                        });
    }


    private void fetchLuxuryDesc() {
        BizLayer.getInstance()
                .getChatRoomModule()
                .getLuxuryDesc(
                        new AresSubscriber<LuxuryDescEntity>() {
                            @Override
                            protected void onSuccess(LuxuryDescEntity data) {


                                progressText.setText(data.getAmount() + "/" + data.getNextAmount());
                                progressBar.setMax(data.getNextAmount());
                                progressBar.setProgress(data.getAmount());
                                luxuryAdapter.setList(data.getList());


                                // With no notes the text view is hidden; otherwise all entries are
                                // joined with no separator and the view is made scrollable for
                                // long text.
                                if (data.getIndicate() == null || data.getIndicate().isEmpty()) {
                                    carefulText.setVisibility(View.GONE);
                                } else {
                                    carefulText.setVisibility(View.VISIBLE);
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int i = 0; i < data.getIndicate().size(); i++) {
                                        stringBuilder.append(data.getIndicate().get(i));
                                    }
                                    carefulText.setText(stringBuilder);
                                    carefulText.setMovementMethod(ScrollingMovementMethod.getInstance());


                                }
                            }

                        });
    }

    /**
     * Binds the views that bindView's type branch and the notes text need; the progress views are
     * bound in bindView itself.
     */
    private void initView() {
        titleText = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rv_content);
        carefulText = findViewById(R.id.tv_be_careful);

    }

    @Override
    public void bindView(View view) {

        // The caller must supply arguments; userId is read for every type but used only by the
        // achievement request.
        type = getArguments().getInt("type");
        userId = getArguments().getString("userId");
        initView();


        luxuryAdapter = new LuxuryAdapter();
        luxuryAdapter.setOnItemClickListener((adapter, view1, position) -> toggleExpand(adapter, view1, position));
        recyclerView.setAdapter(luxuryAdapter);
        // The progress views are bound before the delayed request is posted, so its callback can
        // fill them.
        progressBar = findViewById(R.id.pb_bar);
        TUILinearLayout rootView = findViewById(R.id.ll_root);
        progressText = findViewById(R.id.tv_progress);
        if (type == 1) {
            titleText.setText("豪级说明");
            // The request starts 400 ms after binding rather than at once.
            MainHandler.postDelayed(() -> loadLuxuryDesc(), 400L);


            Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.luxury_progress_bar);
            progressBar.setProgressDrawable(drawable);
            // Each form has its own background tint, applied through the root layout's UI helper.
            rootView.getUiHelper().setBackgroundColor(Color.parseColor("#FFFFF5CF")).apply();
        } else {
            titleText.setText("等级成就勋章");
            MainHandler.postDelayed(() -> loadAchievementData(), 400L);
            Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.achievement_progress_bar);
            progressBar.setProgressDrawable(drawable);
            rootView.getUiHelper().setBackgroundColor(Color.parseColor("#FFFFDDDD")).apply();

        }


    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_luxury_helper;
    }
}
