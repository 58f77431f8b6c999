package com.alibaba.android.teleconf.mozi.v3.minimize.floatview;

import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The member view inside the floating mini window.
 */
public interface IFloatMemberView {

    void initSession(IConfSession session);

    void show();

    /** inFloatContainer: hidden because the window shows another content now. */
    void hide(boolean inFloatContainer);

    void setRadiusArray(float[] radiusArray);

    void setRoundCorner(boolean round);

    void setDecorViewStyle(int style);
}
