// Stand-in for the outside SDK class com.alibaba.laiwang.photokit.compress.CompressEventType.
package com.alibaba.laiwang.photokit.compress;

public class CompressEventType {
}
