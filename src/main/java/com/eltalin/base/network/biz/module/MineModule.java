/*
 * Wraps the user-profile, wallet, notice-setting, greeting and payment calls of the mine service
 * from NetLayer, with one public method per call. Each method hands the service call, a path
 * string and the caller's subscriber to a BaseModule subscribe helper. Methods that send data
 * first fill a fastjson JSONObject with the server's field names and turn it into a body through
 * getRequestBody. Query-style calls pass their arguments straight to the service method. The
 * module keeps no fields, so methods can be called in any order and no call depends on an earlier
 * one.
 */
package com.eltalin.base.network.biz.module;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.biz.BaseModule;
import com.eltalin.base.network.entity.FirstRechargeMessageBean;
import com.eltalin.base.network.entity.IncomeEntity;
import com.eltalin.base.network.entity.VoiceVideoSwitchInfo;
import com.eltalin.base.network.entity.mine.PersonalTagBean;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;
import com.eltalin.network.response.HttpResponsePre;

import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Every method fetches the mine service from the NetLayer singleton at call time, so nothing is
 * cached between calls.
 */
public class MineModule extends BaseModule{

    /**
     * Fetches purse assets with the leading flag fixed to true; the two-argument overload below
     * does the same and also passes an order id.
     */
    public void wallet(Subscriber subscriber) {

        toSubscribe2Filter(NetLayer.getInstance().getMineService().wallet(true), subscriber, "api/user/purse/assets");

    }

