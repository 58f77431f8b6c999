// Stand-in for the outside SDK class com.alipay.mobile.beehive.util.DisplayMetricsUtil.
package com.alipay.mobile.beehive.util;

public class DisplayMetricsUtil {
}
