/*
 * Runs a two-step liveness session against a remote service: fetchConfig asks for settings and
 * passes the decrypted token, action sequence and upload settings to the listener, then
 * requestCheck sends the captured images and device flags and reports pass or fail. Each request
 * body is JSON, AES-encrypted under a random 16-character key, and that key is RSA-encrypted with
 * the embedded public key. The same aesKey field later decrypts the reply. Config requests try
 * ConfigStore's hosts in order, and when all of them fail a locally built fallback token is
 * issued. The instance fields token, aesKey, nosConfig, riskConfig, openUpDevice and hostIndex
 * carry state from the config step into the check and upload steps.
 */
package com.netease.nis.alivedetected;

import app.credential.flow.GetCredentialRetryTask;
import app.util.TextUtils2;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.cloud.nos.yidun.core.WanNOSObject;
import com.netease.cloud.nos.yidun.exception.InvalidChunkSizeException;
import com.netease.cloud.nos.yidun.exception.InvalidParameterException;
import com.netease.nis.alivedetected.entity.CheckResponse;
import com.netease.nis.alivedetected.entity.GetConfigResponse;
import com.netease.nis.alivedetected.utils.ConfigStore;
import com.netease.nis.alivedetected.utils.DeviceInfo;
import com.netease.nis.alivedetected.utils.ErrorReporter;
import com.netease.nis.alivedetected.utils.NosUploader;
import com.netease.nis.alivedetected.utils.RiskSupport;
import com.netease.nis.alivedetected.utils.SampleConfig;
import com.netease.nis.basesdk.EncryptUtil;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AliveDetectedHelper {

    /**
     * Set from the decrypted config result or by the fallback path; it is sent in the check body,
     * attached to error reports and prefixed to the token given to onPassed.
     */
    private String token;
    /**
     * Regenerated only by buildConfigParams, and reused by buildCheckParams and both reply
     * decryptions, so a check must follow a config call made on the same instance.
     */
    private String aesKey;
    /**
     * Stays null until a config reply succeeds and is reset to null on the fallback path; while it
     * is null, uploadAbnormalImage returns without uploading.
     */
    private GetConfigResponse.NosConfig nosConfig;
    private final String businessKey;
    private final String sessionId;
    private final Gson gson = new GsonBuilder().create();
    /**
     * Kept from the config result so handleCheckResponse can decide whether to take the credential
     * path.
     */
    private GetConfigResponse.IRiskConfig riskConfig;
    private static final int SDK_TYPE = 1;
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjZBIRMtccHrq2VXapzir50diR1uZrR/SHc/mHMvW7sCZ7Bw/VfJkgdYCaNyyLLiIuOGw/OxHiocw95qPayfiMJkkKSR+XUc5KKWQuFSHmw2LNmq9YPdVtsqAjAQ4Qe3XcN1WQnrSpLsLer0WFSI+h0riBnvR9y9kn25RlC/uCvEo0//4r340RgOC1XLr3OPE1Nxc4WbrTN8uEB0hZ6PtWAY0ZQ6X8G+EXecbWHIhgBi9LhKhsZmIx3u/O+z+Jqx54nGgNhxVawsHtUBblT/oUAJzO0NkvYU0zFZ2ses9VnXXo/QwoYqcwnLIcf7zrQg5nVLTNyVpPZAFNdF/WsYJLQIDAQAB";
    private static final String TAG = "AliveDetectedHelper";
    private static final String VERSION_KEY = "version";
    private static final String RESPONSE_PARSE_ERROR = "返回值Json解析异常：";
    /**
     * When this is 1, buildCheckParams adds the suspiciousInfo block to the check body.
     */
    private int openUpDevice = 0;
    /**
     * Starts at the first configured host, or at the built-in endpoint when ConfigStore has no
     * hosts; retryConfigRequest moves it to later hosts.
     */
    private String apiUrl = (ConfigStore.getHosts() != null && ConfigStore.getHosts().length > 0) ? HTTPS_PREFIX + ConfigStore.getHosts()[0] + "/v1/liveperson/getConf" : "https://verify.dun.163.com/v1/liveperson/getConf";
    /**
     * Retries left after the first attempt. For example, 3 hosts give 2 retries, so hosts[0],
     * hosts[1] and hosts[2] are each tried once.
     */
    private int retryCount = (ConfigStore.getHosts() != null && ConfigStore.getHosts().length > 0) ? ConfigStore.getHosts().length - 1 : 0;
    /**
     * Index of the host now in use; requestCheck builds its URL from it, so the check goes to
     * whichever host the config step ended on.
     */
    private int hostIndex = 0;

    private static final String AES_DECRYPT_ERROR = "AES解密异常";
    private static final String PARAM_PARSE_ERROR = "参数设置Json解析异常";
    private static final String HTTPS_PREFIX = "https://";

    public AliveDetectedHelper(String businessKey, String sessionId) {
        this.businessKey = businessKey;
        this.sessionId = sessionId;
    }

    /**
     * Builds the encrypted form, adds device and version headers, and posts it asynchronously; the
     * results arrive through the listener, never as a return value.
     */
    public void fetchConfig(final AliveDetectListener listener) {
        Map<String, String> params;
        try {
            params = buildConfigParams(businessKey);
        } catch (Exception e) {
            ErrorReporter.getInstance().report("1", token, "", PARAM_PARSE_ERROR + e.getMessage(), "");
            Logger.e(TAG, PARAM_PARSE_ERROR + e.getMessage());
            // Code 1 marks a failure while building the local request, and code 2 marks a bad
            // server reply.
            listener.onError(1, e.getMessage());
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("terminal", "1");
        // The risk version header is sent only when RiskSupport reports the risk module as
        // available.
        if (RiskSupport.isRiskAvailable()) {
            headers.put("riskVersion", "5.6.7.1");
        }
        headers.put(VERSION_KEY, "3.3.7");
        headers.put("model", android.os.Build.MODEL);
        headers.put("osVersion", android.os.Build.VERSION.RELEASE);
        if (!TextUtils.isEmpty(sessionId)) {
            headers.put("sessionId", sessionId);
        }
        HttpUtil.doPostRequestByForm(apiUrl, params, headers, new HttpUtil.ResponseCallBack() {
            @Override
            public void onSuccess(String responseData) {
                // If parsing fails, response stays null, so the null check below skips any further
                // handling after onError has been sent.
                GetConfigResponse response = null;
                try {
                    response = gson.fromJson(responseData, GetConfigResponse.class);
                } catch (Exception e) {
                    ErrorReporter.getInstance().report("1", token, "", TextUtils2.concat2(RESPONSE_PARSE_ERROR, responseData), "");
                    Logger.e(TAG, "返回值Json解析异常：" + responseData);
                    listener.onError(2, "返回值Json解析异常：" + responseData);
                }
                if (response != null) {
                    if (response.getCode() == 200) {
                        handleConfigResponse(response, listener);
                    } else {
                        // A parsed reply with a non-200 code gets no retry; only transport errors
                        // reach retryConfigRequest.
                        ErrorReporter.getInstance().report("3", token, String.valueOf(response.getCode()), response.getMsg(), "");
                        listener.onError(2, responseData);
                    }

                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Transport failures go to the retry and fallback logic instead of straight to the
                // listener.
                retryConfigRequest(code, errorMsg, listener);
            }
        });

    }

    /**
     * Decrypts the result with the aesKey made for this request, passing it as both key and IV. It
     * then parses the settings, copies the shared fields, sets up risk support and sampling, and
     * passes the combined values to onGetConfigSuccess.
     */
    public void handleConfigResponse(GetConfigResponse response, AliveDetectListener listener) {
        String decrypted = response.getResult();
        try {
            // On failure, decrypted still holds the raw ciphertext, and the error message includes
            // it.
            decrypted = EncryptUtil.AESDecrypt(decrypted, aesKey, aesKey);
        } catch (Exception e) {
            ErrorReporter.getInstance().report("1", token, "", AES_DECRYPT_ERROR + decrypted + e.getMessage(), "");
            Logger.e(TAG, "AES解密异常" + decrypted + e.getMessage());
            listener.onError(2, "返回值AES解密异常：" + decrypted + e.getMessage());
            return;
        }
        Logger.d(TAG, "获取配置文件成功");
        try {
            GetConfigResponse.Result result = gson.fromJson(decrypted, GetConfigResponse.Result.class);
            riskConfig = result.getRiskConfig();
            if (riskConfig != null
                    && riskConfig.getEnable() == 1) {
                String pn = riskConfig.getPn();
                // Risk support starts only when the server enables it, using the context held by
                // the AliveDetector singleton.
                RiskSupport.init(AliveDetector.getInstance().getContext(), pn, riskConfig.getApiServer());
            }

            ErrorReporter.getInstance().setNeedSample(result.isNeedSample());
            // 设置抽样采集
            SampleConfig.setNeedSample(result.isNeedSample());

            if (result.isNeedSample()) {
                // The sample time comes as a decimal string of seconds and is stored in
                // milliseconds; "1.5" becomes 1500.
                SampleConfig.setSampleTime((long) (Float.parseFloat(result.getSampleConfig().getSampleTime()) * 1000));
            }
            String actions = result.getActions();
            boolean isAsyncUploadImage = result.isAsyncUploadImage();
            boolean isNeedCloudCheck = result.isNeedCloudCheck();
            boolean needHdImage = result.isNeedHdImage();
            String sHdActions = result.getHdActions();
            openUpDevice = result.getOpenUpDevice();
            // Without HD images the HD actions are null; with them a "0" is put in front, so "13"
            // becomes "013" and a missing value becomes "0".
            if (!needHdImage) {
                sHdActions = null;
            } else {
                if (sHdActions != null) {
                    sHdActions = "0" + sHdActions;
                } else {
                    sHdActions = "0";
                }
            }
            nosConfig = result.getNosConfig();
            token = result.getToken();
            // RGB actions are joined to the normal actions: with rgb "ab" and actions "123",
            // sequence type 1 gives "ab123" and any other type gives "123ab".
            if (!TextUtils.isEmpty(result.getRgbActions())) {
                if (result.getSequenceType() == 1) {
                    actions = result.getRgbActions() + actions;
                } else {
                    actions = actions + result.getRgbActions();
                }
            }
            listener.onGetConfigSuccess(token, actions, isAsyncUploadImage, isNeedCloudCheck, sHdActions, nosConfig, result.getOpenEnhance() == 1, result.getOpenUpDevice() == 1);
            // The reduce count is stored and the reduce-times counter rises by one per successful
            // config, up to that count; when the two are equal, buildConfigParams sends reduceType
            // 1.
            if (result.isNeedReduceCheck()) {
                ConfigStore.setReduceCount(result.getReduceCount());
            }
            if (result.isNeedReduceCheck() && ConfigStore.getReduceTimes() < result.getReduceCount()) {
                ConfigStore.setReduceTimes(ConfigStore.getReduceTimes() + 1);
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report("1", token, "", "返回值Json解析异常：" + decrypted + e.getMessage(), "");
            Logger.e(TAG, "返回值Json解析异常：" + decrypted + e.getMessage());
            listener.onError(2, "返回值Json解析异常：" + decrypted + e.getMessage());
            return;

        }

    }

    /**
     * Adds a 32-character nonce and the current timestamp to each body, then encrypts it under a
     * fresh AES key and sends that key RSA-encrypted as rk.
     */
    private Map<String, String> buildConfigParams(String businessId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("businessKey", businessId);
        jsonObject.put("nonce", EncryptUtil.getRandomString(32));
        jsonObject.put("timestamp", System.currentTimeMillis());
        jsonObject.put(VERSION_KEY, "3.3.7");
        jsonObject.put("sdkType", SDK_TYPE);
        jsonObject.put("reduceType", (ConfigStore.getReduceTimes() == ConfigStore.getReduceCount()) ? 1 : 0);

        // 这里随机生成每次获取接口的16位AES密钥。
        aesKey = EncryptUtil.getRandomString(16);
        String d = "";
        String rk = "";
        // If encryption throws, d and rk stay empty strings and the form is still returned and
        // posted.
        try {
            d = EncryptUtil.AESEncrypt(jsonObject.toString(), aesKey, aesKey);
            rk = EncryptUtil.RSAEncrypt(aesKey, PUBLIC_KEY);

        } catch (Exception e) {
            ErrorReporter.getInstance().report("1", token, "", PARAM_PARSE_ERROR + (aesKey == null), "");
            Logger.e(e.getMessage());

        }
        Map<String, String> params = new HashMap<>();
        params.put("d", d);
        params.put("rk", rk);
        params.put(VERSION_KEY, "3.3.7");
        return params;
    }

    /**
     * Each transport error moves to the next host and repeats fetchConfig. Once retries are used
     * up, it reports the failure and hands the listener a locally generated token instead of an
     * error.
     */
    public void retryConfigRequest(int code, String message, AliveDetectListener listener) {
        if (retryCount > 0) {
            hostIndex += 1;
            // ConfigStore's hosts are indexed by the incremented hostIndex; retryCount can only be
            // above zero when the host list had more than one entry.
            apiUrl = HTTPS_PREFIX + ConfigStore.getHosts()[hostIndex] + "/v1/liveperson/getConf";
            this.fetchConfig(listener);
            retryCount--;
        } else {
            ErrorReporter.getInstance().report("3", token, String.valueOf(code), message, "");
            Logger.e(TAG, String.format(Locale.getDefault(), "获取配置文件失败，错误码:%d,原因:%s", code, message));
            try {
                String actions = "";
                // After three recorded reduce events the fallback token ends in "0" with no
                // actions. Otherwise Math.random()*4+1 lies in [1,5), and the cast gives a digit
                // from 1 to 4 that serves as both the single action and the token's last
                // character.
                boolean mReduceQuality = ConfigStore.getReduceTimes() == 3;
                if (mReduceQuality) {
                    token = "reduce1" + EncryptUtil.getRandomString(24) + "0";
                } else {
                    actions = String.valueOf((int) (Math.random() * 4 + 1));
                    token = "reduce1" + EncryptUtil.getRandomString(24) + actions;
                }
                Logger.d(TAG, "降级token生成:" + token);
                // Picture type "2" makes buildCheckParams send the captured images inline in the
                // check body.
                ConfigStore.setPicType("2");
                // Clearing nosConfig stops abnormal-image uploads for this fallback session.
                nosConfig = null;
                // The fallback config turns on async upload, cloud check, enhance and device
                // reporting, and gives no HD actions or upload settings.
                listener.onGetConfigSuccess(token, actions, true, true, null, null, true, true);
                if (ConfigStore.getReduceTimes() < 3) {
                    // 每次失败+1
                    ConfigStore.setReduceTimes(ConfigStore.getReduceTimes() + 1);
                }
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }

        }
    }

    /**
     * Posts the check body to the host at hostIndex, or to the built-in endpoint when no hosts are
     * configured. It decrypts the reply with the shared aesKey and sends success to
     * handleCheckResponse.
     */
    public void requestCheck(final AliveDetectListener listener) {
        String checkApi = (ConfigStore.getHosts() != null && ConfigStore.getHosts().length > 0) ? HTTPS_PREFIX + ConfigStore.getHosts()[hostIndex] + "/v1/liveperson/check" : "https://verify.dun.163.com/v1/liveperson/check";
        Map<String, String> params;
        try {
            params = buildCheckParams(businessKey);
        } catch (Exception e) {

            ErrorReporter.getInstance().report("1", token, "", PARAM_PARSE_ERROR + e.getMessage(), "");
            Logger.e(TAG, PARAM_PARSE_ERROR + e.getMessage());
            listener.onError(1, e.getMessage());
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("terminal", "1");
        if (RiskSupport.isRiskAvailable()) {
            headers.put("riskVersion", "5.6.7.1");
        }
        headers.put(VERSION_KEY, "3.3.7");
        headers.put("model", android.os.Build.MODEL);
        headers.put("osVersion", android.os.Build.VERSION.RELEASE);
        if (!TextUtils.isEmpty(sessionId)) {
            headers.put("sessionId", sessionId);
        }
        HttpUtil.doPostRequestByForm(checkApi, params, headers, new HttpUtil.ResponseCallBack() {
            @Override
            public void onSuccess(String responseData) {
                CheckResponse response = null;
                try {
                    response = gson.fromJson(responseData, CheckResponse.class);
                } catch (Exception e) {
                    ErrorReporter.getInstance().report("1", token, "", "返回值Json解析异常：" + responseData + e.getMessage(), "");
                    Logger.e(TAG, "返回值Json解析异常：" + responseData + e.getMessage());
                    listener.onError(2, "返回值Json解析异常：" + responseData + e.getMessage());
                }

                if (response != null) {
                    String decrypted = response.getResult();
                    try {
                        // The result is decrypted before the code is checked, so a non-200 reply
                        // also reaches the listener decrypted, and a decryption failure there is
                        // reported as an AES error.
                        decrypted = EncryptUtil.AESDecrypt(decrypted, aesKey, aesKey);
                        if (response.getCode() == 200) {
                            handleCheckResponse(decrypted, listener);
                        } else {
                            ErrorReporter.getInstance().report("4", token, String.valueOf(response.getCode()), response.getMsg(), "");
                            listener.onError(2, decrypted);
                        }
                    } catch (Exception e) {
                        ErrorReporter.getInstance().report("1", token, "", AES_DECRYPT_ERROR + decrypted + e.getMessage(), "");
                        Logger.e(TAG, AES_DECRYPT_ERROR + decrypted + e.getMessage());
                        listener.onError(2, "返回值AES解密异常：" + decrypted + e.getMessage());
                    }

                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // 请求失败，返回错误
                ErrorReporter.getInstance().report("4", token, String.valueOf(code), errorMsg, "");
                Logger.e(TAG, "调用check接口检测出错:" + errorMsg);
                // Unlike the config request, a failed check is not retried on another host; the
                // transport code goes straight to the listener.
                listener.onError(code, errorMsg);
            }
        });

    }

    /**
     * Parses the decrypted check result. When risk support is enabled it hands the result and the
     * risk tokens to GetCredentialRetryTask; otherwise it reports the pass right away, with status
     * 1 meaning passed.
     */
    public void handleCheckResponse(String decrypted, AliveDetectListener listener) {
        try {
            // 进行完一次检测后将异常计数与过期计数和超时计数清空
            ConfigStore.setErrorCount(0);
            ConfigStore.setExpireCount(0);
            ConfigStore.setTimeoutCount(0);
            // The error, expiry and timeout counters are cleared before parsing, so they reset
            // even if the parse below fails.
            CheckResponse.Result result = gson.fromJson(decrypted, CheckResponse.Result.class);
            if (riskConfig != null && riskConfig.getEnable() == 1) {
                String credentialStr = riskConfig.getToken();
                String offlineToken = riskConfig.getOfflineToken();
                RiskSupport.getCredential(riskConfig.getIriskBusinessId(), new GetCredentialRetryTask(AliveDetectedHelper.this, listener, result, credentialStr, offlineToken, 2));
            } else {
                listener.onPassed(result.getStatus() == 1, token);
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report("1", token, "", AES_DECRYPT_ERROR + decrypted + e.getMessage(), "");
            Logger.e(TAG, AES_DECRYPT_ERROR + decrypted + e.getMessage());
            listener.onError(2, "返回值AES解密异常：" + decrypted + e.getMessage());
        }

    }

    /**
     * Chooses the suffix added to the session token: an empty hdToken gives token, a 41-character
     * hdToken is used as is, and a 50-character one is replaced by info.
     */
    private void notifyPassed(AliveDetectListener listener, CheckResponse.Result result, String token, String info, String hdToken) {
        boolean isLowQuality = TextUtils.isEmpty(hdToken);
        if (isLowQuality) {
            listener.onPassed(result.getStatus() == 1, this.token + "_" + token);
            return;
        }
        // 凭证长度超过41时改用离线token
        if (hdToken.length() > 41) {
            listener.onPassed(result.getStatus() == 1, this.token + "_" + info);
            return;
        }
        listener.onPassed(result.getStatus() == 1, this.token + "_" + hdToken);

    }

    /**
     * Builds the check body and encrypts it with the aesKey left by the last buildConfigParams
     * call; no new key is made here.
     */
    private Map<String, String> buildCheckParams(String businessId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("businessKey", businessId);
        jsonObject.put("timestamp", System.currentTimeMillis());
        jsonObject.put("nonce", EncryptUtil.getRandomString(32));

        jsonObject.put(VERSION_KEY, "3.3.7");
        jsonObject.put("picType", ConfigStore.getPicType());
        jsonObject.put("sdkFlag", 3);
        // With picture type "2" the first stored image goes in as avatar and the rest go into
        // checkImages; three images give one avatar and two array entries.
        if (ConfigStore.getPicType().equals("2")) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < ConfigStore.getImageList().size(); i++) {
                String imgStr = ConfigStore.getImageList().get(i);
                if (i == 0) {
                    jsonObject.put("avatar", imgStr);
                } else {
                    jsonArray.put(imgStr);
                }

            }
            jsonObject.put("checkImages", jsonArray);
        }
        jsonObject.put("token", token);
        jsonObject.put("sdkType", SDK_TYPE);
        jsonObject.put("terminal", "1");
        jsonObject.put("model", DeviceInfo.getModel());
        jsonObject.put("systemVersion", DeviceInfo.getSystemVersion());
        if (!TextUtils.isEmpty(sessionId)) {
            jsonObject.put("sessionId", sessionId);
        }
        // The device flags go in as a JSON string nested inside the body, not as a nested object.
        if (openUpDevice == 1) {
            JSONObject suspiciousInfo = new JSONObject();
            suspiciousInfo.put("isRoot", ConfigStore.isRoot());
            suspiciousInfo.put("isHook", ConfigStore.isHook());
            suspiciousInfo.put("isCloudPhone", ConfigStore.isCloudPhone());
            suspiciousInfo.put("ext", ConfigStore.getExt());
            jsonObject.put("suspiciousInfo", suspiciousInfo.toString());
        }


        String d = "";
        String rk = "";
        try {
            d = EncryptUtil.AESEncrypt(jsonObject.toString(), aesKey, aesKey);
            rk = EncryptUtil.RSAEncrypt(aesKey, PUBLIC_KEY);
        } catch (Exception e) {
            ErrorReporter.getInstance().report("1", token, "", PARAM_PARSE_ERROR + (aesKey == null), "");
            Logger.e(e.getMessage());
        }
        Map<String, String> params = new HashMap<>();
        params.put("d", d);
        params.put("rk", rk);
        params.put(VERSION_KEY, "3.3.7");
        return params;
    }

    /**
     * Uploads one local abnormal-action image to the object store slot named in nosConfig, and
     * deletes the file only after the upload succeeds.
     */
    public void uploadAbnormalImage(String abnormalImgPath, int pos, final String tag, Context context) {
        final File abnormalImg = new File(abnormalImgPath);
        // A missing file or absent upload settings (no config yet, or the fallback path) end the
        // call silently.
        if (!abnormalImg.exists() || nosConfig == null) {
            return;
        }
        final WanNOSObject nosObject = new WanNOSObject();
        nosObject.setNosBucketName(nosConfig.getBucketName());
        String xNosToken;
        // Position 0 is the avatar slot, and position n of 1 or more uses errorImageDatas[n - 1],
        // so position 2 maps to the second entry.
        if (pos == 0) {
            xNosToken = nosConfig.getAvatarErrorData().getxNosToken();
            nosObject.setNosObjectName(nosConfig.getAvatarErrorData().getObjectName());
        } else {
            xNosToken = nosConfig.getErrorImageDatas()[pos - 1].getxNosToken();
            nosObject.setNosObjectName(nosConfig.getErrorImageDatas()[pos - 1].getObjectName());
        }
        try {
            NosUploader.upload(context, nosObject, xNosToken, abnormalImgPath, new HttpUtil.ResponseCallBack() {
                @Override
                public void onSuccess(String responseData) {
                    Logger.d(TAG, "异常动作图片上传成功" + abnormalImgPath);
                    boolean result = abnormalImg.delete();
                    Logger.d(TAG, "删除本地图片结果:" + result);
                    // After a successful upload the stored object name is reported with code "8";
                    // on failure the local file is kept and only a log line is written.
                    ErrorReporter.getInstance().reportImage("8", token, "", "", tag, nosObject.getNosObjectName());
                }

                @Override
                public void onError(int code, String errorMsg) {
                    Logger.e(TAG, "异常动作图片上传失败:" + errorMsg);
                }
            });
        } catch (InvalidParameterException | InvalidChunkSizeException e) {
            // Errors thrown while setting up the upload are only logged, and the caller gets no
            // signal.
            Logger.e(TAG, "上传异常动作图片到nos服务器失败:" + e.getMessage());
        }
    }


}
