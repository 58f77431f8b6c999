/*
 * Starts a video or photo capture flow after loading native libraries on demand, and copies
 * downloaded video data into a local cache file. The recording entry points pass defaults down a
 * chain to loadSoAndStartRecording. That method either switches to the Taopai path or loads two
 * native libraries and opens VideoExtActivity. The Taopai path checks its parameters, loads
 * "taopai-ffmpeg" through loadTaopaiSo, then starts a VIEW intent whose launcher URL
 * buildTaopaiIntent assembles. loadCache2File reads from the response or the shared cache, writes
 * into a file named by buildVideoCacheFile, and reports the result through the Handler held by the
 * single shared instance.
 */
package com.alibaba.android.dingtalkim.models;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.dso.DynamicSoManager;
import com.alibaba.android.dingtalkim.activities.VideoExtActivity;
import com.alibaba.android.dingtalkim.base.parameter.TaopaiUIParameter;
import com.alibaba.android.dingtalkim.base.parameter.VideoRecordParameter;
import com.alibaba.android.dingtalkim.video.tpinject.TPConfigFactory;
import com.alibaba.android.dingtalkim.video.tpinject.TPDateTimeFactory;
import com.alibaba.android.dingtalkim.video.tpinject.TPLocationFactory;
import com.alibaba.android.dingtalkim.video.tpinject.TPLoginFactory;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.image.memory.PooledByteBufferInputStream;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.utils.ByteArrayPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.CacheClientImpl;
import unnamed.ImGrayUtil;
import unnamed.ImSwitchUtils;
import unnamed.Logger;
import unnamed.PreferenceStore;
import unnamed.ResourceIds2;
import unnamed.SpmTracker;
import unnamed.StreamUtils;
import unnamed.StringUtils;
import unnamed.TaopaiSoLoader;

public class VideoPlayManager {
    /**
     * new Handler() binds to the looper of the thread that constructs the singleton, so the
     * callbacks that loadCache2File posts run on that thread.
     */
    final Handler handler = new Handler();
    final CacheClient cacheClient = new CacheClientImpl();
    public Request request;
    private static VideoPlayManager instance;

