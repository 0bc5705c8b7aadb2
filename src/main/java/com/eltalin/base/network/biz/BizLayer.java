/*
 * The request modules, one per server area, each made once.
 */
package com.eltalin.base.network.biz;

import com.eltalin.base.network.biz.module.SystemModule;
import com.eltalin.base.network.biz.module.AccountModule;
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

    private AccountModule accountModule;
    private CallModule callModule;
    private MessageModule messageModule;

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

    public synchronized MessageModule getMessageModule() {
        if (messageModule == null) {
            messageModule = new MessageModule();
        }
        return messageModule;
    }
}
