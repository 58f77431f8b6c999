/*
 * Carries EAS requests over OkHttp. Each doPost or doOptions call turns an EasRequest into an
 * OkHttp request with buildRequest, runs it synchronously on a per-call client from buildClient,
 * and copies status, headers and body into a new EasResponse through one of three fill helpers,
 * chosen by the request's extend action. Network failures become EAS error codes passed to the
 * callback's onException; otherwise onSuccess receives the filled response. The only shared state
 * is the base client, whose settings each per-call client inherits.
 */
package unnamed;

import okhttp3.RequestBody;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.alimei.eas.jni.EASERRORCODE;
import com.alibaba.alimei.eas.jni.EasException;
import com.alibaba.alimei.eas.jni.EasHttpCallback;
import com.alibaba.alimei.eas.jni.EasHttpClient;
import com.alibaba.alimei.eas.jni.EasHttpMethod;
import com.alibaba.alimei.eas.jni.EasReqExtendAction;
import com.alibaba.alimei.eas.jni.EasRequest;
import com.alibaba.alimei.eas.jni.EasResponse;
import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.spi.http.entity.listener.OnProgressListener;
import com.alibaba.alimei.restfulapi.spi.okhttp.entity.FileRequestBody;
import com.alibaba.wireless.security.aopsdk.replace.okhttp3.OkHttpClient;
import com.selrovel.protocol.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Protocol;

public final class EasHttpClientImpl implements EasHttpClient {

    /**
     * Base client without timeouts; calls are never made on it directly, it only serves as the
     * template that buildClient copies and adds timeouts to.
     */
    private okhttp3.OkHttpClient client = AlimeiResfulApi.getOkHttpFactory().getOKHttpClientWithoutTimeout();

    /**
     * Derives a client from the base one with per-request timeouts in seconds, where zero or
     * negative falls back to 30 for connect and 60 for read and write; for example (0, 120) gives
     * a 30 s connect timeout and 120 s read/write timeouts. The protocol list is pinned to
     * HTTP/1.1, so HTTP/2 is never negotiated.
     */
    private okhttp3.OkHttpClient buildClient(long connectionTimeout, long rwTimeout) {
        okhttp3.OkHttpClient.Builder builder = client.newBuilder()
                .connectTimeout(connectionTimeout > 0 ? connectionTimeout : 30, TimeUnit.SECONDS)
                .readTimeout(rwTimeout > 0 ? rwTimeout : 60, TimeUnit.SECONDS)
                .writeTimeout(rwTimeout > 0 ? rwTimeout : 60, TimeUnit.SECONDS)
                .protocols(Arrays.asList(Protocol.HTTP_1_1));
        okhttp3.OkHttpClient newClient = OkHttpClient.Builder.build(builder);
        return newClient;
    }

