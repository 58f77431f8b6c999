// Stand-in for the outside SDK class com.taobao.taopai.business.session.Sessions: keeps the host's
// feature provider for the editor's sessions.
package com.taobao.taopai.business.session;

public class Sessions {

    private static volatile AbsDDFeatureProvider sFeatureProvider;

    public static void setAbsDDFeatureProvider(AbsDDFeatureProvider provider) {
        sFeatureProvider = provider;
    }
}
