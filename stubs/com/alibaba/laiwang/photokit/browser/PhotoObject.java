// Stand-in for the outside SDK class com.alibaba.laiwang.photokit.browser.PhotoObject.
package com.alibaba.laiwang.photokit.browser;

public class PhotoObject {
}
