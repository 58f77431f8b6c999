package com.alibaba.android.teleconf.mozi.panel.menu.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the menu dialog: tells its listener when the screen turns, since the pad dialog's
 * position was worked out for the old orientation.
 */
public class MenuLinearLayout extends LinearLayout {

    public interface IOrientationChangedListener {
        void onOrientationChanged();
    }

    private IOrientationChangedListener listener;
    private int orientation;

    public MenuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        orientation = context.getResources().getConfiguration().orientation;
    }

    public void setOrientationChangedListener(IOrientationChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            if (listener != null) {
                listener.onOrientationChanged();
            }
        }
    }
}