    /**
     * Creates the instance lazily on first call. The second null check inside the lock keeps two
     * threads that race past the first check from both constructing it.
     */
    public static VideoPlayManager getInstance() {
        if (instance == null) {
            synchronized (VideoPlayManager.class) {
                if (instance == null) {
                    instance = new VideoPlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * loadCache2File reports through onComplete or onError, always posted through handler rather
     * than called directly.
     */
    public interface VideoLoadToFileCallback {
        void onComplete(String filePath);

        void onError(String errorCode, String errMsg);

        void onProgress(long current, long totalSize);
    }

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private VideoPlayManager() {
    }

    public final void startVideoRecording(Activity fragmentActivity) {
        // Defaults: request code 110, camera position 0, minimum 3000 ms, maximum from
        // getDefaultMaxDuration, all in milliseconds.
        startVideoRecordingWithParams(fragmentActivity, 110, getDefaultMaxDuration(), 0, 3000);
    }

    /**
     * @param requestCode 请求码
     * @param maxDuration 最大时长
     * @param cameraPosition 0/1
     * @param minDuration 最小时长
     */
    public final void startVideoRecordingWithParams(Activity fragmentActivity, int requestCode,
                                                    int maxDuration, int cameraPosition, int minDuration) {
        // Fills in mode 0 and quality 3 for callers that do not choose them.
        startVideoRecordingWithQuality(fragmentActivity, requestCode, maxDuration, cameraPosition,
                minDuration, 0, 3);
    }

    /**
     * @param requestCode 请求码
     * @param maxDuration 最大时长
     * @param cameraPosition 0/1
     * @param minDuration 最小时长
     * @param quality 视频质量 ，0 , 1 , 2 , 3 , 4
     */
    public final void startVideoRecordingWithQuality(final Activity fragmentActivity, 
                                                     final int requestCode, final int maxDuration, final int cameraPosition, final int minDuration, final int mode, final int quality) {
        // Passes TEMPLATE_ID_NOT_DEFINED, so no template parameter reaches the Taopai URL if that
        // path is taken.
        loadSoAndStartRecording(fragmentActivity, requestCode, maxDuration, cameraPosition, minDuration, mode, quality, VideoRecordParameter.TEMPLATE_ID_NOT_DEFINED);
    }

    public final void loadSoAndStartRecording(final Activity fragmentActivity, final int requestCode, final int maxDuration,
                                         final int cameraPosition, final int minDuration, final int mode, final int quality, long templateId) {
        // With this gray switch on, the native library loading and VideoExtActivity below are
        // bypassed. Mode is forced to 101 (video only), quality is dropped, and the null activity
        // check is left to startTaopaiShootAndRecording.
        if (ImGrayUtil.isTaopaiSdkUpgradeForShooting()) {
            startRecordingWithTemplate(fragmentActivity, requestCode, maxDuration, cameraPosition, minDuration, 101, templateId);
            return;
        }
        if (fragmentActivity == null) return;
        final Activity activity = fragmentActivity;
        // On an unsupported device nothing is launched and no message is shown.
        if (isDeviceSupported()) {
            List<String> soPaths = new ArrayList<>();
            soPaths.add("tpffmpeg");
            soPaths.add("MediaEncode");
            // Both libraries must load before onSuccess runs. The loading dialog is only touched
            // when the activity is still valid and is a DingtalkBaseActivity.
            DynamicSoManager.getInstance().loadSoList(soPaths, SpmTracker.wrapCallback(new DynamicSoManager.OnDynamicSoLoadCallback() {
                @Override
                public void onStart() {
                    if (ActivityUtils.isActivityValid(activity)) {
                        if (activity instanceof DingtalkBaseActivity) {
                            ((DingtalkBaseActivity)activity).showLoadingDialog(ResourceIds2.StringIds.and_dynamic_video_so_loading);
                        }
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    // The dialog is dismissed before the recorder starts, so it does not stay over
                    // the returning activity.
                    if (ActivityUtils.isActivityValid(activity)) {
                        if (activity instanceof DingtalkBaseActivity) {
                            ((DingtalkBaseActivity)activity).dismissLoadingDialog();
                        }
                    }

                    Logger.log("im", "video", "startRecording");
                    // The extras carry the durations in milliseconds plus the quality, camera and
                    // mode values. requestCode comes back to the caller's onActivityResult.
                    Intent intent = new Intent(activity, VideoExtActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("maxDuration", maxDuration);
                    bundle.putInt("minDuration", minDuration);
                    bundle.putInt("quality", quality);
                    bundle.putInt("cameraPosition", cameraPosition);
                    bundle.putInt("mode", mode);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, requestCode);
                }

                @Override
                public void onProgress(Object o, int i) {
                }

                @Override
                public void onException(String code, String desc) {
                    // On failure the dialog is dismissed, the error is shown, and no recorder is
                    // started.
                    if (ActivityUtils.isActivityValid(activity)) {
                        if (activity instanceof DingtalkBaseActivity) {
                            ((DingtalkBaseActivity)activity).dismissLoadingDialog();
                        }
                    }
                    ActivityUtils.showError(code, desc);
                }
            }, DynamicSoManager.OnDynamicSoLoadCallback.class,fragmentActivity));
        }
    }

    public final void startVideoShoot(Activity activity, int mode) {
        // Uses request code 107, camera position 0 and the default maximum duration; the minimum
        // of 3000 ms is added further down the chain.
        startVideoRecordingWithMinDuration(activity, 107, getDefaultMaxDuration(), 0, mode);
    }

    public static int getDefaultMaxDuration() {
        // Both switches must be on to use the stored limit, which is in seconds. For example, a
        // stored 60 returns 60000 ms; otherwise the result is 15000 ms.
        boolean imageAndVideoSendLimitOptEnabled = ImGrayUtil.isImageAndVideoSendLimitOptEnabled();
        if (imageAndVideoSendLimitOptEnabled && ImSwitchUtils.isTaopaiIncreaseMaxTimeEnabled()){
            return PreferenceStore.getMaxRecordSeconds() * 1000;
        } else {
            return 15 * 1000;
        }
    }


    /**
     * 是否是本地文件路径
     * @param filePath
     * @return 是否是本地filePath
     */
    public static boolean isLocalFilePath(String filePath) {
        boolean isFileUri = false;
        if (!TextUtils.isEmpty(filePath)) {
            String imagePathLower4CheckFile = filePath.toLowerCase();
            if (!TextUtils.isEmpty(imagePathLower4CheckFile) && (imagePathLower4CheckFile.startsWith("file:") || imagePathLower4CheckFile.startsWith("/"))) {
                isFileUri = true;
            }
        }
        return isFileUri;
    }


    /**
     * Returns null when packageName is empty or the device fails isDeviceSupported. Otherwise it
     * returns a VIEW intent whose data is a launcher URL built from the arguments and several gray
     * switches.
     */
    static Intent buildTaopaiIntent(Activity activityContext,
                                    String packageName, int maxDuration, int cameraPosition,
                                    int minDuration, int mode, long templateId, TaopaiUIParameter uiParameter) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        // Any mode outside 100..102 becomes 102. For example, mode 0 from startVideoShoot ends up
        // asking for both photo and video.
        if (mode < 100 || mode > 102) {
            mode = 102;
        }

        Intent intent = null;
        if(isDeviceSupported()){
            DDStringBuilder sb = new DDStringBuilder("http://h5.m.taobao.com/taopai/workflow_launcher.html");
            sb.append("?biz_scene=dingding&return_page=merge&theme_style=dingding&share_save_on=0");
            //gray视频拍摄分辨率
            String cameraVideoSize = TPConfigFactory.getVideoPixelConfig(ImGrayUtil.getVideoPixelsRecordLevel());
            if (!TextUtils.isEmpty(cameraVideoSize)){
                sb.append("&camera_video_size=");
                sb.append(cameraVideoSize);
            }
            // 100 maps to photo, 101 to video and 102 to both. After clamping, one of these cases
            // always matches.
            switch (mode) {
                case 100:
                    sb.append("&media_type=photo");
                    break;
                case 101:
                    sb.append("&media_type=video");
                    break;
                case 102:
                    sb.append("&media_type=photo|video");
                    break;
            }
            sb.append("&max_duration=");
            // Durations arrive in milliseconds, but the URL takes whole seconds by integer
            // division: 15000 gives 15 and 2500 gives 2.
            sb.append(maxDuration / 1000);
            sb.append("&min_import_duration=");
            sb.append(minDuration / 1000);
            sb.append("&back_camera=");
            // The mapping is inverted: cameraPosition 0 sends back_camera=1 and 1 sends
            // back_camera=0.
            sb.append(cameraPosition == 0 ? 1 : 0);

            boolean taopaiCameraV2 = ImGrayUtil.isTaopaiCameraV2Upgrade();
            // With the camera v2 gray switch off, the flag asks the flow to fall back to the older
            // camera API.
            if( !taopaiCameraV2 ){
                //不支持新的camera2api
                sb.append("&degradation_camera1=1");
            }

            boolean taopaiSdkFullScreenOpt = ImGrayUtil.isTaopaiSdkFullScreenOpt();
            if (taopaiSdkFullScreenOpt){
                sb.append("&fullscreen_opt=true");
            }

            //模版id
            if (templateId != VideoRecordParameter.TEMPLATE_ID_NOT_DEFINED) {
                sb.append("&m_template_id=").append(templateId);
            }

            // Without uiParameter no pick settings are sent. The menu bar style is only sent when
            // non-empty, while the three pick values are always sent.
            if (uiParameter != null) {
                if (!TextUtils.isEmpty(uiParameter.getMenuBarStyle())) {
                    sb.append("&menu_bar_style=").append(uiParameter.getMenuBarStyle());
                }
                sb.append("&pick_photo_enable=").append(uiParameter.isPickPhotoEnable());
                sb.append("&pick_photo_count=").append(uiParameter.getPickPhotoCount());
                sb.append("&pick_video_enable=").append(uiParameter.isPickVideoEnable());
            }

            // The encode mode and ff_crf values are only added when the realm is not online and
            // the encode gray switch is on.
            boolean online = RealmInterface.getInstance().isOnline();
            if (!online) {
                //预发环境走新的编码方式
                boolean videoSendEncodeOpt = ImGrayUtil.isVideoSendEncodeOpt();
                if (videoSendEncodeOpt){
                    sb.append("&").append("use_encode_mode").append("=").append(2);
                    String videoSendffCrf = ImGrayUtil.getVideoSendFfCrf();
                    sb.append("&").append("ff_crf").append("=").append(videoSendffCrf);
                }
            }

            // The entry point is tagged from the caller's simple class name. "ChatMsgActivity"
            // must match exactly, "TheOneActivity" only as a prefix, and a null activity gives ""
            // and so "other-record".
            String calleeInfo;
            if (activityContext == null) {
                calleeInfo = "";
            } else {
                calleeInfo = activityContext.getClass().getSimpleName();
            }

            if (calleeInfo.equals("ChatMsgActivity")){//如果是im聊天窗口录制视频
                sb.append("&").append("biztype").append("=").append("im-record");
            }else if (calleeInfo.startsWith("TheOneActivity")){//jsapi调用的录制视频接口
                sb.append("&").append("biztype").append("=").append("jsApi-record");
            }else {//其他入口进入拍照或者录制视频
                sb.append("&").append("biztype").append("=").append("other-record");
            }

            Logger.log("im", "VideoManager", StringUtils.join("URL: ", sb.toString()));
            // setPackage limits resolution to the given package, which callers here pass as the
            // activity's own package. The four factory extras give the launched flow location,
            // date-time, login and config adapters.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(packageName);
            intent.setData(Uri.parse(sb.toString()));
            intent.putExtra("dd_location_adapter", new TPLocationFactory());
            intent.putExtra("dd_datetime_adapter", new TPDateTimeFactory());
            intent.putExtra("dd_login_adapter", new TPLoginFactory());
            intent.putExtra("tp_config_adapter", new TPConfigFactory());
        }
        return intent;
    }

    public final void startVideoRecordingWithMinDuration(Activity fragmentActivity, int requestCode,
                                                         int maxDuration, int cameraPosition, int mode) {
        // Fixes the minimum duration at 3000 ms and uses no template.
        startRecordingWithTemplate(fragmentActivity, requestCode, maxDuration, cameraPosition, 3000, mode, VideoRecordParameter.TEMPLATE_ID_NOT_DEFINED);
    }

    private void startRecordingWithTemplate(Activity fragmentActivity, int requestCode,
                                            int maxDuration, int cameraPosition, int minDuration, int mode, long templateId) {
        startTaopaiShootAndRecording(fragmentActivity, requestCode, maxDuration, cameraPosition, minDuration, mode, templateId, null);
    }


    public final void startTaopaiShootAndRecording(final Activity activity, final int requestCode,
                                                         final int maxDuration, final int cameraPosition, final int minDuration,
                                                         final int mode, final long templateId, final TaopaiUIParameter uiParameter) {
        // Rejects a camera position other than 0 or 1, a negative minimum, or a maximum below the
        // minimum, with a toast. For example, max 2000 and min 3000 are rejected before the null
        // activity check.
        if ((cameraPosition != 0 && cameraPosition != 1) || minDuration < 0 || maxDuration < minDuration) {
            ActivityUtils.showToast(ResourceIds2.StringIds.and_wukong_error_param_error);
            return;
        }

        if (activity == null) return;
        loadTaopaiSo(activity, new SoLoadCallback() {
            @Override
            public void onSuccess() {
                Logger.log("im", "VideoManager", "start shoot and recording from fragment");
                // Passes the activity's own package name, so the launcher URL must resolve inside
                // this app.
                Intent intent = buildTaopaiIntent(activity, activity.getPackageName(), maxDuration, cameraPosition, minDuration, mode, templateId, uiParameter);
                // A null intent here means the device is unsupported; it is only logged and the
                // caller gets no result.
                if (intent != null) {
                    Map<String,String> props = new HashMap<>();
                    props.put("from", "activity");
                    // The click statistic is uploaded before the activity is started.
                    SpmTracker.getStatistics().uploadClickPropsWithSpmD(null, "camera_shooting_button_click", props,
                            "camera_shooting_button_click");
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    Logger.log("im", "VideoManager", "startShootAndRecording fail");
                }
            }

            @Override
            public void onFail() {
                Logger.log("im", "VideoManager", "activity startShootAndRecording fail");
            }
        });
    }

    public interface SoLoadCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * A null activity returns without calling either callback method, so callers get no notice at
     * all in that case.
     */
    public final void loadTaopaiSo(final Activity activity, final SoLoadCallback callback) {
        if (activity == null) return;
        DynamicSoManager.getInstance().loadSo("taopai-ffmpeg", SpmTracker.wrapCallback(new DynamicSoManager.OnDynamicSoLoadCallback() {
            @Override
            public void onStart() {
                if (ActivityUtils.isActivityValid(activity)) {
                    if (activity instanceof DingtalkBaseActivity) {
                        // The dialog is only shown when the library is not loaded yet, so an
                        // already-loaded library does not flash a dialog.
                        if (!DynamicSoManager.getInstance().isSoLoaded("taopai-ffmpeg")) {
                            ((DingtalkBaseActivity) activity).showLoadingDialog(ResourceIds2.StringIds.and_dynamic_video_so_loading);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (ActivityUtils.isActivityValid(activity)) {
                    if (activity instanceof DingtalkBaseActivity) {
                        ((DingtalkBaseActivity)activity).dismissLoadingDialog();
                    }
                }
                // Runs before callback.onSuccess, so the caller's launch happens only after this
                // step.
                TaopaiSoLoader.loadSo();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onException(String code, String desc) {
                if (ActivityUtils.isActivityValid(activity)) {
                    if (activity instanceof DingtalkBaseActivity) {
                        ((DingtalkBaseActivity)activity).dismissLoadingDialog();
                    }
                }
                // The error is shown to the user first, then the caller is told through onFail.
                ActivityUtils.showError(code, desc);
                if (callback != null) {
                    callback.onFail();
                }
            }
        }, DynamicSoManager.OnDynamicSoLoadCallback.class,activity));
    }


    /**
     * Returns the MD5 digest as 32 uppercase hex characters, or null if anything throws, including
     * a null message. message.getBytes() uses the platform default charset.
     */
    private static String md5Hex(String message) {
        char hexChars[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = message.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is widened to a sign-extended int before the shift, and the 0xf mask
                // keeps only the high nibble. For example, byte 0xA3 (-93) gives 0xA, then 0x3,
                // producing "A3".
                str[k++] = hexChars[byte0 >>> 4 & 0xf];
                str[k++] = hexChars[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null or unsuccessful response, a missing body, or a failed copy.
     * Otherwise it returns a pooled copy of the whole body.
     */
    private static InputStream getResponseInputStream(Response response) {
        if (response == null || !response.isSuccess()) {
            return null;
        }

        RequestInputStream responseBody = response.getResponseBody();
        if (responseBody == null) return null;
        PooledByteBufferInputStream newInputStream = null;
        //首先标记
        try {
            // The read limit is the full body length, so reset can still rewind after
            // newByteBuffer has consumed everything.
            responseBody.mark(responseBody.length());
            newInputStream = new PooledByteBufferInputStream(
                    PoolFactory.getInstance()
                            .getPooledByteBufferFactory()
                            .newByteBuffer(responseBody));
        } catch (Throwable e) {
            newInputStream = null;
            Logger.log("im", "video", StringUtils.join("loadCache2File readFromResponse error", e.toString()));
        } finally {
            //然后reset
            try {
                // The body is rewound in finally, even when the copy fails, so the response can
                // still be read from the start afterward.
                responseBody.reset();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return newInputStream;
    }

    /**
     * Builds the path only and never creates the file. The file sits in an "im_video" folder under
     * the external cache dir, or under the internal cache dir when storage is not mounted or has
     * no external cache. The name is the URL's MD5 plus the suffix plus ".temp", for example
     * "<hash>1024.temp" for suffix 1024.
     */
    static File buildVideoCacheFile(Context context, String fileUrl, long voiceSize) {
        if (context == null || TextUtils.isEmpty(fileUrl)) {
            return null;
        }

        String hash = md5Hex(fileUrl);
        if (TextUtils.isEmpty(hash)) {
            return null;
        }

        File dirFile;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                dirFile = new File(StringUtils.join(context.getExternalCacheDir().getAbsolutePath(), File.separator, "im_video"));
            } else {
                dirFile = new File(StringUtils.join(context.getCacheDir().getAbsolutePath(), File.separator, "im_video"));
            }
        } else {
            dirFile = new File(StringUtils.join(context.getCacheDir().getAbsolutePath(), File.separator, "im_video"));
        }

        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // If the folder still does not exist, the failure is only logged and the path is returned
        // anyway.
        if (!dirFile.exists()) {
            Logger.log("im", null, StringUtils.join("loadCache2File buildVideoFileFromUrl dir create failed"));
        }
        String realFileName = StringUtils.join(hash, String.valueOf(voiceSize));
        String realFullName = StringUtils.join(dirFile.getAbsolutePath(), File.separator, realFileName, ".temp");
        File realFile = new File(realFullName);
        return realFile;
    }

    /**
     * Unsupported means the primary ABI is armeabi-v5a, armeabi-v6a or x86, or the API level is at
     * most ICE_CREAM_SANDWICH. Any other device is reported as supported, and each call logs the
     * ABI.
     */
    public static boolean isDeviceSupported() {
		boolean isSupported = true;
		String cpuAbi = Build.CPU_ABI;
		Logger.log("im", "video", "cpu CPU_ABI:" + cpuAbi);

		boolean is32Support = true;
		if ("armeabi-v5a".equals(cpuAbi) || "armeabi-v6a".equals(cpuAbi) || "x86".equals(cpuAbi)) {
			is32Support = false;
		}

		if (!is32Support ||  (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
			isSupported = false;
		}

		return isSupported;
	}

    static Intent buildTakePhotoIntent(Activity activity, String packageName, int maxDuration, int cameraPosition) {
        // Photo-only request: mode 100, a 3000 ms minimum, no template and no UI parameters.
        return buildTaopaiIntent(activity, packageName, maxDuration, cameraPosition, 3000, 100,
                VideoRecordParameter.TEMPLATE_ID_NOT_DEFINED, null);
    }

    // 将视频从响应体或缓存中写入本地缓存文件，并在主线程回调结果
    void loadCache2File(Context context, String url, long expectedSize, long nameSuffix, Response response,
                        final VideoLoadToFileCallback callback) {
        // With a null context or empty url this returns without calling the callback at all.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        InputStream inputStream = null;
        // The response body is only tried when this switch is on; otherwise, or when it yields
        // null, the shared cache is used.
        if (ImSwitchUtils.isVideoReadFromResponseEnabled()) {
            inputStream = getResponseInputStream(response);
        }
        if (inputStream == null) {
            Logger.log("im", "video", "loadCache2File read from response is null");
            // The cache is keyed by the url. With no cache entry, or one that reads as null,
            // inputStream stays null and the error path runs.
            Cache cache = (Cache) Doraemon.getArtifact("CACHE");
            if (cache.has(url)) {
                CacheEntity entity = cache.read(url);
                if (entity != null) {
                    inputStream = entity.getCacheData();
                }
            }
        }

        boolean success = false;
        String filePath = null;
        if (inputStream != null) {
            // The file name uses nameSuffix, while the existing-file check below compares against
            // expectedSize.
            File file = buildVideoCacheFile(context, url, nameSuffix);
            if (file != null) {
                filePath = file.getAbsolutePath();
                // A cached file of the wrong size is deleted so it can be rewritten. For example,
                // expected 5000 with a 4000-byte file causes a delete and a fresh copy, while a
                // 5000-byte file is reused without reading the stream.
                if (file.exists() && file.length() != expectedSize) {
                    file.delete();
                }
                if (!file.exists()) {
                    try {
                        // A failure here is only logged, and the FileOutputStream below still
                        // tries to open the file.
                        file.createNewFile();
                    } catch (IOException e) {
                        Logger.log("im", "video", StringUtils.join("loadCache2File create file exception:", e.toString()));
                    }
                    // The 1024-byte pooled buffer is returned in finally, whether the copy
                    // succeeds or fails.
                    byte[] buf = ByteArrayPool.getBuf(1024);
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(file);
                        int read;
                        while ((read = inputStream.read(buf)) != -1) {
                            outputStream.write(buf, 0, read);
                        }
                        // Reached only after the stream hits end of input without an IOException;
                        // the written length is not compared with expectedSize.
                        success = true;
                    } catch (IOException e) {
                        Logger.log("im", "video", StringUtils.join("loadCache2File write file exception:", e.toString()));
                    } finally {
                        StreamUtils.closeQuietly(outputStream);
                        ByteArrayPool.returnBuf(buf);
                    }
                } else if (file.length() != expectedSize) {
                    Logger.log("im", "video", StringUtils.join("loadCache2File delete file error, fileSize not equals"));
                } else {
                    success = true;
                }
            } else {
                Logger.log("im", "video", "loadCache2File build file is null");
            }
            // The input stream is closed in every branch where one was obtained.
            StreamUtils.closeQuietly(inputStream);
        } else {
            Logger.log("im", "video", "loadCache2File inputstream is null");
        }

        // Success needs both a completed copy or size match and a path. Either way the callback is
        // posted through handler, and failures use error code "-1".
        if (success && !TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                final String resultPath = filePath;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(resultPath);
                    }
                });
            }
        } else if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError("-1", "loadCache2File failed");
                }
            });
        }
    }
}
