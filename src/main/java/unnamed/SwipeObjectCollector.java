package unnamed;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

/** Where the tapped image sits on screen, for the preview's swipe-to-dismiss back to it. */
public final class SwipeObjectCollector {

    private SwipeObjectCollector() {
    }

    /** The screen bounds of the view with imageId inside bubble (the bubble itself if none). */
    public static ArrayList<Rect> collect(View bubble, int imageId) {
        ArrayList<Rect> result = new ArrayList<>();
        View image = bubble.findViewById(imageId);
        if (image == null) {
            image = bubble;
        }
        int[] location = new int[2];
        image.getLocationOnScreen(location);
        result.add(new Rect(location[0], location[1], location[0] + image.getWidth(), location[1] + image.getHeight()));
        return result;
    }
}
