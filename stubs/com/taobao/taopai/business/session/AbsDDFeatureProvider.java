// Stand-in for the outside SDK class com.taobao.taopai.business.session.AbsDDFeatureProvider.
package com.taobao.taopai.business.session;

public class AbsDDFeatureProvider {
}
