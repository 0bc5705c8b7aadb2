/*
 * The request modules, one per server area, each made once.
 */
package com.eltalin.base.network.biz;

import com.eltalin.base.network.biz.module.SystemModule;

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
}
