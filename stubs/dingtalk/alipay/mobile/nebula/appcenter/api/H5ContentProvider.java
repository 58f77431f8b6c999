// Stands in for the H5 (web/mini-app) container engine: serves the files of an app's package.
package dingtalk.alipay.mobile.nebula.appcenter.api;

import android.webkit.WebResourceResponse;

public interface H5ContentProvider {
    interface ResponseListen {
        void onGetResponse(WebResourceResponse response);
    }

    void getContent(String url, ResponseListen listen);
}
