// Stand-in for the RTC engine's virtual background effect: initialised with a segmentation
// model, bound to the camera whose preview frames it reads, drawing a chosen background.
package owt.conference.api;

import android.graphics.Bitmap;

public interface VirtualBgEffect extends VideoEffect {

    class Options {
        public boolean segmentFlagEnabled;
        public boolean debugLog;
        public boolean customPipeline;
    }

    interface InitialCallback {
        void onInitSuccess();

        void onInitFail(String message);
    }

    void bindCamera(ICameraVideoCapture camera);

    void initialise(String modelPath, InitialCallback callback);

    void setBackground(Bitmap background);
}
