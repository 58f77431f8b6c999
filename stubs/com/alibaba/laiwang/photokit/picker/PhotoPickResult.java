// Stand-in for the outside SDK class com.alibaba.laiwang.photokit.picker.PhotoPickResult.
package com.alibaba.laiwang.photokit.picker;

public class PhotoPickResult {
}
