// Stand-in for the outside SDK class com.alibaba.laiwang.photokit.swipe.SwipeObject.
package com.alibaba.laiwang.photokit.swipe;

public class SwipeObject {
}
