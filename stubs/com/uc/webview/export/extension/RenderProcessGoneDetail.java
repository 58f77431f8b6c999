// Stand-in for the third-party web engine's render-process-gone detail.
package com.uc.webview.export.extension;

public class RenderProcessGoneDetail {
    private final boolean mCrashed;

    public RenderProcessGoneDetail(boolean crashed) {
        this.mCrashed = crashed;
    }

    public boolean didCrash() {
        return mCrashed;
    }
}
