// Stand-in for the outside SDK class com.uc.webview.export.WebResourceRequest.
package com.uc.webview.export;

public class WebResourceRequest {
}
