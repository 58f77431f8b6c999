// Stand-in for the outside SDK class com.alibaba.laiwang.photokit.rules.TFSImageStrategy.
package com.alibaba.laiwang.photokit.rules;

public class TFSImageStrategy {
}
