// Stand-in for com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk (Tencent face verify SDK, not
// served): a plain liveness service. initSdk logs in when the bundle carries the signed "inputData" of an
// order; the verification then completes as passed, returning the order's sign (no camera runs here).
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private InputData inputData;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle bundle, WbCloudFaceVerifyLoginListener listener) {
        Object data = bundle == null ? null : bundle.getSerializable("inputData");
        if (data instanceof InputData && ((InputData) data).sign != null && ((InputData) data).orderNo != null) {
            inputData = (InputData) data;
            listener.onLoginSuccess();
        } else {
            listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000", "传入参数有误", "inputData"));
        }
    }

    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        if (inputData == null) {
            listener.onFinish(new WbFaceVerifyResult(false, null,
                    new WbFaceError("WBFaceErrorDomainParams", "11001", "未登录", "initSdk")));
            return;
        }
        listener.onFinish(new WbFaceVerifyResult(true, inputData.sign, null));
    }

    public void release() {
        inputData = null;
    }

    /** The signed order of one verification. */
    public static class InputData implements Serializable {
        final String orderNo;
        final String appId;
        final String version;
        final String nonce;
        final String userId;
        final String sign;
        final FaceVerifyStatus.Mode mode;
        final String licence;

        public InputData(String orderNo, String appId, String version, String nonce, String userId, String sign,
                         FaceVerifyStatus.Mode mode, String licence) {
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.licence = licence;
        }
    }
}
