package com.alibaba.android.track.activity;

/** A page's answers to page tracking and to the shake-to-feedback entrance. */
public interface ITrackActivity {
    boolean isIgnoreThisPage();

    /** True when the shake entrance is closed on this page. */
    boolean isForbiddenEntrance();

    boolean isAllowShakeWhenForbiddenEntrance();

    void onShake();
}
