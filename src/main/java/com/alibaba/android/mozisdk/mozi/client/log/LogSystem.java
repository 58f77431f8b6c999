package com.alibaba.android.mozisdk.mozi.client.log;

import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.io.File;

/**
 * Log folders of the media client: one folder per process under the app's files folder.
 */
public final class LogSystem {

    private static volatile LogSystem instance;

    private final Context context;
    private volatile boolean initialized;

    private LogSystem(Context context) {
        this.context = context;
    }

    public static LogSystem getInstance(Context context) {
        if (instance == null) {
            synchronized (LogSystem.class) {
                if (instance == null) {
                    Context app = context == null ? null : context.getApplicationContext();
                    instance = new LogSystem(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    /** Creates the root log folder; later calls do nothing. */
    public void init() {
        if (initialized) {
            return;
        }
        File root = getRootDir();
        if (root != null && !root.exists()) {
            root.mkdirs();
        }
        initialized = true;
    }

    /** The folder of the given name under the log root, created when missing. */
    public File getLogDir(String name) {
        File root = getRootDir();
        if (root == null) {
            return null;
        }
        File dir = name == null ? root : new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private File getRootDir() {
        return context == null ? null : new File(context.getFilesDir(), "mozi_log");
    }

    /** Name of this process's log folder. */
    public static String getProcessLogDirName() {
        String name = Application.getProcessName();
        if (name == null || name.isEmpty()) {
            name = "pid_" + Process.myPid();
        }
        return name.replace(':', '_');
    }
}
