// Stand-in for the outside SDK class com.taobao.taopai.dlc.DownloadableContentCatalog.
package com.taobao.taopai.dlc;

public class DownloadableContentCatalog {
}
