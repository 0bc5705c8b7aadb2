/*
 * Bottom sheet that shows video upload tips as a horizontal strip of images, with a caption under
 * each. The image URLs come from the back-config parameters in AppConfigManager, read each time
 * the view is bound. Tapping the upload text first calls the optional DismissListener and then
 * closes the sheet. The nested Adapter renders one tip per URL and picks its caption by list
 * position.
 */
package com.eltalin.base.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.imageloader.ImageLoader;

import java.util.List;

import core.AppConfigManager;

public class UploadVideoDialogFragment extends BottomBaseDialogFragment {
    private TUITextView uploadText;
    private ImageView imageView;
    private RecyclerView tipsList;
    /**
     * Optional callback set by the caller through setDismissListener; when it is null, the upload
     * tap only dismisses.
     */
    private DismissListener dismissListener;

    /**
     * The view ids must exist in dialog_upload_video; bindView calls this before using any of the
     * fields.
     */
    private void initView() {
        imageView = findViewById(R.id.iv_img);
        uploadText = findViewById(R.id.tv_upload);
        tipsList = findViewById(R.id.rv_content);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void bindView(View view) {
        initView();
        // The whole list from the app config goes to the adapter unfiltered, so its size sets how
        // many tips appear.
        List<String> videoPic = AppConfigManager.getInstance().getAppConfig().getBackConfigParameters().getVideoPic();
        uploadText.setOnClickListener(view1 -> {
            if (dismissListener != null) {
                // The listener is called before dismissal, so the caller can react while the
                // fragment is still attached.
                dismissListener.onDismiss();
            }
            // dismissAllowingStateLoss still closes the sheet if the tap comes after the host's
            // state has been saved, where a plain dismiss would throw.
            dismissAllowingStateLoss();
        });
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tipsList.setLayoutManager(mLinearLayoutManager);
        Adapter mAdapter = new Adapter();
        mAdapter.setList(videoPic);
        tipsList.setAdapter(mAdapter);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_upload_video;
    }

    /**
     * Each item is a single image URL; the item layout must contain riv_img and tv_text_content.
     */
    public static class Adapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public Adapter() {
            super(R.layout.item_upload_video_tips);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
            ImageLoader.loadImage(getContext(), s, (ImageView) baseViewHolder.getView(R.id.riv_img));
            // Captions are fixed by position: positions 0 to 3 each get their own label, and later
            // positions get no caption set here. A config list of five URLs therefore shows four
            // captioned tips and one tip with only the layout's default text.
            if (baseViewHolder.getAdapterPosition() == 0) {
                baseViewHolder.setText(R.id.tv_text_content, "镜头距离");
            } else if (baseViewHolder.getAdapterPosition() == 1) {
                baseViewHolder.setText(R.id.tv_text_content, "穿着得体");
            } else if (baseViewHolder.getAdapterPosition() == 2) {
                baseViewHolder.setText(R.id.tv_text_content, "光线正好");
            } else if (baseViewHolder.getAdapterPosition() == 3) {
                baseViewHolder.setText(R.id.tv_text_content, "动态视频");
            }

        }
    }

    /**
     * Notified only from the upload-text tap, not when the sheet is closed in any other way.
     */
    public interface DismissListener {
        void onDismiss();

    }
}
