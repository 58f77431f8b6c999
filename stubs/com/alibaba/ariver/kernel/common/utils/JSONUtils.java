// Stands in for the mini-app engine (ariver): its JSON helpers (empty array for bad text).
package com.alibaba.ariver.kernel.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

public final class JSONUtils {
    private JSONUtils() {
    }

    public static JSONArray parseArray(String text) {
        try {
            JSONArray array = JSON.parseArray(text);
            return array == null ? new JSONArray() : array;
        } catch (RuntimeException e) {
            return new JSONArray();
        }
    }
}
