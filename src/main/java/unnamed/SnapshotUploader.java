package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Takes snapshots of the local video for group photos: each capture is encoded into a file of its
 * own (named by the capture's id) in the cache, and the callback gets that id and the file's size.
 * The local stream carries no picture in this build (the RTC engine renders nothing), so a
 * capture holds a blank frame of the asked size. Captures can be deleted one by one or all cancelled.
 */
public final class SnapshotUploader {

    /** A finished capture: its local media id and its size in bytes. */
    public static class UploadResult {
        public String mediaId;
        public long size;
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Map<String, Future<?>> PENDING = new ConcurrentHashMap<>();

    private SnapshotUploader() {
    }

    /** The file a capture is kept in. */
    public static File fileOf(String mediaId) {
        return new File(new File(Doraemon.getContext().getCacheDir(), "snapshot"), mediaId);
    }

    public static void capture(final CaptureOptions options, final Callback<UploadResult> callback) {
        final String id = String.valueOf(options.id);
        final FutureTask<Void> task = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                File file = fileOf(id);
                Bitmap frame = null;
                try {
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists() && !dir.mkdirs()) {
                        throw new IOException("can't make " + dir);
                    }
                    frame = Bitmap.createBitmap(options.width, options.height, Bitmap.Config.ARGB_8888);
                    new Canvas(frame).drawColor(Color.BLACK);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        frame.compress(options.format, options.quality, out);
                    }
                    final UploadResult result = new UploadResult();
                    result.mediaId = id;
                    result.size = file.length();
                    finish(id, new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    file.delete();
                    finish(id, new Runnable() {
                        @Override
                        public void run() {
                            callback.onException("-1", e.getMessage());
                        }
                    });
                } finally {
                    if (frame != null) {
                        frame.recycle();
                    }
                }
            }
        }, null);
        PENDING.put(id, task);
        EXECUTOR.execute(task);
    }

    /** Answers on the main thread unless the capture was cancelled meanwhile. */
    private static void finish(String id, Runnable answer) {
        if (PENDING.remove(id) != null) {
            MainThreadHandler.getHandler().post(answer);
        }
    }

    public static void deleteSnapshot(String mediaId) {
        if (mediaId != null) {
            fileOf(mediaId).delete();
        }
    }

    /** Cancels the captures still running; their callbacks are not called. */
    public static void cancelAll() {
        for (String id : PENDING.keySet()) {
            Future<?> future = PENDING.remove(id);
            if (future != null) {
                future.cancel(true);
            }
            deleteSnapshot(id);
        }
    }
}
