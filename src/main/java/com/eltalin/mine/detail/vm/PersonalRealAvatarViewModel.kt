/*
 * Fetches a face-verification signature from the account module, then drives WbCloudFaceVerifySdk
 * with it: the SDK is initialised (a login step), verification starts only after login succeeds,
 * and the SDK is released once a verification result arrives. Calls always run in that order:
 * startFaceVerify, then startVerifySdk, then onLoginSuccess, then startWbFaceVerifySdk, then
 * release. The only state that observers share is loginResult, which reports a successful SDK
 * login.
 */
package com.eltalin.mine.detail.vm

import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.alibaba.android.arouter.launcher.ARouter
import com.eltalin.base.UserSession
import com.eltalin.base.network.AresSubscriber
import com.eltalin.base.network.biz.BizLayer
import com.eltalin.base.network.entity.user.FaceVerifyInfo
import com.rxjava.rxlife.ScopeViewModel
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus

import util.ToastUtils

class PersonalRealAvatarViewModel(application: Application) : ScopeViewModel(application) {

    /**
     * Only ever set to true, from the SDK login callback; postValue hands the value to main-thread
     * observers whatever thread the callback runs on.
     */
    @JvmField
    var loginResult = MutableLiveData<Boolean>()

    fun startFaceVerify(context: Context) {
        // The arguments "3" and 1 are passed through unchanged. If the response or its faceid
        // config is null, nothing happens, and no toast is shown.
        BizLayer.getInstance().accountModule.getFaceVerifySign("3", 1, object : AresSubscriber<FaceVerifyInfo>() {
            override fun onSuccess(info: FaceVerifyInfo?) {
                info?.let {
                    info.getFaceidConfig()?.let {
                        this@PersonalRealAvatarViewModel.startVerifySdk(context, it.wbappId, it.orderNo,
                                it.version, it.sign, it.nonce, UserSession.getUserId(), "YOUR_FACE_VERIFY_LICENCE")
                    }
                }
            }

            // The base handling runs first, then the server message is shown to the user.
            override fun onError(errorCode: Int, errorMessage: String) {
                super.onError(errorCode, errorMessage)
                ToastUtils.show(errorMessage)
            }
        })

    }

    /**
     * All of these parameters are Strings, and InputData takes them in a different order (order,
     * appId, appVersion, nonce, userId, sign), so a swapped argument would compile and silently
     * send the wrong field.
     */
    fun startVerifySdk(context: Context, appId: String, order: String, appVersion: String, sign: String,
                       nonce: String, userId: String, licence: String) {

        val bundle = Bundle()
        val inputData = WbCloudFaceVerifySdk.InputData(order, appId, appVersion, nonce, userId, sign, FaceVerifyStatus.Mode.GRADE, licence)
        bundle.putSerializable("inputData", inputData)
        bundle.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_zh_cn");
        // The SDK's own success and failure pages are turned off, so control returns straight to
        // the result callback and the app decides what to show.
        bundle.putBoolean("showSuccessPage", false)
        bundle.putBoolean("showFailPage", false)
        bundle.putString("colorMode", "black")
        bundle.putBoolean("videoUpload", false)
        bundle.putBoolean("playVoice", false)
        bundle.putString("compareType", "none")
        bundle.putBoolean("isEnableLog", false)
        // initSdk completes asynchronously, and verification may only start from onLoginSuccess.
        WbCloudFaceVerifySdk.getInstance().initSdk(context, bundle, object : WbCloudFaceVerifyLoginListener {
            override fun onLoginSuccess() {
                loginResult.postValue(true)
                // If the result is null, neither branch below runs, but release still does.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(context) { result ->
                    result?.let {
                        if (it.isSuccess) {
                            StringBuilder().append("刷脸成功! Sign=")
                                    .append(result.sign)
                                    .append("; liveRate=")
                                    .append(result.liveRate)
                                    .append("; similarity=")
                                    .append(result.similarity)
                                    .append("userImageString=")
                                    .append(result.userImageString)

                            // On success, opens the completion screen and passes the same orderNo
                            // that came from the server signature.
                            ARouter.getInstance().build("/user/PersonaRealAvaterCompleteActivity")
                                    .withString("orderNo", order)
                                    .navigation()
                        } else {
                            val error = it.error
                            if (error != null) {
                                StringBuilder().append("刷脸失败！domain=")
                                        .append(error.domain)
                                        .append(" ;code= ")
                                        .append(error.code)
                                        .append(" ;desc=")
                                        .append(error.desc)
                                        .append(";reason=")
                                        .append(error.reason)
                            }
                        }
                    }
                    // Runs after every verification result (success, failure or null), so the next
                    // startFaceVerify call initialises the SDK again from scratch.
                    WbCloudFaceVerifySdk.getInstance().release()
                }
            }

            // On login failure, loginResult is left unchanged and the verify step never starts.
            override fun onLoginFailed(error: WbFaceError?) {
                error?.apply {
                    ToastUtils.show(StringBuilder().append("登录失败！domain=")
                            .append(domain)
                            .append(" ;code= ")
                            .append(code)
                            .append(" ;desc=")
                            .append(desc)
                            .append(";reason=")
                            .append(reason)
                            .toString())
                }
            }
        })
    }

    companion object

}
