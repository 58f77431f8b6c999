package com.alibaba.alimei.restfulapi.spi.http.entity.listener;

/** Progress of a request body being sent. */
public interface OnProgressListener {
    /** index bytes sent so far, count sent in this step, progress the total to send. */
    void onProgress(long index, long count, long progress);
}
