// Stand-in for the outside SDK class com.selrovel.protocol.file.download.FileItem: a file to fetch
// over the long link, or a byte range of it.
package com.selrovel.protocol.file.download;

public class FileItem {
    private final String uri;
    private final String bizType;
    private final String bizName;
    private final long start;
    private final long end;
    private final boolean large;

    public FileItem(String uri, String bizType, String bizName, long start, long end, boolean large) {
        this.uri = uri;
        this.bizType = bizType;
        this.bizName = bizName;
        this.start = start;
        this.end = end;
        this.large = large;
    }

    public String getUri() {
        return uri;
    }

    public String getBizType() {
        return bizType;
    }

    public String getBizName() {
        return bizName;
    }

    public long getStart() {
        return start;
    }

    /** The end of the range; 0 or less for the whole file. */
    public long getEnd() {
        return end;
    }

    public boolean isLarge() {
        return large;
    }
}
