// Stand-in for the outside SDK class com.selrovel.protocol.file.download.DownloadController.
package com.selrovel.protocol.file.download;

public class DownloadController {
}
