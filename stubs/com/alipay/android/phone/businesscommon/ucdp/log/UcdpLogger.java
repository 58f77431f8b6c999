// Stand-in for the outside SDK class com.alipay.android.phone.businesscommon.ucdp.log.UcdpLogger.
package com.alipay.android.phone.businesscommon.ucdp.log;

public class UcdpLogger {
}
