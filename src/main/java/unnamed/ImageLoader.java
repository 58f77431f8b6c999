package unnamed;

import android.net.Uri;
import android.widget.ImageView;

/** Shows a picture of the device in a view; web pictures are not fetched. */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(String path, ImageView view) {
        if (path == null || view == null || path.startsWith("http://") || path.startsWith("https://")) {
            return;
        }
        view.setImageURI(Uri.parse(path));
    }
}
