// Stand-in for the Tencent face verify SDK's verification result (SDK not served): success, the order's sign
// and the figures of the check, or the error.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceVerifyResult {
    private final boolean success;
    private final String sign;
    private final WbFaceError error;

    public WbFaceVerifyResult(boolean success, String sign, WbFaceError error) {
        this.success = success;
        this.sign = sign;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getSign() {
        return sign;
    }

    /** The live-face score; the stand-in measures none. */
    public String getLiveRate() {
        return null;
    }

    /** The similarity to the reference photo; the stand-in measures none. */
    public String getSimilarity() {
        return null;
    }

    /** The captured face image; the stand-in captures none. */
    public String getUserImageString() {
        return null;
    }

    public WbFaceError getError() {
        return error;
    }
}
