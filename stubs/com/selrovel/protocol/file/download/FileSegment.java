// Stand-in for the outside SDK class com.selrovel.protocol.file.download.FileSegment: the type only (its callers still need members that are not written yet).
package com.selrovel.protocol.file.download;

public class FileSegment {
}
