// Stand-in for the outside SDK class com.alibaba.wukong.im.message.SendFailMsgRetryHelper.
package com.alibaba.wukong.im.message;

public class SendFailMsgRetryHelper {
}
