/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.alibaba.android.dingtalkbase.models.dos.oa;

public class OADo {
}
