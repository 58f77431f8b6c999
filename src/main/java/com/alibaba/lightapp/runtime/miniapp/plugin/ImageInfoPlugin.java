/*
 * Answers the getImageInfo bridge call with an image's width, height and path. handleEvent accepts
 * only events whose b field is an H5Page and passes getImageInfo to loadImageInfo, which checks
 * the src param and hands the work to a thread from ActivityUtils.newThread. That thread reads the
 * size from one of four sources: a resource LocalResManager already knows, a page-relative file
 * read through the session's H5ContentProvider, a direct HTTP read when the
 * ga_517x_get_image_info_new_android experiment is off, or an ImageCache hit followed, on a miss,
 * by a DefaultDownloader download. Downloads that have started are kept in pendingTasks until they
 * finish, so onRelease can cancel them. Most replies are posted back through MainThreadHandler and
 * built by sendImageInfo.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;
import com.alibaba.lightapp.runtime.miniapp.network.NetworkTask;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5Page;
import dingtalk.alipay.mobile.h5container.api.H5Session;
import dingtalk.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import dingtalk.alipay.mobile.nebula.util.H5Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.ActivityUtils;
import unnamed.DefaultDownloader;
import unnamed.Downloader;
import unnamed.ImageCache;
import unnamed.JsonUtils;
import unnamed.MainThreadHandler;
import unnamed.ExperimentManager;
import unnamed.MiniAppLogger;
import unnamed.AnimationUtil;
import unnamed.JsApiRegistry;
import unnamed.BasePlugin3;

public class ImageInfoPlugin extends BasePlugin3 {

    /**
     * Holds downloads that have reported onStart and not yet reached onSuccess or onError. A
     * CopyOnWriteArraySet lets listener callbacks add and remove entries while onRelease iterates
     * over a snapshot.
     */
    Set<NetworkTask> pendingTasks = new CopyOnWriteArraySet<>();

    @Override
    public void onRelease() {
        // Cancels every tracked download and then empties the set. A download whose onStart has
        // not fired yet is not in the set, so it is not cancelled here.
        for (NetworkTask task : pendingTasks) {
            if (task != null) {
                task.cancel();
            }
        }
        pendingTasks.clear();
    }

    private void loadImageInfo(final H5Event event,
            final H5BridgeContext h5BridgeContext) {
        // Logging sits in its own try so that a failure while JsonUtils serialises the params
        // cannot stop the request.
        try {
            MiniAppLogger.log("mini_app", "ImageInfoPlugin",
                    new Object[]{"event", event.a, "params", JsonUtils.toJsonString(event.e)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject params = event.e;
        // A missing params object and a missing src both reply with error code 2 and return before
        // any thread is started.
        if (params == null) {
            h5BridgeContext.sendError(2, "  params is null");
            return;
        }
        final String src = params.getString("src");
        if (src == null) {
            h5BridgeContext.sendError(2, "  param url is not found");
            return;
        }
        // The localId lookup runs on the calling thread. The worker only tests it for null to
        // choose the local-file branch.
        final String localId = LocalResManager.getInstance().getLocalId(src);
        ActivityUtils.newThread("ImageInfoPlugin", 1).start(new Runnable() {
            @Override
            public final void run() {
                // Branch order matters. A known local id wins over the scheme test, so a local
                // resource is read from disk even if its src starts with http.
                if (localId != null) {
                    getImageInfo(src, h5BridgeContext, false);
                } else if (!src.toLowerCase().startsWith("http") && !src.toLowerCase().startsWith("https")) {
                    // Reached when src does not start with http in any letter case. Such a src is
                    // resolved against the page's own url param.
                    H5Page page = event.b();
                    if (page == null) {
                        MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public final void run() {
                                h5BridgeContext.sendError(3, "h5page is null in event");
                            }
                        });
                        // Returns after posting the error, so no content lookup is attempted
                        // without a page.
                        return;
                    }
                    String yourPageUrl = H5Utils.getString(page.getParams(), "url");
                    // url stays null when the page has no url param, and getContent then receives
                    // that null.
                    String url = null;
                    if (!TextUtils.isEmpty(yourPageUrl)) {
                        url = H5Utils.getAbsoluteUrlV2(yourPageUrl, src, null);
                    }
                    // The listener is the single exit for this branch. It decodes the stream on
                    // whichever thread calls it, then posts either an error or the size.
                    H5ContentProvider.ResponseListen responseListen = new H5ContentProvider.ResponseListen() {
                        @Override
                        public void onGetResponse(final WebResourceResponse webResourceResponse) {
                            if (webResourceResponse == null || webResourceResponse.getData() == null) {
                                MainThreadHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        h5BridgeContext.sendError(3, "webResourceResponse or data is null");
                                    }
                                });
                                return;
                            }
                            // decodeStreamBounds closes the stream and returns null when nothing
                            // decodes, and the posted runnable turns that null into 'url decode
                            // error'.
                            final BitmapFactory.Options options = ImageInfoPlugin.decodeStreamBounds(webResourceResponse.getData());
                            MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (options == null) {
                                        h5BridgeContext.sendError(3, "url decode error");
                                    } else {
                                        // The reply path is the original src, not the resolved
                                        // url.
                                        ImageInfoPlugin.sendImageInfo(h5BridgeContext,
                                                options.outWidth, options.outHeight, src);
                                    }
                                }
                            });
                        }
                    };
                    MiniAppLogger.log("mini_app", "ImageInfoPlugin",
                            new Object[]{"getImageInfoFromPkg...url=", url});
                    // A missing session or web provider is fed into the same listener as a null
                    // response, so the error reply is built in one place.
                    H5Session session = page.getSession();
                    if (session != null) {
                        H5ContentProvider webProvider = session.getWebProvider();
                        if (webProvider != null) {
                            webProvider.getContent(url, responseListen);
                        } else {
                            responseListen.onGetResponse(null);
                        }
                    } else {
                        responseListen.onGetResponse(null);
                    }
                } else {
                    ExperimentManager experimentManager = ExperimentManager.getInstance();
                    // With the experiment off, getImageInfo(..., true) reads the header straight
                    // from the URL and replies with the remote src as path. Nothing is cached and
                    // nothing is added to pendingTasks.
                    if (!experimentManager.isEnabled("ga_517x_get_image_info_new_android")) {
                        getImageInfo(src, h5BridgeContext, true);
                        return;
                    }
                    ImageCache.getInstance();
                    // A cache hit maps the remote src to a local id saved by an earlier download.
                    // It is used only if LocalResManager still returns a model for that id;
                    // otherwise the code falls through to a fresh download.
                    String cachedLocalId = ImageCache.getLocalId(src);
                    if (!TextUtils.isEmpty(cachedLocalId)) {
                        LocalResModel localResModel = LocalResManager.getInstance().getModel(cachedLocalId);
                        if (localResModel != null) {
                            // decodeFileBounds reads only the header, and BitmapFactory sets the
                            // sizes to -1 when the file cannot be decoded, hence the negative
                            // check.
                            BitmapFactory.Options options = decodeFileBounds(localResModel.filePath);
                            if (options.outWidth < 0 || options.outHeight < 0) {
                                h5BridgeContext.sendError(3, "url decode error");
                                return;
                            }
                            // On a cache hit the reply path is the local resource path from
                            // getResourcePath, not the remote src. This reply is sent from the
                            // worker thread without posting.
                            sendImageInfo(h5BridgeContext,
                                    options.outWidth,
                                    options.outHeight,
                                    LocalResManager.getInstance().getResourcePath(localResModel));
                            return;
                        }
                    }
                    MiniAppLogger.log("mini_api", "ImageInfoPlugin",
                            new Object[]{"not in cache, now down from net", src});
                    // On a cache miss the file is downloaded. The listener callbacks keep
                    // pendingTasks in step with the download's lifetime.
                    final Downloader downloader = new DefaultDownloader();
                    ((Downloader) downloader.setUrl(src)).setListener(new NetworkTask.Listener() {
                        @Override
                        public final void onStart() {
                            MiniAppLogger.log("mini_api", "ImageInfoPlugin", new Object[]{"onStart", src});
                            // The task enters pendingTasks only once it starts. It leaves the set
                            // in onSuccess or onError.
                            pendingTasks.add(downloader);
                        }

                        @Override
                        public final void onProgress(int progress) {
                            MiniAppLogger.log("mini_api", "ImageInfoPlugin",
                                    new Object[]{new StringBuilder("onProgress ").append(progress).toString()});
                        }

                        @Override
                        public final void onSuccess(Object data) {
                            // A null result and a result without a model both count as a failed
                            // download and reply 'down error'.
                            Downloader.Result result = (Downloader.Result) data;
                            LocalResModel localResModel;
                            if (result == null) {
                                localResModel = null;
                            } else {
                                localResModel = result.model;
                            }
                            MiniAppLogger.log("mini_api", "ImageInfoPlugin",
                                    new Object[]{"onSuccess result =", result, ", model =", localResModel});
                            if (localResModel == null) {
                                AnimationUtil.sendError(h5BridgeContext,
                                        3, "down error");
                            } else {
                                LocalResManager localResManager = LocalResManager.getInstance();
                                // The size comes from the downloaded file: its resource path is
                                // passed as src, and getImageInfo maps it back to a local id. The
                                // src-to-localId pair is then cached, so the next request for the
                                // same URL takes the cache-hit branch.
                                getImageInfo(localResManager.getResourcePath(result.model), h5BridgeContext, false);
                                ImageCache.getInstance();
                                ImageCache.putLocalId(src, localResModel.localId);
                            }
                            pendingTasks.remove(downloader);
                        }

                        @Override
                        public final void onError(int code, String errMsg, Throwable t) {
                            MiniAppLogger.log("mini_api", "ImageInfoPlugin",
                                    new Object[]{"onError, code =", Integer.valueOf(code),
                                            ", errMsg =" + errMsg});
                            // The downloader's own code and message are forwarded along with error
                            // code 3.
                            AnimationUtil.sendErrorWithCode(h5BridgeContext, 3, "down error",
                                    Integer.valueOf(code), errMsg);
                            pendingTasks.remove(downloader);
                        }
                    }).start();
                }
            }

            // Reads the image bounds either from the network or from the local resource and posts the result
            private void getImageInfo(final String src, final H5BridgeContext context, boolean fromNetwork) {
                // fromNetwork true opens src as a URL and reads only the header. false resolves
                // src to a local id and then to a model through LocalResManager.
                final BitmapFactory.Options options;
                if (fromNetwork) {
                    options = fetchBoundsFromUrl(src);
                } else {
                    String localId = LocalResManager.getInstance().getLocalId(src);
                    LocalResModel localResModel = LocalResManager.getInstance().getModel(localId);
                    // No matching model leaves options null, which the posted runnable reports as
                    // 'url decode error'.
                    options = localResModel != null ? decodeFileBounds(localResModel.filePath) : null;
                }
                Runnable resultRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        // One check covers every failure. Null options come from a missing model,
                        // a bad URL or an IOException, and -1 sizes come from an image that cannot
                        // be decoded.
                        if (options == null || options.outWidth < 0 || options.outHeight < 0) {
                            context.sendError(3, "url decode error");
                        } else {
                            // The path sent back is the src given to this method: the remote URL
                            // when fromNetwork is true, a local resource path otherwise.
                            sendImageInfo(context, options.outWidth, options.outHeight, src);
                        }
                    }
                };
                MainThreadHandler.getInstance().post(resultRunnable);
            }
        });
    }

    /**
     * Decodes only the header of the file at path and always returns a non-null Options object.
     * Its outWidth and outHeight are -1 when decoding fails.
     */
    static BitmapFactory.Options decodeFileBounds(final String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Returns null for a null stream or an image that cannot be decoded. Otherwise it decodes the
     * whole bitmap, closes the stream and copies the bitmap's width and height into a new Options
     * object.
     */
    private static BitmapFactory.Options decodeStreamBounds(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException unused) {
            }
        }
        if (bitmap == null) {
            return null;
        }
        options.outHeight = bitmap.getHeight();
        options.outWidth = bitmap.getWidth();
        return options;
    }

    /**
     * Returns null for an empty string, a malformed URL or an IOException while opening or
     * reading. Otherwise only the header is decoded, so a body that is not an image yields -1
     * sizes.
     */
    private static BitmapFactory.Options fetchBoundsFromUrl(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return null;
        }
        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException unused) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = ((HttpURLConnection) url.openConnection()).getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            return options;
        } catch (IOException unused) {
            return null;
        } finally {
            // Closing in finally releases the stream on both the normal return and the IOException
            // path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException unused) {
                }
            }
        }
    }

    /**
     * Reply shape: {success: true, width, height, path}. The path is sent back exactly
     * as given.
     */
    static void sendImageInfo(H5BridgeContext context, int width, int height, String path) {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("success", Boolean.valueOf(true));
        jSONObject.put("width", Integer.valueOf(width));
        jSONObject.put("height", Integer.valueOf(height));
        jSONObject.put("path", path);
        context.sendBridgeResult(jSONObject);
    }

    @Override
    public void onPrepare(JsApiRegistry jsApiRegistry) {
        // Registers getImageInfo as the only action this plugin answers.
        for (String action : new String[]{"getImageInfo"}) {
            jsApiRegistry.addAction(action);
        }
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String action = h5Event.a;
        Object obj = h5Event.b;
        // Calls whose b field is not an H5Page are answered with INVALID_PARAM but still return
        // true, so they count as handled.
        if (!(obj instanceof H5Page)) {
            MiniAppLogger.log("mini_api", "ImageInfoPlugin", new Object[]{"not from h5 page."});
            h5BridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
            return true;
        }
        MiniAppLogger.log("mini_api", "ImageInfoPlugin",
                new Object[]{"onActionCalled:" + action});
        new Bundle();
        // Any action other than getImageInfo returns false and is reported as not handled.
        if ("getImageInfo".equals(action)) {
            loadImageInfo(h5Event, h5BridgeContext);
            return true;
        }
        return false;
    }
}
