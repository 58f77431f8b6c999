package com.alibaba.android.rimet.statistic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;

import com.alibaba.motu.crashreporter.CrashReporter;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import unnamed.AppContextHolder;
import unnamed.Logger;
import unnamed.NumberParser;
import unnamed.ProcessResolver;
import unnamed.SpmUtils;

/**
 * Statistics of crashes and out-of-memory errors. a(Application) starts recording: an
 * OutOfMemoryError that ends the process leaves the process's memory status behind, and
 * reportOomRecord hands the status left by the last run to a(thisTime, lastTime) at the next
 * start, once.
 */
public class OutOfMemoryErrorStatistic {

    private static final String PREFS = "oom_error_statistic";

    /** The memory status of a process when an out-of-memory error ended it. */
    public static class a_2 {
        /** thread and activity the error happened on */
        public String a;
        public String b;
        /** 1 a Java heap error, 2 a native one, 0 none */
        public int c;
        /** VmSize and VmRSS in kB */
        public long d;
        public long e;
        /** the reason code (see MemoryStatisticsUtils.a) */
        public int f;
        /** Java heap used and its limit, native heap allocated, in bytes */
        public long g;
        public long h;
        public long i;
        /** open file descriptors, the most common link target among them, threads */
        public long j;
        public String k;
        public long l;
        /** the process's start time */
        public Long m;
    }

    /** The process name the statistics are for. */
    protected String a;
    private boolean recording;

    protected OutOfMemoryErrorStatistic() {
    }

    /** Counts a crash report by the startup stage it carries (its STARTUP_TIME flag). */
    public static void reportStartupTime(String startupFlag) {
        Logger.log("general", "OutOfMemoryErrorStatistic", "crash startup time: " + startupFlag);
        SpmUtils.getInstance().commitCountEvent("crash_startup_time", String.valueOf(startupFlag), 1.0);
    }

    /** Binds to the process and starts recording the out-of-memory errors that end it. */
    public void a(Application application) {
        a = ProcessResolver.getProcessName(application);
        synchronized (this) {
            if (recording) {
                return;
            }
            recording = true;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                for (Throwable t = error; t != null; t = t.getCause()) {
                    if (t instanceof OutOfMemoryError) {
                        save(thread);
                        break;
                    }
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    /** Registers the statistics' schema. */
    public void a() {
    }

    /** Reports this run's status and the one the last run left; either may be null. */
    public void a(a_2 thisTimeStatusNow, a_2 lastTimeStatusNow) {
    }

    /** Reports the out-of-memory error the last run of this process recorded, and forgets it. */
    public void reportOomRecord(Application application) {
        a(application);
        a();
        SharedPreferences prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(a, null);
        if (saved != null) {
            prefs.edit().remove(a).commit();
        }
        a(null, parse(saved));
    }

    private void save(Thread thread) {
        try {
            Runtime runtime = Runtime.getRuntime();
            JSONObject status = new JSONObject()
                    .put("a", thread.getName())
                    .put("b", String.valueOf(AppContextHolder.getInstance().getTopActivity()))
                    .put("c", 1)
                    .put("d", procStatus("VmSize:"))
                    .put("e", procStatus("VmRSS:"))
                    .put("f", runtime.totalMemory() - runtime.freeMemory() >= runtime.maxMemory() * 9 / 10 ? 1 : 0)
                    .put("g", runtime.totalMemory() - runtime.freeMemory())
                    .put("h", runtime.maxMemory())
                    .put("i", Debug.getNativeHeapAllocatedSize())
                    .put("j", countFds())
                    .put("k", "")
                    .put("l", Thread.activeCount())
                    .put("m", NumberParser.parseLong(CrashReporter.getInstance().getProperty("STARTUP_TIME"), 0L));
            Context context = AppContextHolder.getInstance().getContext();
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(a, status.toString()).commit();
        } catch (Throwable e) {
            // the process is ending: nothing more to do
        }
    }

    private static a_2 parse(String saved) {
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            a_2 status = new a_2();
            status.a = json.optString("a");
            status.b = json.optString("b");
            status.c = json.optInt("c");
            status.d = json.optLong("d");
            status.e = json.optLong("e");
            status.f = json.optInt("f");
            status.g = json.optLong("g");
            status.h = json.optLong("h");
            status.i = json.optLong("i");
            status.j = json.optLong("j");
            status.k = json.optString("k");
            status.l = json.optLong("l");
            status.m = json.has("m") ? json.optLong("m") : null;
            return status;
        } catch (Throwable e) {
            return null;
        }
    }

    private static long procStatus(String field) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith(field)) {
                    return NumberParser.parseLong(line.substring(field.length()).replace("kB", "").trim(), 0L);
                }
            }
        } catch (Throwable e) {
            // not readable
        }
        return 0L;
    }

    private static long countFds() {
        String[] fds = new File("/proc/self/fd").list();
        return fds == null ? 0 : fds.length;
    }
}
