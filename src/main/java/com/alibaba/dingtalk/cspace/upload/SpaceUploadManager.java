/*
 * Keeps the queued uploads in an insertion-ordered map keyed by local ids such as "local_1" and
 * "local_2". Public calls and RPC callbacks both touch this map under the manager's monitor.
 * startNext is the only place that marks an upload as uploading, and add, pause, resume, delete,
 * failure and commit all call it afterwards. An upload with no server upload id first asks for
 * one. A PartTask then reposts itself to the main handler after each acknowledged part, and each
 * time it reads the next slice at the offset the server reported. Listeners hear of every change
 * through changed(), including the progress after each part.
 */
package com.alibaba.dingtalk.cspace.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceResultModel;
import com.alibaba.dingtalk.cspace.idl.model.UploadInfoModelV2;
import com.alibaba.dingtalk.cspace.idl.model.UploadInfoResultModel;
import com.alibaba.dingtalk.cspace.idl.service.CSpaceIService;
import com.alibaba.wukong.Callback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.SpaceRpcClient;

/**
 * The upload queue of the space screens. One file uploads at a time, in the order added: the
 * server is asked where it goes, then its bytes are sent part by part on the main thread, then
 * the upload is committed and the file leaves the queue. States (DentryModel.uploadStatus): 1
 * waiting, 2 uploading, 3 failed (with the reason), 4 paused.
 */
public final class SpaceUploadManager {

    public static final int STATUS_WAIT = 1;
    public static final int STATUS_UPLOADING = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_PAUSED = 4;
    /**
     * Each uploadPart call carries at most 65536 bytes, and the last part is the remainder. For
     * example, a 150000-byte file is sent as 65536, 65536 and 18928.
     */
    static final int PART_SIZE = 64 * 1024;

    /** Told whenever the queue or an upload's state or progress changes. */
    public interface Listener {
        void onUploadChanged();
    }

    /**
     * One queue entry. Its model's dentryId is the local id, and its uploadedSize is the byte
     * count the server last acknowledged.
     */
    private static final class Upload {
        final DentryModel model;
        final Uri source;
        final String folderPath;
        /**
         * Null until getUploadInfo answers. From then on, a resume continues the same server
         * upload instead of opening a new one.
         */
        String uploadId;
        /** The part chain while one is queued or has a part on its way; null once it stopped. */
        PartTask chain;

        Upload(DentryModel model, Uri source, String folderPath) {
            this.model = model;
            this.source = source;
            this.folderPath = folderPath;
        }
    }

    private static final SpaceUploadManager INSTANCE = new SpaceUploadManager();

    /**
     * Insertion order is queue order: startNext scans from the oldest entry, and getUploads
     * answers in the same order.
     */
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    /**
     * Copy-on-write, so changed() can iterate even while a listener adds or removes itself.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Part chains run on the main thread through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The application context kept by add, later used by readPart to open the source.
     */
    private Context context;
    /**
     * Only ever grows, so a deleted or committed id is not handed out again.
     */
    private int nextId = 1;

    private SpaceUploadManager() {
    }

    public static SpaceUploadManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** The uploads in the queue, oldest first. */
    public synchronized List<DentryModel> getUploads() {
        List<DentryModel> models = new ArrayList<>();
        for (Upload upload : uploads.values()) {
            models.add(upload.model);
        }
        return models;
    }

    public synchronized DentryModel getUpload(String localId) {
        Upload upload = uploads.get(localId);
        return upload == null ? null : upload.model;
    }

    /** Queues the file at source for the folder path of a space; answers its id in the queue. */
    public String add(Context context, Uri source, String spaceId, String folderPath) {
        // The application context outlives the calling screen, which may close while the upload
        // goes on.
        this.context = context.getApplicationContext();
        DentryModel model = new DentryModel();
        model.spaceId = spaceId;
        model.type = "file";
        model.dirty = true;
        model.uploadStatus = STATUS_WAIT;
        readNameAndSize(context.getContentResolver(), source, model);
        // The extension is the text after the last dot: "report.final.pdf" gives "pdf", and a name
        // without a dot gives an empty extension.
        int dot = model.name.lastIndexOf('.');
        model.extension = dot >= 0 ? model.name.substring(dot + 1) : "";
        String localId;
        // The id is taken and the entry inserted under the lock, so two concurrent adds can't get
        // the same id.
        synchronized (this) {
            localId = "local_" + nextId++;
            model.dentryId = localId;
            uploads.put(localId, new Upload(model, source, folderPath));
        }
        // Listeners learn of the new row before startNext may switch it to uploading and notify
        // again.
        changed();
        startNext();
        return localId;
    }

