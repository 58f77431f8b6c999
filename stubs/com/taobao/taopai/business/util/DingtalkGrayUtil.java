// Stand-in for the outside SDK class com.taobao.taopai.business.util.DingtalkGrayUtil.
package com.taobao.taopai.business.util;

public class DingtalkGrayUtil {
}
