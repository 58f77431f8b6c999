// Stand-in for the payment app web container's debug settings provider.
package com.alipay.mobile.nebula.provider;

public interface H5NebulaDebugProvider {

    void openDebugSetting();
}
