// Stand-in for the outside SDK class com.taobao.taopai.business.media.MusicPlayerManager: the type only (its callers still need members that are not written yet).
package com.taobao.taopai.business.media;

public class MusicPlayerManager {
}