    /**
     * Sends nothing over the network; a non-null callback gets onSuccess with a null response
     * straight away.
     */
    @Override
    public final void doGet(EasRequest request, EasHttpCallback callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * 执行post请求
     *
     * @param request  请求对象
     * @param callback 回调{@link EasHttpCallback}
     */
    @Override
    public final void doPost(final EasRequest request, final EasHttpCallback callback) {
        okhttp3.Request httpRequest = buildRequest(request, callback);
        // Placeholder with status -1 and empty headers and body; the fill helpers overwrite its
        // fields, and it reaches the callback only if execute returned without throwing.
        EasResponse response = new EasResponse(-1, "", new HashMap<String, String>(), new byte[0], "");
        try {
            // The extend action picks how the body is consumed: streamed to a file for downloads,
            // read whole without cookie merging for uploads, read whole with Set-Cookie merging
            // otherwise.
            if (request.extendAction == EasReqExtendAction.DOWNLOAD_STREAM) {
                okhttp3.Response httpResponse = buildClient(request.connectionTimeout, request.rwTimeout).newCall(httpRequest).execute();
                try {
                    downloadToFile(httpResponse, response, request.fileUri, callback);
                } finally {
                    // Closing the body in finally releases the connection even when writing the
                    // file fails partway.
                    httpResponse.body().close();
                }
            } else if (request.extendAction == EasReqExtendAction.UPLOAD_STREAM) {
                okhttp3.Response httpResponse = buildClient(request.connectionTimeout, request.rwTimeout).newCall(httpRequest).execute();
                fillResponseBody(httpResponse, response);
            } else {
                okhttp3.Response httpResponse = buildClient(request.connectionTimeout, request.rwTimeout).newCall(httpRequest).execute();
                fillResponseWithCookies(httpResponse, response);
            }
        } catch (ConnectException e) {
            e.printStackTrace();
            AppLog.error("EasHttpClientImpl", StringUtils.getAppendString("url: ", request.url), "connection exception", e);
            callback.onException(new EasException(EASERRORCODE.EAS_NET_CONNECT_TIMEOUT_ERROR, e.getMessage()));
            return;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            AppLog.error("EasHttpClientImpl", StringUtils.getAppendString("url: ", request.url), "socket timeout exception", e);
            callback.onException(new EasException(EASERRORCODE.EAS_NET_SOCKET_RW_TIMEOUT_ERROR, e.getMessage()));
            return;
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.error("EasHttpClientImpl", StringUtils.getAppendString("url: ", request.url), "io exception", e);
            callback.onException(new EasException(EASERRORCODE.EAS_NET_ERROR, e.getMessage()));
            return;
        }
        // Reached only when no exception was caught; HTTP error statuses still count as success
        // and are passed on in statusCode.
        callback.onSuccess(response);
    }


    /**
     * 执行options请求
     *
     * @param request  请求对象
     * @param callback 回调{@link EasHttpCallback}
     */
    @Override
    public final void doOptions(final EasRequest request, final EasHttpCallback callback) {
        // Same flow as the default doPost branch: one synchronous call, Set-Cookie merging, and
        // the same exception-to-error-code mapping.
        okhttp3.Request httpRequest = buildRequest(request, callback);

        EasResponse response = new EasResponse(-1, "", new HashMap<String, String>(), new byte[0], "");
        try {
            okhttp3.Response httpResponse = buildClient(request.connectionTimeout, request.rwTimeout).newCall(httpRequest).execute();
            fillResponseWithCookies(httpResponse, response);
        } catch (ConnectException e) {
            e.printStackTrace();
            AppLog.error("EasHttpClientImpl", StringUtils.getAppendString("url: ", request.url), "connection exception", e);
            callback.onException(new EasException(EASERRORCODE.EAS_NET_CONNECT_TIMEOUT_ERROR, e.getMessage()));
            return;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            AppLog.error("EasHttpClientImpl", StringUtils.getAppendString("url: ", request.url), "socket timeout exception", e);
            callback.onException(new EasException(EASERRORCODE.EAS_NET_SOCKET_RW_TIMEOUT_ERROR, e.getMessage()));
            return;
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.error("EasHttpClientImpl", StringUtils.getAppendString("url: ", request.url), "io exception", e);
            callback.onException(new EasException(EASERRORCODE.EAS_NET_ERROR, e.getMessage()));
            return;
        }
        callback.onSuccess(response);
    }

    /**
     * 创建一个okhttp的请求对象
     *
     * @param request  请求对象
     * @param callback 上传进度回调
     * @return 请求对象
     */
    private okhttp3.Request buildRequest(EasRequest request, final EasHttpCallback callback) {
        // Method and body are set only inside the non-empty headers branch, because the body's
        // media type comes from the Content-Type header; with no headers the builder keeps its
        // default GET and sends no body.
        Map<String, String> headers = request.headers;

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if (headers != null && !headers.isEmpty()) {
            Set<Map.Entry<String, String>> entries = headers.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                builder.header(entry.getKey(), entry.getValue());
            }

            if (request.method == EasHttpMethod.OPTIONS) {
                String contentType = headers.get("Content-Type");
                // For OPTIONS a body is attached only when Content-Type is present; otherwise the
                // request goes out without one.
                RequestBody requestBody = TextUtils.isEmpty(contentType) ? null : RequestBody.create(okhttp3.MediaType.parse(contentType), request.body);
                builder.method("OPTIONS", requestBody);
            } else if (request.method == EasHttpMethod.POST) {
                if (request.extendAction == EasReqExtendAction.DOWNLOAD_STREAM) {
                    builder.method("POST", RequestBody.create(okhttp3.MediaType.parse(headers.get("Content-Type")), request.body));
                } else {
                    // Without a file path the in-memory request.body is sent; with one, the file
                    // itself is the body and upload progress is reported.
                    if (TextUtils.isEmpty(request.fileUri)) {
                        builder.method("POST", RequestBody.create(okhttp3.MediaType.parse(headers.get("Content-Type")), request.body));
                    } else {
                        File file = new File(request.fileUri);
                        FileRequestBody requestBody = new FileRequestBody(file, headers.get("Content-Type"), new OnProgressListener() {
                            @Override
                            public final void onProgress(long index, long count, long progress) {
                                // Logs, then forwards the listener's progress and index to the
                                // callback in that order.
                                Log.e("EasHttpClientImpl", "total: " + progress + ", delta: " + count);
                                if (callback != null) {
                                    callback.onProgress(progress, index);
                                }
                            }
                        });

                        builder.method("POST", requestBody);
                    }
                }
            }
        }

        builder.url(request.url);
        return builder.build();
    }

