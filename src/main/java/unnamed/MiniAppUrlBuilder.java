package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/** Builds the client link that opens a mini app at a page. */
public final class MiniAppUrlBuilder {
    private MiniAppUrlBuilder() {
    }

    public static String build(String miniAppId, String page) {
        Uri.Builder builder = Uri.parse("dingtalk://dingtalkclient/action/open_mini_app").buildUpon()
                .appendQueryParameter("miniAppId", miniAppId);
        if (!TextUtils.isEmpty(page)) {
            builder.appendQueryParameter("page", page);
        }
        return builder.build().toString();
    }
}
