/*
 * Loads the publish, subscribe and client configuration from the JSON asset mcs_config.json and
 * parses it into a new McsConfig on each call.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.config.ClientConfig;
import com.alibaba.android.mozisdk.conf.config.PublishConfig;
import com.alibaba.fastjson.JSONObject;

public final class McsConfig {
    public PublishConfig publishConfig;
    public SubscribeConfig subscribeConfig;
    public ClientConfig clientConfig;

    /**
     * Raw JSON text cached across calls; the asset is read only while this is empty, so after a
     * successful read the context is no longer needed.
     */
    private static String configJson;

    /**
     * Synchronized on the class, so only one caller reads the asset at a time. Every call parses
     * again, and the result is null if nothing was read and the context is null.
     */
    public static synchronized McsConfig load(Context context) {
        if (StringUtils.isEmpty(configJson) && null != context) {
            configJson = FileIoUtils.readAsset(context.getAssets(), "mcs_config.json");
        }
        return parse(configJson);
    }

    public static McsConfig parse(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }

        // Any parsing error yields null instead of a partial object; a missing subscribeConfig key
        // leaves that field null.
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            if (null == jsonObject) {
                return null;
            }

            McsConfig mcsConfig = new McsConfig();
            mcsConfig.publishConfig = PublishConfig.resolve(jsonObject.getJSONObject("publishConfig"));
            mcsConfig.subscribeConfig = SubscribeConfig.parse(jsonObject.getJSONObject("subscribeConfig"));
            mcsConfig.clientConfig = ClientConfig.resolve(jsonObject.getJSONObject("clientConfig"));
            return mcsConfig;
        } catch (Throwable e) {
            return null;
        }
    }
}
