/*
 * Uploads a file as a raw POST body and reports the result through a LogUploadCallBack. z0.b(file)
 * first builds a header value; a JSON error or a null result ends the upload with onFail before
 * any request is made. The request is then enqueued on the client returned by z0.b(), and the
 * OkHttp callback maps each outcome onto the callback. A transport error, a non-2xx status, a null
 * body and an unparsable body each lead to onFail. A parsed body leads to onSuccess.
 */
package unnamed;

import okhttp3.RequestBody;
import com.alibaba.wukong.auth.z0;
import com.alibaba.wukong.upload.v2.LogUploadCallBack;
import com.alibaba.wukong.upload.v2.model.UpResponseModel;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public final class SecurityUploader {
    /**
     * Content type for the request body, which is the file's raw bytes.
     */
    public static final okhttp3.MediaType MEDIA_TYPE_OCTET_STREAM = okhttp3.MediaType.parse("application/octet-stream");

    public static void upload(File file, final LogUploadCallBack callback) {
        String eosArgs = null;
        try {
            eosArgs = z0.b(file);
        } catch (JSONException e1) {
            e1.printStackTrace();
            callback.onFail("https://eos-web.example/r/SecurityUpload/uprequest onFail, build args error, " + e1.getMessage());
            return;
        }
        // z0.b returns null for a file that cannot be read; the callback hears the failure.
        if (eosArgs == null) {
            callback.onFail("https://eos-web.example/r/SecurityUpload/uprequest onFail, build args error, file is not readable");
            return;
        }

        // enqueue returns at once, so upload never blocks. The callbacks below run later on
        // OkHttp's dispatcher thread, not on the caller's thread.
        z0.b().newCall(new okhttp3.Request.Builder().url("https://eos-web.example/r/SecurityUpload/up")
                .header("Wukong-EOS-API-Args", eosArgs).header("Versions", "v1").method("POST", RequestBody.create(MEDIA_TYPE_OCTET_STREAM, file)).build()).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                // A null exception gives an empty suffix instead of the text "null".
                callback.onFail("https://eos-web.example/r/SecurityUpload/uprequset onFail, " + (e != null ? e.getMessage() : ""));
            }

            @Override
            public final void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The response is closed before onFail. The status code and message stay readable
                // after close, since they do not come from the body.
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onFail("https://eos-web.example/r/SecurityUpload/uprequest onFail, response is not Success, code =" + response.code() + ", message=" + response.message());
                } else if (response.body() == null) {
                    response.close();
                    callback.onFail("https://eos-web.example/r/SecurityUpload/uprequest onFail, response.body() is null");
                } else {
                    UpResponseModel upResponseModel;
                    // string() reads the whole body into memory and closes it, so no separate
                    // close is needed on this path.
                    String body = response.body().string();
                    upResponseModel = new UpResponseModel();
                    // A missing key gives "" from optString, and a parse error is
                    // reported through onFail.
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        upResponseModel.MediaIdV2 = jsonObject.optString("MediaIdV2");
                        upResponseModel.MediaIdV2Url = jsonObject.optString("MediaIdV2Url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFail("https://eos-web.example/r/SecurityUpload/uprequest onFail, parse response error, " + e.getMessage());
                        return;
                    }
                    // The caller receives only MediaIdV2, which is "" when the response JSON lacks
                    // that key.
                    callback.onSuccess(upResponseModel.MediaIdV2);
                }
            }
        });
    }
}
