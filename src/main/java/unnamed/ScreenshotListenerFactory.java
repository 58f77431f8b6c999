package unnamed;

/** The listener of a chat screenshot: logs what was taken. */
public final class ScreenshotListenerFactory {

    private ScreenshotListenerFactory() {
    }

    public static ScreenshotCapture.Listener create() {
        return new ScreenshotCapture.Listener() {
            @Override
            public void onCaptured(ScreenshotCapture capture) {
                ImLogger.logObjects("Screenshot", "captured ", capture.height, " px: ", capture.result != null);
            }
        };
    }
}
