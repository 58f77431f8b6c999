// Stand-in for the outside SDK class com.taobao.dd.mediaplay.MediaPlayCenter.
package com.taobao.dd.mediaplay;

public class MediaPlayCenter {
}
