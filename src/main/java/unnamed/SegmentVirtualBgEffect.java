/*
 * Replaces the camera background with a chosen bitmap by running a native human-segmentation model
 * on each preview frame and blending the result on the GL thread. initialise loads the native
 * library and model on a separate thread, moving initState from not initialised through
 * initialising to initialised or failed; setBackground plus setWorking or bindCamera then attach
 * this object as the camera's preview listener. onPreviewFrame hands each NV21 frame to the
 * handler captured on the first filter call. filter segments that frame into a four-byte-per-pixel
 * buffer, uploads it to a texture and draws it over the cropped, rotated background, swapping the
 * result into frameTexture. Rotation comes from the accelerometer unless the custom pipeline
 * option is set, in which case it comes from the frame parameters.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.aliyun.ai.viapi.HumanSegment;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.OnCameraPreviewFrameListener;
import org.webrtc.mozi.SurfaceTextureHelper;
import org.webrtc.mozi.VideoFrame;

import owt.base.PreviewFrame;
import owt.base.log.OwtLog;
import owt.conference.api.ICameraVideoCapture;
import owt.conference.api.VideoEffect;
import owt.conference.api.VirtualBgEffect;

/**
 * Segmentation virtual background effect.
 */
public final class SegmentVirtualBgEffect implements SensorEventListener,
        OnCameraPreviewFrameListener, VirtualBgEffect {

  /**
   * 1 when the options enable the segment flag, otherwise 0; passed unchanged to every
   * segmentProcessFramebuffer call.
   */
  private int segmentFlag;
  private Context context;
  private RotatedBitmapCache rotatedCache;
  private SensorManager sensorManager;
  private Sensor accelerometer;
  private boolean debugLogEnabled;
  private ICameraVideoCapture camera;
  /**
   * Null until setBackground is called; while it is null, isWorking is false and filter leaves
   * frames untouched.
   */
  private Bitmap mBackground;
  private BlendFilter textureFilter;

  @Override
  public final void bindCamera(ICameraVideoCapture camera) {
    this.camera = camera;
    // The listener is attached here only if the effect is already working; otherwise
    // setWorking(true) attaches it later, so either call order works.
    if (isWorking()) {
        this.camera.setPreviewCallbackEnable(true);
        this.camera.setPreviewFrameListener(this);
    }
  }

  /* ---------------------------------
   * Gravity sensor.
   * ---------------------------------
   */

  private boolean sensorReceived;
  /**
   * Always 0, 90, 180 or 270; orientation is 270 for the front camera and 90 for the back, kept in
   * step by setFrontFacing.
   */
  private int deviceRotation = 0;
  private int orientation = 270;

  @Override
  public final void onSensorChanged(SensorEvent event) {
    if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
      return;
    }

    if (!sensorReceived) {
      OwtLog.i(TAG, "SegmentTextureFilter onSensorChanged");
    }
    sensorReceived = true;
    float x = event.values[0];
    float y = event.values[1];
    // Only a tilt above 3 m/s^2 on x or y changes the rotation, so a device lying nearly flat
    // keeps the last value. The dominant axis decides, e.g. x = 9.8 gives 0 and y = -9.0 gives
    // 270.
    if (Math.abs(x) > 3.0F || Math.abs(y) > 3.0F) {
      if (Math.abs(x) > Math.abs(y)) {
        deviceRotation = (x > 0.0F) ? 0 : 180;
      } else {
        deviceRotation = (y > 0.0F) ? 90 : 270;
      }
    }
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    // do nothing
  }

  private int computeRotation() {
    int rotation = 0;
    // The front camera uses the device rotation directly and the back camera its mirror: device 90
    // becomes 270, and 0 stays 0.
    if (orientation == 270) { // front
      rotation = deviceRotation;
    } else if (orientation == 90) { // back
      rotation = (360 - deviceRotation) % 360;
    }
    return rotation;
  }

  /* ---------------------------------
   * Work state and frame filter.
   * ---------------------------------
   */

  private boolean working;
  private Handler handler;
  private PreviewFrame latestFrame;

  @Override
  public final boolean isWorking() {
    return working && mBackground != null;
  }

  @Override
  public final void setWorking(boolean working) {
    this.working = working;
    if (working) {
      // Only the default pipeline needs the accelerometer; the custom pipeline takes its rotations
      // from the frame parameters.
      if (!customPipeline) {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
      }
      if (camera != null) {
        camera.setPreviewCallbackEnable(true);
        camera.setPreviewFrameListener(SegmentVirtualBgEffect.this);
      }
    } else {
      if (!customPipeline) {
        sensorManager.unregisterListener(this, accelerometer);
      }
      if (camera != null) {
        camera.setPreviewCallbackEnable(false);
        camera.setPreviewFrameListener(null);
      }
      // Arms the skip counter so the first three frames drawn after the effect resumes are
      // discarded and the camera image passes through.
      skipCount = 3;
    }
  }

  @Override
  public final void filter(
          VideoEffect.FrameParams filterSettings,
          EglBase eglBase, SurfaceTextureHelper.TextureInfo frameTexture) {
    if (!isWorking() || eglBase == null || frameTexture == null) {
      return;
    }

    // The first call captures this thread's looper; onPreviewFrame and releaseOnHandler post to
    // it, so latestFrame is replaced only on the filter thread.
    if (handler == null) {
      Looper currentLooper = Looper.myLooper();
      if (currentLooper != null) {
        handler = new Handler(currentLooper);
      }
    }

    eglBase.makeCurrent();

    int result = -1;
    if (customPipeline) {
      boolean facingUser = filterSettings.frontFacing;
      int cameraRotation = filterSettings.cameraRotation;
      int displayRotation = filterSettings.displayRotation;

      Bitmap background = mBackground;
      if (background == null) {
        return;
      }

      // Until the native segmenter is ready, or after it failed, the frame passes through
      // unchanged; the log is throttled to once per 500 ms.
      int state = initState.get();
      if (state != STATE_INITIALISED) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastInitLogMs >= 500L) {
          lastInitLogMs = now;
          OwtLog.i(TAG,
                  "segment init , please wait... segment state = ".concat(String.valueOf(state)));
        }
        return;
      }

      setFrontFacing(facingUser);

      if (textureFilter == null) {
        textureFilter = new BlendFilter();
        textureFilter.transformMatrix = this.textureMatrix;
      }

      // A new frame size invalidates the uploaded texture; texWidth and texHeight also key the
      // background cache, so the background is re-cropped.
      if (texWidth != frameTexture.width || texHeight != frameTexture.height) {
        deleteTexture();
        texWidth = frameTexture.width;
        texHeight = frameTexture.height;
      }

      // Adding 720 keeps the result non-negative for non-negative inputs. Example: display 0 and
      // camera 90 give 630 % 360 = 270; display 90 and camera 270 give 0. The same angle goes to
      // the segmenter below.
      int backgroundRotation = 720 - (displayRotation % 360) - (cameraRotation % 360);
      backgroundRotation %= 360;
      Bitmap rotatedBackground = getRotatedBackground(background, backgroundRotation);
      textureFilter.setBackground(rotatedBackground);

      PreviewFrame latestFrame = this.latestFrame;
      byte[] nv21Data = latestFrame != null ? latestFrame.getData() : null;
      // With no preview frame yet, the filter's frame is cleared and its last output texture, if
      // any, replaces the camera frame.
      if (nv21Data == null) {
        textureFilter.clearFrame();
        result = textureFilter.outputTexture != -1
                ? textureFilter.outputTexture : result;
        if (result != -1) {
          frameTexture.id = result;
          frameTexture.type = VideoFrame.TextureBuffer.Type.RGB;
        }
        return;
      }

      if (outputBuffer == null
              || outputBuffer.capacity() < frameTexture.width * frameTexture.height * 4) {
        // Four bytes per pixel, reallocated when a frame needs more room than the current buffer.
        outputBuffer = ByteBuffer.allocateDirect(frameTexture.width * frameTexture.height * 4);
      }
      ((Buffer) outputBuffer).clear();

      // An NV21 frame needs width*height*1.5 bytes, e.g. 1,382,400 for 1280x720; a shorter frame
      // is skipped with a warning that shares the 500 ms timer with the init log.
      if (nv21Data.length < (texWidth * texHeight) * 1.5) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastInitLogMs >= 500L) {
          lastInitLogMs = now;
          OwtLog.w(TAG, "SegmentTextureFilter nv21Data.length:" + nv21Data.length
                  + " mTexWidth:" + texWidth + " mTexHeight:" + texHeight);
        }
        return;
      }

      // The flag is 1 for the front camera and 2 for the back; processedFrames doubles as the
      // image-format argument, 0 on the first call after a facing change or release and 1
      // afterwards.
      int flag = frontFacing ? 1 : 2;
      int imgformat = processedFrames;
      int outputFormat = 4;

      int ret = segmenter.segmentProcessFramebuffer(
              nv21Data, frameTexture.width, frameTexture.height,
              backgroundRotation, flag, imgformat, outputFormat, segmentFlag, outputBuffer
      );
      // Any non-zero status turns the whole effect off and detaches the preview listener until
      // setWorking(true) is called again.
      if (ret != 0) {
        OwtLog.e(TAG, "segmentProcessFramebuffer ret = ".concat(String.valueOf(ret)));
        setWorking(false);
        return;
      }

      if (debugLogEnabled) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastFrameLogMs >= 1000L) {
          lastFrameLogMs = now;
          OwtLog.i(TAG, "SegmentTextureFilter ret = " + ret
                  + " width: " + frameTexture.width + " height:" + frameTexture.height);
        }
      }

      if (processedFrames == 0) {
        processedFrames = 1;
      }

      // The returned id is kept and passed back on later frames; deleteTexture resets it to -1
      // when the size changes.
      textureId = GlTextureUtils.uploadToTexture(
              outputBuffer, frameTexture.width, frameTexture.height, textureId);

      int inputTex = textureId;
      int width = frameTexture.width;
      int height = frameTexture.height;
      float[] textureMatrix = this.textureMatrix;
      float[] vertexMatrix = this.vertexMatrix;

      result = textureFilter.draw(inputTex, width, height, textureMatrix, vertexMatrix);
      // Here warm-up comes after drawing: the segmenter still runs, but for up to four frames
      // after a facing change the filter's outputTexture is returned and the skip counter is not
      // consumed.
      if (warmupFrames > 0) {
        warmupFrames--;
        if (textureFilter.outputTexture != -1) {
          result = textureFilter.outputTexture;
          frameTexture.id = result;
          frameTexture.type = VideoFrame.TextureBuffer.Type.RGB;
          return;
        }
      }

      // A -1 result leaves frameTexture untouched, so the raw camera image is shown.
      if (skipCount > 0) {
        skipCount--;
        result = -1;
        OwtLog.i(TAG, "skip draw frame");
      }
    } else {
      boolean frontFacing = filterSettings.frontFacing;

      PreviewFrame latestFrame = this.latestFrame;
      byte[] nv21Data = latestFrame != null ? latestFrame.getData() : null;
      Bitmap background = mBackground;
      // The default pipeline needs both a frame and a background up front, and returns without
      // touching the output if either is missing.
      if (nv21Data == null || background == null) {
        return;
      }

      int state = initState.get();
      if (state != STATE_INITIALISED) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastInitLogMs >= 500L) {
          lastInitLogMs = now;
          OwtLog.i(TAG,
                  "segment init , please wait... segment state = ".concat(String.valueOf(state)));
        }
        return;
      }

      setFrontFacing(frontFacing);

      if (textureFilter == null) {
        textureFilter = new BlendFilter();
        textureFilter.transformMatrix = this.textureMatrix;
      }

      // Here warm-up comes before segmentation, so while an output texture exists the segmenter is
      // not called during these frames.
      if (warmupFrames > 0) {
        warmupFrames--;
        if (textureFilter.outputTexture != -1) {
          result = textureFilter.outputTexture;
          frameTexture.id = result;
          frameTexture.type = VideoFrame.TextureBuffer.Type.RGB;
          return;
        }
      }

      if (texWidth != frameTexture.width || texHeight != frameTexture.height) {
        deleteTexture();
        texWidth = frameTexture.width;
        texHeight = frameTexture.height;
      }

      if (outputBuffer == null
              || outputBuffer.capacity() < frameTexture.width * frameTexture.height * 4) {
        outputBuffer = ByteBuffer.allocateDirect(frameTexture.width * frameTexture.height * 4);
      }
      ((Buffer) outputBuffer).clear();

      if (nv21Data.length < (texWidth * texHeight) * 1.5) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastInitLogMs >= 500L) {
          lastInitLogMs = now;
          OwtLog.w(TAG, "SegmentTextureFilter nv21Data.length:" + nv21Data.length
                  + " mTexWidth:" + texWidth + " mTexHeight:" + texHeight);
        }
        return;
      }

      // The accelerometer-based rotation is used both for segmentation and, below, for the
      // background, so the two line up.
      int rotation = computeRotation();
      int flag = frontFacing ? 1 : 2;
      int imgformat = processedFrames;
      int outputFormat = 4;

      int ret = segmenter.segmentProcessFramebuffer(
              nv21Data, frameTexture.width, frameTexture.height, rotation,
              flag, imgformat, outputFormat, segmentFlag, outputBuffer
      );
      if (ret != 0) {
        OwtLog.e(TAG, "segmentProcessFramebuffer ret = ".concat(String.valueOf(ret)));
        setWorking(false);
        return;
      }

      if (debugLogEnabled) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastFrameLogMs >= 1000L) {
          lastFrameLogMs = now;
          OwtLog.i(TAG, "SegmentTextureFilter ret = " + ret
                  + " width: " + frameTexture.width + " height:" + frameTexture.height);
        }
      }

      if (processedFrames == 0) {
        processedFrames = 1;
      }

      textureId = GlTextureUtils.uploadToTexture(
              outputBuffer, frameTexture.width, frameTexture.height, textureId);

      Bitmap rotatedBg = getRotatedBackground(background, computeRotation());
      textureFilter.setBackground(rotatedBg);

      int inputTex = textureId;
      int width = frameTexture.width;
      int height = frameTexture.height;
      float[] textureMatrix = this.textureMatrix;
      float[] vertexMatrix = this.vertexMatrix;

      result = textureFilter.draw(inputTex, width, height, textureMatrix, vertexMatrix);
      if (skipCount > 0) {
        skipCount--;
        result = -1;
        OwtLog.i(TAG, "skip draw frame");
      }
    }

    // Only a successful draw replaces the frame's texture; otherwise the camera texture continues
    // downstream.
    if (result != -1) {
      frameTexture.id = result;
      frameTexture.type = VideoFrame.TextureBuffer.Type.RGB;
    }
  }

  private void setFrontFacing(boolean facing) {
    // Acts only on an actual camera switch: it updates orientation for computeRotation, restarts
    // the format sequence and arms four warm-up frames. In the custom pipeline the held preview
    // frame is also dropped, so no frame from before the switch is segmented.
    if (this.frontFacing == facing) {
      return;
    }

    this.frontFacing = facing;
    this.orientation = facing ? 270 : 90;
    processedFrames = 0;
    warmupFrames = 4;
    if (customPipeline) {
      releaseOnHandler();
    }
  }

  private void releaseOnHandler() {
    if (handler == null) {
      return;
    }
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        handler.removeCallbacksAndMessages(null);
        if (latestFrame != null) {
          latestFrame.release();
          latestFrame = null;
        }
      }
    };
    // Runs inline when already on the handler thread and is posted there otherwise, so latestFrame
    // is only touched on that thread.
    if (Looper.myLooper() == handler.getLooper()) {
      runnable.run();
    } else {
      handler.post(runnable);
    }
  }

  @Override
  public final void onPreviewFrame(final PreviewFrame frame) {
    // Frames that arrive before the first filter call, when there is no handler yet, or that carry
    // no data are ignored.
    if (frame == null || frame.getData() == null || handler == null) {
      return;
    }
    // Retained before crossing threads; the posted task releases the previously held frame, so
    // latestFrame keeps at most one frame referenced.
    frame.retain();
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (latestFrame != null) {
          latestFrame.release();
        }
        latestFrame = frame;
      }
    });
  }

  /* ---------------------------------
   * Initialisation.
   * ---------------------------------
   */

  private static final String TAG = "VirtualBgEffect";

  /**
   * Replaced on every initialise call, even one that starts nothing, so the most recent callback
   * receives the result.
   */
  private VirtualBgEffect.InitialCallback initCallback;

  private static final int STATE_NOT_INITIALISED = 0;
  private static final int STATE_INITIALISING = 1;
  private static final int STATE_INITIALISED = 2;
  private static final int STATE_INITIALISE_FAILED = 3;
  /**
   * Created on the init thread; filter uses it only once initState reaches STATE_INITIALISED.
   */
  HumanSegment segmenter;
  AtomicInteger initState;
  private int skipCount;
  private final int segmentMode;

  public SegmentVirtualBgEffect(Context context, VirtualBgEffect.Options filterSettings) {
    initState = new AtomicInteger(STATE_NOT_INITIALISED);
    segmentMode = 1;
    this.context = context;
    this.rotatedCache = new RotatedBitmapCache();

    this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

    // With null options every flag is off: no segment flag, no debug log, and the accelerometer
    // pipeline is used.
    this.segmentFlag = filterSettings != null && filterSettings.segmentFlagEnabled ? 1 : 0;
    this.debugLogEnabled = filterSettings != null && filterSettings.debugLog;
    this.customPipeline = filterSettings != null && filterSettings.customPipeline;
  }

  @Override
  public final void initialise(final String modelPath, VirtualBgEffect.InitialCallback callback) {
    this.initCallback = callback;

    // Only the first call from the not-initialised state starts the worker; later calls, including
    // after a failure, only replace the callback, so a failed initialisation is not retried.
    if (!initState.compareAndSet(STATE_NOT_INITIALISED, STATE_INITIALISING)) {
      return;
    }

    new Thread(new Runnable() {

      @Override
      public void run() {
        try {
          // Runs on the virtualbg-init thread, so both callbacks are delivered there; each failing
          // step goes through reportInitFailure.
          System.loadLibrary("invi_seg");
        } catch (Throwable t) {
          OwtLog.logThrowable(TAG, t);
          String message = "load invi_seg library failed " + t.getMessage();
          OwtLog.e(TAG, message);
          reportInitFailure(message);
          return;
        }

        segmenter = new HumanSegment();
        int ret = segmenter.segmentCreateObject();
        if (ret != 0) {
          String message = "segmentCreateObject fail, status = ".concat(String.valueOf(ret));
          OwtLog.e(TAG, message);
          reportInitFailure(message);
          return;
        }

        ret = segmenter.segmentInitProcess(modelPath, segmentMode);
        if (ret != 0) {
          String message = "segmentInitProcess fail, status = ".concat(String.valueOf(ret));
          OwtLog.e(TAG, message);
          reportInitFailure(message);
          return;
        }

        // The state is set before the success callback, so filter can already proceed when the
        // callback runs.
        initState.set(STATE_INITIALISED);
        if (initCallback != null) {
          initCallback.onInitSuccess();
        }
      }

    }, "virtualbg-init").start();
  }

  @Override
  public final void setBackground(Bitmap background) {
    this.mBackground = background;
  }

  /* ---------------------------------
   * Background conversion.
   * ---------------------------------
   */

  private int processedFrames = 0;
  private boolean frontFacing = true;
  private ByteBuffer outputBuffer;

  private Bitmap getRotatedBackground(Bitmap bitmap, int rotation) {
    // The cache is keyed by the bitmap's identity and the current texture size, so it rebuilds
    // after a background or resolution change.
    return rotatedCache.getRotated(bitmap, rotation, texWidth, texHeight);
  }

  /* ---------------------------------
   * Procesing variables.
   * ---------------------------------
   */

  private long lastInitLogMs;
  private long lastFrameLogMs;
  private int texWidth = 0;
  private int texHeight = 0;
  private int textureId = -1;
  private boolean customPipeline;
  private int warmupFrames;
  /**
   * Both matrices are the shared identity; textureMatrix is also handed to the blend filter when
   * it is created.
   */
  private float[] vertexMatrix = GlTextureUtils.IDENTITY;
  private float[] textureMatrix = GlTextureUtils.IDENTITY;

  /**
   * Deletes the existing texture id.
   */
  private void deleteTexture() {
    if (textureId != -1) {
      GlTextureUtils.deleteTextures(new int[] {textureId});
      textureId = -1;
    }
  }

  /**
   * Releases the segmentation and rendering resources.
   */
  @Override
  public final void release() {
    // The native segmenter and the texture are torn down only if initialisation had finished; the
    // listener, the held frame and the blend filter are released in every case.
    if (initState.get() == STATE_INITIALISED) {
      processedFrames = 0;
      outputBuffer = null;
      deleteTexture();
      if (segmenter != null) {
        segmenter.segmentClearProcess();
        segmenter.segmentDestroyProcess();
      }
    }
    setWorking(false);
    if (latestFrame != null) {
      latestFrame.release();
      latestFrame = null;
    }
    if (textureFilter != null) {
      textureFilter.release();
      textureFilter = null;
    }
  }

  /* ---------------------------------
   * Utils.
   * ---------------------------------
   */

  private void reportInitFailure(String message) {
    // Called on the init thread: it marks the state failed, turns the effect off (unregistering
    // the sensor and detaching the camera listener), then reports the message.
    initState.set(STATE_INITIALISE_FAILED);
    setWorking(false);
    if (initCallback != null) {
      initCallback.onInitFail(message);
    }
  }

}
