/*
 * Streams a file as an OkHttp request body and reports progress after each chunk. writeTo reads up
 * to 8 KB at a time into the sink's buffer, flushes it, and calls the listener with the bytes sent
 * so far, the chunk size and the total. For a 20 KB file read in full chunks, the calls are (8192,
 * 8192, 20480), (16384, 8192, 20480) and (20480, 4096, 20480).
 */
package com.alibaba.alimei.restfulapi.spi.okhttp.entity;

import com.alibaba.alimei.restfulapi.spi.http.entity.listener.OnProgressListener;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/** A file as a request body, telling its listener after every 8 KB sent. */
public class FileRequestBody extends RequestBody {
    private static final int STEP = 8 * 1024;
    private final File file;
    private final MediaType contentType;
    private final OnProgressListener listener;

    public FileRequestBody(File file, String contentType, OnProgressListener listener) {
        this.file = file;
        // A null content type gives no MediaType, so the body declares no type of its own.
        this.contentType = contentType == null ? null : MediaType.parse(contentType);
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long sent = 0;
        // Try-with-resources closes the file source. The sink belongs to OkHttp and is left open.
        try (Source source = Okio.source(file)) {
            long read;
            while ((read = source.read(sink.buffer(), STEP)) != -1) {
                // Flushing after each chunk pushes the bytes out before progress is reported.
                sink.flush();
                sent += read;
                if (listener != null) {
                    listener.onProgress(sent, read, total);
                }
            }
        }
    }
}
