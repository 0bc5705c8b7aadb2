/*
 * Binds one row per system notice, whose message field is a JSON string parsed into
 * AssistantMsgDetail. That detail drives the title, the content text, the avatar, a picture, a
 * nested key/value list and a bottom area holding a detail view. Checkbox state is read from and
 * added to the position list taken from the HandleAssistantMsg at construction. Edit mode shows
 * the checkbox and mask and disables the detail view. Clicks on the layout, checkbox, reply text
 * and detail view are registered as child clicks, and the URL a handler needs is carried in the
 * tag of the reply text or the detail view.
 */
package com.eltalin.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.message.AssistantMsgDetail;
import com.eltalin.base.network.entity.message.HandleAssistantMsg;
import com.eltalin.base.network.entity.message.SystemMessageData;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.message.R;
import com.eltalin.message.activity.SystemMessageActivity;

import common.InputParamProvider;
import common.TextHighlighter;
import range.RangeUtil;

import java.util.List;

import util.DateUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.module.UpFetchModule;

public class SystemNoticeAdapter extends BaseQuickAdapter<SystemMessageData, BaseViewHolder> implements LoadMoreModule, UpFetchModule {

    /**
     * Adapter positions of checked rows, taken from assistantMsg.getPos() once in the constructor;
     * convert only reads it or adds to it.
     */
    private List<Integer> positions;
    private HandleAssistantMsg assistantMsg;
    private String messageType;

    private Context context;
    
    /**
     * When true, every row bound afterwards shows its checkbox and mask; rows already on screen
     * change only when they are bound again.
     */
    private boolean editMode;

    /**
     * May stay null, in which case picture taps do nothing.
     */
    private PictureClickListener pictureClickListener;

    public void setPictureClickListener(PictureClickListener pictureClickListener) {
        this.pictureClickListener = pictureClickListener;
    }

    /**
     * assistantMsg must not be null, because getPos() is called on it at once; messageType "4" is
     * the only value that shows the subtitle pair.
     */
    public SystemNoticeAdapter(String messageType, HandleAssistantMsg assistantMsg, Context context) {
        super(R.layout.item_system_msg);

        this.messageType = messageType;
        this.assistantMsg = assistantMsg;
        this.positions = assistantMsg.getPos();
        this.context = context;
    }

