// Stand-in for the outside SDK class com.alipay.mobile.common.logging.api.LoggerFactory.
package com.alipay.mobile.common.logging.api;

public class LoggerFactory {
}
