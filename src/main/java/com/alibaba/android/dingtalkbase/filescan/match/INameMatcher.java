/*
 * Declares no members, so instances carry no matching state or behavior.
 */
package com.alibaba.android.dingtalkbase.filescan.match;

public class INameMatcher {
}
