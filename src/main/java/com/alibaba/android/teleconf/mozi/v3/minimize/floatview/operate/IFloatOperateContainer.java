package com.alibaba.android.teleconf.mozi.v3.minimize.floatview.operate;

import android.graphics.drawable.Drawable;

import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The operate bar under a float window's content: bound to the session, shown and hidden with the
 * float window, and telling its content when it appears or goes.
 */
public interface IFloatOperateContainer {

    interface VisibleListener {
        void onVisibleChange(boolean visible);
    }

    void initConfSession(IConfSession confSession);

    void show();

    void hide();

    void setVisibleListener(VisibleListener visibleListener);

    boolean isVisible();

    void setBackground(Drawable background);

    void setBackgroundResource(int resId);
}
