package com.alibaba.lightapp.runtime.moban.override;

import com.uc.webview.export.WebView;

/**
 * A hook the web container asks about each URL a page wants to load; a handler that takes the
 * URL answers a result, one that leaves it answers null.
 */
public interface IOverrideUrlHandler {

    /** What the container does with a URL a handler took. */
    final class OverrideUrlResult {
        /** The web view goes on to load the URL. */
        public final boolean load;
        /** The handler consumed the URL. */
        public final boolean handled;

        public OverrideUrlResult(boolean load, boolean handled) {
            this.load = load;
            this.handled = handled;
        }
    }

    OverrideUrlResult handlerOverrideUrl(WebView view, String url);
}
