// Stand-in for the payment app's return-jump handler: keeps the last return query.
package com.alipay.mobile.nebulax.inside.extension;

public final class JumpToAlipayManager {

    private static final JumpToAlipayManager INSTANCE = new JumpToAlipayManager();
    private volatile String mLastQuery;

    public static JumpToAlipayManager getInstance() {
        return INSTANCE;
    }

    public void jumpBack(String query) {
        mLastQuery = query;
    }

    public String getLastQuery() {
        return mLastQuery;
    }
}
