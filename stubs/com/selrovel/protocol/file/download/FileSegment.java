// Stand-in for the outside SDK class com.selrovel.protocol.file.download.FileSegment: a received
// byte range of a file ([start, end) of totalLength) and the controller of its download.
package com.selrovel.protocol.file.download;

public class FileSegment {

    /** Timings the server reports for a finished download. */
    public static class DownloadStatisticObject {
        private final long recvRpcRequestTime;
        private final long startRequestOssTime;
        private final long recvOssFirstPacketRt;
        private final long recvOssCompleteRt;
        private final boolean missLocalAndBackToOrigin;

        public DownloadStatisticObject(long recvRpcRequestTime, long startRequestOssTime, long recvOssFirstPacketRt,
                                       long recvOssCompleteRt, boolean missLocalAndBackToOrigin) {
            this.recvRpcRequestTime = recvRpcRequestTime;
            this.startRequestOssTime = startRequestOssTime;
            this.recvOssFirstPacketRt = recvOssFirstPacketRt;
            this.recvOssCompleteRt = recvOssCompleteRt;
            this.missLocalAndBackToOrigin = missLocalAndBackToOrigin;
        }

        public long recvRpcRequestTime() {
            return recvRpcRequestTime;
        }

        public long startRequestOssTime() {
            return startRequestOssTime;
        }

        public long recvOssFirstPacketRt() {
            return recvOssFirstPacketRt;
        }

        public long recvOssCompleteRt() {
            return recvOssCompleteRt;
        }

        public boolean missLocalAndBackToOrigin() {
            return missLocalAndBackToOrigin;
        }
    }

    private final long start;
    private final long end;
    private final long totalLength;
    private final byte[] data;
    private final DownloadStatisticObject statistics;
    private DownloadController controller;

    public FileSegment(long start, long end, long totalLength, byte[] data, DownloadStatisticObject statistics) {
        this.start = start;
        this.end = end;
        this.totalLength = totalLength;
        this.data = data;
        this.statistics = statistics;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public byte[] getData() {
        return data;
    }

    public DownloadStatisticObject getDownloadStatisticsObject() {
        return statistics;
    }

    public DownloadController getController() {
        return controller;
    }

    public void setController(DownloadController controller) {
        this.controller = controller;
    }
}
