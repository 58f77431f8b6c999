package unnamed;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;

import java.util.HashMap;
import java.util.Map;

public final class WindowCrashReporter {
    public static boolean enabled;

    public static void reportWindowCrash(Activity activity, Window.Callback callback, Object[] objArr, Throwable throwable) {
        String appIdStr = "";
        String activityClz = "";
        String urlStr = "";
        if (activity != null) {
            activityClz = activity.getClass().getName();
            if (activity instanceof CommonWebViewActivity) {
                CommonWebViewActivity webActivity = (CommonWebViewActivity) activity;
                urlStr = webActivity.getUrl();
                appIdStr = webActivity.getAppId() + "";
            }
        }

        String windowCallback = "";
        String windowCallbackDetail = "";
        if (callback != null) {
            windowCallback = callback.getClass().getName();
            windowCallbackDetail = callback.toString();
        }

        String keyEventStr = "";
        if (objArr != null && objArr.length > 0) {
            if (objArr[0] instanceof KeyEvent) {
                keyEventStr = objArr[0].toString();
            }
        }

        String stackStr = "";
        if (throwable != null) {
            stackStr = Log.getStackTraceString(throwable);
        }

        Map<String, String> infoMap = new HashMap<>(10);
        infoMap.put("crash", "windowCallBackCrash");
        if (!TextUtils.isEmpty(activityClz)) {
            infoMap.put("activity", String.valueOf(activityClz));
        }
        if (!TextUtils.isEmpty(appIdStr)) {
            infoMap.put("appId", String.valueOf(appIdStr));
        }
        if (!TextUtils.isEmpty(urlStr)) {
            infoMap.put("url", String.valueOf(urlStr));
        }
        infoMap.put("winCallback", String.valueOf(windowCallback));
        infoMap.put("callbackDetail", String.valueOf(windowCallbackDetail));
        infoMap.put("keyEvent", String.valueOf(keyEventStr));
        infoMap.put("stack", String.valueOf(stackStr));

        AlarmMessage alarm = new AlarmMessage("aop_crash", 2022110301);
        alarm.message = "dispatch key event error";
        alarm.data = infoMap;
        MainModuleInterface.getInstance().reportAlarm(alarm, StringDecoder.decode("" +
                "" +
                ""), 100);
        ReportSender.send(StringDecoder.decode("" +
                "" +
                ""), infoMap);
    }

    /**
     * 仅在EEBBK品牌机型上记录日志
     */
    public static void reportEebbkLog(String subPath, String text) {
        if (Build.BRAND.equalsIgnoreCase("EEBBK")) {
            Logger.log("eebbk", subPath, text);
        }
    }
}
