/*
 * The callback HolmesInterface.holmesFlush invokes at once; the default onFlushFinished does
 * nothing.
 */
package com.alibaba.dingtalk.holmesinterface;

public class OnFlush {

    public void onFlushFinished() {
        
    }
}
