// Stand-in for the DinamicX template download listener.
package com.taobao.android.dinamicx.notification;

public interface IDXNotificationListener {

    void onNotificationListener(DXNotificationResult result);
}
