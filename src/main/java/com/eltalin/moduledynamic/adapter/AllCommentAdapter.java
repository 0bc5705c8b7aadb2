/*
 * Binds one comment thread for the all-comments screen. The row at adapter position 0 is the root
 * comment, shown as plain text on a white background. Every later row is treated as a reply, drawn
 * on a grey background, with bindReplyText building a tappable reply line. convert also fills the
 * time, avatar, nickname, gender/age and liked icon for every row. Tapping the replied-to nickname
 * opens that user's profile, while tapping the reply body goes back through setOnItemClick with
 * the row's position.
 */
package com.eltalin.moduledynamic.adapter;

import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.dynamic.CommentDetailsEntity;
import com.eltalin.base.richtext.EmojiTextView;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.widget.SpanUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

import navigation.UserProfileNavigator;

public class AllCommentAdapter extends BaseQuickAdapter<CommentDetailsEntity, BaseViewHolder> implements LoadMoreModule {


    public AllCommentAdapter() {
        super(R.layout.item_all_comment);
    }

    /**
     * Builds the reply line from a fixed prefix, then the replied-to nickname and a colon, then
     * the comment content. The nickname and the content each get their own ClickableSpan, so two
     * parts of the same line lead to different actions. The prefix colour comes from
     * setForegroundColor, while both spans force their colour in updateDrawState and turn off the
     * default link underline.
     */
    private void bindReplyText(final CommentDetailsEntity entity, TextView mTextView, final int position) {
        mTextView.setText(new SpanUtils()
                .append("回复 ").setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_262628))
                .append(entity.getReplyNickName() + ": ")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        UserProfileNavigator.openUserProfile(String.valueOf(entity.getReplyUid()));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(getContext(), ((R.color.color_262628))));
                        ds.setUnderlineText(false);    //去掉下划线
                    }
                })
                .append(entity.getContent())
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // Uses the holder's adapter position at click time.
                        RecyclerView.ViewHolder holder = getRecyclerView().findContainingViewHolder(view);
                        if (holder == null || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        AllCommentAdapter.this.setOnItemClick(mTextView, holder.getAdapterPosition());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(getContext(), ((R.color.color_262628))));
                        ds.setUnderlineText(false);    //去掉下划线
                    }
                })
                .create()
        );
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());//不要少了这一行，不然点击不回跳


    }

    @Override
    protected void convert(BaseViewHolder helper, CommentDetailsEntity item) {
        // Null entries bind nothing.
        if (item == null) {
            return;
        }
        LinearLayout ll_item_comment = helper.getView(R.id.ll_item_comment);
        TextView mTvTime = helper.getView(R.id.tv_comment_time);
        EmojiTextView etv_comment_content = helper.getView(R.id.etv_comment_content);

        // Position 0 alone is the root comment. Its content is set directly without spans, so it
        // has no clickable nickname or body.
        if (helper.getAdapterPosition() == 0) {
            ll_item_comment.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            mTvTime.setTextColor(getContext().getResources().getColor(R.color.color_C1C5CA));
            etv_comment_content.setText(item.getContent());
        } else {
            ll_item_comment.setBackgroundColor(getContext().getResources().getColor(R.color.color_FAFAFA));
            mTvTime.setTextColor(getContext().getResources().getColor(R.color.color_AFB2BF));
            bindReplyText(item, etv_comment_content, helper.getAdapterPosition());
        }


        mTvTime.setText(item.getTimeDesc());


        ImageLoader.loadAvatar(getContext(), (item.getAvatar()),
                (ImageView) helper.getView(R.id.avater_riv));
        TextView nicknameTv = helper.getView(R.id.nickname_tv);
        nicknameTv.setText(item.getNickName());
        GenderAgeView genderAgeView = helper.getView(R.id.gender_age_view);

        genderAgeView.setGenderAge(item.getSex(), item.getAge());
        // The like icon switches between two drawables on isIsLike, and no like count is shown in
        // this row.
        helper.<ImageView>getView(R.id.iv_comment_liked_state)
                .setImageResource(item.isIsLike() ? R.mipmap.icon_dynamic_zan_like : R.mipmap.icon_dynamic_zan);

    }
}
