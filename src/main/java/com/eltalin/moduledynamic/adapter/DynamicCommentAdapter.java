/*
 * Binds top-level comments on a dynamic's detail screen, each with its own nested list of
 * sub-replies. convert fills the header fields and renders the comment text with tappable
 * @mentions through setAtSpannableText. When sub-replies exist, convert hands them to
 * CommentContentsLayout along with four listeners built for that row. Sub-reply clicks and long
 * clicks go out through actionListener, set with setActionListener, and dynamicId, set with
 * setDynamicId, is used when the full reply list is opened. A null listener simply makes those
 * clicks do nothing.
 */
package com.eltalin.moduledynamic.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.dynamic.AtPeopleBean;
import com.eltalin.base.network.entity.dynamic.CommentDetailListEntity;
import com.eltalin.base.network.entity.dynamic.CommentInfo;
import com.eltalin.base.richtext.EmojiTextView;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.widget.SpanUtils;
import com.eltalin.moduledynamic.widget.commentwidget.CommentContentsLayout;
import com.eltalin.moduledynamic.widget.commentwidget.CommentWidget;

import java.util.List;

import util.CollectionUtils;
import util.LogUtils;
import util.StringUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

import navigation.DynamicNavigator;
import navigation.UserProfileNavigator;

public class DynamicCommentAdapter extends BaseQuickAdapter<CommentDetailListEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * Optional host callback. Every listener below checks it for null at click time, so it can be
     * set or replaced after rows are bound.
     */
    private CommentActionListener actionListener;
    private String dynamicId;

    public interface CommentActionListener {
        void onCommentItemClick(int position, CommentInfo entity);

        void onCommentItemLongClick(CommentInfo entity);
    }

    public DynamicCommentAdapter() {
        super(R.layout.item_dynamic_detail);

    }

    /**
     * Opens the full reply list for this top-level comment, identified by the adapter's dynamicId
     * together with the entity's reply id.
     */
    private CommentContentsLayout.OnAllCommentClickListener createAllCommentClickListener(final CommentDetailListEntity entity) {
        return new CommentContentsLayout.OnAllCommentClickListener() {
            @Override
            public void onAllCommentClicked() {
               DynamicNavigator.openAllComments(dynamicId, entity.getReplyId());
            }
        };
    }

    private CommentContentsLayout.OnCommentItemClickListener createCommentItemClickListener(final BaseViewHolder holder, final CommentDetailListEntity entity) {
        return new CommentContentsLayout.OnCommentItemClickListener() {
            @Override
            public void onCommentWidgetClick(@NonNull CommentWidget commentWidget) {

                if (commentWidget.getData() == null) {
                    return;
                }
                if (actionListener != null) {

                    // The position is read from the holder at click time, not captured at bind
                    // time.
                    actionListener.onCommentItemClick(holder.getAdapterPosition(), commentWidget.getData());
                }
            }
        };
    }

    private CommentContentsLayout.OnCommentItemLongClickListener createCommentItemLongClickListener(final BaseViewHolder holder) {


        return new CommentContentsLayout.OnCommentItemLongClickListener() {
            @Override
            public boolean onCommentWidgetLongClick(@NonNull CommentWidget commentWidget) {
                if (actionListener != null) {

                    actionListener.onCommentItemLongClick(commentWidget.getData());
                }
                // Always reports the long click as handled, even when no listener is set.
                return true;
            }
        };
    }

    private CommentContentsLayout.OnCommentWidgetItemClickListener createCommentWidgetItemClickListener() {
        return new CommentContentsLayout.OnCommentWidgetItemClickListener() {
            @Override
            public void onCommentItemClicked(@NonNull CommentInfo model, CharSequence content) {
                // The uid defaults to the commenter. When the tapped text equals the reply
                // nickname, the replied-to user's uid is used instead. For example, tapping a span
                // whose text is the reply nickname opens getReplyUid(), and any other span opens
                // getUid().
                int userId = model.getUid();
                userId = content.toString().equals(model.getReplyNickName()) ? model.getReplyUid() : userId;
                UserProfileNavigator.openUserProfile(String.valueOf(userId));
            }
        };
    }

    private void bindContent(EmojiTextView nametag, final CommentDetailListEntity entity) {
        setAtSpannableText(nametag, entity.getContent(), entity.getAtUids());
    }

    private void setAtSpannableText(EmojiTextView mTextView, final String content, List<AtPeopleBean> atList) {
        if (StringUtils.isEmpty(content)) {
            mTextView.setText("");
            return;
        }
        if (CollectionUtils.isEmpty(atList)) {
            mTextView.setText(content);
            return;
        }
        //使用{@link SpanUtils }将一段文本设置不同的样式
        SpanUtils span = new SpanUtils();
        try {
            // Index in content just past the last mention consumed. Each new slice starts here, so
            // atList has to list mentions in the order they appear in content.
            int oldStartIndex = 0;
            for (int i = 0; i < atList.size(); i++) {
                final AtPeopleBean atPeople = atList.get(i);
                String atString = "@" + atPeople.nickName;
                // indexOf searches from oldStartIndex, so a nickname mentioned twice is resolved to
                // its next unconsumed position. Example: for content "hi @A and @B" with atList [A, B], A
                // gets index 3 and slice "hi ", then B gets index 10 and slice " and ", leaving
                // oldStartIndex at 12.
                int index = content.indexOf(atString, oldStartIndex);
                if (index < 0) {
                    continue;
                }
                String substring = content.substring(oldStartIndex, index);
                int starIndex = atString.length() + index;
                span.append(substring)
                        .setForegroundColor(Color.parseColor("#262628"))
                        .append(atString)
                        .setForegroundColor(Color.parseColor("#6D7278"))
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                UserProfileNavigator.openUserProfile(String.valueOf(atPeople.uid));

                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(android.graphics.Color.parseColor("#FF6550"));
                                ds.setUnderlineText(false);    //去掉下划线
                            }
                        });
                oldStartIndex = starIndex;
                LogUtils.v("获取的内容：index：" + index + "，substring：" + substring + ",starIndex:" + starIndex);
            }
            SpannableStringBuilder stringBuilder = span.create();
            // The builder holds exactly the slices of content consumed so far, so its length
            // equals the end of the last mention, and the rest of content is appended unstyled. In
            // the example the length is 12 and the tail is empty; for "hi @A!" the length is 5 and
            // "!" is appended.
            stringBuilder.append(content.substring(stringBuilder.length(), content.length()));
            mTextView.setText(stringBuilder);
            //不要少了这一行，不然点击不回跳
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            // Any failure while building leaves the view's text unchanged and is only logged.
            LogUtils.v("处理失败：" + e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    protected void convert(BaseViewHolder holder, CommentDetailListEntity item) {
        ImageLoader.loadAvatar(getContext(), (item.getAvatar()),
                (ImageView) holder.getView(R.id.riv_head_photo));

        holder.setText(R.id.tv_dynamic_item_name, item.getNickName())

                .setText(R.id.tv_dynamic_time, item.getTime())
                .setText(R.id.tv_comment_liked_num, String.valueOf(item.getLikeCount()));

        GenderAgeView genderAgeView = holder.getView(R.id.gav_dynamic_gender);

        genderAgeView.setGenderAge(item.getSex(), item.getAge());
        com.eltalin.base.richtext.EmojiTextView nametag = holder.getView(R.id.tv_dynamic_comment_detail);
        ImageView iv_comment_like = holder.getView(R.id.iv_comment_like);
        if (item.isIsLike()) {
            iv_comment_like.setImageResource(R.mipmap.icon_dynamic_zan_like);
        } else {
            iv_comment_like.setImageResource(R.mipmap.icon_dynamic_zan);
        }

        bindContent(nametag, item);


        FrameLayout fl_dynamic_comment_container = holder.getView(R.id.fl_dynamic_comment_container);
        CommentContentsLayout commentContentsLayout = holder.getView(R.id.new_comment_info);

        // Rows without sub-replies hide the whole container. Otherwise the layout receives the
        // replies, the total commentCount and new listeners for this row each time it is bound.
        if (CollectionUtils.isEmpty((item.getSubReply()))) {
            fl_dynamic_comment_container.setVisibility(View.GONE);
        } else {
            fl_dynamic_comment_container.setVisibility(View.VISIBLE);
            commentContentsLayout.addComments(item.getSubReply(), item.getCommentCount());
            commentContentsLayout.setOnCommentItemClickListener(createCommentItemClickListener(holder, item));
            commentContentsLayout.setOnCommentItemLongClickListener(createCommentItemLongClickListener(holder));
            commentContentsLayout.setOnCommentWidgetItemClickListener(createCommentWidgetItemClickListener());
            commentContentsLayout.setAllCommentClickListener(createAllCommentClickListener(item));
        }


    }


    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }
}
