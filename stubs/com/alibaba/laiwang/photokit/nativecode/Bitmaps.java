// Stand-in for the outside SDK class com.alibaba.laiwang.photokit.nativecode.Bitmaps.
package com.alibaba.laiwang.photokit.nativecode;

public class Bitmaps {
}
