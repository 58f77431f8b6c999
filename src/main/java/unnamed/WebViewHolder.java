/*
 * Holds the web view a UcWebClient is tied to; WebViewState carries it through the builder.
 */
package unnamed;

import com.uc.webview.export.WebView;

public final class WebViewHolder {
   WebView webView;

   public static final class WebViewState {
      public WebView webView;
   }
}
