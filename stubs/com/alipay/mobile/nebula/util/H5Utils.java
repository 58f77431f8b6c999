// Stand-in for the outside SDK class com.alipay.mobile.nebula.util.H5Utils.
package com.alipay.mobile.nebula.util;

public class H5Utils {
}
