// Stand-in for the long-link file uploader, client and server together: the file is sent in fragments
// to an in-memory media store (a copy under the app's files folder), which gives it a media id that
// MediaIdManager resolves back to the stored copy.
package com.selrovel.protocol.upload;

import android.content.Context;

import com.alibaba.doraemon.Doraemon;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class Uploader {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final UploaderExtra mExtra;
    private final OnUploadListener mListener;
    private final AtomicBoolean mCanceled = new AtomicBoolean();

    private Uploader(UploaderExtra extra, OnUploadListener listener) {
        this.mExtra = extra;
        this.mListener = listener;
    }

    /** Starts uploading the extra's file; the listener hears progress and the result off the main thread. */
    public static Uploader uploadFile(UploaderExtra extra, OnUploadListener listener) {
        final Uploader uploader = new Uploader(extra, listener);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                uploader.run();
            }
        });
        return uploader;
    }

    public void cancel() {
        mCanceled.set(true);
    }

    public boolean isCanceled() {
        return mCanceled.get();
    }

    private void run() {
        String path = mExtra == null ? null : mExtra.getFilePath();
        File src = path == null ? null : new File(path);
        if (src == null || !src.isFile()) {
            fail(ErrorMsg.FILE_NOT_EXIST);
            return;
        }
        Context ctx = Doraemon.getContext();
        File store = new File(ctx != null ? ctx.getFilesDir() : new File(System.getProperty("java.io.tmpdir")), "lwp_media");
        if (!store.exists() && !store.mkdirs()) {
            fail(ErrorMsg.UPLOAD_SERVER_ERROR);
            return;
        }
        String id = MediaIdManager.newMediaKey();
        File target = new File(store, id);
        long total = src.length();
        long sent = 0;
        int frag = Math.max(1, mExtra.getUpFrag());
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[frag];
                int n;
                int idx = -1;
                while ((n = in.read(buf)) > 0) {
                    if (mCanceled.get()) {
                        target.delete();
                        fail(ErrorMsg.UPLOAD_CANCELED);
                        return;
                    }
                    out.write(buf, 0, n);
                    md5.update(buf, 0, n);
                    sent += n;
                    idx++;
                    mExtra.setUpIdx(idx);
                    if (mListener != null) {
                        mListener.onProgress(Math.max(total, 1), sent, mExtra);
                    }
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            String mediaId = MediaIdManager.register(id, target.getAbsolutePath(), src.getName());
            if (mListener != null) {
                mListener.onSuccess(new UploadResult(mediaId, mediaId, hex.toString(), 0));
            }
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            target.delete();
            fail(ErrorMsg.UPLOAD_SERVER_ERROR);
        }
    }

    private void fail(ErrorMsg.EStatus status) {
        if (mListener != null) {
            mListener.onFailed(status);
        }
    }
}
