// Stand-in for the IM engine's upload helper: the arguments header of a file upload (the file's name
// and size as JSON) and the HTTP client the engine sends uploads with.
package com.alibaba.wukong.auth;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import okhttp3.OkHttpClient;

public final class z0 {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private z0() {
    }

    /** The upload arguments of file; null when it is not a readable file. */
    public static String b(File file) throws JSONException {
        if (file == null || !file.isFile()) {
            return null;
        }
        return new JSONObject().put("fileName", file.getName()).put("size", file.length()).toString();
    }

    public static OkHttpClient b() {
        return CLIENT;
    }
}
