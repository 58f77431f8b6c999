// Stand-in for the Exchange (EAS) mail engine's watch-alarm receiver: the alarm wakes the started
// push services to watch again.
package com.alibaba.alimei.eas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.alimei.eas.jni.AliEasSDK;

public class EasPushBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AliEasSDK.getNetworkListener().onNetworkChanged(true);
    }
}
