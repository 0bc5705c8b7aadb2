/*
 * Binds a list of image URLs into album cells, loading each one into riv_img through ImageLoader.
 * When showMore is set, only the final cell shows the ll_more overlay and every other cell hides
 * it.
 */
package com.eltalin.message.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

public class ConversationAlbumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Read only inside convert, so changing it through setShowMore affects only rows bound
     * afterwards; on-screen rows keep their overlay until the adapter is notified.
     */
    private boolean showMore;

    public ConversationAlbumAdapter() {
        super(R.layout.item_conversation_album);
    }


    public boolean getShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView view = helper.getView(R.id.riv_img);
        ImageLoader.load(getContext(), item, view);


        // "more" overlay only on the last item, and only when enabled
        int adapterPosition = helper.getAdapterPosition();
        // With five items and showMore true, only adapter position 4 keeps ll_more; when showMore
        // is false every position hides it.
        helper.setGone(R.id.ll_more, !(showMore && adapterPosition == getData().size() - 1));

    }
}
