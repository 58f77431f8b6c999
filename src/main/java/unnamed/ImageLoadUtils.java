package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.doraemon.image.ImageMagician;

/** Loads a picture address into an image view through the image loader; an empty address clears it. */
public final class ImageLoadUtils {

    private ImageLoadUtils() {
    }

    public static void loadImage(ImageView view, String url, ImageMagician magician) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url) || magician == null) {
            view.setImageDrawable(null);
            return;
        }
        magician.setImageDrawable(view, url, null);
    }
}
