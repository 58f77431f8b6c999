// Stand-in for the outside SDK class com.uc.webview.export.extension.RenderProcessGoneDetail.
package com.uc.webview.export.extension;

public class RenderProcessGoneDetail {
}
