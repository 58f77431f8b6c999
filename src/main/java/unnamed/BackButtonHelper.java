package unnamed;

import android.app.Activity;
import android.widget.ImageView;

/** The back button of a live page's title bar: the back arrow, described for accessibility. */
public final class BackButtonHelper {

    private BackButtonHelper() {
    }

    public static void attach(Activity activity, ImageView backView) {
        if (activity == null || backView == null) {
            return;
        }
        backView.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        backView.setContentDescription(activity.getString(R.string.dt_live_back));
    }

    public static void bind(Activity activity, ImageView backView) {
        attach(activity, backView);
    }
}
