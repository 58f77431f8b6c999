// Stands in for the H5 (web/mini-app) container engine: its helpers for parameters (Bundle and
// JSON), executors, the main thread, the service and the host's providers.
package dingtalk.alipay.mobile.nebula.util;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dingtalk.alipay.mobile.h5container.service.H5Service;
import dingtalk.alipay.mobile.nebula.provider.H5ThreadPoolProvider;

public final class H5Utils {
    private static final Map<String, Object> PROVIDERS = new ConcurrentHashMap<>();
    private static final Map<String, ExecutorService> EXECUTORS = new ConcurrentHashMap<>();
    private static final H5Service SERVICE = new H5Service();

    private H5Utils() {
    }

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, "");
    }

    public static String getString(Bundle bundle, String key, String fallback) {
        if (bundle == null) {
            return fallback;
        }
        Object value = bundle.get(key);
        return value instanceof String ? (String) value : fallback;
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String fallback) {
        if (json == null) {
            return fallback;
        }
        Object value = json.get(key);
        return value instanceof String ? (String) value : fallback;
    }

    public static boolean getBoolean(JSONObject json, String key, boolean fallback) {
        Object value = json == null ? null : json.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return fallback;
    }

    public static int getInt(JSONObject json, String key, int fallback) {
        Object value = json == null ? null : json.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray fallback) {
        Object value = json == null ? null : json.get(key);
        return value instanceof JSONArray ? (JSONArray) value : fallback;
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject fallback) {
        Object value = json == null ? null : json.get(key);
        return value instanceof JSONObject ? (JSONObject) value : fallback;
    }

    public static Object getValue(JSONObject json, String key, Object fallback) {
        Object value = json == null ? null : json.get(key);
        return value == null ? fallback : value;
    }

    public static JSONObject parseObject(String text) {
        try {
            return text == null ? null : JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static java.util.List<String> toStringArray(JSONArray array) {
        java.util.List<String> result = new java.util.ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                result.add(array.getString(i));
            }
        }
        return result;
    }

    /** The url resolved against the page url (a url that is already absolute stays). */
    public static String getAbsoluteUrlV2(String pageUrl, String url, Bundle params) {
        if (url == null || Uri.parse(url).getScheme() != null || pageUrl == null) {
            return url;
        }
        try {
            return new java.net.URI(pageUrl).resolve(url).toString();
        } catch (java.net.URISyntaxException | IllegalArgumentException e) {
            return url;
        }
    }

    /** The host's pool where it gave one, else a single-thread executor per type ("RPC"...). */
    public static Executor getExecutor(String type) {
        Object provider = PROVIDERS.get(H5ThreadPoolProvider.class.getName());
        if (provider instanceof H5ThreadPoolProvider) {
            return ((H5ThreadPoolProvider) provider).getExecutor(type);
        }
        ExecutorService executor = EXECUTORS.get(type);
        if (executor == null) {
            synchronized (EXECUTORS) {
                executor = EXECUTORS.get(type);
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                    EXECUTORS.put(type, executor);
                }
            }
        }
        return executor;
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static Object findServiceByInterface(String name) {
        return H5Service.class.getName().equals(name) ? SERVICE : null;
    }

    public static Object getProvider(String name) {
        return PROVIDERS.get(name);
    }

    public static void setProvider(String name, Object provider) {
        PROVIDERS.put(name, provider);
    }
}
