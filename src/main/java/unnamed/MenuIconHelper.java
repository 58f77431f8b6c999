package unnamed;

import android.view.View;
import android.widget.ImageView;

/** Shows a menu cell's icon only when the item gave it an image or one is loading. */
public final class MenuIconHelper {

    private MenuIconHelper() {
    }

    public static void bind(ImageView iconView, ChatMenuItem item) {
        iconView.setVisibility(item.extra == null && iconView.getDrawable() == null ? View.GONE : View.VISIBLE);
    }
}
