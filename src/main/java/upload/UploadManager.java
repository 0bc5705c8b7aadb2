/*
 * Uploads a local file (an avatar, a photo) to the app server's upload address and reports the
 * file's URL; callbacks come on the main thread.
 */
package upload;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.network.config.HttpUrlManager;

import util.MainHandler;

public class UploadManager {
    private static final UploadManager instance = new UploadManager();
    private OkHttpClient client;

    public interface UploadCallback {
        void uploadProgress(int progress);

        void uploadSuccess(String url);

        void uploadFail();

        void uploadEnd();
    }

    public static UploadManager getInstance() {
        return instance;
    }

    public synchronized void init() {
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    public void upload(String type, String path, UploadCallback callback) {
        init();
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", type)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(HttpUrlManager.getAppHttpUrl() + "api/sys/upload").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MainHandler.post(() -> {
                    callback.uploadFail();
                    callback.uploadEnd();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String url = null;
                try (Response r = response) {
                    if (r.isSuccessful() && r.body() != null) {
                        JSONObject json = JSON.parseObject(r.body().string());
                        if (json != null && json.getIntValue("status") == 200) {
                            url = json.getString("data");
                        }
                    }
                } catch (Exception e) {
                    url = null;
                }
                String result = url;
                MainHandler.post(() -> {
                    if (result != null) {
                        callback.uploadProgress(100);
                        callback.uploadSuccess(result);
                    } else {
                        callback.uploadFail();
                    }
                    callback.uploadEnd();
                });
            }
        });
    }

    /** Hears that the upload service is ready (or not). */
    public interface UploadInitCallback {
        void initSuccess();

        void initFail();
    }

    public void init(UploadInitCallback callback) {
        init();
        callback.initSuccess();
    }

    // say-hi dialog: the uploads are made ready before the dialog's picture and voice pages
    public void prepare() {
        init();
    }
}
