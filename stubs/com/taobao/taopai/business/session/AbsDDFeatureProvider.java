// Stand-in for the outside SDK class com.taobao.taopai.business.session.AbsDDFeatureProvider: the
// host's answers to the editor's feature questions.
package com.taobao.taopai.business.session;

public abstract class AbsDDFeatureProvider {

    public abstract boolean isWatermarkLocLineFixed();

    public abstract boolean isOpenAndroid11AudioExtractFix();
}
