/*
 * An empty class with no fields or methods, usable only as a type.
 */
package com.alibaba.dingtalk.im.openservice.service;

public class IMService {
}
