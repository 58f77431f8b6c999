// Stand-in for the IM engine's long-link connection listener.
package com.alibaba.wukong;

public interface ConnectionListener {

    void onConnected();

    void onDisconnected(String reason);

    void onStartConnect();

    void onNetworkConnected();
}
