package com.alibaba.lightapp.runtime.fragment;

/** Loads a web app's details for its page. */
public final class AppInfoLoadDelegate {
    private AppInfoLoadDelegate() {
    }

    public interface IAppInfoLoadCallback {
        void onAppInfoLoaded(AppInfoLoadedEntity appInfoLoadedEntity);
    }
}
