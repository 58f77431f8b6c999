/*
 * An image span for a text emotion that first shows the given background. When a url is given, it
 * asks the image loader for that media and swaps it in on success. getDrawable returns whichever
 * drawable is current, and both kinds get a default size if they have no bounds.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.topic.model.TextEmotionModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

/**
 * An emotion drawn in the text: a loaded image, or a local background that the media at url
 * replaces once loaded (the text view is then drawn again).
 */
public class EmotionSpanDrawable extends ImageSpanHolder {
    public TextEmotionModel textEmotion;
    private Drawable shown;

    public EmotionSpanDrawable(Drawable drawable) {
        super(sized(drawable));
        shown = drawable;
    }

    /**
     * The activity is ignored, so this behaves like the one-argument constructor.
     */
    public EmotionSpanDrawable(Activity activity, Drawable background) {
        this(background);
    }

    public EmotionSpanDrawable(Activity activity, Drawable background, final TextView textView, String url, int imageOption) {
        this(background);
        ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        // Without the image loader or a url, the background stays shown for good.
        if (magician == null || url == null) {
            return;
        }
        magician.loadImageDrawable(url, imageOption, false, null, null, new ImageMagician.DrawableLoadCallback() {
            @Override
            public void onSuccess(Drawable drawable) {
                if (drawable != null) {
                    // The loaded image replaces the background, and the text view is invalidated
                    // so it redraws. A null result keeps the background.
                    shown = sized(drawable);
                    textView.invalidate();
                }
            }

            // Load failures are ignored, so the background stays shown.
            @Override
            public void onException(String code, String reason) {
            }
        });
    }

    @Override
    public Drawable getDrawable() {
        return shown;
    }

    private static Drawable sized(Drawable drawable) {
        // Only drawables with empty bounds are sized, to a 20dp square at system density; at
        // density 3 that is 60×60 px. Drawables that already have bounds keep them.
        if (drawable != null && drawable.getBounds().isEmpty()) {
            int size = Math.round(20 * android.content.res.Resources.getSystem().getDisplayMetrics().density);
            drawable.setBounds(0, 0, size, size);
        }
        return drawable;
    }
}
