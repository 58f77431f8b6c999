package com.alibaba.android.dingtalkui.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import unnamed.AppContextHolder;

/**
 * Shows a short message as a toast, from any thread. The duration is a Toast length (0 short,
 * 1 long) or, above 1, milliseconds (long when 2 s or more).
 */
public class DtToastTool {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final String message, final int duration) {
        final Context context = AppContextHolder.getInstance().context;
        if (context == null || message == null) {
            return;
        }
        final int length = duration == Toast.LENGTH_LONG || duration >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, length).show();
            }
        });
    }

    public static void showToast(String message, int duration) {
        show(message, duration);
    }

    /** The dark style of toast; shown as the system draws toasts. */
    public static void showBlackToast(String message, int duration) {
        show(message, duration);
    }
}
