/*
 * Builds paths under the app's files directory and decodes one org's downloaded logo into memory.
 * It records which org the bitmap belongs to, and load is the only method that sets either field.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** The realm orgs' logos, files under the files dir's "realm_logo". */
public final class RealmLogoLoader {
    public volatile Bitmap logo;
    public volatile long logoOrgId;

    /**
     * Returns null while no context is held, so callers must check the path before they open it.
     */
    public static String getLogoPath(String name) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            return null;
        }
        return new File(new File(context.getFilesDir(), "realm_logo"), name).getAbsolutePath();
    }

    /** Decodes the org's logo ("logo_<orgId>.png") when it was downloaded. */
    public void load(long orgId) {
        String path = getLogoPath(StringUtils.join("logo_", String.valueOf(orgId), ".png"));
        File file = path == null ? null : new File(path);
        // A missing or zero-length file leaves the previous logo and logoOrgId as they were.
        if (file == null || !file.exists() || file.length() <= 0) {
            VariantLogger.log("theme", StringUtils.join("no logo @", String.valueOf(orgId)));
            return;
        }
        logo = BitmapFactory.decodeFile(path);
        logoOrgId = orgId;
    }
}
