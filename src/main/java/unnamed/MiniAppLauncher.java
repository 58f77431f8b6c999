package unnamed;

import android.content.Context;
import android.net.Uri;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

import java.util.Map;

/** Opens a page of a mini app through the app's navigator, as an open_mini_app link. */
public final class MiniAppLauncher {
    static final String OPEN_MINI_APP = "dingtalk://dingtalkclient/action/open_mini_app";

    private final String miniAppId;
    private String page;
    private Map<String, String> query;

    public MiniAppLauncher(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    /** The page to open, with the data handed to it as its query. */
    public MiniAppLauncher page(String page, Map<String, String> query) {
        this.page = page;
        this.query = query;
        return this;
    }

    /** The link: the mini app's id, and the page with its query, encoded as one parameter. */
    public MiniAppLauncher build() {
        return this;
    }

    String toUrl() {
        Uri.Builder pageUri = new Uri.Builder().encodedPath(page == null ? "" : page);
        if (query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                pageUri.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Uri.Builder uri = Uri.parse(OPEN_MINI_APP).buildUpon().appendQueryParameter("miniAppId", miniAppId);
        if (page != null) {
            uri.appendQueryParameter("page", pageUri.build().toString());
        }
        return uri.build().toString();
    }

    /** False when there is no context or nothing opens the link. */
    public boolean open(Context context) {
        return context != null && ((Navigator) Doraemon.getArtifact(Navigator.NAVIGATOR_ARTIFACT)).from(context).to(toUrl());
    }

    /** Opened with the mini app's option menu. */
    public boolean optionFlag;

    public MiniAppLauncher prepare() {
        return this;
    }

    public MiniAppLauncher withPage(String page, Map<String, String> query) {
        if (optionFlag) {
            java.util.Map<String, String> withMenu = new java.util.LinkedHashMap<>();
            if (query != null) {
                withMenu.putAll(query);
            }
            withMenu.put("showOptionMenu", "true");
            query = withMenu;
        }
        return page(page, query);
    }

    public boolean launch(Context context) {
        return open(context);
    }
}
