package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** View helpers of the account and contact pages; all of them accept null views. */
public final class ViewUtils3 {

    private ViewUtils3() {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisibility(int visibility, View... views) {
        setViewsVisibility(visibility, views);
    }

    public static void setVisibilities(int visibility, View... views) {
        setViewsVisibility(visibility, views);
    }

    public static void setViewsVisibility(int visibility, View... views) {
        if (views != null) {
            for (View view : views) {
                setVisibility(view, visibility);
            }
        }
    }

    /** True when the view is missing or not visible. */
    public static boolean isViewAllHidden(View view) {
        return view == null || view.getVisibility() != View.VISIBLE;
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** The "clear input" mark of an edit field, in the given colour resource. */
    public static Drawable createClearDrawable(int colorRes) {
        Context context = AppContextHolder.getContext();
        TextIconDrawable drawable = new TextIconDrawable("\u00d7", ContextCompat.getColor(context, colorRes));
        int size = ActivityUtils.dp2px(context, 18f);
        drawable.width = size;
        drawable.height = size;
        return drawable;
    }

    /** The avatar of an organisation without a logo: a plain blue square. */
    public static Drawable getDefaultOrgAvatar() {
        Context context = AppContextHolder.getContext();
        return new ColorDrawable(ContextCompat.getColor(context, R.color.ui_common_blue1_color));
    }
}
