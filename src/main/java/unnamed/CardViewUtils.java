package unnamed;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkui.widget.DtCardView;

/** Sets a card frame's corner radius and pressed overlay; a row without the frame is left alone. */
public final class CardViewUtils {
    private CardViewUtils() {
    }

    public static void setRadius(DtCardView view, int radiusPx) {
        if (view != null) {
            view.setRadius(radiusPx);
        }
    }

    public static void setForeground(DtCardView view, int drawableRes) {
        if (view != null) {
            view.setForeground(ContextCompat.getDrawable(view.getContext(), drawableRes));
        }
    }
}
