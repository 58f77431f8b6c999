// Stand-in for the outside SDK class com.alibaba.motu.tbrest.utils.GzipUtils.
package com.alibaba.motu.tbrest.utils;

public class GzipUtils {
}
