// Stand-in for the outside SDK class com.uc.webview.export.WebViewClient.
package com.uc.webview.export;

public class WebViewClient {
}
