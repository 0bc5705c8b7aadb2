/*
 * Renders a custom tip message in the chat list in one of three forms: a centered plain tip, a
 * right-side invite card for sent messages, or a left-side invite card for received ones. The
 * constructor sets provider defaults in mConfig. bindMessageContentViewHolder reads the message's
 * extra map to choose the form, switches mConfig between centered and portrait layouts, and then
 * calls updateView, which uses reflection to re-run the base class's portrait and content setup
 * with the new flags. For plain tips, the highlight entries in the extras turn parts of the text
 * into colored links. getSummarySpannable builds the short preview text used outside the chat
 * view.
 */
package com.eltalin.message.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.eltalin.base.network.entity.message.InviteTogetherPlayBean;
import com.eltalin.message.R;

import df.JumpHelper;
import df.TextHighlighter;

import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import od.MenuIndexResolver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义view 新增通告消息
 */
@Keep
public class RXCustomTipMessageItemProvider extends CustomMessageItemProvider<RXCustomTipMessageContent> {

    /**
     * Defaults describe a centered system-style tip with no avatar, no bubble and no read receipt;
     * bind later overrides showPortrait and centerInHorizontal per message.
     */
    public RXCustomTipMessageItemProvider() {
        mConfig.showReadState = false;
        mConfig.showPortrait = false;
        mConfig.showContentBubble = false;
        mConfig.centerInHorizontal = true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because the list adapter attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gz_rc_item_custom_tip_text_message, viewGroup, false);

