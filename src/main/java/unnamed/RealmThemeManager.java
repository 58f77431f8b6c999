package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The theme of the realm org shown: its resource directory, its logo and the bitmaps decoded from
 * them. The server's theme settings are kept per org as JSON ("realm_theme_<orgId>").
 */
public final class RealmThemeManager {

    public static final class InstanceHolder {
        public static RealmThemeManager instance = new RealmThemeManager();

        private InstanceHolder() {
        }
    }

    /** The orgs' theme resource directories, under the files dir's "realm_theme". */
    public static final class ResourceStore {
        public volatile ThemeChangeListener listener;

        public File getResourceDir(long orgId, String sub) {
            Context context = AppContextHolder.getInstance().getContext();
            if (context == null || orgId == 0L) {
                return null;
            }
            File dir = new File(new File(context.getFilesDir(), "realm_theme"), String.valueOf(orgId));
            return sub == null ? dir : new File(dir, sub);
        }
    }

    public final RealmLogoLoader logoLoader = new RealmLogoLoader();
    public final ResourceStore resourceStore = new ResourceStore();
    public final Map<String, Bitmap> bitmapCache = new ConcurrentHashMap<>();
    public volatile long currentOrgId;

    /** Shows the org's theme: the bitmaps of the org shown before are dropped. */
    public void loadTheme(long orgId) {
        if (orgId == currentOrgId) {
            return;
        }
        currentOrgId = orgId;
        bitmapCache.clear();
        VariantLogger.log("theme", StringUtils.join("load theme @", String.valueOf(orgId)));
        ThemeChangeListener listener = resourceStore.listener;
        if (listener != null) {
            listener.onThemeChanged(orgId);
        }
    }

    /** Keeps the theme settings the server sent for the main realm org. */
    public void apply(RealmLoginContext loginContext, Map<String, String> theme) {
        long orgId = PreferenceStore.getLong("PreferenceForAppStart", "sp_realm_lwp_org");
        PreferenceStore.putString(null, StringUtils.join("realm_theme_", String.valueOf(orgId)), JsonUtils.toJson(theme));
        if (orgId == currentOrgId) {
            bitmapCache.clear();
            ThemeChangeListener listener = resourceStore.listener;
            if (listener != null) {
                listener.onThemeChanged(orgId);
            }
        }
    }
}
