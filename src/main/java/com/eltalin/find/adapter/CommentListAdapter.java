/*
 * Shows full comment rows: avatar, commenter name, comment text and a display time taken straight
 * from the bean. A comment aimed at another user is rendered through a formatted HTML string,
 * while a plain comment shows its text unchanged.
 */
package com.eltalin.find.adapter;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.sayu.CommentBean;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

public class CommentListAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    public CommentListAdapter() {
        super(R.layout.item_comment_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        ImageView iv_comment_list_avatar = helper.getView(R.id.iv_comment_list_avatar);
        ImageLoader.loadWithPlaceholder(
                getContext(),
                item.getCommentAvatar(),
                iv_comment_list_avatar,
                R.mipmap.default_photo);
        helper.setText(R.id.tv_commentName, item.getCommentName());
        String beCommentName = item.getBeCommentName();
        // A null or empty reply target means the comment is not a reply. Its content is set
        // without HTML parsing, so it is shown exactly as stored.
        if(TextUtils.isEmpty(beCommentName)){
            helper.setText(R.id.tv_commentContent, item.getCommentContent());
        }else{
            String showText = String.format(getContext().getResources().getString(R.string.str_comments_content),beCommentName,item.getCommentContent());
            Spanned t = Html.fromHtml(showText);
            helper.setText(R.id.tv_commentContent, t);
        }

        helper.setText(R.id.tv_comment_date, item.getShowTime());
    }
}
