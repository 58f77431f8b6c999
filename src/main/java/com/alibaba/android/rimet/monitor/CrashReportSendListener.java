/*
 * Hooks into the crash reporter's send cycle. Before a report goes out, an ANR report is
 * summarised into a per-process string set in preferences and an ANR statistic is sent. Any other
 * report that has a type is copied to a local file on a background thread. The copy path is built
 * from the report type and the current process name. afterSend does nothing.
 */
package com.alibaba.android.rimet.monitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.rimet.statistic.OutOfMemoryErrorStatistic;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.motu.crashreporter.CrashReport;
import com.alibaba.motu.crashreporter.ICrashReportSendListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import unnamed.DateFormats;
import unnamed.PreferenceStore;
import unnamed.ProcessUtil;
import unnamed.AppConfig3;
import unnamed.AnrCanaryStatistics;
import unnamed.LaunchUtils;

public class CrashReportSendListener implements ICrashReportSendListener {
    /**
     * Used only to resolve the crash copy path on the background thread.
     */
    private final Context context;

    public CrashReportSendListener(Context context) {
        this.context = context;
    }

    @Override
    public void beforeSend(CrashReport crashReport) {
        if (crashReport == null) {
            return;
        }
        try {
            String reportType = crashReport.getProperty("REPORT_TYPE");
            // Reports with no REPORT_TYPE are neither summarised nor copied.
            if (TextUtils.isEmpty(reportType)) {
                return;
            }
            String reportContent = crashReport.getReportContent();
            // The ANR branch returns early, so ANR reports are never copied to a file.
            if (reportType.equals("anr")) {
                boolean hasCanaryInfo = reportContent.contains("ANRCanaryInfo:");
                // Suffixing the key with the process id gives each process its own set of entries.
                String key = "key_anr_report_has_canary_info_v2".concat(String.valueOf(ProcessUtil.getCurrentId()));
                boolean hasHistoryTaskInfo = reportContent.contains("historyTaskInfoList");
                Set<String> stringSet = PreferenceStore.getStringSet(key);
                // A fresh set is built, filled from the stored one when there is one, so the
                // returned set is never added to directly; null means no entries yet.
                Set<String> hashSet = new HashSet<>();
                if (stringSet != null) {
                    hashSet = new HashSet<>(stringSet);
                }
                // Entry format: date|hasHistoryTaskInfo|hasCanaryInfo
                StringBuilder sb = new StringBuilder();
                sb.append(DateFormats.DATE_FORMAT.format(new Date(System.currentTimeMillis()))).append("|").append(hasHistoryTaskInfo ? "1" : "0").append("|").append(hasCanaryInfo ? "1" : "0");
                // Because this is a set, an entry identical to one already stored adds nothing.
                hashSet.add(sb.toString());
                PreferenceStore.putStringSet(key, hashSet);
                AnrCanaryStatistics.report();
                return;
            }
            String startupFlag = null;
            // STARTUP_TIME is read only when the config enables it; otherwise startupFlag stays
            // null and no startup time is reported.
            if (AppConfig3.isStartupTimeEnabled()) {
                startupFlag = crashReport.getProperty("STARTUP_TIME");
            }
            final String finalReportType = reportType;
            final String finalStartupFlag = startupFlag;
            final String finalReportContent = reportContent;
            // The copy runs off the caller's thread so file I/O does not hold up sending; the
            // lambda captures the final locals above.
            Thread thread = new Thread(() -> {
                this.copyCrashFile(finalReportType, finalStartupFlag, finalReportContent);
            }, "cpyCrashFile");
            thread.start();
        } catch (Throwable th) {
            Log.e("CrashSendListener", "beforeSend: " + th.getMessage());
        }
    }

    private void copyCrashFile(String reportType, String startupFlag, String reportContent) {
        String crashLogPath = LaunchUtils.getCrashCopyPath(context, Doraemon.getCurrentProcessName(), reportType);
        if (TextUtils.isEmpty(crashLogPath)) {
            return;
        }
        File file = new File(crashLogPath);
        // The stream below opens in append mode, so an old file is deleted first to keep only this
        // report.
        if (file.exists()) {
            com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(file);
        }
        if (!TextUtils.isEmpty(startupFlag)) {
            OutOfMemoryErrorStatistic.reportStartupTime(startupFlag);
        }
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(crashLogPath, true));
             BufferedWriter bufferedWriter = new BufferedWriter(writer)) {
            bufferedWriter.write(reportContent);
            bufferedWriter.flush();
        } catch (Throwable th) {
            Log.e("CrashSendListener", "failed to copy crash file: " + th.getMessage());
        }
        // This line is logged even when the write above failed.
        Log.e("CrashSendListener", "copy crash log into: " + crashLogPath);
    }

    @Override
    public void afterSend(boolean success, CrashReport crashReport) {
    }

    @Override
    public String getName() {
        return "DDCrashReportSendListener";
    }
}
