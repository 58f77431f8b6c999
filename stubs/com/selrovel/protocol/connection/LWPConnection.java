// Stand-in for the outside SDK class com.selrovel.protocol.connection.LWPConnection: a slave
// connection of the long link, client and server together. Its server answers file downloads
// ("/r/FileDown/get") from the in-memory media store: a range of a stored file's bytes as one
// PARTIAL reply and then OK; an unknown file gets NOT_FOUND. Replies come on the connection's
// thread; a cancelled or released connection answers nothing more.
package com.selrovel.protocol.connection;

import com.selrovel.pack.common.Cast;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.file.FileRequest;
import com.selrovel.protocol.file.FileResponse;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LWPConnection {

    public enum ConnectionType {
        DOWN_LARGE, DOWN_SMALL
    }

    private static final ExecutorService SERVER = Executors.newSingleThreadExecutor();

    private final ConnectionType type;
    private volatile boolean autoRelease;
    private volatile boolean connected;
    private volatile boolean closed;

    LWPConnection(ConnectionType type) {
        this.type = type;
    }

    public ConnectionType getType() {
        return type;
    }

    public void setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
    }

    public void connect() {
        connected = !closed;
    }

    public void cancel() {
        closed = true;
    }

    public void release() {
        closed = true;
        connected = false;
    }

    public void send(final Request request, final Reply reply) {
        if (!connected) {
            throw new IllegalStateException("not connected");
        }
        SERVER.execute(new Runnable() {
            @Override
            public void run() {
                if ("/r/FileDown/get".equals(request.url())) {
                    serveFile(request, reply);
                } else {
                    answer(reply, Response.response(request, Constants.Status.NOT_FOUND).build(), true);
                }
            }
        });
    }

    private void serveFile(Request request, Reply reply) {
        Cast cast = new Cast();
        FileRequest fileRequest = cast.cast(request.payload(), FileRequest.class);
        String url = fileRequest == null ? null : MediaIdManager.transferToHttpUrl(fileRequest.uri);
        File file = url != null && url.startsWith("file:") ? new File(android.net.Uri.parse(url).getPath()) : null;
        if (file == null || !file.isFile()) {
            answer(reply, Response.response(request, Constants.Status.NOT_FOUND)
                    .payload("file not found".getBytes(StandardCharsets.UTF_8)).build(), true);
            return;
        }
        long total = file.length();
        long start = Math.max(0, Math.min(fileRequest.start, total));
        long end = fileRequest.end <= 0 ? total : Math.min(fileRequest.end, total);
        FileResponse part = new FileResponse();
        part.start = start;
        part.end = Math.max(start, end);
        part.totalLength = total;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            part.data = new byte[(int) (part.end - start)];
            in.seek(start);
            in.readFully(part.data);
        } catch (IOException e) {
            answer(reply, Response.response(request, Constants.Status.INTERNAL_SERVER_ERROR).header("dt", "p").build(), true);
            return;
        }
        answer(reply, Response.response(request, Constants.Status.PARTIAL).header("dt", "p").payload(cast.cast(part, false)).build(), false);
        FileResponse done = new FileResponse();
        done.start = part.start;
        done.end = part.end;
        done.totalLength = total;
        answer(reply, Response.response(request, Constants.Status.OK).header("dt", "p").payload(cast.cast(done, false)).build(), true);
    }

    private void answer(Reply reply, Response response, boolean last) {
        if (closed) {
            return;
        }
        reply.on(response);
        if (last && autoRelease) {
            release();
        }
    }
}
