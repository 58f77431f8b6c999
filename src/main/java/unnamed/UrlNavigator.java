package unnamed;

import android.app.Activity;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

/** Opens a URL through the app's navigator, optionally closing the opener. */
public final class UrlNavigator {
    private UrlNavigator() {
    }

    public static void open(Activity activity, String url, boolean finishSelf) {
        if (activity == null) {
            return;
        }
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(url);
        if (finishSelf) {
            activity.finish();
        }
    }
}
