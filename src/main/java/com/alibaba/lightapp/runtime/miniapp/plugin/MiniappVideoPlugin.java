package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.video.DefaultVideoCompressWorker;
import com.alibaba.android.dingtalkbase.video.VideoInfo;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.doraemon.utils.FileUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.plugin.util.MediaUtil;
import com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.nebula.activity.H5ActivityResultManager;
import dingtalk.alipay.mobile.nebula.activity.OnH5ActivityResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;

import unnamed.ActivityUtils;
import unnamed.AppContextHolder;
import unnamed.BasePlugin3;
import unnamed.DeviceUtil;
import unnamed.ExperimentManager;
import unnamed.FeatureToggle;
import unnamed.FileUtil;
import unnamed.HttpClientProvider;
import unnamed.JsApiRegistry;
import unnamed.MiniAppLogger;
import unnamed.NumberParser;
import unnamed.PermissionRequester;
import unnamed.PermissionCallback;
import unnamed.StreamUtil;
import unnamed.StringJoinUtils;
import unnamed.VideoInfoReader;
import unnamed.VideoRecordResult;

/**
 * One instance serves every request on its page, so the fields below hold the state of the request
 * currently in flight.
 */
public class MiniappVideoPlugin extends BasePlugin3 {
    /**
     * Both permissions are requested together before recording, and the recorder is started only
     * from the grant callback.
     */
    private static final String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    /**
     * The in-flight download, kept so onRelease can cancel it; both OkHttp callbacks set it back
     * to null as soon as they run.
     */
    private Call httpCall;
    /**
     * Non-null while registered with LocalBroadcastManager; the null check on registration keeps a
     * second chooseVideo from adding another receiver, and the first registration's covered and
     * compressed flags stay in effect until it is removed.
     */
    private BroadcastReceiver albumReceiver;
    /**
     * Reset to false by each handled event and set to true by onRelease; background work reads it
     * after copying or downloading.
     */
    private boolean canceled = false;
    /**
     * The pending reply target; each handled event overwrites it, and both reply methods set it to
     * null after one reply.
     */
    private H5BridgeContext bridgeContext;
    /**
     * Non-null while registered with H5ActivityResultManager, which delivers the recorder's
     * result.
     */
    private OnH5ActivityResult activityResultListener;

