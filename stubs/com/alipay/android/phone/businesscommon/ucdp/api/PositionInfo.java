// Stand-in for the outside SDK class com.alipay.android.phone.businesscommon.ucdp.api.PositionInfo.
package com.alipay.android.phone.businesscommon.ucdp.api;

public class PositionInfo {
}
