// Stand-in for the keep-alive/vendor-push SDK's switches, answered by the app.
package com.alibaba.laiwang.alive;

public interface SwitchProvider {

    boolean isSupportSmartPush();

    boolean isXpnReconnectLwp();
}
