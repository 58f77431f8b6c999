// Stand-in for the outside SDK class com.alipay.mobile.nebulax.inside.TinyHelper.
package com.alipay.mobile.nebulax.inside;

public class TinyHelper {
}
