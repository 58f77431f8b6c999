// Stand-in for the Doraemon preferences helper.
package com.alibaba.doraemon.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.doraemon.Doraemon;

public final class PrefUtils {

    private PrefUtils() {
    }

    public static SharedPreferences getSharedPreferences(String name) {
        Context ctx = Doraemon.getContext();
        return ctx == null ? null : ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
