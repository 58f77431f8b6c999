// Stands in for the H5 (web/mini-app) container engine: the activity that hosts its pages. It
// shows the page at the "url" param in Android's WebView.
package dingtalk.alipay.mobile.nebulacore.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class H5Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent() == null ? null : getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
