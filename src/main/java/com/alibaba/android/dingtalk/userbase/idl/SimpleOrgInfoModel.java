/*
 * Serializable type that declares no fields and holds no data.
 */
package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

public class SimpleOrgInfoModel implements Serializable {
}
