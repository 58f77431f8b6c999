/*
 * An empty class with no members, usable only as a type.
 */
package com.alibaba.dingtalk.im.openservice.extensionpoint;

public class EpMsgUserTag {
}