    /**
     * Registers both action names so that handleEvent receives them; any other action falls
     * through to the base class.
     */
    @Override
    public void onPrepare(JsApiRegistry jsApiRegistry) {
        super.onPrepare(jsApiRegistry);

        jsApiRegistry.register("chooseVideo");
        jsApiRegistry.register("saveVideoToPhotosAlbum");
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        if (event == null || context == null) {
            return super.handleEvent(event, context);
        }

        final Activity activity = event.a();
        JSONObject param = event.e;
        if (param == null) {
            return super.handleEvent(event, context);
        }

        // Clears any earlier cancel and makes this context the one that the next sendBridgeResult
        // or callbackError answers.
        canceled = false;
        bridgeContext = context;

        String action = event.a;
        switch (action) {
            case "chooseVideo":
                int maxDurationSecs = NumberParser.parseInt(param.getString("maxDuration"), 10);
                boolean covered = NumberParser.parseBoolean(param.getBoolean("covered"), false);

                // Compression needs both the caller's compressed flag and the
                // enable_compress_video toggle; it is only used on the album path, because
                // recording never receives it.
                boolean captureEnabled = FeatureToggle.isEnabled("enable_compress_video");
                boolean compressed;
                if (NumberParser.parseBoolean(param.getBoolean("compressed"), false) && captureEnabled) {
                    compressed = true;
                } else {
                    compressed = false;
                }
                // Clamped to 5..60 seconds, so 90 becomes 60, 2 becomes 5 and 30 stays 30.
                if (maxDurationSecs > 60) {
                    maxDurationSecs = 60;
                } else if (maxDurationSecs < 5) {
                    maxDurationSecs = 5;
                }
                MiniAppLogger.log("mini_api", "MiniappVideoPlugin",
                        new Object[]{"dd.chooseVideo", "compressed: ", compressed, ", maxDurationSecs: ", maxDurationSecs});
                // The source is later chosen by comparing against the localized take-video label,
                // so this label text also works as the source key.
                final String[] options = getSourceTypeLabels(param, activity);
                // With a single label no dialog is shown: the take-video label maps to source 0
                // (record), and any other label maps to 1 (album).
                if (options.length == 1) {
                    if (activity.getString(R.string.dt_lightapp_upload_menu_take_video).equals(options[0])) {
                        openVideoChooser(activity, 0, options[0], maxDurationSecs, covered, compressed);
                    } else {
                        openVideoChooser(activity, 1, options[0], maxDurationSecs, covered, compressed);
                    }
                } else {
                    final int finalMaxDurationSecs = maxDurationSecs;
                    final boolean finalCovered = covered;
                    final boolean finalCompressed = compressed;
                    // Two labels come back in the order take-video then album, so the clicked
                    // index equals the 0/1 source code that openVideoChooser expects; the dialog
                    // is built inside runOnUiThread.
                    CallbackUtils.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Let the user pick between recording and the album
                            new AlertDialog.Builder(activity).setItems(options, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openVideoChooser(activity, which, options[which], finalMaxDurationSecs, finalCovered, finalCompressed);
                                }
                            }).show();
                        }
                    });
                }
                return true;
            case "saveVideoToPhotosAlbum":
                final String filePath = param.getString("filePath");
                if (TextUtils.isEmpty(filePath)) {
                    callbackError(2, "filePath is empty.");
                    return true;
                }
                // Surrounding whitespace is trimmed so that the prefix checks in
                // handleSaveVideoToPhotosAlbum see the real scheme.
                final String path = filePath.trim();
                // From API 23 the storage permissions are asked for at runtime, and saving only
                // starts from grant; a denial replies through the captured context parameter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionRequester.request(activity, 0, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},new PermissionCallback() {
                        @Override
                        public final void grant() {
                            handleSaveVideoToPhotosAlbum(activity, path);
                        }

                        @Override
                        public final void onDenied() {
                            H5BridgeContext h5Context = context;
                            if (h5Context != null) {
                                h5Context.sendError(2, "user not give permissions !");
                            }
                        }
                    });
                } else {
                    handleSaveVideoToPhotosAlbum(activity, path);
                }
                return true;
            default:
                return super.handleEvent(event, context);
        }
    }

    /**
     * Registers an existing file in the external video table through the _data column, set to the
     * file path, with type video/mp4 and the current time as date taken. Returns false for a null
     * context, an empty path, a missing file or any throwable from the insert; true means the
     * insert call returned without throwing.
     */
    private static boolean insertVideoIntoAlbum(Context context, String videoPath) {
        if (context == null || TextUtils.isEmpty(videoPath)) {
            return false;
        }
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            return false;
        }
        try {
            ContentValues videoValues = new ContentValues();
            videoValues.put("_data", videoPath);
            videoValues.put("description", "save video ---");
            videoValues.put("mime_type", "video/mp4");
            videoValues.put("datetaken", System.currentTimeMillis());
            ContentResolver.insert(context.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoValues);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The order matters: canceled is set first so background workers that finish later report a
     * cancel, then the download is stopped, the pending request gets error -1 (which does nothing
     * if it was already answered), and both listeners are removed so no late screen result reaches
     * this instance.
     */
    @Override
    public void onRelease() {
        canceled = true;
        if (httpCall != null) {
            httpCall.cancel();
        }
        callbackError(-1, "user is canceled.");
        releaseActivityResultListener();
        unregisterAlbumReceiver();
        super.onRelease();
    }

    /**
     * ["album"] yields only the gallery label and ["camera"] only the take-video label. Anything
     * else returns both labels, take-video first: a missing array, which throws on size() and is
     * caught, two entries, an unknown string or a non-string element.
     */
    private static String[] getSourceTypeLabels(JSONObject param, Context ctx) {
        try {
            JSONArray sourceType = param.getJSONArray("sourceType");
            if (sourceType.size() == 1) {
                String type = (String) sourceType.get(0);
                if (TextUtils.equals("album", type)) {
                    return new String[]{ctx.getString(R.string.h5_gallery_photo)};
                } else if (TextUtils.equals("camera", type)) {
                    return new String[]{ctx.getString(R.string.dt_lightapp_upload_menu_take_video)};
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new String[]{ctx.getString(R.string.dt_lightapp_upload_menu_take_video), ctx.getString(R.string.h5_gallery_photo)};
    }

    final void openVideoChooser(final Activity activity, int sourceType, final String name, final int maxDurationSecs, final boolean covered, final boolean compressed) {
        // Recording needs both source 0 and the take-video label; every other combination opens
        // the album.
        if (sourceType != 0 || !TextUtils.equals(name, activity.getString(R.string.dt_lightapp_upload_menu_take_video))) {
            // These options go to the album screen and are read by that module; compression of the
            // picked result is handled separately by MediaUtil, depending on the compressed flag.
            Bundle options = new Bundle();
            options.putBoolean("video_compress", true);
            options.putBoolean("album_show_video", true);
            options.putSerializable("video_compress_worker", new DefaultVideoCompressWorker());
            options.putInt("album_mode", 2);
            options.putBoolean("album_hide_function_button", true);
            options.putBoolean("allow_check_origin_origin_picture", false);
            // The experiment manager is initialized before album_single is read; when the flag is
            // on, the album opens with album_single set.
            ExperimentManager.ensureInitialized();
            if (ExperimentManager.isEnabled("rollback_4712x_android_enable_album_single")) {
                options.putBoolean("album_single", true);
            }
            MainModuleInterface.getInstance().openAlbum(activity, activity.getPackageName(), options);
            // Without this receiver no reply would be sent for an album pick or cancel, since the
            // album reports back only by broadcast.
            registerAlbumReceiver(covered, compressed);
        } else {
            PermissionRequester.request(activity, 0, permissions, new PermissionCallback() {
                @Override
                public final void grant() {
                    // The limit is converted to milliseconds, so the clamped range gives 5000 to
                    // 60000; request code 1 is the one onGetResult filters on.
                    IMInterface.getInstance().startVideoRecord(activity, 1, maxDurationSecs * 1000);
                    registerActivityResultListener(covered);
                }

                @Override
                public final void onDenied() {
                    super.onDenied();
                    // A denial and a never-ask both answer with error 4 and differ only in the
                    // message.
                    callbackError(4, "permission denied");
                }

                @Override
                public final void onNeverAsk() {
                    super.onNeverAsk();
                    callbackError(4, "permission never ask");
                }
            });
        }
    }

    /**
     * The receiver reacts to a pick action and a cancel action; any other action is ignored and
     * leaves it registered.
     */
    private void registerAlbumReceiver(final boolean covered, final boolean compressed) {
        if (albumReceiver == null) {
            albumReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, final Intent intent) {
                    String action = intent.getAction();
                    if (TextUtils.equals(action, "com.workapp.choose.pictire.from.album")) {
                        // The pick is processed on a background executor because reading metadata,
                        // compressing and creating resource URLs all touch files.
                        ActivityUtils.getExecutor("MiniappVideoPlugin").start(new Runnable() {
                            @Override
                            public final void run() {
                                Bundle bundle = intent.getExtras();
                                if (bundle != null) {
                                    try {
                                        final ArrayList<PhotoPickResult> results = (ArrayList<PhotoPickResult>) bundle.getSerializable("com.workapp.choose.pictire.from.album.results");
                                        // Only the first picked item is used. A null bundle, an
                                        // empty list, a null first item or a thrown exception all
                                        // end at error 3 "unknown error.", while both success
                                        // paths return before that line.
                                        if (results != null && results.size() > 0 && results.get(0) != null) {
                                            final PhotoPickResult result = results.get(0);
                                            final String originUrl = result.originUrl;
                                            // With compression the reply waits for compressVideo:
                                            // success replies with the compressed output path, and
                                            // failure falls back to the original file so the
                                            // caller still gets a video.
                                            if (compressed) {
                                                MediaUtil.compressVideo(originUrl, new ApiEventListener() {
                                                    @Override
                                                    public final void onProgress(Object identity, int progress) {
                                                    }

                                                    @Override
                                                    public final void onDataReceived(Object outFilePath) {
                                                        String s = (String)outFilePath;
                                                        sendPickResult(result, s);
                                                    }

                                                    @Override
                                                    public final void onException(String code, String msg) {
                                                        sendPickResult(result, originUrl);
                                                    }
                                                });
                                                return;
                                            }
                                            sendPickResult(result, originUrl);
                                            return;
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        MiniAppLogger.error("MiniappVideoPlugin", "choose video error: " + e.getMessage());
                                    }
                                }
                                callbackError(3, "unknown error.");
                            }

                            // Everything in the reply comes from the given path, which may be the
                            // compressed copy. fillVideoInfo adds duration, width and height,
                            // tempFilePath is a local resource URL and size is the file size.
                            // coverPath is added only when covered was asked for and the pick's
                            // extension is a VideoInfo with a non-empty picUrl; any exception
                            // becomes error 3 with its message.
                            private void sendPickResult(PhotoPickResult pickResult, String originUrl) {
                                try {
                                    JSONObject data = new JSONObject();
                                    fillVideoInfo(originUrl, data);
                                    data.put("tempFilePath", getVideoTempPath(originUrl));
                                    data.put("size", FileUtil.getSize(new File(originUrl)));
                                    if (covered && pickResult.extension instanceof VideoInfo) {
                                        VideoInfo videoInfo = (VideoInfo) pickResult.extension;
                                        if (!TextUtils.isEmpty(videoInfo.picUrl)) {
                                            data.put("coverPath", getImageTempPath(videoInfo.picUrl));
                                        }
                                    }
                                    sendBridgeResult(data);
                                } catch (Exception e) {
                                    callbackError(3, "choose video error: " + e.getMessage());
                                }
                            }
                        });
                        // The receiver is removed as soon as the work is scheduled, so only the
                        // first pick broadcast after registration is handled; the background job
                        // still replies through bridgeContext.
                        unregisterAlbumReceiver();
                    } else if (TextUtils.equals(action, "com.workapp.choose.picture.from.album.cancel")) {
                        callbackError(-1, "user cancel.");
                        unregisterAlbumReceiver();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.workapp.choose.pictire.from.album");
            filter.addAction("com.workapp.choose.picture.from.album.cancel");
            // Registered on the application context's LocalBroadcastManager, so only in-process
            // broadcasts reach it; unregistering looks up the same instance.
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(AppContextHolder.get().getContext());
            lbm.registerReceiver(albumReceiver, filter);
        }
    }

    /**
     * Setting the field to null lets the next chooseVideo register a fresh receiver with its own
     * flags; with no receiver the call does nothing.
     */
    private void unregisterAlbumReceiver() {
        if (albumReceiver != null) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(AppContextHolder.get().getContext());
            lbm.unregisterReceiver(albumReceiver);
            albumReceiver = null;
        }
    }

    /**
     * Removes the listener from the manager and sets the field to null, so a later recording
     * registers a new one with its own covered flag.
     */
    final void releaseActivityResultListener() {
        if (activityResultListener != null) {
            H5ActivityResultManager.getInstance().remove(activityResultListener);
            activityResultListener = null;
        }
    }

    private void handleSaveVideoToPhotosAlbum(Activity activity, String path) {
        RuntimeTrace.trace("MiniappVideoPlugin", "handleSaveVideoToPhotosAlbum filePath=" + path);
        if (path.startsWith("file://")) {
            saveLocalVideoFile(activity, path.replaceAll("file://", ""));
            return;
        }
        if (LocalResManager.isLocalResUrl(path)) {
            saveLocalResVideo(activity, path);
            return;
        }
        handleHttpVideoUrl(activity, path);
    }

    /**
     * The path must be non-empty, must exist and must end with .mp4, and the suffix check is
     * case-sensitive so A.MP4 is rejected; the copy then runs off the calling thread.
     */
    private void saveLocalVideoFile(final Activity activity, final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            callbackError(2, "filePath is empty.");
            return;
        }
        File videoFile = new File(filePath);
        if (!videoFile.exists()) {
            callbackError(2, filePath + " is not exists.");
            return;
        }
        if (!filePath.endsWith(".mp4")) {
            callbackError(2, "filePath only support .mp4 video.");
            return;
        }
        ActivityUtils.getExecutor("MiniappVideoPlugin").start(new Runnable() {
            @Override
            public void run() {
                saveVideoToAlbum(activity, filePath);
            }
        });
    }

    /**
     * Local resource URLs must end with .video. The resource key derived from the URL must map to
     * a record that has a file path and the video file type, and that underlying file is then
     * copied.
     */
    private void saveLocalResVideo(final Activity activity, final String videoPath) {
        if (!videoPath.endsWith(".video")) {
            callbackError(2, "video only support .video suffix.");
            return;
        }
        ActivityUtils.getExecutor("MiniappVideoPlugin").start(new Runnable() {
            @Override
            public final void run() {
                LocalResManager.getInstance();
                String nameHash = LocalResManager.getResKey(videoPath);
                LocalResManager.getInstance();
                LocalResModel res = LocalResManager.getResModel(nameHash);
                if (res == null || res.filePath == null || !TextUtils.equals(res.fileType, LocalResManager.FileType.VIDEO.getExtName())) {
                    callbackError(3, "res not exits.  res=" + res);
                    return;
                }
                String resVideoPath = res.filePath;
                saveVideoToAlbum(activity, resVideoPath);
            }
        });
    }

    /**
     * Connectivity is checked before the scheme, so an offline device gets error 22 even for a
     * non-http URL.
     */
    private void handleHttpVideoUrl(final Activity activity, final String url) {
        if (!ActivityUtils.isNetworkConnected(activity)) {
            callbackError(22, "network not connected.");
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            callbackError(2, "url not start with http or https");
            return;
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
        // The call is stored before enqueue so that onRelease can cancel it while it is running.
        httpCall = HttpClientProvider.get().client.newCall(request);
        httpCall.enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                RuntimeTrace.trace("MiniappVideoPlugin", "handleHttpVideoUrl-onFailure E=" + Log.getStackTraceString(e));

                httpCall = null;
                // Reads as (call cancelled) or plugin released; either case replies -1 instead of
                // the network error 23.
                if (call != null && call.isCanceled() || canceled) {
                    callbackError(-1, "user is canceled.");
                } else {
                    callbackError(23, "http client onFailure io exception.");
                }
            }

            @Override
            public final void onResponse(Call call, okhttp3.Response response) {
                RuntimeTrace.trace("MiniappVideoPlugin", "handleHttpVideoUrl-onResponse. isSuccessful=" + response.isSuccessful());

                httpCall = null;
                if (call != null && call.isCanceled() || canceled) {
                    response.close();
                    callbackError(-1, "user is canceled.");
                } else {
                    // A missing Content-Type header is accepted, but a present one must start with
                    // video/: video/mp4 passes and text/html gets error 2.
                    if (response != null && response.body() != null) {
                        String contentType = response.header("Content-Type");
                        if (!TextUtils.isEmpty(contentType) && !contentType.startsWith("video/")) {
                            callbackError(2, "param is invalid. not video.");
                        } else {
                            // The file is named with a yyyyMMdd-HHmmss timestamp plus the URL's
                            // extension, so a URL ending in clip.webm is saved as <timestamp>.webm
                            // in the save directory.
                            String extension = getFileExtension(url);
                            String timestamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(System.currentTimeMillis()));
                            File videoFile = new File(FileUtil.getSaveDir(activity), StringJoinUtils.join(new String[]{timestamp, ".", extension}));
                            String videoPath = videoFile.getAbsolutePath();
                            boolean writeSuccess = StreamUtil.writeStream(response.body().byteStream(), videoFile);
                            // Cancellation is checked again after the write, because streaming the
                            // body can take long enough for onRelease to run.
                            if (call != null && call.isCanceled() || canceled) {
                                callbackError(-1, "user is canceled.");
                            } else if (writeSuccess) {
                                if (insertVideoIntoAlbum((Context) activity, videoPath)) {
                                    RuntimeTrace.trace("MiniappVideoPlugin", "handleHttpVideoUrl-save video success. videoPath:" + videoPath);
                                    sendBridgeResult(null);
                                } else {
                                    callbackError(3, "insert into album error");
                                }
                            } else {
                                callbackError(3, "write file failed." + videoPath);
                            }
                        }
                        // The response is closed after every branch that had a body; a missing
                        // body falls through to error 3.
                        response.close();
                        return;
                    }
                    callbackError(3, "response is null.");
                }
            }
        });
    }

    /**
     * Synchronized together with callbackError so that background threads and onRelease cannot
     * both answer one request; whichever runs first clears bridgeContext, and later calls do
     * nothing. Null data sends a plain success, and anything else is sent as the result.
     */
    final synchronized void sendBridgeResult(JSONObject data) {
        if (bridgeContext != null) {
            if (data != null) {
                bridgeContext.sendBridgeResult(data);
            } else {
                bridgeContext.sendSuccess();
            }
            bridgeContext = null;
        }
    }

    /**
     * Builds {error, success:false, errorMessage}; it is sent and traced only when a request is
     * still pending.
     */
    private synchronized void callbackError(int error, String msg) {
        JSONObject data = new JSONObject();
        data.put("error", error);
        data.put("success", false);
        data.put("errorMessage", msg);
        if (bridgeContext != null) {
            bridgeContext.sendBridgeResult(data);
            bridgeContext = null;
            RuntimeTrace.trace("MiniappVideoPlugin", "callbackError " + data.toJSONString());
        }
    }

    /**
     * Results with a code other than 1 are ignored and leave the listener registered. Code 1
     * removes the listener first, so one recording result is handled only once.
     */
    private void registerActivityResultListener(final boolean covered) {
        if (activityResultListener == null) {
            activityResultListener = new OnH5ActivityResult() {
                @Override
                public final void onGetResult(int requestCode, int resultCode, final Intent intent) {
                    if (requestCode == 1) {
                        releaseActivityResultListener();

                        // Any result other than RESULT_OK, including leaving the recorder without
                        // recording, is answered with -1.
                        if (resultCode != Activity.RESULT_OK) {
                            callbackError(-1, "user cancel.");
                        } else {
                            ActivityUtils.getExecutor("MiniappVideoPlugin").start(new Runnable() {
                                @Override
                                public final void run() {
                                    Bundle bundle = intent.getExtras();
                                    if (bundle != null) {
                                        // The result is parsed off the UI thread. A null bundle, a
                                        // failed parse or an exception while building the reply
                                        // all end at error 3.
                                        VideoRecordResult result = IMInterface.getInstance().parseVideoRecordResult(bundle);
                                        if (result != null) {
                                            String videoPath = result.path;
                                            try {
                                                JSONObject callbackData = new JSONObject();
                                                callbackData.put("tempFilePath", getVideoTempPath(videoPath));
                                                // Milliseconds are truncated to whole seconds, so
                                                // 15400 becomes 15; isSecondDuration tells the page
                                                // that the value is in seconds.
                                                callbackData.put("duration", TimeUnit.MILLISECONDS.toSeconds(result.duration));
                                                callbackData.put("isSecondDuration", true);
                                                callbackData.put("size", FileUtil.getSize(new File(videoPath)));
                                                callbackData.put("height", result.height);
                                                callbackData.put("width", result.width);
                                                if (covered && !TextUtils.isEmpty(result.coverPath)) {
                                                    callbackData.put("coverPath", getImageTempPath(result.coverPath));
                                                }
                                                sendBridgeResult(callbackData);
                                                return;
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                                MiniAppLogger.error("MiniappVideoPlugin", "record video file error: " + e.getMessage());
                                            }
                                        }
                                    }
                                    callbackError(3, "unknown error.");
                                }
                            });
                        }
                    }
                }
            };
            H5ActivityResultManager.getInstance().put(activityResultListener);
        }
    }

    /**
     * Registers the file with LocalResManager as a video and returns its resource URL, which the
     * page receives in place of the raw path; a FileNotFoundException propagates to the caller's
     * catch.
     */
    private static String getVideoTempPath(String path) throws FileNotFoundException {
        LocalResManager.getInstance();
        LocalResModel model = LocalResManager.createRes(path, LocalResManager.FileType.VIDEO);
        return LocalResManager.toResUrl(model);
    }

    /**
     * The same as getVideoTempPath, but the file is registered as an image so that covers get an
     * image resource URL.
     */
    private static String getImageTempPath(String path) throws FileNotFoundException {
        LocalResManager.getInstance();
        LocalResModel model = LocalResManager.createRes(path, LocalResManager.FileType.IMAGE);
        return LocalResManager.toResUrl(model);
    }

    /**
     * When DeviceUtil.isHardwareSupported is true, the values come from VideoInfoReader. Otherwise
     * MediaMetadataRetriever is used: the duration metadata in milliseconds is turned into whole
     * seconds, and the size is taken from a decoded frame. Any failure keeps the zero defaults for
     * values not yet set, so an unparsable duration leaves all three at 0.
     */
    private static void fillVideoInfo(String filePath, JSONObject output) {
        long duration = 0;
        int width = 0;
        int height = 0;
        boolean videoRecordSelf = DeviceUtil.isHardwareSupported();
        if (videoRecordSelf) {
            VideoInfo info = VideoInfoReader.read(filePath);
            duration = info.duration;
            width = info.width;
            height = info.height;
        } else {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                r.setDataSource(filePath);
                String durationStr = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long durationMillis = Long.parseLong(durationStr);
                duration = TimeUnit.MILLISECONDS.toSeconds(durationMillis);
                Bitmap img = r.getFrameAtTime();
                if (img != null) {
                    width = img.getWidth();
                    height = img.getHeight();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                MiniAppLogger.error("MiniappVideoPlugin", "get video info error, filePath =", filePath);
            } finally {
                try {
                    // Releasing in finally frees the retriever even after a failure, and errors
                    // from release are only printed.
                    r.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        output.put("isSecondDuration", true);
        output.put("duration", duration);
        output.put("width", width);
        output.put("height", height);
    }

    /**
     * Copies the source into the save directory under a <timestamp>.mp4 name, then registers the
     * copy with MediaStore. Runs on the background executor and always ends in exactly one reply
     * call.
     */
    private void saveVideoToAlbum(Activity activity, String videoPath) {
        try {
            boolean copySuccess = false;
            String extension = "mp4";
            String timestamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(System.currentTimeMillis()));
            File videoFile = new File(FileUtil.getSaveDir(activity), StringJoinUtils.join(new String[]{timestamp, ".", extension}));
            // Non-release builds or the config switch allow a second attempt in the fallback directory
            boolean copyRetryEnable = (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE);
            if (!copyRetryEnable) {
                copyRetryEnable = GaeaConfigInterface.getInstance().getConfigBoolean("general", "save_media_to_dcim_opt_v2_android", false, true);
            }
            // With retry on, a failed first copy is tried once more in the fallback directory:
            // attempt 1 uses the save dir and attempt 2 the fallback dir. The loop stops on
            // success or when retryIdx reaches 3; with retry off there is one attempt only.
            int retryCount = copyRetryEnable ? 2 : 1;
            int retryIdx = 1;
            while (!copySuccess && retryIdx <= retryCount) {
                if (retryIdx > 1) {
                    videoFile = new File(FileUtil.getFallbackSaveDir(activity), StringJoinUtils.join(new String[]{timestamp, ".", extension}));
                }
                copySuccess = FileUtils.copyFile(new File(videoPath), videoFile);
                if (!copySuccess) {
                    retryIdx++;
                }
            }
            // A cancel wins even if the copy succeeded, and the copied file is not registered with
            // MediaStore.
            if (canceled) {
                callbackError(-1, "user is canceled.");
            } else {
                String originPath = videoPath;
                // After a failed copy this is the last destination tried, which the error message
                // reports.
                videoPath = videoFile.getAbsolutePath();
                if (copySuccess) {
                    if (insertVideoIntoAlbum((Context) activity, videoPath)) {
                        RuntimeTrace.trace("MiniappVideoPlugin", "saveLocalVideoFile success. videoPath:" + videoPath);
                        sendBridgeResult(null);
                    } else {
                        callbackError(3, "insert into album error videoPath:" + videoPath);
                    }
                } else {
                    callbackError(3, "copy video file error origin file path:" + originPath + "copy to:" + videoPath);
                }
            }
        } catch (Throwable e) {
            // Any throwable, including one from finding the save directory, is answered as error
            // 3.
            callbackError(3, "save video error: " + e.getMessage());
        }
    }

    /**
     * MimeTypeMap takes the extension from the URL's last path segment, ignoring the query, so a
     * URL ending in clip.webm?t=1 gives webm; an empty result defaults to mp4.
     */
    private static String getFileExtension(String url) {
        String extension = "";
        if (url.startsWith("http")) {
            extension = MimeTypeMap.getFileExtensionFromUrl(url);
        }
        if (TextUtils.isEmpty(extension)) {
            extension = "mp4";
        }
        return extension;
    }

}
