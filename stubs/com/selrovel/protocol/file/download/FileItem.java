// Stand-in for the outside SDK class com.selrovel.protocol.file.download.FileItem.
package com.selrovel.protocol.file.download;

public class FileItem {
}
