/*
 * Filters and rewrites the conversation list in place before it is shown. Group conversations and
 * those whose sender id is "20" are removed. For an empty sender id, target ids up to 1001 are
 * kept as they are, "4806" is removed, and other targets either get their cached user info
 * attached as an empty latest message or trigger one user-info request. For sender "12", the
 * latest message is replaced with text built from the notice type; for RXAssistantMessageContent,
 * it is replaced with the content text pulled from its JSON. Every rewrite calls
 * onConversationUpdate on the wrapper.
 */
package com.eltalin.message.conversation;

import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.VipEntity;
import com.eltalin.base.network.entity.user.BasicUserInfoResponse;
import com.eltalin.base.rxbus.main.RongYunMessgaeChangeEvent;
import com.eltalin.message.custom.DynamicNoticeMessageContent;
import com.eltalin.message.custom.RXAssistantMessageContent;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemConversationReceiptHandler implements ConversationFilter {

    @Override
    public List<BaseUiConversation> filter(List<BaseUiConversation> mDataList) {

        // A null list comes back as null instead of being filtered.
        if (mDataList == null)
            return null;
        // Looping over a copy lets entries be removed from mDataList without disturbing the loop.
        for (BaseUiConversation c : new ArrayList<>(mDataList)) {

            final Conversation core = c.mCore;
            // core and conversation name the same object; both are used below.
            final Conversation conversation = core;
            if (conversation.getConversationType() != Conversation.ConversationType.GROUP && !"20".equals(conversation.getSenderUserId())) {


                String senderUserId = conversation.getSenderUserId();
                try {
                    // && binds tighter than ||, so a null sender enters this block whatever the
                    // target id is, and an empty sender enters only with a non-null target.
                    if (senderUserId == null || senderUserId.equals("") && conversation.getTargetId() != null) {
                        // A non-numeric or null target makes parseInt throw, and the catch below
                        // keeps the entry unchanged; e.g. target "1001" is kept as it is, "1002"
                        // goes on.
                        if (Integer.parseInt(conversation.getTargetId()) <= Integer.parseInt("1001")) {
                            continue;
                        } else if (conversation.getTargetId().equals("4806")) {

                            mDataList.remove(c);
                            continue;
                        }

                        final UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                        if (userInfo == null) {

                            // isRequestPending keeps a second request for the same target from
                            // starting while one is open.
                            if (!imutil.ConversationUtil.isRequestPending(conversation.getTargetId())) {

                                BizLayer.getInstance().getAccountModule().getBasicUserInfoRequest(conversation.getTargetId(), new AresSubscriber<BasicUserInfoResponse>() {
                                    @Override
                                    protected void onSuccess(BasicUserInfoResponse response) {
                                        UserInfo user = new UserInfo(conversation.getTargetId()
                                                , response.getUserName() != null ? response.getUserName() : ""
                                                , Uri.parse(com.eltalin.imageloader.ImageLoader.getResizedUrl(response.getPortraitUrl(), 150)));
                                        VipEntity vip = response.getVip();
                                        if (vip != null && !TextUtils.isEmpty(vip.getVipIcon())) {
                                            user.setExtra(JSON.toJSONString(vip));
                                        }
                                        RongIM.getInstance().refreshUserInfoCache(user);
                                        // After the cache is refreshed, an event is posted so
                                        // listeners can react to the new user info.
                                        RxBus.getDefault().post(new RongYunMessgaeChangeEvent());

                                    }
                                });

                            }
                            // Kept as it is until the user info arrives; the entries after it are
                            // still filtered.
                            continue;

                        } else {

                            // An empty message used only to carry the cached user info as the
                            // conversation's latest message.
                            MessageContent mMessage = new MessageContent() {
                                @Override
                                public int describeContents() {
                                    return 0;
                                }

                                @Override
                                public byte[] encode() {
                                    return new byte[0];
                                }

                                @Override
                                public void writeToParcel(Parcel dest, int flags) {

                                }
                            };

                            mMessage.setUserInfo(userInfo);

                            core.setLatestMessage((MessageContent) mMessage);
                            c.onConversationUpdate(core);

                        }

                    }
                    // A null or empty sender that reaches this point is kept unchanged.
                    if (senderUserId == null || senderUserId.equals("")) {
                        continue;
                    }
                    // Only sender ids of 1002 and above are checked for "4806"; e.g. "12" is below
                    // that and carries on to the checks below.
                    if (Integer.parseInt(senderUserId) >= Integer.parseInt("1002")) {
                        if (senderUserId.equals("4806")) {

                            mDataList.remove(c);
                            continue;
                        }
                    }
                } catch (Exception e) {
                    // Any exception, e.g. a non-numeric sender such as "abc", keeps the entry
                    // without rewriting it.
                    continue;
                }


                // senderUserId is not null here, since null and empty senders have already been
                // passed over by the continue above.
                if (senderUserId.equals("12")) {

                    try {
                        // If the latest message is of another type, the cast throws and the empty
                        // catch leaves the entry unchanged.
                        DynamicNoticeMessageContent dynamicNoticeMessageContent = (DynamicNoticeMessageContent) conversation.getLatestMessage();
                        if (dynamicNoticeMessageContent != null) {

                            String name = dynamicNoticeMessageContent.getNickName();
                            if (name != null && !TextUtils.isEmpty(name) && dynamicNoticeMessageContent.getType() != null) {

                                String text = "";
                                // Types other than 1 to 3 leave text empty, and the latest message
                                // is still replaced with that empty text.
                                switch (dynamicNoticeMessageContent.getType()) {
                                    case 1:
                                        text = name + "赞了你的动态";
                                        break;
                                    case 2:
                                        text = name + "评论了你的动态";
                                        break;
                                    case 3:
                                        text = name + "@了你";
                                        break;
                                }

                                MessageContent dmessage = TextMessage.obtain(text);
                                conversation.setLatestMessage(dmessage);
                                c.onConversationUpdate(core);
                            }
                        }
                    } catch (Exception e) {

                    }


                } else if (conversation.getLatestMessage() instanceof RXAssistantMessageContent) {

                    RXAssistantMessageContent mMessage = (RXAssistantMessageContent) conversation.getLatestMessage();

                    try {
                        // Expects a "message" field that is read as a string and parsed again for
                        // its "content"; a missing field throws JSONException, and the catch keeps
                        // the original message.
                        JSONObject jsonObject = new JSONObject(mMessage.getData());
                        String data = jsonObject.getString("message");
                        String content = new JSONObject(data).getString("content");
                        MessageContent message = TextMessage.obtain(content);

                        conversation.setLatestMessage(message);
                        c.onConversationUpdate(core);
                    } catch (JSONException e) {

                    }
                }

            } else {
                // Group conversations and those from sender "20" are dropped.
                mDataList.remove(c);
            }
        }

        // This is the same list that was passed in, now changed in place.
        return mDataList;
    }
}
