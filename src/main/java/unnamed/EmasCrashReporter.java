/*
 * Crash reporter plugin that gzips crash text, Base64-encodes it and sends it to a fixed upload
 * host through SendService. init does nothing unless a HomeSwitches switch is on; when it is, init
 * loads the app key from a string resource or AppConfig3 and sends a tracking event with EVENTID
 * 1010 for that key. reporterException skips everything while the key is empty. On its first real
 * report it builds the SendService from the key, the app version, the device id and the user id,
 * and it reuses that service afterwards. isInMonitorRange reads the same switch as init.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.doraemon.health.open.monitor.crash.CrashInfo;
import com.alibaba.doraemon.health.open.reporter.IMonitorReporter;
import com.alibaba.motu.tbrest.SendService;
import com.alibaba.motu.tbrest.utils.Base64;
import com.alibaba.motu.tbrest.utils.GzipUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * crash异常上报 emas 通道
 *
 */
@RegisterPlugin(value = "health_crash_emasReporter")
public class EmasCrashReporter implements IMonitorReporter {

    /**
     * Set only in init, so it stays empty while the switch is off, and every report then returns
     * early.
     */
    private String appKey;

    /**
     * Built on the first report that has a key, then reused for all later reports.
     */
    private SendService sendService;

    @Override
    public boolean reporterException(Object obj) {
        CrashInfo e = (CrashInfo) obj;
        // 未配置 appKey 时不上报
        if (TextUtils.isEmpty(appKey)) {
            return true;
        }
        // 设置默认服务端地址 & appKey
        if (null == sendService) {
            sendService = new SendService();
            // The app id is the key with an @android suffix; for example, key abc gives
            // abc@android.
            String appId = appKey + "@" + "android";
            String version = getAppVersion();
            // 根据设备标志生成的id
            String deviceId = DeviceIds.getDeviceId(AppContextHolder.getInstance().getContext(), true);
            // 当前用户 id
            String userId = String.valueOf(UserEngine.getInstance().getUid());
            sendService.init(AppContextHolder.getInstance().getContext(), appId, appKey, version, deviceId, userId);
            String domain = "crash-upload.example";
            sendService.changeHost(domain);
        }

        // gzip 压缩后 Base64 编码
        String encodedContent = Base64.encodeBase64String(GzipUtils
            .gzip(e.mCrashContent.getBytes()));
        // Crash type 1 maps to event type 1, and types 2 and 3 both map to 61006; any other type
        // returns true without sending anything.
        int eventType;
        if (1 == e.mCrashType) {
            eventType = 1;
        } else if (2 == e.mCrashType) {
            eventType = 61006;
        } else if (3 == e.mCrashType) {
            eventType = 61006;
        } else {
            return true;
        }

        return sendService.sendRequest("crash-upload.example",
            System.currentTimeMillis(), "-", eventType,
            "MOTU_REPORTER_SDK_3.0.0_PRIVATE_COMPRESS", encodedContent,
            "-", null);
    }

    @Override
    public void init(Context context) {

        if (!HomeSwitches.isReportCrashExtraEmasEnabled()) {
            return;
        }

        try {
            // A missing resource or any other error is swallowed here, so that the AppConfig3
            // fallback below can still supply the key.
            appKey = context.getString(R.string.tp_appkey);
        } catch (Throwable e) {
        }
        if (TextUtils.isEmpty(appKey)) {
            appKey = AppConfig3.getAppKey();
        }


        if (null == context) {
            return;
        }

        UTTracker xAnalyticsInstance = UTAnalytics.getInstance()
            .getTrackerByAppkey(appKey);

        Map<String, String> map = new HashMap<String, String>();
        map.put("EVENTID", "1010");
        xAnalyticsInstance.send(map);

    }

    /**
     * 获取应用版本
     */
    private static String getAppVersion() {
        // Falls back to 1.0.0 when there is no application context or when the package lookup
        // fails.
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            return "1.0.0";
        }

        PackageManager packageManager = context
            .getPackageManager();
        PackageInfo packageInfo;
        String version = "1.0.0";
        try {
            packageInfo = packageManager.getPackageInfo(
                context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0.0";
        }
        return version;
    }

    @Override
    public boolean isInMonitorRange(Object obj) {
        // Uses the same switch that init checks before it loads the app key.
        return HomeSwitches.isReportCrashExtraEmasEnabled();
    }

    @Override
    public String getName() {
        return "EmasCrashReporter";
    }
}
