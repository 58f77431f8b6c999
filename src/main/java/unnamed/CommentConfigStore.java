/*
 * Gives the list of text options for one context key. The list comes from per-language config data
 * synced from the server and cached in preferences, falls back to a string-array resource, and
 * ends with one extra string resource. ContextCommentConfig reads the cached JSON when it is
 * built, which seeds both its data and the version for its ConfigRequest. getSyncData starts at
 * most one background refresh while the loading flag is set, then builds its answer at once from
 * whatever data is already present. The store is a lazily created holder singleton that keeps
 * configs by key.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.ding.base.objects.DingCommonConfigObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CommentConfigStore {

    public final Map<String, ContextCommentConfig> configs = new HashMap();

    public static final class InstanceHolder {
        public static final CommentConfigStore instance = new CommentConfigStore();
    }

    public static final class ContextCommentConfig {
        ConfigRequest request;
        /**
         * Only the caller that flips this from false to true starts a request; later calls skip
         * the request until something sets it back to false.
         */
        final AtomicBoolean loading;
        List<Map<String, String>> configData;
        final Context context;

        int arrayResId;
        int stringResId;

        /**
         * In a debuggable build an empty key throws at once; in other builds it goes on and reads
         * the preference built from the empty key.
         */
        public ContextCommentConfig(String key, int arrayResId, int stringResId) {
            this.loading = new AtomicBoolean(false);
            this.context = ResourceUtils.context;
            if(TextUtils.isEmpty(key) && DeviceUtil.isDebuggable()) {
                throw new RuntimeException("ContextCommentConfigReq key empty");
            }
            this.arrayResId = arrayResId;
            this.stringResId = stringResId;
            // The cache is stored under "ding_config_" plus the key, so key "x" reads preference
            // "ding_config_x"; an empty string means no cache.
            String local = PreferenceHelper.getString(this.context, buildConfigKey(key), "");
            ConfigRequest configRequest;
            if(TextUtils.isEmpty(local)) {
                configRequest = null;
            } else {
                try {
                    DingLogger.log("[ContextCommentConfigReq] new", local);
                    DingCommonConfigObject model = JsonUtils.parseObject(local, DingCommonConfigObject.class);
                    if (model != null) {
                        // The cached version goes into the request, so the fetch starts from the
                        // version already held rather than from zero.
                        configRequest = new ConfigRequest(key, model.version);
                        //data包含了所有语言的
                        configData = parseConfigData(model.data);
                    } else {
                        configRequest = null;
                    }
                } catch (Throwable exception) {
                    // Any parse failure is treated like a missing cache, and the request falls
                    // back to version 0 below.
                    configRequest = null;
                    DingLogger.log("[ContextCommentConfigReq] parseObject fail", exception.getMessage());
                }
            }
            if(configRequest == null) {
                configRequest = new ConfigRequest(key, 0);//没有本地缓存，从0开始拉取
            }
            this.request = configRequest;
        }

        static String buildConfigKey(String key) {
            // Builds the preference name by joining the fixed prefix and the key.
            return StringUtils.concat(new String[]{"ding_config_", key});
        }

        final List<Map<String, String>> parseConfigData(String data) {
            // Empty input gives null, not an empty list; getSyncData treats both the same.
            if(TextUtils.isEmpty(data)) return null;
            List<Map<String, String>> configData = new ArrayList<Map<String, String>>();
            try {
                configData = JsonUtils.parseObject(data, new TypeReference<List<Map<String, String>>>(){});
            } catch (Throwable exception) {
                DingLogger.log("[convertConfigData] parseObject fail", exception.getMessage());
            }
            return configData;
        }

        public final CharSequence[] getSyncData() {
            // The refresh runs in the background and does not wait; this call still answers from
            // the data loaded so far.
            if(this.loading.compareAndSet(false, true)) {
                ThreadPools threadPools = ThreadPools.getInstance();
                ConfigRequest configRequest = this.request;
                ConfigLoadCallback configLoadCallback = new ConfigLoadCallback(this);
                threadPools.executor.execute(
                        new ConfigCallTask(
                                threadPools,
                                configRequest,
                                configLoadCallback
                        )
                );
            }

            List<String> result = new ArrayList<String>();
            List<Map<String, String>> data = this.configData;
            String language = ActivityUtils.getLanguage();
            // Each entry maps language codes to text, and only the current language's text is
            // taken. For example, entries [{"en":"A"},{"zh":"B"}] with language "en" give ["A"],
            // and entries without that language are skipped.
            if(data != null && !data.isEmpty() && !TextUtils.isEmpty(language)) {
                for (Map<String, String> entry : this.configData) {
                    if (entry != null && !TextUtils.isEmpty(entry.get(language))) {
                        result.add(entry.get(language));
                    }
                }
                if(result.isEmpty()) {
                    DingLogger.log("[getSyncData] getSyncData invalid language", language);
                }
            }

            // The array resource is used only when the config gave nothing for this language; the
            // two sources are never mixed.
            if(result.isEmpty()) {
                try {
                    if(this.arrayResId > 0) {
                        String[] dataArray = this.context.getResources().getStringArray(this.arrayResId);
                        if (dataArray.length > 0) {
                            result.addAll(Arrays.asList(dataArray));
                        }
                    }
                } catch (Throwable exception) {
                    DingLogger.log("[getSyncData] getStringArray fail", exception.getMessage());
                }
            }

            // The trailing string is appended after either source and is required. If the resource
            // ID is not positive, or its text is empty or fails to load, the method returns null
            // even when options were found.
            if(this.stringResId > 0) {
                String mark = null;
                try {
                    mark = this.context.getResources().getString(this.stringResId);
                } catch (Throwable exception) {
                    DingLogger.log("[getSyncData] getString fail", exception.getMessage());
                }
                if (!TextUtils.isEmpty(mark)) {
                    result.add(mark);
                    return result.toArray(new CharSequence[0]);
                }
            }
            // Returning null here means the caller gets no options at all.
            return null;
        }
    }

    private CommentConfigStore() {}
}
