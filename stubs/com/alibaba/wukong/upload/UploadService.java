// Stand-in for the IM engine's upload service: uploads files through the long-link uploader (in-memory
// media store) and reports media ids to observers and listeners.
package com.alibaba.wukong.upload;

import com.alibaba.wukong.CallbackUtils;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.OnUploadListener;
import com.selrovel.protocol.upload.UploadResult;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.UploaderExtra;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.UploadOptions;
import unnamed.UploadResult2;

public class UploadService implements IUploadService {

    private final Map<String, Uploader> mRunning = new ConcurrentHashMap<>();
    private final List<Uploader> mAll = new CopyOnWriteArrayList<>();

    @Override
    public void doUploadFile(String filepath, UploadObserver observer) {
        UploadParams p = new UploadParams();
        p.filePath = filepath;
        doUploadFile(p, observer);
    }

    @Override
    public void doUploadFile(File file, UploadObserver observer) {
        doUploadFile(file == null ? null : file.getPath(), observer);
    }

    @Override
    public void doUploadFile(UploadParams params, UploadObserver observer) {
        doUploadFile(params, observer, null);
    }

    @Override
    public void doUploadFile(UploadParams params, final UploadObserver observer, UploadOptions options) {
        final String path = params == null ? null : params.path();
        start(params, false, options, new UploadListener<UploadResult2>() {
            @Override
            public void onSuccess(UploadResult2 result) {
                if (observer != null) {
                    observer.onUploadFinished(path, result.mediaId);
                }
            }

            @Override
            public void onException(int code, String reason) {
                if (observer != null) {
                    observer.onUploadFinished(path, "");
                }
            }

            @Override
            public void onProgress(long total, long uploaded, int progress) {
            }
        });
    }

    @Override
    public void doUploadStreamingFile(String filepath, String code, UploadObserver observer, UploadOptions options) {
        UploadParams p = new UploadParams();
        p.filePath = filepath;
        doUploadFile(p, observer, options);
    }

    @Override
    public void doUploadStreamingFile(UploadParams params, UploadListener<UploadResult2> listener, UploadOptions options) {
        start(params, true, options, listener);
    }

    /** A session id names a file path here (the upload of that file). */
    @Override
    public void doUploadFile(String sessionId, UploadListener<UploadResult2> listener) {
        UploadParams p = new UploadParams();
        p.filePath = sessionId;
        start(p, false, null, listener);
    }

    @Override
    public void doUploadFile(UploadParams params, UploadListener<UploadResult2> listener) {
        start(params, false, null, listener);
    }

    /** The thumbnail goes up first, then the file; the listener hears the file's result. */
    @Override
    public void doUploadFile(final UploadParams param, UploadParams thumbParam, final UploadListener<UploadResult2> listener,
                             final UploadOptions options) {
        if (thumbParam == null) {
            start(param, false, options, listener);
            return;
        }
        start(thumbParam, false, null, new UploadListener<UploadResult2>() {
            @Override
            public void onSuccess(UploadResult2 result) {
                start(param, false, options, listener);
            }

            @Override
            public void onException(int code, String reason) {
                if (listener != null) {
                    listener.onException(code, reason);
                }
            }

            @Override
            public void onProgress(long total, long uploaded, int progress) {
            }
        });
    }

    @Override
    public void doUploadFile(UploadParams params, UploadListener<UploadResult2> listener, UploadOptions options) {
        start(params, false, options, listener);
    }

    /** Runs the finishing task at once (nothing waits here between an upload and its report). */
    @Override
    public void onUploadFinished(String code, Runnable finishedRunnable) {
        if (finishedRunnable != null) {
            CallbackUtils.runOnUiThread(finishedRunnable);
        }
    }

    /** Cancels every running upload. */
    @Override
    public void reset() {
        for (Uploader u : mAll) {
            u.cancel();
        }
        mAll.clear();
        mRunning.clear();
    }

    private void start(UploadParams params, boolean streaming, UploadOptions options,
                       final UploadListener<UploadResult2> listener) {
        UploaderExtra extra = new UploaderExtra();
        if (params != null) {
            extra.setFilePath(params.path());
            extra.setOriginalFilePath(params.path());
            extra.setBizType(params.biz());
            extra.setAuthType(params.getAuthType().getValue());
            extra.setExpireTime(params.expireTime);
        }
        extra.setStreaming(streaming);
        OnUploadListener l = new OnUploadListener() {
            @Override
            public void onSuccess(UploadResult r) {
                final UploadResult2 result = new UploadResult2();
                result.mediaId = r.getMediaId();
                result.url = MediaIdManager.transferToHttpUrl(r.getMediaId());
                result.authMediaId = r.getAuthMediaId();
                result.md5 = r.getFileMd5();
                result.dlpStatus = r.getDlpStatus();
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final ErrorMsg.EStatus status) {
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onException(status.code(), status.reason());
                        }
                    }
                });
            }

            @Override
            public void onProgress(final long total, final long uploaded, UploaderExtra e) {
                if (listener != null) {
                    listener.onProgress(total, uploaded, (int) (100 * uploaded / Math.max(1, total)));
                }
            }
        };
        if (options != null) {
            options.listener = l;
        }
        Uploader uploader = Uploader.uploadFile(extra, l);
        mAll.add(uploader);
        if (options != null) {
            options.uploader = uploader;
        }
    }
}
