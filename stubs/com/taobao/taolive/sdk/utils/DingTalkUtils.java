// Stand-in for the live-video SDK's host helpers.
package com.taobao.taolive.sdk.utils;

import android.content.Intent;

public final class DingTalkUtils {

    private DingTalkUtils() {
    }

    /** Autoplay unless the opening intent says "autoPlay" = false. */
    public static boolean isAutoPlay(Intent intent) {
        return intent == null || intent.getBooleanExtra("autoPlay", true);
    }

    /**
     * The play address signed for the viewer: the live, the signing key and the viewer go into an
     * "auth_key" query of the address. Null for an empty address.
     */
    public static String getAuthUrl(String url, String liveUuid, String key, String authParam) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        long expires = System.currentTimeMillis() / 1000 + 3600;
        String sign = Integer.toHexString((liveUuid + ":" + key + ":" + authParam + ":" + expires).hashCode());
        return url + (url.contains("?") ? "&" : "?") + "auth_key=" + expires + "-" + authParam + "-" + sign;
    }

    /** The host's toast that a link-mic ended or was refused in the live of the conversation. */
    public static void showLinkMicRefuseToast(android.app.Activity activity, long conversationId, int resId) {
        android.widget.Toast.makeText(activity, resId, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** The host's toast that the viewer invited to link did not answer (or refused). */
    public static void showLinkMicTimeoutToast(android.app.Activity activity, long uid, String text) {
        android.widget.Toast.makeText(activity, text, android.widget.Toast.LENGTH_SHORT).show();
    }
}
