// Stand-in for the outside SDK class com.uc.webview.export.WebView.
package com.uc.webview.export;

public class WebView {
}
