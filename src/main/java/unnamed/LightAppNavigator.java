/*
 * Opens a web page through the Navigator artifact. It returns quietly when the context, the
 * extras, the url or the artifact is missing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

/**
 * Opens a web (light app) page; the extras carry its "url".
 */
public final class LightAppNavigator {

    private LightAppNavigator() {
    }

    public static void open(Context context, Bundle extras) {
        // Null extras is treated as having no url.
        String url = extras == null ? null : extras.getString("url");
        if (context == null || url == null) {
            return;
        }
        // The artifact may be absent, and then nothing opens.
        Navigator navigator = (Navigator) Doraemon.getArtifact(Navigator.NAVIGATOR_ARTIFACT);
        if (navigator != null) {
            navigator.from(context).to(url);
        }
    }
}
