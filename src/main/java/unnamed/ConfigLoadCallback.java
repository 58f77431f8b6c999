package unnamed;

import com.alibaba.android.ding.base.objects.DingCommonConfigObject;
import com.alibaba.wukong.Callback;

/**
 * Takes a newer common config into its ContextCommentConfig: cached in preferences under the key's
 * name, its version asked from next time and its data parsed. A failure lets the next read ask again.
 */
final class ConfigLoadCallback implements Callback<DingCommonConfigObject> {
    private final CommentConfigStore.ContextCommentConfig config;

    ConfigLoadCallback(CommentConfigStore.ContextCommentConfig config) {
        this.config = config;
    }

    @Override
    public void onSuccess(DingCommonConfigObject result) {
        ConfigRequest request = config.request;
        if (result == null || result.version <= request.version) {
            return;
        }
        PreferenceHelper.putString(config.context,
                CommentConfigStore.ContextCommentConfig.buildConfigKey(request.key), JsonUtils.toJson(result));
        config.request = new ConfigRequest(request.key, result.version);
        config.configData = config.parseConfigData(result.data);
    }

    @Override
    public void onException(String code, String reason) {
        DingLogger.log("[ConfigLoadCallback] load fail", code, reason);
        config.loading.set(false);
    }

    @Override
    public void onProgress(DingCommonConfigObject data, int progress) {
    }
}
