// Stand-in for the native Exchange (EAS) mail engine's push listener, which the app hands in.
package com.alibaba.alimei.eas.jni;

import java.util.ArrayList;

public interface EasOnPushChangedListener {
    void onPushChanged(EasPushResult result);

    ArrayList<String> getSubscribleMailFolders(String accountName);

    ArrayList<String> getSubscribleCalendarFolders(String accountName);

    /** Asks the app to wake the engine again after timeInterval seconds. */
    void updatePushWatchAlarm(long timeInterval);
}
