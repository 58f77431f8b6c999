/*
 * Serializable type that declares no fields, so instances carry no data.
 */
package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

public class TagInfoModel implements Serializable {
}
