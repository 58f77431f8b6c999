// Stand-in for the outside SDK class com.alipay.mobile.nebula.util.StringUtils.
package com.alipay.mobile.nebula.util;

public class StringUtils {
}
