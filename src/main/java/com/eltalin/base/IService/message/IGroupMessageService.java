/*
 * Declares an ARouter provider for group chat: muting a group by id with a MessageCallback result,
 * and opening a group chat from an Activity.
 */
package com.eltalin.base.IService.message;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import rd.MessageCallback;

public interface IGroupMessageService extends IProvider {

    void setGroupMute(String currentAVChatId, boolean mute, MessageCallback msgCallback);

    void joinGroupChat(Activity bizChatList, String avChatId, String targetNickname, String groupType);
}
