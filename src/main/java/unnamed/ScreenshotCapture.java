package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/** A picture of the chat's content, of the given height, drawn on the chat's background. */
public class ScreenshotCapture {

    /** Told when the picture is taken (or could not be). */
    public interface Listener {
        void onCaptured(ScreenshotCapture capture);
    }

    /** Draws the picture when it is first shown. */
    public interface PendingTask {
        Bitmap generate();
    }

    public final Activity activity;
    public final int height;
    private final Drawable background;
    private final Listener listener;
    public Bitmap result;
    public PendingTask pendingTask;

    public ScreenshotCapture(Activity activity, int height, Drawable background, Listener listener) {
        this.activity = activity;
        this.height = height;
        this.background = background;
        this.listener = listener;
    }

    public void capture(View content) {
        int width = content.getWidth();
        if (width > 0 && height > 0) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            if (background != null) {
                background.setBounds(0, 0, width, height);
                background.draw(canvas);
            }
            content.draw(canvas);
        }
        if (listener != null) {
            listener.onCaptured(this);
        }
    }

    /** The picture taken; one is taken whether or not the screenshot view's box is checked. */
    public Bitmap getBitmap(boolean checked) {
        return result;
    }
}
