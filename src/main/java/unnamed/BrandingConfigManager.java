package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * The branding configs that ship in the app's assets under "branding": "<key>.json" for a key that
 * has its own file, "others.json" for the rest (entries listing their app ids).
 */
public final class BrandingConfigManager {
    public static final String TAG = "BrandingConfig";
    private static final BrandingConfigManager INSTANCE = new BrandingConfigManager();

    public static BrandingConfigManager getInstance() {
        return INSTANCE;
    }

    private static String[] files() {
        try {
            String[] files = AppContextHolder.getInstance().getContext().getAssets().list("branding");
            return files == null ? new String[0] : files;
        } catch (Exception e) {
            return new String[0];
        }
    }

    public static String getConfigFileName(String key) {
        String[] files = files();
        String own = StringUtils.join(key, ".json");
        if (Arrays.asList(files).contains(own)) {
            return own;
        }
        return Arrays.asList(files).contains("others.json") ? "others.json" : null;
    }

    public String readConfig(String fileName) {
        Context context = AppContextHolder.getInstance().getContext();
        try (InputStream in = context.getAssets().open(StringUtils.join("branding/", fileName))) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            VariantLogger.log(TAG, StringUtils.join("read ", fileName, " failed ", e.getMessage()));
            return null;
        }
    }

    /** An entry as the caller gets it: without the app ids it was picked by. */
    public static JSONObject toResource(JSONObject entry) throws org.json.JSONException {
        JSONObject resource = new JSONObject(entry.toString());
        resource.remove("appIds");
        return resource;
    }
}
