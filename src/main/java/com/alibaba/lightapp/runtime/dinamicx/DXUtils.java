package com.alibaba.lightapp.runtime.dinamicx;

import java.util.HashMap;
import java.util.Map;

/** Helpers of the template engine's image loading. */
public final class DXUtils {
    private DXUtils() {
    }

    /** The loader's params for images of the app's own media: they are loaded for a template. */
    public static Map<String, String> createImageOptions() {
        Map<String, String> options = new HashMap<>();
        options.put("biz", "dinamicx");
        return options;
    }
}
