/*
 * Exposes one process-wide IUploadService that forwards every call to the service returned by
 * r0.a() at construction. All methods check mDelegate first. When it is null, the call does
 * nothing: no observer, listener or runnable is invoked, and no error is raised. The overloads
 * differ only in how the upload is described: a path, a File, a session id, or UploadParams with
 * optional thumbnail params and options.
 */
package unnamed;

import com.alibaba.wukong.auth.r0;
import com.alibaba.wukong.upload.IUploadService;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadObserver;
import com.alibaba.wukong.upload.UploadParams;

import java.io.File;

public final class UploadServiceDelegate implements IUploadService {
    public static UploadServiceDelegate instance;
    /**
     * Set once in the constructor and read by every forwarding method. Nothing shown changes it
     * later.
     */
    public IUploadService mDelegate;

    /**
     * The synchronized getter makes concurrent first calls share one instance, so r0.a() is
     * queried only once through this path.
     */
    public static synchronized UploadServiceDelegate getInstance() {
        if (instance == null) {
            instance = new UploadServiceDelegate();
        }
        return instance;
    }

    public UploadServiceDelegate() {
        this.mDelegate = r0.a();
    }

    @Override
    @Deprecated
    public final void doUploadFile(String filepath, UploadObserver observer) {
        // With no delegate, the observer never hears of success or failure, so a caller waiting on
        // it gets no result.
        if (this.mDelegate != null) {
            this.mDelegate.doUploadFile(filepath, observer);
        }
    }

    @Override
    public final void onUploadFinished(String code, Runnable finishedRunnable) {
        // finishedRunnable is handed to the delegate to run. Without a delegate it is never run.
        if (this.mDelegate != null) {
            this.mDelegate.onUploadFinished(code, finishedRunnable);
        }
    }

    @Override
    @Deprecated
    public final void doUploadStreamingFile(String filepath, String code, UploadObserver observer, UploadOptions options) {
        if (this.mDelegate != null) {
            this.mDelegate.doUploadStreamingFile(filepath, code, observer, options);
        }
    }

    @Override
    public final void doUploadStreamingFile(UploadParams uploadParams, UploadListener<UploadResult2> uploadListener, UploadOptions uploadOptions) {
        if (this.mDelegate != null) {
            this.mDelegate.doUploadStreamingFile(uploadParams, uploadListener, uploadOptions);
        }
    }

    @Override
    public final void reset() {
        // Only the delegate is reset. This wrapper keeps its instance and mDelegate.
        if (this.mDelegate != null) {
            this.mDelegate.reset();
        }
    }

    @Override
    @Deprecated
    public final void doUploadFile(File file, UploadObserver observer) {
        if (this.mDelegate != null) {
            this.mDelegate.doUploadFile(file, observer);
        }
    }

    @Override
    @Deprecated
    public final void doUploadFile(UploadParams uploadParams, UploadObserver observer) {
        if (this.mDelegate != null) {
            this.mDelegate.doUploadFile(uploadParams, observer);
        }
    }

    @Override
    @Deprecated
    public final void doUploadFile(UploadParams uploadParams, UploadObserver observer, UploadOptions options) {
        if (this.mDelegate != null) {
            this.mDelegate.doUploadFile(uploadParams, observer, options);
        }
    }

    @Override
    @Deprecated
    public final void doUploadFile(String sessionId, UploadListener<UploadResult2> listener) {
        if (this.mDelegate != null) {
            this.mDelegate.doUploadFile(sessionId, listener);
        }
    }

    @Override
    public final void doUploadFile(UploadParams uploadParams, UploadListener<UploadResult2> listener) {
        if (this.mDelegate != null) {
            this.mDelegate.doUploadFile(uploadParams, listener);
        }
    }

    @Override
    public final void doUploadFile(UploadParams param, UploadParams thumbParam, UploadListener<UploadResult2> listener, UploadOptions options) {
        if (this.mDelegate != null) {
            this.mDelegate.doUploadFile(param, thumbParam, listener, options);
        }
    }

    @Override
    public final void doUploadFile(UploadParams param, UploadListener<UploadResult2> listener, UploadOptions options) {
        if (this.mDelegate != null) {
            this.mDelegate.doUploadFile(param, listener, options);
        }

    }
}
