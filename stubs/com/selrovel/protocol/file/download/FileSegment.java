// Stand-in for the outside SDK class com.selrovel.protocol.file.download.FileSegment.
package com.selrovel.protocol.file.download;

public class FileSegment {
}
