// Stand-in for the outside SDK class com.alipay.mobile.common.logging.util.LoggingUtil.
package com.alipay.mobile.common.logging.util;

public class LoggingUtil {
}
