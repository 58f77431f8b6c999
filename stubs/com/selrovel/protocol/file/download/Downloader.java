// Stand-in for the outside SDK class com.selrovel.protocol.file.download.Downloader.
package com.selrovel.protocol.file.download;

public class Downloader {
}
