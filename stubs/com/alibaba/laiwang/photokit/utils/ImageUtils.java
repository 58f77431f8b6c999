// Stand-in for the outside SDK class com.alibaba.laiwang.photokit.utils.ImageUtils.
package com.alibaba.laiwang.photokit.utils;

public class ImageUtils {
}
