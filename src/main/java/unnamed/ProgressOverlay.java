package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * The hint a player page shows over the video while a gesture goes on: the brightness or volume
 * (mode 1), the position the video is dragged to of its duration (mode 2), or a text such as the
 * double speed of a long press (mode 3). Its view is bound by a {@link ProgressIndicatorView}.
 */
public final class ProgressOverlay {

    /** Writes a position as "01:05 / 10:00" of the overlay's duration. */
    public final class ProgressIndicator {
        public void setProgress(Long positionMs) {
            if (hintView != null) {
                hintView.setText(clock(positionMs == null ? 0L : positionMs) + " / " + clock(duration));
            }
        }
    }

    public int mode;
    public long duration;
    public final ProgressIndicator progressIndicator = new ProgressIndicator();
    public TextView hintView;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setVisible(boolean visible) {
        if (hintView != null) {
            hintView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    static String clock(long millis) {
        long seconds = Math.max(0L, millis) / 1000;
        long hours = seconds / 3600;
        String minutesAndSeconds = String.format(java.util.Locale.US, "%02d:%02d", (seconds / 60) % 60, seconds % 60);
        return hours > 0 ? hours + ":" + minutesAndSeconds : minutesAndSeconds;
    }
}
