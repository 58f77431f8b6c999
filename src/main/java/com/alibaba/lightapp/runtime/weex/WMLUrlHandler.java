/*
 * Opens a link in the Weex container when its query has "_wx_tpl", or "wh_weex" exactly "true",
 * and reports whether it did.
 */
package com.alibaba.lightapp.runtime.weex;

import android.content.Context;
import android.net.Uri;

/**
 * Links to Weex pages ("...?_wx_tpl=..." or "...?wh_weex=true") open in the Weex container.
 */
public final class WMLUrlHandler {
    private WMLUrlHandler() {
    }

    public static boolean handle(Context context, String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        // A non-hierarchical uri such as "mailto:a" is rejected first, because getQueryParameter
        // throws on those; "wh_weex=TRUE" is not matched.
        if (uri == null || !uri.isHierarchical()
                || (uri.getQueryParameter("_wx_tpl") == null && !"true".equals(uri.getQueryParameter("wh_weex")))) {
            return false;
        }
        android.content.Intent intent = new android.content.Intent();
        intent.putExtra("url", url);
        WeexInterface.getInterfaceImpl().jumpCommonWeexActivity(context, intent);
        return true;
    }
}