    /**
     * Takes an AresSubscriber typed with IncomeEntity rather than the untyped Subscriber subscriber that
     * most methods here accept.
     */
    public void checkIncome(AresSubscriber<IncomeEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().checkIncome(), subscriber, "/api/user/info/videoShow/income");
    }

    public void wallet(String orderId, Subscriber subscriber) {

        toSubscribe2Filter(NetLayer.getInstance().getMineService().wallet(true, orderId), subscriber, "api/user/purse/assets");

    }

    /**
     * Sends only targetUid; the overload below adds a type field, and both post to the same greet
     * service method.
     */
    public void greet(String toUserId, Subscriber subscriber) {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("targetUid",toUserId);

        toSubscribe2Filter(NetLayer.getInstance().getMineService().greet(getRequestBody(jsonObject)), subscriber, "api/sayu/greet");

    }

    public void greet(String toUserId, int type, Subscriber subscriber) {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("targetUid",toUserId);
        // type is put as an int, so the body carries a number, e.g. ("42", 1) builds
        // {"targetUid":"42","type":1}.
        jsonObject.put("type",type);

        toSubscribe2Filter(NetLayer.getInstance().getMineService().greet(getRequestBody(jsonObject)), subscriber, "api/sayu/greet");

    }

    /**
     * Sends the do-not-disturb window: the first argument is stored under field and the state
     * under isType, while beginString and endString pass through unchanged as noDisturbingStart
     * and noDisturbingEnd, with no format check here.
     */
    public void setNotice(String topUserId, int mNoticevoicevideoDisturbState,String beginString,String endString, Subscriber subscriber) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("field", topUserId);
        jsonObject.put("isType", mNoticevoicevideoDisturbState);
        jsonObject.put("noDisturbingStart", beginString);
        jsonObject.put("noDisturbingEnd", endString);
        toSubscribe2Filter(NetLayer.getInstance().getMineService().setNotice(getRequestBody(jsonObject)), subscriber, "api/set/setNotice");
    }

    public void getNoticeInfo(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().getNoticeInfo(), subscriber, "api/set/getNoticeInfo");
    }

    /**
     * Delegates with a null origin, which makes the three-argument form leave the origin key out
     * of the body entirely.
     */
    public void payMentList(int showType, Subscriber subscriber) {
        payMentList(showType,null, subscriber);
    }

    public void payMentList(int showType, String origin, Subscriber subscriber) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("type", showType);
        // show_type is always sent as 0 from this module and the showType argument goes into type
        // instead, e.g. showType 2 with no origin yields {"type":2,"show_type":0}.
        jsonObject.put("show_type", 0);
        // origin is only sent when given
        if (origin != null) {
            jsonObject.put("origin", origin);
        }

        // Unlike its neighbours, this method chains an HttpResponsePre onto the service call and
        // subscribes with toSubscribe rather than toSubscribe2Filter.
        toSubscribe(NetLayer.getInstance().getMineService().payMentList(getRequestBody(jsonObject))
                .map(new HttpResponsePre<>()), subscriber, "api/payment/list");
    }

    public void sendGuard(String uid, int num, Subscriber subscriber) {
        // Defaults type to 1 and delegates to the four-argument form.
        sendGuard(uid, num, 1, subscriber);
    }

    public void sendGuard(String uid, int num,int type, Subscriber subscriber) {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("targetUid",uid);
        jsonObject.put("num",num);
        jsonObject.put("type",type);

        toSubscribe2Filter(NetLayer.getInstance().getMineService().sendGuard(getRequestBody(jsonObject)), subscriber, "api/user/relation/sendGuard");

    }

    public void getAccountInfo(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().getAccountInfo(), subscriber, "api/user/info/getUserAccountInfo");
    }

    public void randomNickname(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().randomNickname(), subscriber, "api/user/info/randomNickname");
    }

    public void getMineUserInfo(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().getMineUserInfo(), subscriber, "api/user/info/getMySimple");
    }

    /**
     * The templateId argument is sent under the voiceUrl key; nothing here checks its content.
     */
    public void updateVoice(String templateId, Subscriber subscriber) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("voiceUrl",templateId);

        toSubscribe2Filter(NetLayer.getInstance().getMineService().updateVoice(getRequestBody(jsonObject)), subscriber, "api/sms/uploadVoiceVerifyCodeToShuMei");
    }

    public void updateAlbum(String url, Subscriber subscriber) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("picUrl",url);

        toSubscribe2Filter(NetLayer.getInstance().getMineService().updateAlbum(getRequestBody(jsonObject)), subscriber, "api/user/info/updateAlbum");

    }

    public void getAdmitSkillCategory(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().getAdmitSkillCategory(), subscriber, "api/skill/getAdmitSkillCategory");
    }

    public void supportToPage(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().supportToPage(), subscriber, "api/user/support/toPage");
    }

    /**
     * The map goes to getRequestBody as-is, so its keys become the request fields unchanged and
     * the caller owns the field names; the raw Map type gives no compile-time check of keys or
     * values.
     */
    public void setTransferSetting(Map map, Subscriber subscriber) {

        toSubscribe2Filter(NetLayer.getInstance().getMineService().setTransferSetting(getRequestBody(map)), subscriber, "api/set/setTransferSetting");

    }

    public void getTransferSetting(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().getTransferSetting(), subscriber, "api/set/getTransferSetting");
    }

    public void getAllAccount(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().getAllAccount(), subscriber, "api/user/info/getMainChildAccountList");
    }

    /**
     * Passes uid as a direct service argument rather than in a JSON body, and takes a subscriber
     * typed with PersonalTagBean.
     */
    public void getPersonalTag(String uid,AresSubscriber<PersonalTagBean> subscriber){
        toSubscribe2Filter(NetLayer.getInstance().getMineService().getPersonalTag(uid),subscriber,"/api/user/info/getMaterialsReviewData");
    }

    public void delPersonalVideo(int videoId, AresSubscriber<Object> subscriber) {
        JSONObject jsonObject = new JSONObject();
        // Only the video id is sent, under the key id.
        jsonObject.put("id", videoId);
        toSubscribe2Filter(NetLayer.getInstance().getMineService().delPersonalVideo(getRequestBody(jsonObject)),subscriber,"/api/user/info/videoShow/delete");
    }

    /**
     * Fields are not mapped by argument name: price goes to rechargeId, channelId to payType and
     * id to deductId, e.g. ("r1", 3, 0) builds {"rechargeId":"r1","payType":3,"deductId":0}.
     */
    public void userRecharge(String price, int channelId,int id, Subscriber subscriber) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("rechargeId", price);
        jsonObject.put("payType", channelId);
        jsonObject.put("deductId", id);
        toSubscribe2Filter(NetLayer.getInstance().getMineService().userRecharge(getRequestBody(jsonObject)), subscriber, "api/payment/addOrder");
    }

    /**
     * All four arguments go directly to the service method in this order; page and rows are not
     * range-checked here.
     */
    public void walletList(String orderId, int page, int rows, int type, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().walletList(orderId, page, rows,type), subscriber, "api/user/purse/listFlowRecords");
    }

    public void dynamicNoticeSet(String targetUid,int content, int type, Subscriber subscriber) {

        JSONObject jsonObject = new JSONObject();
        // The target id is sent as uid, while content and type travel as contenttype and settype.
        jsonObject.put("uid", targetUid);
        jsonObject.put("contenttype", content);
        jsonObject.put("settype", type);
        toSubscribe(NetLayer.getInstance().getMineService().dynamicNoticeSet(getRequestBody(jsonObject)).map(new com.eltalin.network.response.HttpResponsePre2<>()), subscriber, "api/dyn/notice/set");

    }

    public void messageContent(String targetUid,String content,Subscriber subscriber){

        JSONObject jsonObject = new JSONObject();

        // A single targetUid string fills the targetUids field, so any list of ids must already be
        // joined into that one string by the caller.
        jsonObject.put("targetUids", targetUid);

        jsonObject.put("message", content);

        toSubscribe2Filter(NetLayer.getInstance().getMineService().messageContent(getRequestBody(jsonObject)), subscriber, "api/user/relation/messageContent");

    }

    public void getDynamicNoticeSet(String uid,Subscriber subscriber){
        toSubscribe(NetLayer.getInstance().getMineService().getDynamicNoticeSet(uid).map(new com.eltalin.network.response.HttpResponsePre2<>()), subscriber, "api/dyn/notice/set");
    }

    public void setCustomizeGreetMsg(CustomizeGreetMsg greetMsg, Subscriber subscriber) {

        // Serialises the CustomizeGreetMsg bean itself through getRequestBody; the edit method
        // below sends the same bean type to a different service method.
        toSubscribe2Filter(NetLayer.getInstance().getMineService().setCustomizeGreetMsg(getRequestBody(greetMsg)), subscriber, "api/chat/support/setCustomizeGreetMsg");
    }

    public void editCustomizeGreetMsg(CustomizeGreetMsg greetMsg, Subscriber subscriber) {

        toSubscribe2Filter(NetLayer.getInstance().getMineService().editCustomizeGreetMsg(getRequestBody(greetMsg)), subscriber, "api/chat/support/editCustomizeGreetMsg");
    }

    public void getCustomizeGreetMsg(int page, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().getCustomizeGreetMsg(page), subscriber, "api/chat/support/getCustomizeGreetMsg");
    }

    public void getBlackVipInfo(Subscriber subscriber){
        toSubscribe2Filter(NetLayer.getInstance().getMineService().getBlackVipInfo(), subscriber, "api/user/purse/blackVipInfo");

    }

    public void getTopPrivilegeUserList(Subscriber subscriber){
        toSubscribe2Filter(NetLayer.getInstance().getMineService().getTopPrivilegeUserList(), subscriber, "api/user/vip/topPrivilegeUserList");
    }

    public void getMultiPersonVoiceList(Subscriber subscriber){
        // This is the only call here subscribed through toSubscribe2FilterIoThread instead of
        // toSubscribe2Filter.
        toSubscribe2FilterIoThread(NetLayer.getInstance().getMineService().getMultiPersonVoiceList(), subscriber, "api/sayu/multiPersonVoiceList");
    }

    /**
     * Shorter setNotice overload that sends only isType and field, without the do-not-disturb
     * start and end keys.
     */
    public void setNotice(String type, int status, Subscriber subscriber) {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("isType", status);
        jsonObject.put("field", type);

        toSubscribe2Filter(NetLayer.getInstance().getMineService().setNotice(getRequestBody(jsonObject)), subscriber, "api/set/getNoticeInfo");
    }

    public void getDisturbTime(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().getDisturbTime(), subscriber, "api/set/getNoticeInfo");
    }

    public void deleteFlowRecords(int orderId, String removeIds, Subscriber subscriber) {
        JSONObject jsonObject = new JSONObject();

        // orderId is sent as assetsType and removeIds as recordIds, the latter a single string
        // passed through untouched.
        jsonObject.put("assetsType", orderId);
        jsonObject.put("recordIds", removeIds);

        toSubscribe2Filter(NetLayer.getInstance().getMineService().deleteFlowRecords(getRequestBody(jsonObject)), subscriber, "api/user/purse/deleteFlowRecords");
    }

    public void getFilterList(int appType, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().getFilterList(appType), subscriber, "api/user/purse/getFilterList");
    }

    public void getDressUp(int uid,Subscriber subscriber){
        toSubscribe2Filter(NetLayer.getInstance().getMineService().getDressUp(uid),subscriber, "api/user/info/getDressUp");
    }

    public void getTodayFatePop(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().getTodayFatePop(), subscriber,  "api/greet/getTodayFatePop");
    }

    public void getCityMatchPop(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().getCityMatchPop(), subscriber,  " api/greet/getCityMatchPop");
    }

    public void sendCityMatch(String peopleNum, String text, Subscriber subscriber) {

        JSONObject jsonObject = new JSONObject();
        // peopleNum is sent as a string and is not converted to a number here.
        jsonObject.put("peopleNum",peopleNum);
        jsonObject.put("text",text);
        toSubscribe2Filter(NetLayer.getInstance().getMineService().sendCityMatch(getRequestBody(jsonObject)), subscriber,  "api/greet/sendCityMatch");
    }

    public void getVoiceVideoSwitchInfo(AresSubscriber<VoiceVideoSwitchInfo> subscriber){
        toSubscribe2Filter(NetLayer.getInstance().getMineService().getVoiceVideoSwitchInfo(),subscriber,"/api/user/info/getCallSwitchStatus");
    }

    public void sendTodayFate(String uids, Subscriber subscriber) {
        JSONObject jsonObject = new JSONObject();
        // uids travels as one string in the uids field, not as a JSON array.
        jsonObject.put("uids", uids);
        toSubscribe2Filter(NetLayer.getInstance().getMineService().sendTodayFate(getRequestBody(jsonObject)), subscriber, "api/greet/sendTodayFate");
    }

    public void matchVideoPopup(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().matchVideoPopup(),subscriber, "api/chat/call/matchVideoPopup");
    }

    /**
     * Takes a subscriber typed with FirstRechargeMessageBean.
     */
    public void checkOneYuanRecharge(AresSubscriber<FirstRechargeMessageBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMineService().checkOneYuanRecharge(), subscriber, "/api/user/firstAndRechargeGuidance/info");
    }

    public void checkUserList(List<String> itemsIds, Subscriber subscriber) {

        JSONObject jsonObject = new JSONObject();

        // The list is stored as a List, so fastjson writes it as a JSON array, and type is always
        // 4, e.g. ["a","b"] gives {"idsList":["a","b"],"type":4}.
        jsonObject.put("idsList",itemsIds);
        jsonObject.put("type",4);

        toSubscribe2Filter(NetLayer.getInstance().getMineService().checkUserList(getRequestBody(jsonObject)),subscriber,"api/user/checkUserList");
    }

    public void missedCallPopUps(Subscriber subscriber){
        toSubscribe2Filter(NetLayer.getInstance().getMineService().missedCallPopUps(),subscriber,"api/chat/call/missedCallPopUps");
    }
}
