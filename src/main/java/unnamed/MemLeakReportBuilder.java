/*
 * Packs a LeakInfo into a ReportPayload for sending. buildReport names the report, has an
 * ExtraInfoBody render a text log from the leak's fields, then gzips and Base64-encodes that text
 * as the payload message. ReportBody.buildContent writes a fixed header of process, device and app
 * details, then the subclass hooks buildTrace and buildBody, then an end line stamped in GMT+8.
 * LeakInfoBody copies each non-empty LeakInfo field into extraInfo, and buildExtraInfo prints that
 * map.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.motu.tbrest.SendService;
import com.alibaba.motu.tbrest.utils.Base64;
import com.alibaba.motu.tbrest.utils.GzipUtils;
import com.alibaba.motu.tbrest.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class MemLeakReportBuilder {

    /**
     * Build report.
     */
    public final ReportPayload buildReport(LeakInfo leakInfo) throws Throwable {
        ReportPayload payload = new ReportPayload();
        long now = System.currentTimeMillis();
        String appKey = SendService.getInstance().appKey;
        String appVersion = SendService.getInstance().appVersion;
        appVersion = escapeUnderscores(appVersion);
        String source = escapeUnderscores("catch");
        // Fields are joined with underscores, so the version and source have their underscores
        // escaped first. The time appears as epoch milliseconds and as GMT+8 yyyyMMddHHmmss. For
        // example, app key K, version 1_2 and time 0 give
        // LeakCanary_MemoryLeak_K_1&#95;2_0_19700101080000_catch_BUSINESS.log.
        String reportName = "LeakCanary_MemoryLeak_" + appKey + "_" + appVersion + "_" + now + "_" + formatGmt8Time(now) + "_" + StringUtils.defaultString(source, "df") + "_BUSINESS.log";
        MemLeakReportBuilder.ReportBody body = new MemLeakReportBuilder.ExtraInfoBody(leakInfo, reportName, now, "BUSINESS");
        try {
            // getBytes uses Android's default UTF-8 charset. Any Exception from building, gzipping
            // or encoding returns null, so callers must handle a null payload.
            String content = Base64.encodeBase64String(GzipUtils.gzip(body.buildContent().getBytes()));
            payload.message = content;
            // module is the leak identifier as text and eventName its label. count and eventId are
            // the same for every report.
            payload.module = String.valueOf(leakInfo.identifier);
            payload.eventName = leakInfo.label;
            payload.count = 61005;
            payload.eventId = "MOTU_REPORTER_SDK_3.0.0_PRIVATE_COMPRESS";
            return payload;
        }
        catch (Exception e) {
            Log.e("MemLeakReportBuilder", "failed to encode content: " + e.getMessage());
            return null;
        }
    }

    /**
     * Escape underscore.
     */
    private static String escapeUnderscores(String text) {
        // Null becomes "", so the report name keeps an empty field instead of "null". For example,
        // "1_2" becomes "1&#95;2".
        return text != null ? text.replace("_", "&#95;") : "";
    }

    /**
     * GMT+8 time format.
     */
    public static String formatGmt8Time(long time) {
        // A new formatter is made on each call, so concurrent callers share no SimpleDateFormat
        // state. A failure returns "", and the caller still builds its name or end line.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String formatted = format.format(new Date(time));
            return formatted;
        }
        catch (Exception e) {
            Log.e("MemLeakReportBuilder", "getGMT8Time: " + e.getMessage());
            return "";
        }
    }

    /**
     * The base constructor sets no fields, so subclasses must set time, logType and reportName
     * (and may set extraInfo) before buildContent reads them.
     */
    public abstract class ReportBody {
        long time;
        String logType;
        String reportName;
        Map<String, Object> extraInfo;

        protected ReportBody() {
        }

        public final String buildContent() throws Throwable {
            String header = "*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***\n";
            // time is printed as raw epoch milliseconds, and logver is fixed at 2.
            String basicInfo = String.format("Basic Information: 'pid: %d/tid: %d/logver: %d/time: %s/cpu: %s/cpu hardware: %s'\n", android.os.Process.myPid(), android.os.Process.myTid(), 2, this.time, Build.CPU_ABI, Build.HARDWARE);
            String mobileInfo = String.format("Mobile Information: 'model: %s/version: %s/sdk: %d'\n", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL(), com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE(), Build.VERSION.SDK_INT);
            String fingerprint = String.format("Build fingerprint: '" + Build.FINGERPRINT);
            fingerprint = fingerprint + "'\n";
            String version = SendService.getInstance().appVersion;
            String subversion = SendService.getInstance().appVersion;
            // version and subversion both show SendService's appVersion.
            String appInfo = String.format("Application Information: 'version: %s/subversion: %s/buildseq: %s'\n", version, subversion, Build.ID);
            String content = header + basicInfo + mobileInfo + fingerprint + appInfo;
            // A new random UUID is drawn on each call, so two builds of the same report differ.
            String reportInfo = "Report Name: " + this.reportName + "\n" + "UUID: " + UUID.randomUUID().toString().toLowerCase() + "\n";
            reportInfo = reportInfo + "Log Type: " + this.logType + "\n";
            content = content + reportInfo + "--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n";
            String trace = this.buildTrace();
            String body = this.buildBody();
            String end = String.format("log end: %s", MemLeakReportBuilder.formatGmt8Time(System.currentTimeMillis())) + "\n";
            return content + trace + body + end;
        }

        protected abstract String buildTrace();

        protected abstract String buildBody();

        /**
         * Returns "" when extraInfo is null or empty. Otherwise it writes a heading, one key:
         * value line per entry in map iteration order, and a separator.
         */
        protected final String buildExtraInfo() {
            StringBuilder builder = new StringBuilder();
            Map<String, Object> extras = this.extraInfo;
            if (extras != null && !extras.isEmpty()) {
                try {
                    builder.append("extrainfo:\n");
                    for (String key : this.extraInfo.keySet()) {
                        builder.append(String.format("%s: %s\n", key, this.extraInfo.get(key)));
                    }
                }
                catch (Exception e) {
                    Log.e("MemLeakReportBuilder", "buildExtraInfo: " + e.getMessage());
                }

                // Added even when the loop failed part-way, so the lines already written are kept
                // and closed off.
                builder.append("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n");
            }

            return builder.toString();
        }
    }

    class LeakInfoBody extends MemLeakReportBuilder.ReportBody {
        LeakInfo leakInfo;
        String trace;

        public LeakInfoBody(LeakInfo leakinfo, String reportName, long time, String reportType) {
            super();
            this.leakInfo = leakinfo;
            this.trace = null;
            // The base constructor leaves extraInfo unset, so a new HashMap is always made here.
            if (this.extraInfo == null) {
                this.extraInfo = new HashMap<>();
            }

            // A key is added only for a non-empty field. For example, leakSize "12KB" with every
            // other field empty gives a single LeakSize: 12KB line.
            String extraValue = this.leakInfo.exceptionCode;
            if (!TextUtils.isEmpty(extraValue)) {
                this.extraInfo.put("exceptionCode", extraValue);
            }

            extraValue = this.leakInfo.memoryLeakId;
            if (!TextUtils.isEmpty(extraValue)) {
                this.extraInfo.put("MemoryLeakId", extraValue);
            }

            if (!TextUtils.isEmpty(null)) {
                this.extraInfo.put("LeakingObjects", null);
            }

            extraValue = this.leakInfo.leakSize;
            if (!TextUtils.isEmpty(extraValue)) {
                this.extraInfo.put("LeakSize", extraValue);
            }

            extraValue = this.leakInfo.leakedClass;
            if (!TextUtils.isEmpty(extraValue)) {
                this.extraInfo.put("LeakedClass", extraValue);
            }

            extraValue = this.leakInfo.shallowSize;
            if (!TextUtils.isEmpty(extraValue)) {
                this.extraInfo.put("ShallowSize", extraValue);
            }

            extraValue = this.leakInfo.originUrl;
            if (!TextUtils.isEmpty(extraValue)) {
                this.extraInfo.put("OriginUrl", extraValue);
            }

            extraValue = this.leakInfo.objectSummary;
            if (!TextUtils.isEmpty(extraValue)) {
                this.extraInfo.put("ObjectSummary", extraValue);
            }

            extraValue = this.leakInfo.leakTrace;
            if (!TextUtils.isEmpty(extraValue)) {
                this.extraInfo.put("LeakTrace", extraValue);
            }

            this.reportName = reportName;
            this.time = time;
            this.logType = reportType;
        }

        /**
         * Returns "", so these reports have no trace section.
         */
        @Override
        protected final String buildTrace() {
            return new StringBuilder().toString();
        }

        @Override
        protected String buildBody() {
            return "" + this.buildExtraInfo();
        }
    }

    /**
     * buildBody returns the same extraInfo text that LeakInfoBody's version produces.
     */
    final class ExtraInfoBody extends LeakInfoBody {
        public ExtraInfoBody(LeakInfo leakinfo, String reportName, long time, String reportType) {
            super(leakinfo, reportName, time, reportType);
        }

        @Override
        protected final String buildBody() {
            return this.buildExtraInfo();
        }
    }
}
