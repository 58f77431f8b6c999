/*
 * Parses a downloaded enterprise config file as JSON and stores it in the manager's config field.
 * A failed download is only logged and leaves the current config in place.
 */
package unnamed;

import com.alibaba.wukong.Callback;

import java.io.File;

/** A fetched enterprise config file becomes the config in use. */
public final class EnterpriseConfigCallback implements Callback<File> {
    final RealmEnterpriseConfigManager manager;

    public EnterpriseConfigCallback(RealmEnterpriseConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(File file) {
        manager.config = RealmMediaLoader.readJson(file);
    }

    @Override
    public void onException(String code, String reason) {
        VariantLogger.log("super_config", StringUtils.join("config download failed ", code, reason));
    }

    @Override
    public void onProgress(File data, int progress) {
    }
}
