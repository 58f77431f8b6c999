// Stand-in for the outside SDK class com.taobao.taopai.business.media.MusicPlayerManager.
package com.taobao.taopai.business.media;

public class MusicPlayerManager {
}
