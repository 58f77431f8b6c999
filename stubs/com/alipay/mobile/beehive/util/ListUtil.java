// Stand-in for the outside SDK class com.alipay.mobile.beehive.util.ListUtil.
package com.alipay.mobile.beehive.util;

public class ListUtil {
}
