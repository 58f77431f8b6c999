// Stands in for the mini-app engine's remote-debug channel: there is no debugger connected, so a
// message is only logged.
package com.alibaba.ariver.remotedebug.utils;

import android.util.Log;

import com.alibaba.ariver.app.PageNode;

public final class RemoteDebugUtils {
    private RemoteDebugUtils() {
    }

    public static void sendMessageToRemoteDebugOrVConsole(PageNode page, String type, String content) {
        Log.d("RemoteDebug", page.getPageURI() + " " + type + ": " + content);
    }
}
