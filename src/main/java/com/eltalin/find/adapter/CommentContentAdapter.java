/*
 * Renders a comment preview as a mixed list. View type 0 rows show one comment as a name followed
 * by its text. View type 1 rows show a count of comments instead. The holder's view type decides
 * which layout was inflated and which branch of convert fills it.
 */
package com.eltalin.find.adapter;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.sayu.CommentBean;
import com.eltalin.sayu.R;

public class CommentContentAdapter extends BaseMultiItemQuickAdapter<CommentBean, BaseViewHolder> {

    public CommentContentAdapter() {
        super(null);
        // Type 0 maps to the single-comment layout and type 1 to the count layout. No other types
        // are registered, and convert binds nothing for them.
        addItemType(0, R.layout.item_comment_content);
        addItemType(1, R.layout.item_comment_content_more);
    }


    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_commentName,  item.getCommentName() + ": ");
                String beCommentName = item.getBeCommentName();
                //处理评论内容
                if(TextUtils.isEmpty(beCommentName)){
                    helper.setText(R.id.tv_commentContent, item.getCommentContent());
                }else{
                    // With a reply target, the target name and the content are formatted into the
                    // string resource. The result is parsed as HTML, so markup in that resource
                    // styles the shown text.
                    String showText = String.format(getContext().getResources().getString(R.string.str_comments_content1),beCommentName,item.getCommentContent());
                    Spanned t = Html.fromHtml(showText);
                    helper.setText(R.id.tv_commentContent, t);
                }
                break;
            case 1:
                helper.setText(R.id.tv_comment_content_num, String.format(getContext().getString(R.string.str_x_comment_content_num),item.getCommentNum()));
                break;
        }
    }
}
