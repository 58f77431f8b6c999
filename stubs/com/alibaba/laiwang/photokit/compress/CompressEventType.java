// Stand-in for the photo kit's compression event kinds.
package com.alibaba.laiwang.photokit.compress;

public enum CompressEventType {
    START, COMPLETED, FAIL
}
