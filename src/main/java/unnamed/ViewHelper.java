package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Small view styles of the live lists. */
public final class ViewHelper {

    private ViewHelper() {
    }

    /** The tag style: white text on a rounded dark patch. */
    public static void applyStyle(View view) {
        if (view == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(ResourceUtils.getColor(R.color.taolive_live_over_color));
        background.setCornerRadius(ActivityUtils.dpToPx(view.getContext(), 2));
        view.setBackground(background);
        int pad = ActivityUtils.dpToPx(view.getContext(), 4);
        view.setPadding(pad, 0, pad, 0);
    }
}
