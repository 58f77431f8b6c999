package com.alibaba.dingtalk.holmesinterface;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

public class HolmesInterface {

    public static HolmesInterface getInterfaceImpl() {
        return PluginManager.getInstance().getPlugin(HolmesInterface.class);
    }

    /** Writes out what the log holds in memory (nothing is held here), then tells listener. */
    public Object holmesFlush(OnFlush listener) {
        if (listener != null) {
            listener.onFlushFinished();
        }
        return null;
    }

    /** The folder of the log files (files/holmes), made when missing; null before the app has a context. */
    public String getWorkDirectory() {
        android.content.Context context = unnamed.AppContextHolder.getContext();
        if (context == null) {
            return null;
        }
        java.io.File dir = new java.io.File(context.getFilesDir(), "holmes");
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() : null;
    }
}
