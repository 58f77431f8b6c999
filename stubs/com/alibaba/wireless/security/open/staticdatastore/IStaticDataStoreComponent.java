// Stand-in for the security guard's static data store: the store holds no data in this build.
package com.alibaba.wireless.security.open.staticdatastore;

public interface IStaticDataStoreComponent {

    String getExtraData(String key, String authCode);
}
