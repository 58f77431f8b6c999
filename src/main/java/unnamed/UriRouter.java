package unnamed;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

/** Opens an in-app or web link from a screen, through the app's navigator. */
public final class UriRouter {
    private UriRouter() {
    }

    public static void route(FragmentActivity activity, Uri uri) {
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(uri.toString());
    }
}