    public void pause(String localId) {
        Upload upload = find(localId);
        // Only waiting or uploading entries pause; failed or already paused entries stay as they
        // are.
        if (upload != null && (upload.model.uploadStatus == STATUS_WAIT || upload.model.uploadStatus == STATUS_UPLOADING)) {
            // A running chain notices this at its next run and stops. A part already on its way
            // still completes and updates uploadedSize first.
            upload.model.uploadStatus = STATUS_PAUSED;
            changed();
            // Pausing the current upload frees the single slot, so the oldest waiting entry
            // starts.
            startNext();
        }
    }

    /** A paused or failed upload waits again; it goes on from where it stopped. */
    public void resume(String localId) {
        Upload upload = find(localId);
        if (upload != null && (upload.model.uploadStatus == STATUS_PAUSED || upload.model.uploadStatus == STATUS_FAILED)) {
            // uploadId and uploadedSize are kept, so startNext continues an opened server upload
            // from the last acknowledged byte count.
            upload.model.uploadStatus = STATUS_WAIT;
            upload.model.uploadErrorMsg = null;
            changed();
            startNext();
        }
    }

    public void delete(String localId) {
        Upload upload;
        synchronized (this) {
            // The entry is removed from the map first, so a running chain finds it gone at its
            // next run and stops.
            upload = uploads.remove(localId);
        }
        if (upload == null) {
            return;
        }
        upload.model.uploadStatus = STATUS_PAUSED;
        CSpaceIService service = SpaceRpcClient.getInstance().getService();
        // The server upload is cancelled only if one was opened, and nothing waits for the answer.
        if (upload.uploadId != null && service != null) {
            service.cancelUpload(upload.uploadId, null);
        }
        changed();
        startNext();
    }

    public void pauseAll() {
        // Iterates a snapshot list, so each pause can change the map without disturbing the loop.
        for (DentryModel model : getUploads()) {
            pause(model.dentryId);
        }
    }

    public void deleteAll() {
        // Also iterates a snapshot, because each delete removes from the map.
        for (DentryModel model : getUploads()) {
            delete(model.dentryId);
        }
    }

    private synchronized Upload find(String localId) {
        // A null id finds nothing.
        return localId == null ? null : uploads.get(localId);
    }

    /** Starts the oldest waiting upload when none is uploading. */
    private void startNext() {
        final Upload next;
        PartTask chain = null;
        synchronized (this) {
            Upload waiting = null;
            // One pass checks that nothing is uploading and also remembers the oldest waiting
            // entry. Any uploading entry ends the call, so at most one upload runs. For example, a
            // queue of paused, waiting, waiting starts the second entry.
            for (Upload upload : uploads.values()) {
                if (upload.model.uploadStatus == STATUS_UPLOADING) {
                    return;
                }
                if (waiting == null && upload.model.uploadStatus == STATUS_WAIT) {
                    waiting = upload;
                }
            }
            next = waiting;
            if (next == null) {
                return;
            }
            // Marked under the lock, so a concurrent startNext sees the entry as uploading and
            // returns.
            next.model.uploadStatus = STATUS_UPLOADING;
            // A chain still running (queued, or its part on its way) goes on by itself.
            if (next.uploadId != null && next.chain == null) {
                // A new chain is made only once the old one has ended. If a pause and resume come
                // before an in-flight part answers, chain stays set. That part's success then
                // reposts the old task, which finds the entry uploading and carries on.
                chain = next.chain = new PartTask(next);
            }
        }
        // Notified outside the lock, because listeners read the queue back through getUploads.
        changed();
        if (next.uploadId != null) {
            if (chain != null) {
                handler.post(chain);
            }
            return;
        }
        // There is no upload id yet, either on a first start or after getUploadInfo failed, so the
        // server is asked to open an upload.
        UploadInfoModelV2 info = new UploadInfoModelV2();
        info.spaceId = next.model.spaceId;
        info.path = next.folderPath;
        info.name = next.model.name;
        // The server takes the size in bytes as a decimal string.
        info.fileSize = String.valueOf(next.model.size);
        SpaceRpcClient.getInstance().getUploadInfo(info, new ApiEventListener<UploadInfoResultModel>() {
            @Override
            public void onDataReceived(UploadInfoResultModel result) {
                next.uploadId = result.uploadId;
                // A new server upload starts from byte 0, so any count left from before is
                // dropped.
                next.model.uploadedSize = 0;
                PartTask chain = new PartTask(next);
                // The chain is published under the lock, where startNext and PartTask read it.
                synchronized (SpaceUploadManager.this) {
                    next.chain = chain;
                }
                handler.post(chain);
            }

            @Override
            public void onException(String code, String reason) {
                fail(next, reason);
            }
        });
    }

    private void fail(Upload upload, String reason) {
        synchronized (this) {
            // Clearing the chain lets a later resume build a new one. The reason is shown on the
            // row, and the next waiting upload then starts.
            upload.chain = null;
        }
        upload.model.uploadStatus = STATUS_FAILED;
        upload.model.uploadErrorMsg = reason;
        changed();
        startNext();
    }

