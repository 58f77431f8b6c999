package com.alibaba.android.rimet.biz.home.manager;

/** Unread dings on the home screen. */
public final class HomeDingUnReadManager {
    private static final HomeDingUnReadManager INSTANCE = new HomeDingUnReadManager();

    private HomeDingUnReadManager() {
    }

    public static HomeDingUnReadManager a() {
        return INSTANCE;
    }

    /** Starts counting unread dings; the ding module that would hand them over is not in this program. */
    public void b() {
    }
}
