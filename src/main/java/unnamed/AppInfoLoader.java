/*
 * Builds an AppInfoLoadedEntity from a page url with no network call and hands it to the callback
 * at once, on the calling thread, taking the app and agent ids from the url's query parameters.
 */
package unnamed;

import android.net.Uri;

import com.alibaba.lightapp.runtime.fragment.AppInfoLoadDelegate;
import com.alibaba.lightapp.runtime.fragment.AppInfoLoadedEntity;

/** Loads a web app's details from its page url's dd_appid and dd_agentid. */
public final class AppInfoLoader {
    private AppInfoLoader() {
    }

    public static void loadAppInfo(String url, AppInfoLoadDelegate.IAppInfoLoadCallback callback) {
        // A null url or callback does nothing, and the callback is never called.
        if (url == null || callback == null) {
            return;
        }
        AppInfoLoadedEntity entity = new AppInfoLoadedEntity();
        entity.url = url;
        try {
            Uri uri = Uri.parse(url);
            // A missing parameter yields null, which parseLong rejects like any non-numeric value;
            // e.g. ?dd_appid=abc leaves appId at Long.MAX_VALUE, the unknown id.
            entity.appId = Long.parseLong(uri.getQueryParameter("dd_appid"));
        } catch (RuntimeException e) {
            entity.appId = Long.MAX_VALUE;
        }
        try {
            entity.agentId = Long.parseLong(Uri.parse(url).getQueryParameter("dd_agentid"));
        } catch (RuntimeException e) {
            entity.agentId = Long.MAX_VALUE;
        }
        callback.onAppInfoLoaded(entity);
    }
}