    /** Sends the next part of an upload, or commits it once all bytes are sent. */
    private final class PartTask implements Runnable {
        private final Upload upload;

        PartTask(Upload upload) {
            this.upload = upload;
        }

        @Override
        public void run() {
            synchronized (SpaceUploadManager.this) {
                // Paused, failed or deleted: the chain stops here, and a resume starts a new one.
                if (upload.model.uploadStatus != STATUS_UPLOADING || find(upload.model.dentryId) != upload) {
                    upload.chain = null;
                    return;
                }
            }
            CSpaceIService service = SpaceRpcClient.getInstance().getService();
            // uploadedSize is the server's count, so the upload is committed once that count
            // reaches size. A zero-byte file commits on its first run.
            if (upload.model.uploadedSize >= upload.model.size) {
                service.commitUpload(upload.uploadId, new Done());
                return;
            }
            byte[] part;
            try {
                // Runs on the main thread and reopens the source for every part.
                part = readPart(upload);
            } catch (IOException e) {
                fail(upload, e.getMessage());
                return;
            }
            service.uploadPart(upload.uploadId, part, new Callback<Long>() {
                @Override
                public void onSuccess(Long received) {
                    // The server's received count, not the part length, sets the next offset, so
                    // the next part starts where the server stands.
                    upload.model.uploadedSize = received;
                    changed();
                    // Reposting the same task keeps one chain per upload, and its run checks the
                    // state again first.
                    handler.post(PartTask.this);
                }

                @Override
                public void onException(String code, String reason) {
                    fail(upload, reason);
                }

                @Override
                public void onProgress(Long data, int progress) {
                }
            });
        }

        private final class Done implements Callback<CSpaceResultModel> {
            @Override
            public void onSuccess(CSpaceResultModel result) {
                // A commit counts only with result code 0. A null answer fails with a null reason.
                if (result == null || result.resultCode == null || result.resultCode != 0L) {
                    fail(upload, result == null ? null : result.resultMsg);
                    return;
                }
                synchronized (SpaceUploadManager.this) {
                    // The committed upload leaves the queue by its local id. Nothing reposts the
                    // task, so the chain ends here.
                    uploads.remove(upload.model.dentryId);
                }
                changed();
                startNext();
            }

            @Override
            public void onException(String code, String reason) {
                fail(upload, reason);
            }

            @Override
            public void onProgress(CSpaceResultModel data, int progress) {
            }
        }
    }

    private byte[] readPart(Upload upload) throws IOException {
        long offset = upload.model.uploadedSize;
        // The length is the smaller of PART_SIZE and the bytes left. For example, size 100000 at
        // offset 65536 gives 34464.
        int length = (int) Math.min(PART_SIZE, upload.model.size - offset);
        byte[] part = new byte[length];
        // Each part opens a new stream, closed by try-with-resources, so each part must skip to
        // its offset again.
        try (InputStream in = context.getContentResolver().openInputStream(upload.source)) {
            if (in == null) {
                throw new IOException("cannot read " + upload.source);
            }
            long skipped = 0;
            // skip may move fewer bytes than asked, hence the loop. A result of zero or less means
            // the source is shorter than the offset, and the IOException turns into a failed
            // upload.
            while (skipped < offset) {
                long n = in.skip(offset - skipped);
                if (n <= 0) {
                    throw new IOException("file changed");
                }
                skipped += n;
            }
            int read = 0;
            // read may fill less than asked, hence the loop. End of stream before length means the
            // source shrank since its size was read.
            while (read < length) {
                int n = in.read(part, read, length - read);
                if (n < 0) {
                    throw new IOException("file changed");
                }
                read += n;
            }
        }
        return part;
    }

    private static void readNameAndSize(ContentResolver resolver, Uri source, DentryModel model) {
        // The last path segment is the fallback name when the provider gives none.
        model.name = source.getLastPathSegment();
        if (ContentResolver.SCHEME_FILE.equals(source.getScheme())) {
            // file: uris are measured directly; File.length() gives 0 for a file that doesn't
            // exist.
            model.size = new java.io.File(source.getPath()).length();
            return;
        }
        // Other uris ask their provider for the display name and size. A column the provider lacks
        // keeps the fallback value.
        try (Cursor cursor = resolver.query(source, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (nameIndex >= 0 && cursor.getString(nameIndex) != null) {
                    model.name = cursor.getString(nameIndex);
                }
                if (sizeIndex >= 0) {
                    model.size = cursor.getLong(sizeIndex);
                }
            }
        }
        // add calls lastIndexOf on the name, so a null name becomes an empty one here.
        if (model.name == null) {
            model.name = "";
        }
    }

    private void changed() {
        // Listeners get no detail and reread the queue themselves.
        for (Listener listener : listeners) {
            listener.onUploadChanged();
        }
    }
}
