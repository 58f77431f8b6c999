// Stand-in for the security toolkit's replacement of View calls.
package com.alibaba.wireless.security.aopsdk.replace.android.view;

import android.graphics.drawable.Drawable;

public final class View {

    private View() {
    }

    public static void setBackground(android.view.View view, Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }
}
