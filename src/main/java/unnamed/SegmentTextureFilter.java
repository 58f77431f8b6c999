/*
 * Replaces the camera background in video frames: filter() runs the native HumanSegment step on
 * the newest preview frame to fill a mask buffer, uploads the mask as a texture and has a
 * BlendFilter draw the output, whose id then replaces the one in TextureInfo. The first working
 * filter() call starts initSegment, which on worker threads checks the model file and native
 * library, loads the library and creates HumanSegment, then records the outcome in segmentReady,
 * errorMessage and initFinished and posts onInitFinish to initListeners. onPreviewFrame hands
 * frames over through a Handler on the thread that runs filter(). Accelerometer events and camera
 * facing changes set deviceOrientation and cameraRotation, which updateRotation turns into the
 * angle sent to the segmenter and used to pick a cropped, rotated background from bitmapCache.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.virtualbg.IVBInitListener;
import com.alibaba.android.mozisdk.conf.virtualbg.rotate.DeviceRotation;
import com.alibaba.android.mozisdk.mozi.client.capture.AbstractCameraCapture;
import com.alibaba.android.mozisdk.mozi.client.capture.OnFrontFacingChangeListener;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.IDynamicSoManager;
import com.aliyun.ai.viapi.HumanSegment;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.OnCameraPreviewFrameListener;
import org.webrtc.mozi.SurfaceTextureHelper;
import org.webrtc.mozi.VideoFrame;

import owt.base.PreviewFrame;
import owt.conference.videoeffect.McsTextureFilter;

public final class SegmentTextureFilter
        extends McsTextureFilter
        implements SensorEventListener, OnFrontFacingChangeListener, OnCameraPreviewFrameListener {

    /**
     * Used for both dynamic-library checks and as the name given to System.loadLibrary.
     */
    private static final String SO_NAME = "invi_seg";
    private static final String TAG = "SegmentTextureFilter";
    /**
     * Static, so shared by every instance in the process: it is set before System.loadLibrary and
     * cleared when the load throws, so the library is loaded at most once unless a load fails.
     */
    static final AtomicBoolean libraryLoaded = new AtomicBoolean(false);

    /**
     * Created and initialized on a worker thread inside initSegment; filter() calls into it only
     * after segmentReady has been set, and release() destroys it.
     */
    HumanSegment humanSegment;
    /**
     * Receives the mask from segmentProcessFramebuffer and is then uploaded as maskTextureId; it
     * holds 4 bytes per pixel, so a 640x480 frame needs 640*480*4 = 1,228,800 bytes.
     */
    private ByteBuffer maskBuffer;
    private BlendFilter blendFilter;
    private float[] maskMatrix = GlTextureUtils.DEFAULT_TEXTURE_MATRIX;
    private float[] textureMatrix = GlTextureUtils.DEFAULT_TEXTURE_MATRIX;
    /**
     * initStarted lets initSegment start its background work once, until a release() after a
     * successful init clears it; blendFilterCreated lets filter() build the BlendFilter once per
     * such cycle.
     */
    private volatile AtomicBoolean initStarted = new AtomicBoolean(false);
    private volatile AtomicBoolean blendFilterCreated = new AtomicBoolean(false);
    /**
     * Read by AddInitListenerTask: segmentReady becomes true only after HumanSegment creation and
     * init both return 0, while initFinished is set by every outcome, success or failure.
     */
    volatile AtomicBoolean segmentReady = new AtomicBoolean(false);
    volatile AtomicBoolean initFinished = new AtomicBoolean(false);
    /**
     * Set by the first accelerometer event; the BlendFilter is not created before it, so blending
     * waits until the accelerometer has reported at least once.
     */
    private volatile AtomicBoolean sensorReady = new AtomicBoolean(false);
    Context context;
    String vbName;
    /**
     * Empty after success, otherwise the text of the latest failure; AddInitListenerTask passes it
     * to a listener added after init finished.
     */
    String errorMessage = "";
    /**
     * Changed by AddInitListenerTask and RemoveInitListenerTask and iterated by index in the
     * runnables initSegment posts to report the outcome.
     */
    final List<IVBInitListener> initListeners = new ArrayList<>();
    Bitmap backgroundBitmap;
    IConfSession session;
    /**
     * -1 means no mask texture exists; the current id is passed back into loadTexture on each
     * successful frame and deleted by releaseSegmentTexture.
     */
    private int maskTextureId = -1;
    /**
     * 1 for the front camera and 2 for the back one, as set by onFrontFacingChange; the start
     * value 1 matches cameraRotation's start value 270.
     */
    private int cameraFacing = 1;
    /**
     * Passed to the segmenter: 0 after construction, release() or a camera switch, and switched to
     * 1 after the first successful segmentation.
     */
    private int processMode = 0;
    private Handler handler;
    /**
     * Set to 4 by a camera switch; while positive, each filter() call counts it down and reuses
     * the last blended texture instead of segmenting.
     */
    private int skipFrames;
    /**
     * Maps a rotation angle to the background already cropped to the texture size and rotated by
     * that angle; cleared when a different background name is selected.
     */
    private HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
    private int deviceOrientation = 0;
    private int cameraRotation = 270;
    /**
     * Last angle sent to applyBackgroundRotation by updateRotation(true); a call with notify true
     * reapplies the background only when its angle differs from this one.
     */
    private int lastRotation = -1;
    /**
     * Size of the last frame segmented; 0 until then, and any change makes filter() reallocate the
     * mask buffer and recrop the background.
     */
    private int texWidth = 0;
    private int texHeight = 0;
    boolean enabled = true;
    private boolean bufferSizeReported;
    /**
     * 1 or 0 from the VB_USE_NV12 session setting; passed straight to the segmenter.
     */
    private int useNv12;
    private long lastRunLogTime;
    private boolean printRunLog;
    /**
     * Newest preview frame, retained by onPreviewFrame and replaced only by the runnable posted to
     * handler, which releases the frame it replaces.
     */
    private PreviewFrame previewFrame;
    private long lastLogTime;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private final int optFlag = 1;
    private final boolean is64Bit;
    boolean use64BitDir;

    public SegmentTextureFilter(Context context, IConfSession iConfSession) {
        this.is64Bit = ConfTypeUtils.is64BitDevice();
        this.context = context;
        this.session = iConfSession;
        this.useNv12 = iConfSession.getSessionConfig().getProperty(SessionConfig.GrayKey.VB_USE_NV12) ? 1 : 0;
        this.use64BitDir = this.is64Bit;
        this.printRunLog = iConfSession.getSessionConfig().getProperty(SessionConfig.GrayKey.VB_PRINT_RUN_LOG_ANDROID);
        DDLog.d(TAG, "SegmentTextureFilter create mUserNv12:" + this.useNv12 + " mOptFlag:" + this.optFlag + " use64BitDir:" + this.use64BitDir + " is64Bit:" + this.is64Bit + " mPrintRunLog:" + this.printRunLog);
        // Starts an early check of the native library; the callbacks do nothing with the result,
        // and initSegment checks again and acts on its outcome.
        IDynamicSoManager iDynamicSoManager = BeanContext.getBean2(IDynamicSoManager.class);
        if (iDynamicSoManager != null) {
            iDynamicSoManager.checkDynamicSo(SO_NAME, new DDCallback() {

                @Override
                public final void onSuccess(Object obj) {
                }

                @Override
                public final void onFail(ErrorInfo2 dDError) {
                }
            });
        }
        // The accelerometer is looked up here but registered only in initSegment and unregistered
        // in release().
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.accelerometer = this.sensorManager.getDefaultSensor(1);
    }

    /**
     * Runs per frame on the caller's thread, whose EGL context it makes current: it starts init,
     * builds the BlendFilter once segmenter and sensor are ready, segments the newest preview
     * frame and draws the blend. textureInfo is changed only when a blended texture id is
     * produced; otherwise the frame passes through untouched.
     */
    @Override
    public final void filter(EglBase eglBase, SurfaceTextureHelper.TextureInfo textureInfo) {
        // Output texture id; -1 leaves textureInfo unchanged.
        int i = -1;
        if (isWorking() && eglBase != null && textureInfo != null) {
            // The Handler is bound to the looper of the thread running filter(); onPreviewFrame
            // drops frames while it is null, so no frame is stored before the first filter() call
            // on a looper thread or after release().
            if (this.handler == null) {
                Looper myLooper = Looper.myLooper();
                if (myLooper != null) {
                    this.handler = new Handler(myLooper);
                }
            }
            // The context must be current before the BlendFilter is built and before masks are
            // uploaded and drawn below.
            eglBase.makeCurrent();
            initSegment();
            // compareAndSet makes sure only one BlendFilter is built per init cycle even though
            // this check runs on every frame.
            if (this.segmentReady.get() && this.sensorReady.get() && this.blendFilterCreated.compareAndSet(false, true)) {
                this.blendFilter = new BlendFilter();
                this.blendFilter.textureMatrix = this.textureMatrix;
                if (this.backgroundBitmap == null) {
                    this.backgroundBitmap = loadDefaultBitmap();
                }
            }
            byte[] data = this.previewFrame != null ? this.previewFrame.getData() : null;
            if (!this.segmentReady.get() || data == null) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (elapsedRealtime - this.lastLogTime >= 500) {
                    this.lastLogTime = elapsedRealtime;
                    DDLog.d(TAG, "segment init , please wait...");
                }
            } else if (this.blendFilter == null) {
                long elapsedRealtime2 = SystemClock.elapsedRealtime();
                if (elapsedRealtime2 - this.lastLogTime >= 500) {
                    this.lastLogTime = elapsedRealtime2;
                    DDLog.warn(TAG, "SegmentTextureFilter mTwoImageBlendFilter null");
                }
            } else {
                // Right after a camera switch, reuse the last blended texture if there is one
                boolean reused = false;
                // After a camera switch skipFrames is 4, so the next four frames each count it
                // down; if the BlendFilter has no output texture yet (id -1), the frame is
                // segmented as usual.
                if (this.skipFrames > 0) {
                    this.skipFrames--;
                    if (this.blendFilter.outputTextureId != -1) {
                        i = this.blendFilter.outputTextureId;
                        reused = true;
                    }
                }
                if (!reused) {
                    // A size change frees the old mask texture, recrops the background for the new
                    // size and allocates a new buffer, e.g. 1280*720*4 = 3,686,400 bytes for a
                    // 1280x720 frame.
                    if (!(this.texWidth == textureInfo.width && this.texHeight == textureInfo.height)) {
                        releaseSegmentTexture();
                        this.texWidth = textureInfo.width;
                        this.texHeight = textureInfo.height;
                        DDLog.d(TAG, "SegmentTextureFilter mTexWidth:" + this.texWidth + " mTexHeight:" + this.texHeight);
                        applyBackgroundRotation(updateRotation(false));
                        this.maskTextureId = -1;
                        this.maskBuffer = ByteBuffer.allocateDirect((textureInfo.width * textureInfo.height) * 4);
                    }
                    // With the size check enabled, the frame must hold at least 1.5 bytes per
                    // pixel, the size of an NV21 frame; a 640x480 texture needs 460,800 bytes, and
                    // shorter frames are skipped.
                    if (!this.session.getSessionConfig().getProperty(SessionConfig.GrayKey.IS_VIRTUAL_BACKGROUND_BUFFER_SIZE_CHECK) || ((double) data.length) >= ((double) (this.texWidth * this.texHeight)) * 1.5d) {
                        // release() sets the buffer to null while keeping texWidth and texHeight,
                        // so the size branch above may not reallocate it.
                        if (this.maskBuffer == null) {
                            this.maskBuffer = ByteBuffer.allocateDirect((textureInfo.width * textureInfo.height) * 4);
                        }
                        this.maskBuffer.clear();
                        // updateRotation(true) also reapplies the background when the device angle
                        // has changed since the last frame.
                        int segmentProcessFramebuffer = this.humanSegment.segmentProcessFramebuffer(data, textureInfo.width, textureInfo.height, updateRotation(true), this.cameraFacing, this.processMode, 4, this.useNv12, this.maskBuffer);
                        // A non-zero return leaves i at -1, so this frame goes out unblended.
                        if (segmentProcessFramebuffer != 0) {
                            DDLog.error(TAG, "segmentProcessFramebuffer ret = ".concat(String.valueOf(segmentProcessFramebuffer)));
                            a(false);
                        } else {
                            if (this.printRunLog) {
                                long elapsedRealtime3 = SystemClock.elapsedRealtime();
                                if (elapsedRealtime3 - this.lastRunLogTime >= 1000) {
                                    this.lastRunLogTime = elapsedRealtime3;
                                    DDLog.d(TAG, "SegmentTextureFilter ret = " + segmentProcessFramebuffer + " width: " + textureInfo.width + " height:" + textureInfo.height);
                                }
                            }
                            // The first successful call switches processMode to 1; a camera switch
                            // or release() sets it back to 0.
                            if (this.processMode == 0) {
                                this.processMode = 1;
                            }
                            // Passes the current mask texture id back into loadTexture and keeps
                            // the id it returns; draw() returns the blended texture that replaces
                            // the camera texture below.
                            this.maskTextureId = GlTextureUtils.loadTexture(this.maskBuffer, textureInfo.width, textureInfo.height, this.maskTextureId);
                            i = this.blendFilter.draw(this.maskTextureId, textureInfo.width, textureInfo.height, this.textureMatrix, this.maskMatrix);
                        }
                    } else {
                        // The mismatch is reported once per instance; the warning log is still
                        // throttled to one per 500 ms.
                        if (!this.bufferSizeReported) {
                            this.bufferSizeReported = true;
                            String str = "nv21Data.length:" + data.length + " mTexWidth:" + this.texWidth + " mTexHeight:" + this.texHeight;
                            DDLog.warn(TAG, str);
                            ClientEventReporter.getInstance().onEventWithReason(this.session != null ? this.session.getConfId() : null, "virtual_background_buffer_size_check", str);
                        }
                        long elapsedRealtime4 = SystemClock.elapsedRealtime();
                        if (elapsedRealtime4 - this.lastLogTime >= 500) {
                            this.lastLogTime = elapsedRealtime4;
                            DDLog.warn(TAG, "SegmentTextureFilter nv21Data.length:" + data.length + " mTexWidth:" + this.texWidth + " mTexHeight:" + this.texHeight);
                        }
                    }
                }
            }
            // Only a produced texture replaces the frame, and the blended output is marked RGB.
            if (i != -1) {
                textureInfo.id = i;
                textureInfo.type = VideoFrame.TextureBuffer.Type.RGB;
            }
        }
    }

    /**
     * Segmenter state is torn down only when init succeeded; clearing initStarted there lets a
     * later filter() call start init again, while after a failed init initStarted stays set and
     * init is not retried. The sensor, handler, preview frame and BlendFilter are released in
     * every case.
     */
    @Override
    public final void release() {
        if (this.segmentReady.get()) {
            a(false);
            this.processMode = 0;
            this.segmentReady.set(false);
            this.initStarted.set(false);
            this.blendFilterCreated.set(false);
            this.maskBuffer = null;
            releaseSegmentTexture();
            if (this.humanSegment != null) {
                this.humanSegment.segmentClearProcess();
                this.humanSegment.segmentDestroyProcess();
            }
        }
        this.sensorManager.unregisterListener(this);
        // With handler null, a frame runnable still queued releases its frame instead of storing
        // it.
        this.handler = null;
        if (this.previewFrame != null) {
            this.previewFrame.release();
            this.previewFrame = null;
        }
        if (this.blendFilter != null) {
            this.blendFilter.release();
            this.blendFilter = null;
        }
        super.release();
    }

    @Override
    public final String a() {
        return "segment";
    }

    /**
     * Retains the frame before posting it, so it stays valid until the handler's thread takes it;
     * the runnable then releases whichever frame it replaces, so one retained frame is held at a
     * time.
     */
    @Override
    public final void onPreviewFrame(final PreviewFrame previewFrame) {
        if (previewFrame != null && previewFrame.getData() != null && this.handler != null) {
            previewFrame.retain();
            this.handler.post(new Runnable() {

                @Override
                public final void run() {
                    // release() may have run between posting and running; the frame is then
                    // released instead of stored.
                    if (SegmentTextureFilter.this.handler == null) {
                        previewFrame.release();
                        return;
                    }
                    if (SegmentTextureFilter.this.previewFrame != null) {
                        SegmentTextureFilter.this.previewFrame.release();
                    }
                    SegmentTextureFilter.this.previewFrame = previewFrame;
                }
            });
        }
    }

    /**
     * A reading changes the orientation only when x or y exceeds 3.0 in magnitude, and the larger
     * axis decides: x=9.5, y=1.0 gives 0, while x=-0.5, y=-9.0 gives 270. With both at most 3.0,
     * as when the device lies flat, the old orientation stays but the sensor is still marked
     * ready.
     */
    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            if (!this.sensorReady.get()) {
                DDLog.d(TAG, "SegmentTextureFilter onSensorChanged");
            }
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            if (Math.abs(x) > 3.0f || Math.abs(y) > 3.0f) {
                if (Math.abs(x) > Math.abs(y)) {
                    this.deviceOrientation = x > 0.0f ? 0 : 180;
                } else {
                    this.deviceOrientation = y > 0.0f ? 90 : 270;
                }
            }
            this.sensorReady.set(true);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    private void registerSensorListener() {
        this.sensorManager.registerListener(this, this.accelerometer, 3);
    }

    /**
     * For the front camera (cameraRotation 270) the angle is looked up from deviceOrientation/90,
     * e.g. 180 gives index 2; for the back camera 90 and 270 are swapped and 0 and 180 are looked
     * up the same way. A failed lookup falls back to ROTATION_0's angle. With notify true, a
     * changed angle is stored in lastRotation and applied to the background.
     */
    private int updateRotation(boolean notify) {
        int i = DeviceRotation.ROTATION_0.getAngle();
        if (this.cameraRotation == 270) {
            Integer angle = DeviceRotation.getAngle(this.deviceOrientation / 90);
            if (angle != null) {
                i = angle.intValue();
            }
        } else if (this.cameraRotation == 90) {
            if (this.deviceOrientation == 90) {
                i = DeviceRotation.ROTATION_270.getAngle();
            } else if (this.deviceOrientation == 270) {
                i = DeviceRotation.ROTATION_90.getAngle();
            } else {
                Integer angle2 = DeviceRotation.getAngle(this.deviceOrientation / 90);
                if (angle2 != null) {
                    i = angle2.intValue();
                }
            }
        }
        if (this.lastRotation != i && notify) {
            this.lastRotation = i;
            applyBackgroundRotation(this.lastRotation);
        }
        return i;
    }

    /**
     * Runs at most once per init cycle: it registers the accelerometer, then on a worker thread
     * checks the model file, then the native library, and on a further worker task loads the
     * library, creates HumanSegment and initializes it with the model path. Each failing step sets
     * errorMessage and initFinished and posts onInitFinish(false, message) to every listener;
     * success sets segmentReady, clears errorMessage and posts onInitFinish(true, "").
     */
    final void initSegment() {
        if (this.initStarted.compareAndSet(false, true)) {
            registerSensorListener();
            ThreadUtils.execute(new Runnable() {

                @Override
                public final void run() {
                    SegmentModeFileManager.checkSegmentModeFile(SegmentTextureFilter.this.context, SegmentTextureFilter.this.use64BitDir, new DDCallback() {

                        @Override
                        public final void onSuccess(Object obj) {
                            // A success callback without a file is treated as a failure.
                            final File file = (File) obj;
                            if (file == null) {
                                DDLog.error(SegmentTextureFilter.TAG, "checkSegmentModeFile onSuccess file null");
                                SegmentTextureFilter.this.errorMessage = "checkSegmentModeFile onSuccess file null";
                                SegmentTextureFilter.this.initFinished.set(true);
                                ThreadUtils.post(new Runnable() {

                                    @Override
                                    public final void run() {
                                        for (int i = 0; i < SegmentTextureFilter.this.initListeners.size(); i++) {
                                            ((IVBInitListener) SegmentTextureFilter.this.initListeners.get(i)).onInitFinish(false, "checkSegmentModeFile onSuccess file null");
                                        }
                                    }
                                });
                                return;
                            }
                            DDLog.d(SegmentTextureFilter.TAG, "SegmentTextureFilter checkSegmentModeFileDownloaded Success");
                            // Fetched again here; a null manager skips to the dynamicSoManager
                            // null failure below.
                            IDynamicSoManager iDynamicSoManager = BeanContext.getBean2(IDynamicSoManager.class);
                            if (iDynamicSoManager != null) {
                                iDynamicSoManager.checkDynamicSo(SegmentTextureFilter.SO_NAME, new DDCallback() {

                                    @Override
                                    public final void onFail(ErrorInfo2 dDError) {
                                        DDLog.error(SegmentTextureFilter.TAG, "checkDynamicSo fail");
                                        SegmentTextureFilter.this.errorMessage = "checkDynamicSo fail";
                                        SegmentTextureFilter.this.initFinished.set(true);
                                        ThreadUtils.post(new Runnable() {

                                            @Override
                                            public final void run() {
                                                for (int i = 0; i < SegmentTextureFilter.this.initListeners.size(); i++) {
                                                    ((IVBInitListener) SegmentTextureFilter.this.initListeners.get(i)).onInitFinish(false, "checkDynamicSo fail");
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public final void onSuccess(Object obj) {
                                        DDLog.d(SegmentTextureFilter.TAG, "SegmentTextureFilter checkDynamicSo Success");
                                        // Loading and native init run on a separate worker task
                                        // rather than inside the callback.
                                        ThreadUtils.execute(new Runnable() {
                                            @Override
                                            public final void run() {
                                                // The flag is set before loading, so the library
                                                // is loaded once. A failed load clears the flag,
                                                // is logged and reported to listeners.
                                                if (SegmentTextureFilter.libraryLoaded.compareAndSet(false, true)) {
                                                    try {
                                                        System.loadLibrary(SegmentTextureFilter.SO_NAME);
                                                    } catch (Throwable th) {
                                                        DDLog.logThrowable(SegmentTextureFilter.TAG, th);
                                                        DDLog.error(SegmentTextureFilter.TAG, "SegmentTextureFilter loadLibrary fail:".concat(String.valueOf(th)));
                                                        SegmentTextureFilter.libraryLoaded.set(false);
                                                        SegmentTextureFilter.this.errorMessage = "loadLibrary fail";
                                                        SegmentTextureFilter.this.initFinished.set(true);
                                                        ThreadUtils.post(new Runnable() {
                                                            @Override
                                                            public final void run() {
                                                                for (int i = 0; i < SegmentTextureFilter.this.initListeners.size(); i++) {
                                                                    ((IVBInitListener) SegmentTextureFilter.this.initListeners.get(i)).onInitFinish(false, "loadLibrary fail");
                                                                }
                                                            }
                                                        });
                                                        return;
                                                    }
                                                }
                                                // When an earlier instance already loaded the
                                                // library, loading is skipped and execution
                                                // continues here.
                                                String absolutePath = file.getAbsolutePath();
                                                SegmentTextureFilter.this.humanSegment = new HumanSegment();
                                                DDLog.d(SegmentTextureFilter.TAG, "SegmentTextureFilter start segmentCreateObject");
                                                if (SegmentTextureFilter.this.humanSegment.segmentCreateObject() != 0) {
                                                    DDLog.error(SegmentTextureFilter.TAG, "segmentCreateObject fail");
                                                    SegmentTextureFilter.this.errorMessage = "segmentCreateObject fail";
                                                    SegmentTextureFilter.this.initFinished.set(true);
                                                    ThreadUtils.post(new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            for (int i = 0; i < SegmentTextureFilter.this.initListeners.size(); i++) {
                                                                ((IVBInitListener) SegmentTextureFilter.this.initListeners.get(i)).onInitFinish(false, "segmentCreateObject fail");
                                                            }
                                                        }
                                                    });
                                                    return;
                                                }
                                                DDLog.d(SegmentTextureFilter.TAG, "SegmentTextureFilter start segmentInitProcess");
                                                // The segmenter is initialized with the model file's
                                                // absolute path; a non-zero result is a failure.
                                                if (SegmentTextureFilter.this.humanSegment.segmentInitProcess(absolutePath, 1) != 0) {
                                                    DDLog.error(SegmentTextureFilter.TAG, "segmentInitProcess fail");
                                                    SegmentTextureFilter.this.errorMessage = "segmentInitProcess fail";
                                                    SegmentTextureFilter.this.initFinished.set(true);
                                                    ThreadUtils.post(new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            for (int i = 0; i < SegmentTextureFilter.this.initListeners.size(); i++) {
                                                                ((IVBInitListener) SegmentTextureFilter.this.initListeners.get(i)).onInitFinish(false, "segmentInitProcess fail");
                                                            }
                                                        }
                                                    });
                                                    SegmentTextureFilter.this.humanSegment.segmentDestroyProcess();
                                                    // Reset the stored model version so the model is fetched again
                                                    SharedPreferences sharedPreferences = SegmentTextureFilter.this.context.getSharedPreferences("com.alibaba.android.rimet.vb", Context.MODE_PRIVATE);
                                                    // A write failure is only logged, under a separate
                                                    // tag; the init failure has already been reported.
                                                    if (sharedPreferences != null) {
                                                        try {
                                                            sharedPreferences.edit().putInt("viapi_segment_mode_version_key", 0).apply();
                                                        } catch (Throwable th) {
                                                            DDLog.error("MoziVBSave", "getVBImageH Throwable : " + th.toString());
                                                        }
                                                    }
                                                    return;
                                                }
                                                DDLog.d(SegmentTextureFilter.TAG, "SegmentTextureFilter segmentInitProcess finish");
                                                // If a background name is set, the bitmap is loaded
                                                // here on the worker thread, so filter() usually
                                                // finds it loaded when it builds the BlendFilter.
                                                if (!TextUtils.isEmpty(SegmentTextureFilter.this.vbName)) {
                                                    if (SegmentTextureFilter.this.backgroundBitmap == null) {
                                                        SegmentTextureFilter.this.backgroundBitmap = SegmentTextureFilter.this.loadDefaultBitmap();
                                                    }
                                                }
                                                // segmentReady is set before initFinished, so
                                                // AddInitListenerTask, which checks initFinished
                                                // first, reports the final ready value to a late
                                                // listener.
                                                SegmentTextureFilter.this.segmentReady.set(true);
                                                SegmentTextureFilter.this.errorMessage = "";
                                                SegmentTextureFilter.this.initFinished.set(true);
                                                ThreadUtils.post(new Runnable() {
                                                    @Override
                                                    public final void run() {
                                                        for (int i = 0; i < SegmentTextureFilter.this.initListeners.size(); i++) {
                                                            ((IVBInitListener) SegmentTextureFilter.this.initListeners.get(i)).onInitFinish(true, "");
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                                return;
                            }
                            // Reached only when no IDynamicSoManager bean is available.
                            DDLog.error(SegmentTextureFilter.TAG, "dynamicSoManager null");
                            SegmentTextureFilter.this.errorMessage = "dynamicSoManager null";
                            SegmentTextureFilter.this.initFinished.set(true);
                            ThreadUtils.post(new Runnable() {

                                @Override
                                public final void run() {
                                    for (int i = 0; i < SegmentTextureFilter.this.initListeners.size(); i++) {
                                        ((IVBInitListener) SegmentTextureFilter.this.initListeners.get(i)).onInitFinish(false, "dynamicSoManager null");
                                    }
                                }
                            });
                        }

                        @Override
                        public final void onFail(ErrorInfo2 dDError) {
                            DDLog.error(SegmentTextureFilter.TAG, "copySegmentModeFile fail ");
                            SegmentTextureFilter.this.errorMessage = "copySegmentModeFile fail ";
                            SegmentTextureFilter.this.initFinished.set(true);
                            ThreadUtils.post(new Runnable() {

                                @Override
                                public final void run() {
                                    for (int i = 0; i < SegmentTextureFilter.this.initListeners.size(); i++) {
                                        ((IVBInitListener) SegmentTextureFilter.this.initListeners.get(i)).onInitFinish(false, "copySegmentModeFile fail ");
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads the background named by the persisted selection; through loadBitmap this also stores
     * it in backgroundBitmap.
     */
    final Bitmap loadDefaultBitmap() {
        return loadBitmap(VbFileHelper.getSelectedVbName(this.context));
    }

    /**
     * Stores the loaded bitmap, null included, in backgroundBitmap and calls a(true) or a(false)
     * depending on whether it loaded.
     */
    private Bitmap loadBitmap(String str) {
        this.backgroundBitmap = VbFileHelper.loadVbBitmap(this.context, str);
        if (this.backgroundBitmap != null) {
            a(true);
        } else {
            a(false);
        }
        return this.backgroundBitmap;
    }

    /**
     * No-op until a background and a texture size exist. For 90 or 270 degrees the crop gets the
     * texture height and width swapped before the rotation, e.g. a 1280x720 texture is cropped
     * with 720 and 1280; results are cached per angle and sent to the BlendFilter when one exists.
     */
    private void applyBackgroundRotation(int i) {
        Bitmap bitmap;
        if (this.backgroundBitmap != null && this.texHeight > 0 && this.texWidth > 0) {
            Bitmap bitmap2 = (Bitmap) this.bitmapCache.get(Integer.valueOf(i));
            if (bitmap2 == null) {
                if (i == 90 || i == 270) {
                    bitmap = BitmapUtils.centerCrop(this.backgroundBitmap, this.texHeight, this.texWidth);
                } else {
                    bitmap = BitmapUtils.centerCrop(this.backgroundBitmap, this.texWidth, this.texHeight);
                }
                bitmap2 = BitmapUtils.rotateBitmap(bitmap, i);
                this.bitmapCache.put(Integer.valueOf(i), bitmap2);
            }
            if (this.blendFilter != null) {
                this.blendFilter.setBackground(bitmap2);
            }
        }
    }

    /**
     * A null, empty or new name clears bitmapCache and records the name, while reselecting the
     * current name keeps the cache. An empty name or "none" turns the effect off and drops the
     * bitmap; otherwise the bitmap is loaded, recropped for the current angle, and the camera
     * capturer's virtual background flag is set by whether loading worked.
     */
    public final void selectVirtualBackground(String str, boolean save) {
        if (TextUtils.isEmpty(str) || !str.equals(this.vbName)) {
            DDLog.d(TAG, "selectedVBName = " + str + ", mVBName = " + this.vbName);
            this.bitmapCache.clear();
            this.vbName = str;
        }
        if (save) {
            saveSelectedVbName(str);
        }
        if (TextUtils.isEmpty(str) || "none".equals(str)) {
            a(false);
            this.backgroundBitmap = null;
            return;
        }
        if (loadBitmap(str) != null) {
            applyBackgroundRotation(updateRotation(false));
            AbstractCameraCapture abstractCameraCapture = (AbstractCameraCapture) this.session.getCaptureService().getCapturer("camera");
            if (abstractCameraCapture != null) {
                abstractCameraCapture.setVirtualBackgroundEnabled(true);
            }
            a(true);
        } else {
            AbstractCameraCapture abstractCameraCapture = (AbstractCameraCapture) this.session.getCaptureService().getCapturer("camera");
            if (abstractCameraCapture != null) {
                abstractCameraCapture.setVirtualBackgroundEnabled(false);
            }
            a(false);
        }
    }

    /**
     * Writes the name on a worker thread, so the caller does not wait for storage.
     */
    final void saveSelectedVbName(final String str) {
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                VbFileHelper.saveSelectedVbName(SegmentTextureFilter.this.context, str);
            }
        });
    }

    /**
     * Combines the local enabled flag with the superclass state; filter() does nothing while this
     * is false.
     */
    @Override
    public final synchronized boolean isWorking() {
        return this.enabled && super.isWorking();
    }

    /**
     * Deletes the mask texture if one exists and resets the id to -1, so the next upload starts
     * without an old texture id.
     */
    private void releaseSegmentTexture() {
        if (this.maskTextureId != -1) {
            GlTextureUtils.deleteTextures(new int[]{this.maskTextureId});
            this.maskTextureId = -1;
        }
    }

    /**
     * Front maps to facing 1 and rotation 270, back to 2 and 90. processMode goes back to 0, the
     * next four frames reuse the last blended texture, and the background is recropped for the
     * angle the new rotation gives.
     */
    @Override
    public final void onFrontFacingChange(boolean frontFacing) {
        this.cameraFacing = frontFacing ? 1 : 2;
        this.cameraRotation = this.cameraFacing == 1 ? 270 : 90;
        this.processMode = 0;
        this.skipFrames = 4;
        applyBackgroundRotation(updateRotation(false));
    }
}
