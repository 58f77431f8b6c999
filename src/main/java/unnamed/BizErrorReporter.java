/*
 * Turns memory-health ErrorInfo records into BizError reports and sends them through
 * BizErrorReporter2. The lazily created singleton initializes SendService at construction. It
 * passes the app key, an app id made of the key plus @android, the version name, the utdid value
 * and the startup time as text. reportError builds the report and sends it with the application
 * context captured at that time.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.doraemon.impl.health.Statistics.memory.ErrorInfo;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.motu.tbrest.SendService;

public class BizErrorReporter {
    private boolean initialized = false;

    /**
     * Singleton handle
     */
    private static volatile BizErrorReporter instance;

    private Context appContext;

    private BizErrorReporter() {
        if (initialized) {
            return;
        }
        Application app = AppContextHolder.getInstance().getApplication();
        appContext = app.getApplicationContext();
        String appKey = DeviceIds.getAppKey();
        String appId = appKey + "@android";
        String appVersion = ActivityUtils.getVersionName(app);
        String utdid = DeviceIds.getUtdid(app);
        long startupTime = ListUtils.getStartupTime(app);
        SendService.getInstance()
                .init(app, appId, appKey, appVersion, utdid, String.valueOf(startupTime));
        initialized = true;
    }

    /**
     * 单例模式
     */
    public static BizErrorReporter getInstance() {
        if (instance == null) {
            synchronized (BizErrorReporter.class) {
                if (instance == null) {
                    instance = new BizErrorReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 错误上报的核心接口
     */
    public final void reportError(ErrorInfo errorInfo, String errorName) {
        if (errorInfo == null) {
            return;
        }
        BizError report = buildReport(errorInfo, errorName);
        BizErrorReporter2.getInstance().report(appContext, report);
    }

    /**
     * Stack aggregation is chosen when there is a throwable or non-empty stack text, and content
     * aggregation otherwise. When a throwable exists the stack field is left unset and the
     * throwable carries the stack. Otherwise the stack text is used, or the message if the stack
     * text is empty.
     */
    private static BizError buildReport(ErrorInfo errorInfo, String errorName) {
        if (errorInfo == null) {
            return null;
        }
        BizError report = new BizError();
        report.type = errorInfo.getType();
        Throwable throwable = errorInfo.getThrowable();
        String stackTrace = errorInfo.getStackTrace();
        //triggers StackTrace Aggregation
        if (throwable != null || !TextUtils.isEmpty(stackTrace)) {
            report.aggregationType = AggregationType.STACK;
        } else {
            report.aggregationType = AggregationType.CONTENT;
        }
        // Including SystemClock.uptimeMillis() makes keys differ for reports made at different
        // moments.
        report.key = report.type + SystemClock.uptimeMillis();
        report.message = maskUid(errorInfo);
        if (throwable == null) {
            report.stackTrace = getStackOrMessage(errorInfo);
        }
        report.throwable = throwable;
        report.extra3 = null;
        report.version = "1.0.0";
        report.tag = errorName;
        report.extra1 = "arg2";
        report.extra2 = "arg3";
        return report;
    }

    /**
     * Masks the UID in the exception message.
     */
    private static String maskUid(ErrorInfo errorInfo) {
        String exceptionMessage = errorInfo.getExceptionMessage();
        if (exceptionMessage != null) {
            String uid = "UID";
            int uidIndex = exceptionMessage.indexOf(uid);

            if (uidIndex != -1) {
                try {
                    String part1 = exceptionMessage.substring(0, uidIndex - 1);
                    String marker = " UID XXXXX ";
                    int nextToUIDIndx = uidIndex + 9;
                    String part2 = exceptionMessage.substring(nextToUIDIndx);
                    exceptionMessage = part1 + marker + part2;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return exceptionMessage;
            }
        }
        return exceptionMessage;
    }

    private static String getStackOrMessage(ErrorInfo errorInfo) {
        String stackTrace = errorInfo.getStackTrace();
        if (TextUtils.isEmpty(stackTrace)) {
            return errorInfo.getMessage();
        }
        return stackTrace;
    }

    /** Sends an error that the caller built. */
    public final void report(Context context, BizError error) {
        BizErrorReporter2.getInstance().report(context, error);
    }
}
