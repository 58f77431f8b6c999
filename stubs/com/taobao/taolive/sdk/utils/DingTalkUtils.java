// Stand-in for the outside SDK class com.taobao.taolive.sdk.utils.DingTalkUtils.
package com.taobao.taolive.sdk.utils;

public class DingTalkUtils {
}
