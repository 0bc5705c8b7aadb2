/*
 * The request modules, one per server area, each made once.
 */
package com.eltalin.base.network.biz;

import com.eltalin.base.network.biz.module.ChatRoomModule;
import com.eltalin.base.network.biz.module.MineModule;
import com.eltalin.base.network.biz.module.RechargeModule;
import com.eltalin.base.network.biz.module.SayuModule;
import com.eltalin.base.network.biz.module.MainModule;
import com.eltalin.base.network.biz.module.AccountModule;
import com.eltalin.base.network.biz.module.SystemModule;
import com.eltalin.base.network.biz.module.CallModule;
import com.eltalin.base.network.biz.module.MessageModule;

public class BizLayer {
    private static final BizLayer instance = new BizLayer();
    private SystemModule systemModule;

    public static BizLayer getInstance() {
        return instance;
    }

    public synchronized SystemModule getSystemModule() {
        if (systemModule == null) {
            systemModule = new SystemModule();
        }
        return systemModule;
    }

    private MineModule mineModule;
    private RechargeModule rechargeModule;

    public synchronized MineModule getMineModule() {
        if (mineModule == null) {
            mineModule = new MineModule();
        }
        return mineModule;
    }

    public synchronized RechargeModule getRechargeModule() {
        if (rechargeModule == null) {
            rechargeModule = new RechargeModule();
        }
        return rechargeModule;
    }

    private AccountModule accountModule;
    private CallModule callModule;
    private MessageModule messageModule;
    private MainModule mainModule;
    private SayuModule sayuModule;

    public synchronized AccountModule getAccountModule() {
        if (accountModule == null) {
            accountModule = new AccountModule();
        }
        return accountModule;
    }

    public synchronized CallModule getCallModule() {
        if (callModule == null) {
            callModule = new CallModule();
        }
        return callModule;
    }

    // the family group chat
    private com.eltalin.base.network.biz.module.UnionModule unionModule;

    public synchronized com.eltalin.base.network.biz.module.UnionModule getUnionModule() {
        if (unionModule == null) {
            unionModule = new com.eltalin.base.network.biz.module.UnionModule();
        }
        return unionModule;
    }

    public synchronized MessageModule getMessageModule() {
        if (messageModule == null) {
            messageModule = new MessageModule();
        }
        return messageModule;
    }

    public synchronized MainModule getMainModule() {
        if (mainModule == null) {
            mainModule = new MainModule();
        }
        return mainModule;
    }

    public synchronized SayuModule getSayuModule() {
        if (sayuModule == null) {
            sayuModule = new SayuModule();
        }
        return sayuModule;
    }

    private ChatRoomModule chatRoomModule;

    public synchronized ChatRoomModule getChatRoomModule() {
        if (chatRoomModule == null) {
            chatRoomModule = new ChatRoomModule();
        }
        return chatRoomModule;
    }

    private com.eltalin.base.network.biz.module.DynamicModule dynamicModule;

    public synchronized com.eltalin.base.network.biz.module.DynamicModule getDynamicModule() {
        if (dynamicModule == null) {
            dynamicModule = new com.eltalin.base.network.biz.module.DynamicModule();
        }
        return dynamicModule;
    }

    private com.eltalin.base.network.biz.module.GiftModule giftModule;

    public synchronized com.eltalin.base.network.biz.module.GiftModule getGiftModule() {
        if (giftModule == null) {
            giftModule = new com.eltalin.base.network.biz.module.GiftModule();
        }
        return giftModule;
    }

    private com.eltalin.base.network.biz.module.SkillModule skillModule;

    public synchronized com.eltalin.base.network.biz.module.SkillModule getSkillModule() {
        if (skillModule == null) {
            skillModule = new com.eltalin.base.network.biz.module.SkillModule();
        }
        return skillModule;
    }
}
