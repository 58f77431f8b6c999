package com.selrovel.protocol.file;

/** The body of a file download reply: a byte range [start, end) of a file of totalLength bytes. */
public class FileResponse {
    public long start;
    public long end;
    public long totalLength;
    public byte[] data;
}
