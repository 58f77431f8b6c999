/*
 * Lifecycle and call hooks for a page's plugins. Every handler ignores its input and exec returns
 * null. LightAppRuntimeReverseInterface hands a new instance of this class to each Flutter page,
 * so those pages run no plugin.
 */
package com.alibaba.dingtalk.runtimebase.plugin;

import android.content.Intent;
import java.util.concurrent.Executor;

public class IPluginManager {

    public void handleCreate() {
        
    }

    public void handleResume() {
        
    }

    public void handlePause() {
        
    }

    public void handleNewIntent(Intent intent) {
        
    }

    public void handleDestroy() {
        
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        
    }

    public void setExecutorService(Executor executor) {
        
    }

    /**
     * All seven arguments are ignored and every call returns null.
     */
    public String exec(String p0, String p1, String p2, String p3, String p4, boolean p5, int p6) {
        return null;
    }
}
