/*
 * Receives the downloaded skin file for orgId and, if that org is still the stored skin org,
 * parses it into the shared SkinConfigHolder and sets the skin flag by whether a config came out.
 * Failures are only logged; progress is ignored.
 */
package unnamed;

import com.alibaba.wukong.Callback;

import java.io.File;

/** A fetched skin file of the skin org becomes the skin config in use. */
public final class SuperSkinCallback implements Callback<File> {
    final RealmSuperSkinManager manager;
    final long orgId;

    public SuperSkinCallback(RealmSuperSkinManager manager, long orgId) {
        this.manager = manager;
        this.orgId = orgId;
    }

    @Override
    public void onSuccess(File file) {
        // The stored org is read when the download finishes, so a file for an org replaced
        // meanwhile is dropped.
        if (orgId == PreferenceStore.getLong(null, "domain_skin_org_id")) {
            SkinConfigHolder.getInstance().config = RealmMediaLoader.readJson(file);
            // An unreadable file leaves the config null and so turns the skin off.
            SkinManager.Holder.INSTANCE.skinEnabled.set(SkinConfigHolder.getInstance().config != null);
        }
    }

    @Override
    public void onException(String code, String reason) {
        VariantLogger.log("super_skin", StringUtils.join("skin download failed ", code, reason));
    }

    @Override
    public void onProgress(File data, int progress) {
    }
}
