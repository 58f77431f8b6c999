package com.alibaba.android.rimet.instant;

import android.content.Context;

import mtopsdk.mtop.domain.MtopResponse;

import unnamed.AppConfig3;

/** Requests of the patch config: the app key they go under, and the callback of their answer. */
public final class HotPatchRequestManager {

    /** Told the answer of a patch config request (null when none came). */
    public interface PatchResponseCallback {
        void onCallback(MtopResponse response);
    }

    private static final HotPatchRequestManager INSTANCE = new HotPatchRequestManager();

    private HotPatchRequestManager() {
    }

    public static HotPatchRequestManager a() {
        return INSTANCE;
    }

    /** The app key the patch config is requested under: the app's. */
    public static String a(Context context) {
        return AppConfig3.getAppKey();
    }
}
