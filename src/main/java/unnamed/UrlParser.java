package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.lightapp.runtime.nav.model.CommonParseUrlResult;

/** Reads a mini-app link (the client scheme, or an http page that wraps one). */
public final class UrlParser {

    /** The link's parts, or null when it is no mini-app link. */
    public CommonParseUrlResult parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() != null && uri.getScheme().startsWith("http") && uri.isHierarchical()) {
            String inner = uri.getQueryParameter("mini_app_scheme");
            if (inner == null) {
                inner = uri.getQueryParameter("micro_app_scheme");
            }
            uri = inner == null ? null : Uri.parse(inner);
        }
        if (uri == null || !"dingtalk".equals(uri.getScheme()) || !uri.isHierarchical()) {
            return null;
        }
        CommonParseUrlResult result = new CommonParseUrlResult();
        result.miniAppId = uri.getQueryParameter("miniAppId");
        result.page = uri.getQueryParameter("page");
        result.ddVersion = uri.getQueryParameter("ddVersion");
        result.fallbackUrl = uri.getQueryParameter("fallbackUrl");
        return result;
    }
}
