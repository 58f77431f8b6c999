/*
 * Turns leak findings into reports and sends them. The findings are GC paths, leaked threads,
 * leaked file descriptors and unreachable big arrays. Each public method fills the fields it has
 * into a MemLeakErrorInfo builder typed "HA_MEM_LEAK" and passes the result to sendReport.
 * sendReport converts it into a LeakInfo, lets MemLeakReportBuilder produce a ReportPayload and
 * sends that through SendService. Exceptions from these steps propagate to the caller as
 * Throwable. The imported StringUtils here is the tbrest one, while concat calls name
 * unnamed.StringUtils explicitly.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.dingtalk.javaoom.monitor.analysis.HeapReportInfo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.motu.tbrest.SendService;
import com.alibaba.motu.tbrest.utils.StringUtils;

import java.util.Locale;

/**
 * 内存泄露数据上报工具类
 */
public final class MemLeakReportUtils {

    /*
     * GcPath Leak
     * @param url
     */
    public static void reportGcPathLeak(HeapReportInfo.GCPath path, String url) throws Throwable {
        if (path == null) {
            return;
        }

        MemLeakErrorInfo.Builder builder = new MemLeakErrorInfo.Builder("HA_MEM_LEAK");
        builder.shortDescription = path.getShortDescription();
        // Sizes arrive as strings; anything NumberParser cannot read becomes 0.
        builder.retainedHeapSize = NumberParser.parseInt(path.getRetainedSize(), 0);
        builder.retainedObjectCount = NumberParser.parseInt(path.getRetainedCount(), 0);
        builder.leakedTrace = path.getLeakTrace();
        builder.leakedClass = path.getLeakClassName();
        builder.objectSummary = path.getSummary();
        builder.originUrl = url;
        builder.shallowSize = path.getLeakSize();
        // leakSize holds a readable title, not a number, e.g. "【RELEASE】class Foo detected memory
        // leaks. Top GC root: …".
        builder.leakSize = "【RELEASE】" + "class " + path.getLeakClassName() + " detected memory leaks. Top GC root: " + path.getShortDescription();
        sendReport(builder.build());
    }

    /*
     * Thread Leak
     * @param url
     */
    public static void reportThreadLeak(String leakThread, int leakCount, String url) throws Throwable {
        // A null or empty thread name sends nothing. The retained size and count are not set here,
        // so the builder's defaults reach the report.
        if (TextUtils.isEmpty(leakThread)) {
            return;
        }

        MemLeakErrorInfo.Builder builder = new MemLeakErrorInfo.Builder("HA_MEM_LEAK");
        builder.shortDescription = "Thread Leak";
        builder.leakedTrace = unnamed.StringUtils.concat("Thread ", leakThread, " detect Leaks, count=", leakCount);
        builder.originUrl = url;
        builder.leakSize = "【RELEASE】" + "Thread " + leakThread + " detected leaks";
        sendReport(builder.build());
    }

    /*
     * Fd Leak
     * @param url
     */
    public static void reportFdLeak(String name, int count, int totalSize, String url) throws Throwable {
        // A null or empty descriptor name sends nothing; count and totalSize only go into the
        // trace text.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        MemLeakErrorInfo.Builder builder = new MemLeakErrorInfo.Builder("HA_MEM_LEAK");
        builder.shortDescription = "Fd Leak";
        builder.leakedTrace = unnamed.StringUtils.concat("Fd ", name, " detect Leaks, count=", count, ", totalCount=", totalSize);
        builder.originUrl = url;
        builder.leakSize = "【RELEASE】" + "FD " + name + " detected leaks";
        sendReport(builder.build());
    }

    /*
     * Unreachable BigArray Leak
     * @param url
     */
    public static void reportUnreachableBigArray(HeapReportInfo.UnreachableLeakObject object, String url) throws Throwable {
        MemLeakErrorInfo.Builder builder = new MemLeakErrorInfo.Builder("HA_MEM_LEAK");

        builder.shortDescription = "Unreachable BigArray";
        builder.leakedClass = object.getClassName();
        builder.leakedTrace = unnamed.StringUtils.concat("Unreachable BigArray ", object.getClassName(), " detect Leaks, size=", object.getTotalSize());
        // The summary map is flattened with the tbrest StringUtils.convertMapToString.
        builder.objectSummary = StringUtils.convertMapToString(object.getSimpleSummary());
        builder.originUrl = url;
        builder.leakSize = "【RELEASE】" + "Unreachable BigArray " + object.getClassName() + " detected leaks";
        sendReport(builder.build());
    }


    /**
     * A null info or a null payload sends nothing. sendRequest receives, after a null and the
     * current time, payload.eventId, count, message, payload.module and eventName, in that order;
     * the local names do not match the fields they read.
     */
    private static void sendReport(MemLeakErrorInfo info) throws Throwable {
        if (info == null) {
            return;
        }
        final ReportPayload payload = new MemLeakReportBuilder().buildReport(toReportRequest(info));
        if (payload != null) {
            Integer count = payload.count;
            String message = payload.message;
            String error = payload.module;
            String module = payload.eventId;
            String arg = payload.eventName;

            boolean suc = SendService.getInstance().sendRequest(
                    null, System.currentTimeMillis(), module, count, message, error, arg, null);

            // The send result is logged only outside release mode.
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                Log.e("MemLeakReportUtils", "send emas report: " + suc);
            }
        }
    }


    /**
     * Content aggregation is used and the label is the info type. The id is that type plus the
     * time since boot, e.g. "HA_MEM_LEAK_123456". A retained size and count of 0 and 0 format as
     * "'TotalRetainedHeapBytes: 0 / TotalRetainedObjectCount: 0'", and a null class becomes
     * "'LeakedClass: unknown'".
     */
    private static LeakInfo toReportRequest(MemLeakErrorInfo info) {
        final LeakInfo report = new LeakInfo();
        report.aggregationType = AggregationType.CONTENT;
        report.label = info.type;

        String logId = info.type + "_" + SystemClock.elapsedRealtime();

        report.memoryLeakId = logId;
        report.leakSize = info.leakSize;
        report.extra = null;
        report.retainedInfo = String.format(Locale.getDefault(), "'TotalRetainedHeapBytes: %d / TotalRetainedObjectCount: %d'", info.retainedHeapSize, info.retainedObjectCount);
        report.leakedClass = String.format(Locale.getDefault(), "'LeakedClass: %s'", (info.leakedClass != null) ? info.leakedClass : "unknown");
        report.leakTrace = withSeparator(info.leakedTrace);
        report.originUrl = info.originUrl;
        report.shallowSize = info.shallowSize;
        report.objectSummary = info.objectSummary;
        return report;
    }


    /**
     * Puts a newline, a dashed rule and a newline before the trace; a null trace is appended as
     * the text "null".
     */
    private static String withSeparator(String stacks) {
        return "\n--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n" + stacks;
    }

}
