package com.selrovel.protocol.file;

/** The body of a file download request: the file's address, the byte range, the business it is for. */
public class FileRequest {
    public String uri;
    public long start;
    public long end;
    public String bizType;
}
