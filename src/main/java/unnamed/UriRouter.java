package unnamed;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

/** Opens an in-app or web link from a screen, through the app's navigator. */
public final class UriRouter {
    private UriRouter() {
    }

    /** A link asking for the new panel ("newPanel=true") opens in an immersive sheet over the screen. */
    public static void route(FragmentActivity activity, Uri uri) {
        if ("true".equals(uri.getQueryParameter("newPanel"))) {
            new com.alibaba.android.dingtalkim.views.immerse.ImmerseContainerViewWrapper().show(activity, uri);
            return;
        }
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(uri.toString());
    }
}