    // Turns line breaks into <br/> and wraps every highlighted phrase in a link to its jump route.
    private String highlightText(String string, List<AssistantMsgDetail.Highlight> highlights) {
        // With null highlights the input comes back unchanged and without HTML escaping, so line
        // breaks stay as they are.
        if (highlights == null) return string;

        // Escaping first and escaping each phrase the same way keeps the phrase matchable, e.g.
        // "a&b" becomes "a&amp;b" in both places.
        String text = string == null ? null : TextUtils.htmlEncode(string).replaceAll("\\n", "<br/>");
        for (AssistantMsgDetail.Highlight highlight : highlights) {
            // Null entries and empty phrases are skipped, and a null or empty text skips every
            // entry.
            if (!TextUtils.isEmpty(text) && highlight != null && !TextUtils.isEmpty(highlight.getHighlightContent())) {
                String highlightContent = TextUtils.htmlEncode(highlight.getHighlightContent());
                // String.valueOf turns a null route into the text "null", so the link is still
                // built.
                String jumpRoute = TextUtils.htmlEncode(String.valueOf(highlight.getJumpRoute()));
                // replace rewrites every occurrence, and later phrases are searched in text that
                // already holds the anchors added by earlier ones.
                text = text.replace(highlightContent, "<a href ='" + jumpRoute + "'>" + highlightContent + "</a>");
            }
        }

        return text;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SystemMessageData item) {

        // This position is the key stored in positions; it comes from RecyclerView, which gives
        // NO_POSITION (-1) for a holder not attached to the adapter.
        final int position = baseViewHolder.getAdapterPosition();

        final CheckBox checkBox = baseViewHolder.getView(R.id.assistant_checkbox);
        addChildClickViewIds(R.id.assistant_checkbox);

        View mask = baseViewHolder.getView( R.id.msg_assistant_mask);

        addChildClickViewIds(R.id.item_layout);
        addChildLongClickViewIds(R.id.fl_content);

        RoundImageView lord_head = baseViewHolder.getView(R.id.lord_head);
        RoundImageView mImageView = baseViewHolder.getView(R.id.iv_content);

        TextView mTimeText = baseViewHolder.getView(R.id.assistant_time);
        View mBottomAreaView = baseViewHolder.getView(R.id.bottom_area);
        View mVisitDetailTextView = baseViewHolder.getView(R.id.visit_detail);
        addChildClickViewIds(R.id.visit_detail);

        TextView mContentTitleText = baseViewHolder.getView(R.id.community_theme_title);
        TextView mSubTitleText = baseViewHolder.getView(R.id.subtitle);
        TextView mSubContentText = baseViewHolder.getView(R.id.subContent);
        final TextView mContentText = baseViewHolder.getView(R.id.community_card_reply);
        addChildClickViewIds(R.id.community_card_reply);
        final RecyclerView recyclerView = baseViewHolder.getView(R.id.assistant_item_recyclerView);

        // Rows are recycled, so both branches must set the same properties or a row keeps another
        // row's state.
        if (editMode) {

            checkBox.setVisibility(View.VISIBLE);
            mask.setVisibility(View.VISIBLE);
            mVisitDetailTextView.setEnabled(false);
            // The tag gives a checkbox click handler the row position it belongs to.
            checkBox.setTag(position);


        } else {

            checkBox.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
            mVisitDetailTextView.setEnabled(true);

        }

        // In select-all mode a position is added only when its row is bound, so rows never
        // scrolled into view are not in positions.
        if (assistantMsg.isAllSelected()) {

            if (!positions.contains(position))
                positions.add(position);

            checkBox.setChecked(true);

        } else {

            checkBox.setChecked(positions.contains(position));
        }


        // getTimes() is in seconds; the 1000L makes the multiplication long, since a value of
        // 3,000,000 seconds times 1000 is past the int limit.
        mTimeText.setText(DateUtils.formatDate(item.getTimes() * 1000L));

        AssistantMsgDetail detail = null;

        String meta = item.getMessage();

        try {

            // When parsing fails, detail stays null and everything below is skipped, so the row
            // keeps whatever the recycled views last showed.
            detail = JSON.parseObject(meta, AssistantMsgDetail.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (detail != null) {

            // An empty button title falls back to the fixed default label.
            if (TextUtils.isEmpty(detail.getButtonTitle())) {

                baseViewHolder.setText(R.id.tv_look, "立即查看");

            } else {

                baseViewHolder.setText(R.id.tv_look, detail.getButtonTitle());
            }

            "圈子活动".equals(detail.getTitle());

            // A logistics title later forces the detail view and bottom area visible, whatever the
            // URLs say.
            boolean isLogisticsMsg = "物流信息".equals(detail.getTitle());

            // The reply text's tag holds the click URL for the child click handler registered
            // above.
            mContentText.setTag(detail.getClickUrl());

            // Hidden first; the URL check further down decides whether it is shown.
            mVisitDetailTextView.setVisibility(View.GONE);

            mContentText.setEnabled(true);

            // The title goes through highlightText so each title highlight becomes a link in the
            // given colour.
            TextHighlighter.setLinkText(mContentTitleText, highlightText(detail.getTitle(), detail.getTitleHighlights()), Color.parseColor("#2FC2FF"), false);

            String content = detail.getContent();


            if (TextUtils.isEmpty(content)) {

                mContentText.setVisibility(View.GONE);

            } else {

                mContentText.setVisibility(View.VISIBLE);

                String subString = detail.getContentWord();

                int start = 0;
                int end = 0;
                if (subString != null && content.contains(subString)) {

                    start = content.indexOf(subString);
                    end = start + subString.length();
                }

                SpannableString ss = new SpannableString(content);

                if (start > 0) {
                    if (RangeUtil.isValidRange(0, start)) {
                        ss.setSpan(new TextAppearanceSpan(context, R.style.assistant_style1), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (RangeUtil.isValidRange(start, end)) {
                        ss.setSpan(new TextAppearanceSpan(context, R.style.assistant_style2), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (RangeUtil.isValidRange(end, content.length())) {
                        ss.setSpan(new TextAppearanceSpan(context, R.style.assistant_style1), end, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {

                    if (RangeUtil.isValidRange(0, content.length())) {
                        ss.setSpan(new TextAppearanceSpan(context, R.style.assistant_style1), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // The content shown is the highlightText output, so content highlights become
                // links.
                TextHighlighter.setLinkText(mContentText, highlightText(detail.getContent(), detail.getContentHighlights()), Color.parseColor("#2FC2FF"), false);


                mContentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // getContext() is cast to FragmentActivity, so the adapter must be
                        // attached inside one, or the long press throws ClassCastException.
                        SystemMessageActivity.showCopyDialog((FragmentActivity) getContext(), item);

                        return true;
                    }
                });
            }

            final List<AssistantMsgDetail.ContentData> conArray = detail.getConArray();

            // An empty avatar hides the head view, so a recycled row does not show another row's
            // avatar.
            if (TextUtils.isEmpty(detail.getAvatar())) {

                lord_head.setVisibility(View.GONE);

            } else {

                lord_head.setVisibility(View.VISIBLE);

                com.eltalin.imageloader.ImageLoader.loadImage(lord_head.getContext(), detail.getAvatar(), lord_head);
            }

            final String picture = detail.getPicture();

            if (TextUtils.isEmpty(picture)) {

                mImageView.setVisibility(View.GONE);

            } else {

                mImageView.setVisibility(View.VISIBLE);

                com.eltalin.imageloader.ImageLoader.loadImage(mImageView.getContext(), picture, mImageView);

                // The listener is set again on each bind so it captures this row's picture URL.
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (pictureClickListener != null) {

                            pictureClickListener.onPictureClick(v, picture);
                        }
                    }
                });
            }


            // A null or empty list hides the nested list, so ContentAdapter is only built with a
            // non-empty list.
            if (conArray == null || conArray.size() == 0) {

                recyclerView.setVisibility(View.GONE);

            } else {

                recyclerView.setVisibility(View.VISIBLE);

                // A new adapter and layout manager are made on every bind of this row.
                ContentAdapter contentAdapter = new ContentAdapter(conArray);

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(layoutManager);

                recyclerView.setAdapter(contentAdapter);
            }

            // With neither a click URL nor an Android path, the bottom area is shown only when
            // there is a reason text.
            if (TextUtils.isEmpty(detail.getClickUrl()) && TextUtils.isEmpty(detail.getJumpAndroidPath())) {

                mVisitDetailTextView.setVisibility(View.GONE);

                if (TextUtils.isEmpty(detail.getReason())) {

                    mBottomAreaView.setVisibility(View.GONE);

                } else {

                    mBottomAreaView.setVisibility(View.VISIBLE);
                }

            } else {

                // Only the click URL is written to the tag; when only a jump path exists, the tag
                // keeps its earlier value here.
                if (!TextUtils.isEmpty(detail.getClickUrl())) {

                    // Type 161 appends the input parameter, e.g. a URL "u" with input "v" becomes
                    // "u?input=v"; the format assumes the URL has no query yet.
                    if (item.getTypes() == 161) {

                        mVisitDetailTextView.setTag(String.format("%s?input=%s", detail.getClickUrl(), InputParamProvider.getInput()));

                    } else {

                        mVisitDetailTextView.setTag(detail.getClickUrl());
                    }
                }

                mVisitDetailTextView.setVisibility(View.VISIBLE);

                mBottomAreaView.setVisibility(View.VISIBLE);
            }

            // The subtitle pair is shown only for message type "4" when a subtitle key exists; the
            // key and value are set together.
            if ("4".equals(messageType) ) {

                if ( !TextUtils.isEmpty(detail.getSubtitleKey()) ) {

                    mSubTitleText.setVisibility(View.VISIBLE);
                    mSubContentText.setVisibility(View.VISIBLE);

                    mSubTitleText.setText(detail.getSubtitleKey());
                    mSubContentText.setText(detail.getSubtitleValue());

                } else {

                    mSubTitleText.setVisibility(View.GONE);
                    mSubContentText.setVisibility(View.GONE);
                }

            } else {

                mSubTitleText.setVisibility(View.GONE);
                mSubContentText.setVisibility(View.GONE);
            }

            // This runs last, so for logistics messages it overrides the visibility chosen above
            // and sets an empty tag.
            if (isLogisticsMsg) {
                
                mVisitDetailTextView.setVisibility(View.VISIBLE);
                
                mBottomAreaView.setVisibility(View.VISIBLE);

                mVisitDetailTextView.setTag("");
            }
        }
    }

    /**
     * Not static, so it can use the outer adapter's context to inflate rows; one instance serves
     * one message's key/value list.
     */
    class ContentAdapter extends RecyclerView.Adapter<ContentViewHolder> {


        public ContentAdapter(List<AssistantMsgDetail.ContentData> contents) {

            this.contents = contents;
        }

        private List<AssistantMsgDetail.ContentData> contents;

        @Override
        public void onBindViewHolder(ContentViewHolder holder, final int position1) {

            final AssistantMsgDetail.ContentData data = contents.get(position1);

            // A null entry leaves the recycled holder showing its previous text.
            if (data != null) {

                holder.keyView.setText(data.getKeys());
                holder.valueView.setText(data.getValues());
            }

        }

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

            View view = LayoutInflater.from(context).inflate(R.layout.list_assistant_time_item, viewGroup, false);

            return new ContentViewHolder(view);
        }


        @Override
        public int getItemCount() {
            // contents is never null here, since convert only builds this adapter after the null
            // and empty check.
            return contents.size();
        }

        @Override
        public long getItemId(int position) {

            // The item id is the position itself.
            return position;
        }
    }

    /**
     * Caches the key and value TextViews of one nested row so binding needs no lookups.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {

        public TextView keyView;
        public TextView valueView;

        public ContentViewHolder(View view) {
            super(view);
            keyView = view.findViewById(R.id.assistant_time_title);
            valueView = view.findViewById(R.id.assistant_time);
        }
    }

    /**
     * Gets the tapped view and the picture URL of that row.
     */
    public interface PictureClickListener {

        void onPictureClick(View view, String picture);
    }

}
