// Stand-in for the Doraemon health crash monitor: once prepared it catches the process's uncaught
// Java crashes, writes each one to a file, hands it to the registered crash reporters that take it,
// and then lets the crash go on to the handler that was there before.
package com.alibaba.doraemon.health.open.monitor.crash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.doraemon.health.open.monitor.Monitor;
import com.alibaba.doraemon.health.open.reporter.IMonitorReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class CrashMonitor extends Monitor {

    private static final String TAG = "CrashMonitor";
    private Context mContext;
    private List<IMonitorReporter> mReporters;

    @Override
    public synchronized void prepare(Context context) {
        if (isPrepared() || context == null) {
            return;
        }
        super.prepare(context);
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mReporters = PluginManager.getInstance().getPlugins(IMonitorReporter.class);
        for (IMonitorReporter reporter : mReporters) {
            reporter.init(mContext);
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                try {
                    report(thread, e);
                } catch (Throwable t) {
                    Log.e(TAG, "report failed", t);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    private void report(Thread thread, Throwable e) throws Exception {
        StringWriter content = new StringWriter();
        content.append("Thread: ").append(thread.getName()).append('\n');
        e.printStackTrace(new PrintWriter(content));
        File dir = new File(mContext.getFilesDir(), "health/crash");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, System.currentTimeMillis() + ".log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.toString().getBytes(StandardCharsets.UTF_8));
        }
        CrashInfo info = new CrashInfo();
        info.mAppId = mContext.getPackageName();
        info.mAppKey = mContext.getPackageName();
        try {
            info.mAppVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
            info.mAppVersion = "";
        }
        info.mBrand = Build.BRAND;
        info.mDeviceModel = Build.MODEL;
        info.mCrashSDKName = "health";
        info.mCrashSDKVersion = "1";
        info.mCrashContent = content.toString();
        info.mFileLocalPath = file.getAbsolutePath();
        info.mCrashType = 1;
        for (IMonitorReporter reporter : mReporters) {
            if (reporter.isInMonitorRange(info)) {
                reporter.reporterException(info);
            }
        }
    }
}
