package com.alibaba.lightapp.runtime.miniapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MiniAppListActivity$3 extends BroadcastReceiver {
    final MiniAppListActivity activity;

    MiniAppListActivity$3(MiniAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A mini app was launched: the lists are loaded again.
        activity.loadItems();
    }
}
