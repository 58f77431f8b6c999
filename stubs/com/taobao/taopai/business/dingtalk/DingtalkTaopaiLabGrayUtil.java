// Stand-in for the outside SDK class com.taobao.taopai.business.dingtalk.DingtalkTaopaiLabGrayUtil.
package com.taobao.taopai.business.dingtalk;

public class DingtalkTaopaiLabGrayUtil {
}
