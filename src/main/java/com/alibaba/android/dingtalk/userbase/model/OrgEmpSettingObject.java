/*
 * Serializable type that declares no fields, so instances carry no data.
 */
package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

public class OrgEmpSettingObject implements Serializable {
}
