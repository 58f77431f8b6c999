// Stand-in for the Doraemon user-tracking helper: click and exposure tracking that is not sent anywhere.
package com.alibaba.doraemon.impl.statistics.ut;

import android.util.Log;
import android.view.View;

import java.util.Map;

public final class DoraemonUT {

    private static final String TAG = "DoraemonUT";

    private DoraemonUT() {
    }

    public static void ctrlClicked(String ctrl, Map<String, String> args) {
        ctrlClicked(null, ctrl, args);
    }

    public static void ctrlClicked(String page, String ctrl, Map<String, String> args) {
        log("click", page, ctrl);
    }

    public static void itemClicked(String page, String item, Map<String, String> args) {
        log("item", page, item);
    }

    public static void exposureManual(String page, String ctrl, String arg1, String arg2, Map<String, String> args) {
        log("exposure", page, ctrl);
    }

    public static void uploadClickProps(View view, String ctrl, Map<String, String> args, String spm) {
        log("click", spm, ctrl);
    }

    public static void uploadClickPropsWithSpmD(View view, String ctrl, Map<String, String> args, String spmD) {
        log("click", spmD, ctrl);
    }

    private static void log(String kind, String page, String ctrl) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, kind + " " + page + " " + ctrl);
        }
    }
}
