/*
 * Binds one activity notification per row: the sender's avatar, name, time, gender and age, a
 * type-dependent comment line, a like label, and a preview of the post the notification refers to.
 * The notification type picks the comment view: type 1 shows only the like icon, and types 2 and 3
 * show text whose mentions are colored by setHighlightedText. The post's own type then decides
 * which preview layout is inflated into the right-hand container. A second convert overload
 * handles partial refreshes with a payload and redraws only the like label.
 */
package com.eltalin.moduledynamic.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.dynamic.AtPeopleBean;
import com.eltalin.base.network.entity.dynamic.DynamicBean;
import com.eltalin.base.network.entity.dynamic.NewAllDynamicNotificationEntity;
import com.eltalin.base.richtext.EmojiTextView;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.language.AppLanguageUtils;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.widget.SpanUtils;

import java.util.List;

import util.CollectionUtils;
import util.LogUtils;
import util.StringUtils;


import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * Every row reuses one layout, so convert must reset each view's visibility, text and children, or
 * a recycled row would keep the state of the item it showed before.
 */
public class DynamicNotificationListAdapter extends BaseQuickAdapter<NewAllDynamicNotificationEntity, BaseViewHolder>
        implements LoadMoreModule {

    public DynamicNotificationListAdapter() {
        super(R.layout.item_dynamic_notification);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewAllDynamicNotificationEntity item) {
        ImageLoader.loadAvatar(getContext(), item.getAvatar(), (ImageView) holder.getView(R.id.riv_head_photo));
        holder.setText(R.id.tv_dynamic_item_name, item.getNickName())
                .setText(R.id.tv_dynamic_time_and_city, item.getTimeDesc());
        GenderAgeView genderAgeView = holder.getView(R.id.gav_dynamic_gender);
        genderAgeView.setGenderAge(item.getSex(), item.getAge());//设置性别和年龄

        EmojiTextView atCommentTextView = holder.getView(R.id.tv_dynamic_comment_detail);//评论、点赞、@评论的内容
        ImageView commentLikedImageView = holder.getView(R.id.iv_dynamic_like);//点赞图标
        LinearLayout replyView = holder.getView(R.id.ll_reply_and_like);//评论和点赞按钮

        // Null or empty content becomes "", so the highlighting and emptiness checks below never
        // receive null.
        String dynamicContent = "";
        if (StringUtils.isNotEmpty(item.getContent())) {
            dynamicContent = item.getContent();
        }

        List<AtPeopleBean> atUids = item.getAtUids();

        // These are the defaults for types 2 and 3; only type 1 changes them, so resetting them
        // here undoes a hidden state left by an earlier like row.
        atCommentTextView.setVisibility(View.VISIBLE);
        commentLikedImageView.setVisibility(View.GONE);
        replyView.setVisibility(View.VISIBLE);

        switch (item.getType()) {
            case 1: { //点赞
                atCommentTextView.setVisibility(View.GONE);
                commentLikedImageView.setVisibility(View.VISIBLE);
                replyView.setVisibility(View.GONE);
                break;
            }
            // For empty content setHighlightedText clears the text; for content with no mention
            // list it shows the plain text.
            case 2: {
                setHighlightedText(atCommentTextView, dynamicContent, atUids);
                break;
            }
            case 3: {
                // A type 3 notification with no content still gets a visible line: the fixed
                // mention text, colored over its full length from 0 to length().
                if (StringUtils.isEmpty(dynamicContent)) {
                    SpannableString spannableString = new SpannableString("@了你");
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2FC2FF"));
                    spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    atCommentTextView.setText(spannableString);
                } else {
                    setHighlightedText(atCommentTextView, dynamicContent, atUids);
                }
            }
        }

        TextView likeTextView = holder.getView(R.id.tv_dynamic_comment_fabulous);
        // The same like-label logic is repeated in the payload overload, so both paths render the
        // label the same way.
        if (item.isLike()) {
            likeTextView.setText(AppLanguageUtils.format("已赞"));
            likeTextView.setTextColor(Color.parseColor("#AFB2BF"));
        } else {
            likeTextView.setText(AppLanguageUtils.format("赞"));
            likeTextView.setTextColor(Color.parseColor("#6D7278"));
        }

        DynamicBean dynamic = item.getDynamic();
        FrameLayout dynamicContainerFrameLayout = holder.getView(R.id.fl_dynamic_right_container);
        // Preview views are inflated anew on every bind, so the old children must be removed first
        // or previews would stack up in recycled rows.
        dynamicContainerFrameLayout.removeAllViews();

        holder.setText(R.id.tv_tip, item.getOperandMessage());
        if (dynamic == null) {
            dynamicContainerFrameLayout.setVisibility(View.GONE);
            return;
        } else {
            dynamicContainerFrameLayout.setVisibility(View.VISIBLE);
            //显示动态容器
            int dynamicType = dynamic.getDynamicType();
            switch (dynamicType) {
                case 3: { //语音
                    // A voice post overwrites the comment text set by the type switch above, using
                    // the post content or a localized fallback label when the content is empty.
                    View voiceContainerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dynamic_comment_voice, null);
                    dynamicContainerFrameLayout.addView(voiceContainerView);
                    atCommentTextView.setText(StringUtils.isEmpty(dynamic.content) ? AppLanguageUtils.format("语音动态") : dynamic.content);
                    break;
                }
                case 1:// 1：图片
                case 2: {//视频
                    View videoContainerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dynamic_comment_image, null);
                    RoundImageView dynamicRoundImageView = videoContainerView.findViewById(R.id.riv_dynamic_comment_photo);
                    ImageView videoIconImageView = videoContainerView.findViewById(R.id.iv_dynamic_video);
                    String imgUrl = "";
                    // A picture post takes its first image; if its image list is empty, the video
                    // list is tried instead, and imgUrl stays "" when neither list has entries.
                    if (dynamicType == 1 && CollectionUtils.isNotEmpty(dynamic.image)) {
                        imgUrl = dynamic.image.get(0);
                    } else if (CollectionUtils.isNotEmpty(dynamic.video)) {
                        imgUrl = dynamic.video.get(0).url;
                    }

                    // Picture posts load as a plain image and hide the play icon, while video
                    // posts load a cover frame at time 0 and show the play icon.
                    if (dynamicType == 1) {
                        ImageLoader.loadImage(getContext(), imgUrl, dynamicRoundImageView);
                        videoIconImageView.setVisibility(View.GONE);
                    } else {
                        ImageLoader.loadImage(getContext(), imgUrl, dynamicRoundImageView);
                        videoIconImageView.setVisibility(View.VISIBLE);
                    }
                    dynamicContainerFrameLayout.addView(videoContainerView);
                    break;
                }
                case 0: { //文字
                    // Text posts inflate a bare TextView as the whole preview and show the post
                    // content in it.
                    TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_dynamic_comment_text, null);
                    textView.setText(dynamic.content);
                    dynamicContainerFrameLayout.addView(textView);
                    break;

                }
            }
        }

    }

    /**
     * 高亮显示文本中的“彩色文字”
     */
    private void setHighlightedText(EmojiTextView atCommentTextView, String dynamicContent, List<AtPeopleBean> atUids) {
        // Clears the text rather than leaving it untouched, so a recycled row never shows an older
        // comment.
        if (StringUtils.isEmpty(dynamicContent)) {
            atCommentTextView.setText("");
            return;
        }

        // With no mention list there is nothing to color, so the content is shown as it is.
        if (CollectionUtils.isEmpty(atUids)) {
            atCommentTextView.setText(dynamicContent);
            return;
        }

        SpanUtils builder = new SpanUtils();
        SpannableStringBuilder spannableStringBuilder;

        try {
            int starIndex = 0;
            int index = 0;

            String currentItemColorText;
            // Each mention is found by its "@"+nickName form using indexOf, so only the first
            // occurrence is colored. Example: content "hi @Tom ok" with Tom gives index 3; "hi "
            // is added in dark text, "@Tom" in the highlight color, and starIndex becomes 7.
            for (AtPeopleBean atUid : atUids) {
                currentItemColorText = "@" + atUid.nickName;
                // Mentions whose text does not appear in the content are skipped and leave
                // starIndex unchanged.
                if (dynamicContent.contains(currentItemColorText)) {
                    //当前内容如果包含了“彩色文字”
                    index = dynamicContent.indexOf(currentItemColorText); //拿到与其相同的子串下标
                    String substring = dynamicContent.substring(starIndex, index); //截取彩色文字前面的文字
                    builder.append(substring).setForegroundColor(Color.parseColor("#262628"))
                            .append(currentItemColorText).setForegroundColor(Color.parseColor("#2FC2FF")); //截取彩色文字
                    final int atStarEndIndex = index + currentItemColorText.length();//截取之后将开始下标设置为“结束下标”+"子串长度"
                    starIndex = atStarEndIndex;

                    LogUtils.v("获取的内容：index：" + index + "，substring：" + substring + ",starIndex:" + starIndex);

                }
            }

            spannableStringBuilder = builder.create();

            // 把最后一个“彩色文字”之后剩下的文字截取之后添加回去
            String remainingString = dynamicContent.substring(spannableStringBuilder.length(), dynamicContent.length());
            spannableStringBuilder.append(remainingString);

            atCommentTextView.setText(spannableStringBuilder);
        } catch (Exception e) {
            LogUtils.v("处理失败：" + e.getMessage());
            e.printStackTrace();
            atCommentTextView.setText(dynamicContent);
        }
    }


    /**
     * Runs for partial refreshes; with no payload, or a first payload that is null or prints as an
     * empty string, it returns without changing the row.
     */
    @Override
    protected void convert(BaseViewHolder viewHolder, NewAllDynamicNotificationEntity item, List<?> data) {
        super.convert(viewHolder, item, data);
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        Object fistPayload = data.get(0);
        if (fistPayload == null || TextUtils.isEmpty(String.valueOf(fistPayload))) {
            return;
        }

        // Only the like label is redrawn here, from the item's current like flag, so a like toggle
        // does not reload the avatar or the post preview.
        TextView likeTextView = viewHolder.getView(R.id.tv_dynamic_comment_fabulous);

        if (item.isLike()) {
            likeTextView.setText(AppLanguageUtils.format("已赞"));
            likeTextView.setTextColor(Color.parseColor("#AFB2BF"));
        } else {
            likeTextView.setText(AppLanguageUtils.format("赞"));
            likeTextView.setTextColor(Color.parseColor("#6D7278"));
        }


    }
}
