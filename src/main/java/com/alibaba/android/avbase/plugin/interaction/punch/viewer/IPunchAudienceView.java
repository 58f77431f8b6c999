package com.alibaba.android.avbase.plugin.interaction.punch.viewer;

/** The check-in view of a viewer, as the check-in presenter drives it. */
public interface IPunchAudienceView {
    void showView();

    void dismissView();

    boolean isShowing();

    boolean isViewVisible();

    /** Seconds left to check in. */
    void updateTime(long countDown);

    void onPunchSuccess();
}
