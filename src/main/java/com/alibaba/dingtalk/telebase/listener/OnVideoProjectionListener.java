/*
 * Conference projection callbacks; each method is empty, so subclasses override only those needed.
 */
package com.alibaba.dingtalk.telebase.listener;

public class OnVideoProjectionListener {

    public void onFinish(int p0) {
        
    }

    public void onStart() {
        
    }

    public void onAddRemoteProjection(int p0) {
        
    }

    public void onStop() {
        
    }
}
