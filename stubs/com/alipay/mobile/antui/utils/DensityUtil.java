// Stand-in for the outside SDK class com.alipay.mobile.antui.utils.DensityUtil.
package com.alipay.mobile.antui.utils;

public class DensityUtil {
}
