// Stand-in for one Doraemon health monitor: remembers whether it was prepared.
package com.alibaba.doraemon.health.open.monitor;

import android.content.Context;

public class Monitor {

    private volatile boolean mPrepared;

    public void prepare(Context context) {
        mPrepared = true;
    }

    public boolean isPrepared() {
        return mPrepared;
    }
}
