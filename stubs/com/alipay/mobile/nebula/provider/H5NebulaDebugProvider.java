// Stand-in for the outside SDK class com.alipay.mobile.nebula.provider.H5NebulaDebugProvider.
package com.alipay.mobile.nebula.provider;

public class H5NebulaDebugProvider {
}
