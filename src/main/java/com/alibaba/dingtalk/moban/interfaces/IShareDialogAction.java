/*
 * An empty class with no fields or methods, so it carries no state.
 */
package com.alibaba.dingtalk.moban.interfaces;

public class IShareDialogAction {
}