    /**
     * 将http 请求获取的response的headers和body填充到eas的response
     *
     * @param httpResponse http请求response
     * @param response     eas底层的jni response对象
     */
    private static void fillResponseWithCookies(okhttp3.Response httpResponse, EasResponse response) {
        // Copies status line, headers and body, joining every Set-Cookie header into one value;
        // any other repeated header name keeps only its last value, since put overwrites.
        response.statusCode = httpResponse.code();
        response.reasonPhrase = httpResponse.message();
        Headers headers = httpResponse.headers();
        StringBuilder builder = new StringBuilder();
        if (headers != null && headers.size() > 0) {
            int count = headers.size();
            for (int i = 0; i < count; i++) {
                // 每个Set-Cookie只保留第一个分号前的部分，合并成一个值
                if (headers.name(i).equals("Set-Cookie")) {
                    // Keeps only the part before the first semicolon and ends each with a
                    // semicolon: headers "a=1; Path=/" and "b=2; HttpOnly" become "a=1;b=2;".
                    builder.append(headers.value(i).split(";")[0]);
                    builder.append(";");
                    continue;
                }
                response.headers.put(headers.name(i), headers.value(i));
            }
        }
        if (builder.length() > 0) {
            response.headers.put("Set-Cookie", builder.toString());
        }
        try {
            // bytes() reads the whole body into memory and closes it; a read failure is stored in
            // response.exception rather than thrown, so the caller still reports success.
            response.body = httpResponse.body().bytes();
        } catch (IOException e) {
            e.printStackTrace();
            response.exception = e.getMessage();

        }

    }


    /**
     * 文件下载，填充response headers，将内容写入文件并通过onProgress（）方法回调下载进度,每次最多16k
     */
    private static void downloadToFile(okhttp3.Response httpResponse, EasResponse response, String filePath, EasHttpCallback callback) {
        // Copies status and headers without cookie merging, then streams the body into filePath,
        // overwriting any existing file; with a null path the body is left unread and only closed
        // by the caller.
        response.statusCode = httpResponse.code();
        response.reasonPhrase = httpResponse.message();
        Headers headers = httpResponse.headers();
        if (headers != null && (headers.size() > 0)) {
            int count = headers.size();
            for (int i = 0; i < count; i++) {
                response.headers.put(headers.name(i), headers.value(i));
            }
        }
        if (filePath != null) {
            try {
                long deltaData = 0L;
                // contentLength is -1 when the server sends no length, so the total passed to
                // onProgress can be -1 or 0.
                long totalData = httpResponse.body() != null ? httpResponse.body().contentLength() : 0;
                FileOutputStream fos = new FileOutputStream(filePath);
                try {
                    InputStream is = httpResponse.body().byteStream();
                    byte[] buffer = new byte[16 * 1024];
                    int len;
                    // Each read returns at most 16 KB and deltaData is the running byte count, so
                    // a 40 KB body read in full chunks reports 16384, 32768 and 40960 against the
                    // same total.
                    while ((len = is.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, len);
                        deltaData += len;
                        callback.onProgress(totalData, deltaData);
                    }
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                response.exception = e.getMessage();
            } catch (IOException e) {
                response.exception = e.getMessage();
            }
        }
    }

    /**
     * 将http 请求获取的response的headers和body填充到eas的response，不合并cookies
     */
    private static void fillResponseBody(okhttp3.Response httpResponse, EasResponse response) {
        // Same as fillResponseWithCookies but without Set-Cookie merging, so only the last
        // Set-Cookie value survives in the map.
        response.statusCode = httpResponse.code();
        response.reasonPhrase = httpResponse.message();
        Headers headers = httpResponse.headers();
        if (headers != null && (headers.size() > 0)) {
            int count = headers.size();
            for (int i = 0; i < count; i++) {
                response.headers.put(headers.name(i), headers.value(i));
            }
        }

        try {
            response.body = httpResponse.body().bytes();
        } catch (IOException e) {
            e.printStackTrace();
            response.exception = e.getMessage();
        }
    }
}
