/*
 * Handles the account module's face recognition call for AuthFaceActivity by showing a success
 * toast, broadcasting the result and closing the page.
 */
package com.eltalin.room.create.activity

import com.eltalin.base.eventbus.AuthIdentityEvent
import com.eltalin.base.eventbus.base.RxBus
import com.eltalin.base.network.AresSubscriber
import util.MainHandler
import util.ToastUtils

/**
 * 认证结果订阅
 */
class AuthResultSubscriber(private val activity: AuthFaceActivity) :AresSubscriber<Void>(){

    override fun onSuccess(t: Void?) {
        ToastUtils.show("认证成功")
    }

    override fun onFinallyEnd() {
        super.onFinallyEnd()
        // Posts AuthIdentityEvent(true) and closes the activity 500 ms later, from onFinallyEnd
        // rather than onSuccess.
        RxBus.getDefault().post(AuthIdentityEvent(true))
        MainHandler.postDelayed(Runnable{
            activity.finish()
        },500)
    }
}
