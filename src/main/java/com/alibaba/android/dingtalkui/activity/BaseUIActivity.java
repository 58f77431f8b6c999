package com.alibaba.android.dingtalkui.activity;

import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens built with the app's UI kit.
 */
public class BaseUIActivity extends AppCompatActivity {

    /** The view that holds the screen's content. */
    public int getContentId() {
        return android.R.id.content;
    }

    /** Colors the status bar; dark text on it unless the color is dark. */
    public void setImmersiveStatusBarBackgroundColor(int color) {
        double luminance = (0.299 * ((color >> 16) & 0xff) + 0.587 * ((color >> 8) & 0xff) + 0.114 * (color & 0xff)) / 255;
        setImmersiveStatusBarBackgroundColor(color, luminance < 0.5);
    }

    /** Colors the status bar, with light or dark text on it. */
    public void setImmersiveStatusBarBackgroundColor(int color, boolean lightText) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(lightText ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
