// Stand-in for the outside SDK class com.taobao.taopai.dlc.DownloadableContentCatalog: the type only (its callers still need members that are not written yet).
package com.taobao.taopai.dlc;

public class DownloadableContentCatalog {
}
