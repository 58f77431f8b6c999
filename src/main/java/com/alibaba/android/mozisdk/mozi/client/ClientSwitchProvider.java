package com.alibaba.android.mozisdk.mozi.client;

/**
 * Answers the MCS client's switches.
 */
public interface ClientSwitchProvider {
    boolean getProperty(ClientSwitchKey key);

    String getPropertyString(ClientSwitchKey key);
}
