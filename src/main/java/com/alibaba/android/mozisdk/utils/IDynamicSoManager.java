package com.alibaba.android.mozisdk.utils;

/**
 * Supplies native libraries that are fetched at run time rather than shipped with the app.
 */
public interface IDynamicSoManager {
    /** Makes sure the library is present; the callback tells whether it can be loaded. */
    void checkDynamicSo(String soName, DDCallback callback);

    /** As checkDynamicSo, for several libraries at once. */
    void checkDynamicSoList(java.util.List<String> soList, DDCallback callback);
}
