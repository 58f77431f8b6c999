// Stand-in for the outside SDK class com.uc.webview.export.extension.UCClient.
package com.uc.webview.export.extension;

public class UCClient {
}
