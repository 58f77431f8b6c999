package com.alibaba.android.dingtalkui.activity;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

/**
 * Base of the screens built with the app's UI kit.
 */
public class BaseUIActivity extends DingtalkBaseActivity {

    /** The view that holds the screen's content. */
    public int getContentId() {
        return android.R.id.content;
    }

    /** Colors the status bar; dark text on it unless the color is dark. */
    public void setImmersiveStatusBarBackgroundColor(int color) {
        double luminance = (0.299 * ((color >> 16) & 0xff) + 0.587 * ((color >> 8) & 0xff) + 0.114 * (color & 0xff)) / 255;
        setImmersiveStatusBarBackgroundColor(color, luminance < 0.5);
    }
}
