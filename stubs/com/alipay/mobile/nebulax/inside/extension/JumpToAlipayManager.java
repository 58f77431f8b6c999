// Stand-in for the outside SDK class com.alipay.mobile.nebulax.inside.extension.JumpToAlipayManager.
package com.alipay.mobile.nebulax.inside.extension;

public class JumpToAlipayManager {
}
