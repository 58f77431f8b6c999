// Stand-in for the outside SDK class com.taobao.taopai.dlc.DownloadableContentCache.
package com.taobao.taopai.dlc;

public class DownloadableContentCache {
}
