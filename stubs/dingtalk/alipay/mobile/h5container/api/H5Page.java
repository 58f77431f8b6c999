// Stands in for the H5 (web/mini-app) container engine: one page of a session.
package dingtalk.alipay.mobile.h5container.api;

import android.os.Bundle;
import android.webkit.WebView;

public interface H5Page extends H5CoreNode {
    Bundle getParams();

    String getUrl();

    H5Session getSession();

    H5Context getContext();

    H5Bridge getBridge();

    WebView getWebView();

    void setExtra(String key, Object value);

    Object getExtra(String key);
}
