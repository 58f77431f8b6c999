// Stand-in for the Doraemon toast helper: shows the text on the main thread.
package com.alibaba.doraemon.androidutils;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.wukong.CallbackUtils;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(final Context context, final String text) {
        if (context == null || text == null) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                        text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
