/*
 * The moments calls of the Dynamic service, one public method per call: each fills a JSON body with the
 * server's field names and hands the call, its path and the caller's subscriber to BaseModule.
 */
package com.eltalin.base.network.biz.module;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.biz.BaseModule;
import com.eltalin.base.network.config.ApiConstant;
import com.eltalin.base.network.entity.dynamic.DynamicPublish;

import java.util.List;

import rx.Subscriber;

public class DynamicModule extends BaseModule {
    /** One page of posts: type 0 the newest (of userId when given), 1 of the followed users. */
    public void getMainDynamicList(String topicId, String page, String size, String userId, int gender, int type, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("topicId", topicId);
        json.put("page", page);
        json.put("size", size);
        json.put("userId", userId);
        json.put("gender", gender);
        json.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().getMainDynamicList(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_DYNAMIC_MAIN_HOME);
    }

    public void getDynamicDetail(String dynamicId, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("dynamicId", dynamicId);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().getDynamicDetail(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_GET_DYNAMIC_DETAIL);
    }

    /** Toggles the like of a post, or of a comment (replyId); toUids hear of it. */
    public void addLike(String dynamicId, String replyId, List<Integer> toUids, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("dynamicId", dynamicId);
        json.put("replyId", replyId);
        json.put("toUids", toUids);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().addLike(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_ADD_LIKE);
    }

    /** Toggles the dislike of a post. */
    public void addNotLike(String dynamicId, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("dynamicId", dynamicId);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().addNotLike(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_ADD_NOT_LIKE);
    }

    public void publish(DynamicPublish dynamicPublish, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json = (JSONObject) JSONObject.toJSON(dynamicPublish);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().publish(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_DYN_PUBLISH);
    }

    /** One page of the comments of a post. */
    public void getReplyList(String dynamicId, int page, int size, String replyId, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("dynamicId", dynamicId);
        json.put("page", page);
        json.put("size", size);
        json.put("replyId", replyId);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().getReplyList(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_GET_REPLY_LIST);
    }

    /** The liked comments of a post (first page, good=1). */
    public void getGoodReplyList(String dynamicId, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("dynamicId", dynamicId);
        json.put("good", 1);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().getGoodReplyList(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_GET_REPLY_LIST);
    }

    /** Comments a post, or answers a comment (replyId). */
    public void replyDynamic(String dynamicId, String replyId, int toUid, String content, List atUids, List toUids, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("dynamicId", dynamicId);
        json.put("replyId", replyId);
        json.put("toUid", toUid);
        json.put("content", content);
        json.put("atUids", atUids);
        json.put("toUids", toUids);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().replyDynamic(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_REPLY_DYNAMIC);
    }

    /** One page of the answers to a comment. */
    public void getReplyDetail(String dynamicId, String replyId, int page, int size, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("dynamicId", dynamicId);
        json.put("replyId", replyId);
        json.put("page", page);
        json.put("size", size);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().getReplyDetail(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_GET_REPLY_DETAIL);
    }

    public void deleteDynamicComment(String replyId, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("replyId", replyId);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().deleteDynamicComment(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_DELETE_DYNAMIC_COMMENT);
    }

    public void getDynamicLikeList(String dynamicId, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("dynamicId", dynamicId);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().getLikeList(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_GET_LIKE_LIST);
    }

    public void getIpCity(Subscriber subscriber) {
        JSONObject json = new JSONObject();
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().getIpCity(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_IP_CITY);
    }

    public void getTopicType(Subscriber subscriber) {
        JSONObject json = new JSONObject();
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().getTopicType(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_DYN_TOPIC_TYPE);
    }

    /** One page of the topics of a class. */
    public void getDynamicTopicTypeChild(int page, int size, int type, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("size", size);
        json.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().getDynamicTopicTypeChild(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_DYN_TOPIC_TYPE_CHILD);
    }

    public void getGuessTopic(String text, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("text", text);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().getGuessTopic(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_DYN_GUESS_TOPIC);
    }

    public void getTopicDetail(String topicId, int page, int size, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("topicId", topicId);
        json.put("page", page);
        json.put("size", size);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().getTopicDetail(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_DYN_TOPIC_DETAIL);
    }

    public void getVideoList(int page, int size, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("size", size);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().getVideoList(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_DYN_GET_VIDEO_LIST);
    }

    /** Hides a post from the user's lists. */
    public void notInterested(String dynamicId, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("dynamicId", dynamicId);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().notInterested(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_DYN_HIDEDYN);
    }

    /** Pins (1) or unpins (0) a post on the author's page. */
    public void setDynamicTop(String dynamicId, int top, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("dynamicId", dynamicId);
        json.put("top", top);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().setDynamicTop(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_SET_DYNAMIC_TOP);
    }

    public void setVisibleType(String dynamicId, int visibleType, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("dynamicId", dynamicId);
        json.put("visibleType", visibleType);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().setVisibleType(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_SET_VISIBLE_TYPE);
    }

    public void getNotificationList(int page, int size, long lastTime, int type, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("size", size);
        json.put("lastTime", lastTime);
        json.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().getNotificationList(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_ALL_NOTIFICATION_LIST);
    }

    public void deleteDynamic(String dynamicId, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("dynamicId", dynamicId);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().deleteDynamic(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_DELETE_DYNAMIC);
    }

    public void guideUserInformation(Subscriber subscriber) {
        JSONObject json = new JSONObject();
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().guideUserInformation(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_USERINFO_RMATION);
    }

    /** Greets the author of a post. */
    public void startAConversation(String uid, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        toSubscribe2Filter(NetLayer.getInstance().getDynamicService().startAConversation(getRequestBody(json)), subscriber, ApiConstant.DynamicApi.API_SAY_HELLO);
    }
}
