package unnamed;

/** Shows the brightness or volume a gesture set on a player page's overlay, hidden 3 s after the last change. */
public final class BrightnessVolumeHelper {

    private BrightnessVolumeHelper() {
    }

    public static void showBrightness(ProgressOverlay overlay, int percent, Runnable hideTask) {
        show(overlay, R.string.live_replay_brightness_percent, percent, hideTask);
    }

    public static void showVolume(ProgressOverlay overlay, int percent, Runnable hideTask) {
        show(overlay, R.string.live_replay_volume_percent, percent, hideTask);
    }

    private static void show(ProgressOverlay overlay, int textRes, int percent, Runnable hideTask) {
        overlay.setMode(1);
        if (overlay.hintView != null) {
            overlay.hintView.setText(overlay.hintView.getContext().getString(textRes, percent));
        }
        overlay.setVisible(true);
        MainThreadHandler.getHandler().removeCallbacks(hideTask);
        MainThreadHandler.getHandler().postDelayed(hideTask, 3000);
    }
}
