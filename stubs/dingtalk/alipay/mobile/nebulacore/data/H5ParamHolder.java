// Stands in for the H5 (web/mini-app) container engine: page parameters handed over by index,
// kept until delivered.
package dingtalk.alipay.mobile.nebulacore.data;

import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class H5ParamHolder {
    private static final Map<String, Bundle> PARAMS = new HashMap<>();
    private static final Set<String> PENDING = new HashSet<>();

    private H5ParamHolder() {
    }

    public interface PageParamListener {
        void onPageParam(Bundle bundle);
    }

    public static synchronized void putPageParam(String index, Bundle bundle) {
        PARAMS.put(index, bundle);
    }

    public static void retrievePageParam(String index, PageParamListener listener) {
        Bundle bundle;
        synchronized (H5ParamHolder.class) {
            bundle = PARAMS.get(index);
        }
        listener.onPageParam(bundle);
    }

    public static synchronized void addPageParam(String index) {
        PENDING.add(index);
    }

    public static synchronized void deliveryPageParam(String index, Bundle bundle) {
        PENDING.remove(index);
        PARAMS.put(index, bundle);
    }
}
