/*
 * Names three strategies, one of which a caller picks; no behaviour is attached here.
 */
package com.alibaba.android.mozisdk.mozi.client;

public enum CellularStrategy {
    DisabledInWifi, EnableAudioInWifi, EnableAllInWifi;
}
