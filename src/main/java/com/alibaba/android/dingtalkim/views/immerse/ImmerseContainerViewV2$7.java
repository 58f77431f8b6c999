package com.alibaba.android.dingtalkim.views.immerse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** An activity result broadcast while the sheet shows is handed to the page inside. */
final class ImmerseContainerViewV2$7 extends BroadcastReceiver {
    final ImmerseContainerViewV2 owner;

    ImmerseContainerViewV2$7(ImmerseContainerViewV2 owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner.delegate != null && intent != null) {
            owner.delegate.onActivityResult(intent.getIntExtra("requestCode", 0),
                    intent.getIntExtra("resultCode", 0), (Intent) intent.getParcelableExtra("data"));
        }
    }
}
