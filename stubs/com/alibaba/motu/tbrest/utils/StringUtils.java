// Stand-in for the outside SDK class com.alibaba.motu.tbrest.utils.StringUtils.
package com.alibaba.motu.tbrest.utils;

public class StringUtils {
}