        return new TipViewHolder(view.getContext(), view);
    }

    /**
     * Holds three alternative sections that bind shows one at a time: tipLayout (bell plus text),
     * mainLeftLayout for received invites and mainRightLayout for sent invites.
     */
    private static class TipViewHolder extends ViewHolder {
        TextView contentText;
        ImageView bellIcon;
        LinearLayout tipLayout;
        LinearLayout mainLeftLayout;
        TextView leftTitle;
        TextView leftSlogan;
        TextView leftAction;
        LinearLayout mainRightLayout;
        TextView rightTitle;
        TextView rightSlogan;
        TextView rightAction;

        public TipViewHolder(Context context, View itemView) {
            super(context, itemView);
            contentText = itemView.findViewById(R.id.tv_content);
            bellIcon = itemView.findViewById(R.id.iv_tip_bell);
            tipLayout = itemView.findViewById(R.id.ll_tip);
            mainLeftLayout = itemView.findViewById(R.id.ll_main_left);
            leftTitle = itemView.findViewById(R.id.tv_title);
            leftSlogan = itemView.findViewById(R.id.tv_slogan_1);
            leftAction = itemView.findViewById(R.id.tv_action);
            mainRightLayout = itemView.findViewById(R.id.ll_main_right);
            rightTitle = itemView.findViewById(R.id.tv_title_right);
            rightSlogan = itemView.findViewById(R.id.tv_slogan_right);
            rightAction = itemView.findViewById(R.id.tv_action_right);
        }
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Messages flagged as destruct are not claimed by this provider, even when their content
        // type matches.
        return messageContent instanceof RXCustomTipMessageContent && !messageContent.isDestruct();
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, RXCustomTipMessageContent content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        try {
            TipViewHolder tipHolder = ((TipViewHolder) holder);
            // Holders are recycled, so every section is hidden first; otherwise a card shown for
            // an earlier message could stay visible on this row.
            tipHolder.tipLayout.setVisibility(View.GONE);
            tipHolder.mainLeftLayout.setVisibility(View.GONE);
            tipHolder.mainRightLayout.setVisibility(View.GONE);
            tipHolder.bellIcon.setImageResource(R.mipmap.icon_message_tip_bell);
            String contentStr = content.getContent();
            // Empty content returns with all three sections hidden, so the row shows nothing.
            if (TextUtils.isEmpty(contentStr)) {
                return;
            }

            // When the MenuIndexResolver flag is on, any text starting with that fixed prefix is
            // replaced by a fixed prompt before display.
            if (MenuIndexResolver.isEnabled() && contentStr.startsWith("为表诚意")) {
                contentStr = "聊的开心就关注对方哟！";
            }

            tipHolder.contentText.setText(contentStr);

            // Direction picks the card side: SEND uses the right card and anything else uses the
            // left card.
            boolean isSender = message.getMessageDirection() == Message.MessageDirection.SEND;

            Map<String, Object> extraMap = content.getMyExtra();
            if (extraMap == null) {
                extraMap = new HashMap<String, Object>();
            }
            if (extraMap != null) {
                Object object = extraMap.get("inviteObject");
                // A missing key, a null value and the literal string "null" all fall through to
                // the plain-tip branch.
                if (extraMap.containsKey("inviteObject") && object != null && !object.equals("null")) {
                    // The extra value is a generic map, so it is serialized back to JSON and
                    // parsed into InviteTogetherPlayBean to get typed fields.
                    InviteTogetherPlayBean inviteTogetherPlayBean = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(extraMap.get("inviteObject")), InviteTogetherPlayBean.class);
                    if (isSender) {
                        // 展示右边样式
                        tipHolder.mainRightLayout.setVisibility(View.VISIBLE);
                        tipHolder.rightTitle.setText(inviteTogetherPlayBean.title);
                        tipHolder.rightSlogan.setText(inviteTogetherPlayBean.tipContent);
                        tipHolder.rightAction.setText(inviteTogetherPlayBean.clickContent);
                        // The click opens the bean's Android route. The lambda captures this
                        // bind's bean, so a recycled row opens the route of the message it
                        // currently shows.
                        tipHolder.mainRightLayout.setOnClickListener(view -> {
                            JumpHelper.jump(inviteTogetherPlayBean.jumpRoute.androidPath);
                        });
                    } else {
                        // 展示左边样式
                        tipHolder.mainLeftLayout.setVisibility(View.VISIBLE);
                        tipHolder.leftTitle.setText(inviteTogetherPlayBean.title);
                        tipHolder.leftSlogan.setText(inviteTogetherPlayBean.tipContent);
                        tipHolder.leftAction.setText(inviteTogetherPlayBean.clickContent);
                        tipHolder.mainLeftLayout.setOnClickListener(view -> {
                            JumpHelper.jump(inviteTogetherPlayBean.jumpRoute.androidPath);
                        });
                    }
                    tipHolder.tipLayout.setVisibility(View.GONE);

                    // mConfig belongs to the provider, not the row, so these flags are set again
                    // on every bind just before updateView re-runs the avatar and content layout.
                    mConfig.showPortrait = true;
                    mConfig.centerInHorizontal = false;

                    updateView(message, position, list, listener, parentHolder, isSender);
                } else {
                    tipHolder.mainLeftLayout.setVisibility(View.GONE);
                    tipHolder.mainRightLayout.setVisibility(View.GONE);
                    tipHolder.tipLayout.setVisibility(View.VISIBLE);

                    // These restore the constructor's centered, avatar-less layout for plain tips.
                    mConfig.showPortrait = false;
                    mConfig.centerInHorizontal = true;

                    updateView(message, position, list, listener, parentHolder, isSender);

                    // Highlights are read only when there is no invite object. The null and size
                    // check skips rows without highlight entries.
                    List<ContentHighlight> contentHighlights = JSON.parseArray(JSON.toJSONString(extraMap.get("contentHighlights")), ContentHighlight.class);
                    if (contentHighlights != null && contentHighlights.size() > 0) {
                        // 展示高亮
                        String target = contentStr.replaceAll("\\n", "<br/>");

                        for (ContentHighlight contentHighlight : contentHighlights) {
                            String jumpAndroidPath = contentHighlight.getJumpAndroidPath();
                            // A missing route becomes an empty href, so the text is still colored
                            // and startsWith below cannot fail.
                            if (jumpAndroidPath == null) {
                                jumpAndroidPath = "";
                            }
                            // Only identification routes get the conversation's target id appended
                            // as the uid query parameter.
                            if (jumpAndroidPath.startsWith("LP://message/inviteIdentification")) {
                                jumpAndroidPath = jumpAndroidPath + "?uid=" + message.getTargetId();
                            }
                            target = target.replace(contentHighlight.getHighlightContent(), "<a href='" + jumpAndroidPath + "'>" + contentHighlight.getHighlightContent() + "</a>");
                        }
                        // Link text is drawn in #FF6550 and replaces the plain text set earlier.
                        TextHighlighter.highlight(tipHolder.contentText,
                                target, Color.parseColor("#FF6550"),
                                false, true);
                    }
                }
            }
        } catch (Exception e) {
            // 绑定出错时忽略，保持当前显示
        }
    }

    /**
     * 通过反射调用父类的头像与内容布局初始化
     */
    private void updateView(UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener, ViewHolder parentHolder, boolean isSender) throws IllegalAccessException, InvocationTargetException {
        // getDeclaredMethods returns private methods of BaseMessageItemProvider only, in no
        // guaranteed order. Matching is by name alone, so every overload with either name is
        // invoked with the argument order written here. A signature mismatch throws, and the
        // caller's catch absorbs it.
        Method[] methods = BaseMessageItemProvider.class.getDeclaredMethods();
        for (int j = 0; j < methods.length; j++) {
            Method method = methods[j];
            if (method.getName().equals("initUserInfo")) {
                // setAccessible is needed because these base-class methods are not reachable from
                // this subclass through normal calls.
                method.setAccessible(true);
                method.invoke(this, parentHolder, message, position, listener, isSender);
            }

            if (method.getName().equals("initContent")) {
                method.setAccessible(true);
                method.invoke(this, parentHolder, isSender, message, position, listener, list);
            }
        }
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, RXCustomTipMessageContent content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The row itself does nothing on click; the invite cards use their own listeners set
        // during bind.
        return false;
    }

    /**
     * One highlight entry parsed from the extras. The JSON key for the text is capitalized
     * HighlightContent, and jumpRoute holds a nested JSON object stored as a string.
     */
    @Keep
    public static class ContentHighlight {
        @JSONField(name = "HighlightContent")
        private String highlightContent;
        private String jumpRoute;

        public String getHighlightContent() {
            return highlightContent;
        }

        /**
         * Parses jumpRoute as JSON and returns its androidPath entry. An empty route gives "", and
         * a missing key gives null, which the bind code turns into "".
         */
        public String getJumpAndroidPath() {
            if (TextUtils.isEmpty(jumpRoute)) {
                return "";
            }
            Map map = JSON.parseObject(jumpRoute, Map.class);
            if (map != null) {
                return (String) map.get("androidPath");
            }
            return "";
        }

        public String getJumpRoute() {
            return jumpRoute;
        }

        public void setHighlightContent(String highlightContent) {
            this.highlightContent = highlightContent;
        }

        public void setJumpRoute(String jumpRoute) {
            this.jumpRoute = jumpRoute;
        }
    }

    @Override
    public Spannable getSummarySpannable(Context context, RXCustomTipMessageContent content) {
        // A null content gives a null summary, and a null content string likewise leaves spannable
        // null.
        if (content == null) {
            return null;
        }
        String contentStr = content.getContent();
        SpannableString spannable = null;
        if (contentStr != null) {
            // The preview keeps at most the first 100 characters, cut before emoji conversion; a
            // 250-character tip yields characters 0 to 99.
            if (contentStr.length() > 100) {
                contentStr = contentStr.substring(0, 100);
            }
            spannable = new SpannableString(AndroidEmoji.ensure(contentStr));
        }
        return spannable;
    }
}
