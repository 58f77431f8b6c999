/*
 * Static view helpers, most of which return early on a null view. The visibility helpers all go
 * through setVisibility(View, int), which writes only on a change. isFastClick keeps one
 * class-wide timestamp, so every caller shares its throttle window. The search styles find the
 * framework SearchView's children by resource name and recolour only icons that are
 * TextIconDrawable instances. The dark and light variants differ only in the resources they apply.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkui.button.DtSearchButton;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.doraemon.utils.CommonUtils;

/** Null-safe view helpers. */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setVisibility(View view, int visibility) {
        // The visibility is written only when it differs, so callers can repeat the call freely. A
        // null view is ignored.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Hiding uses GONE, not INVISIBLE, so the view gives up its layout space.
     */
    public static void show(View view, boolean show) {
        setVisibility(view, show ? View.VISIBLE : View.GONE);
    }

    public static void hide(View view) {
        setVisibility(view, View.GONE);
    }

    /** Blocks repeat taps: the view stays disabled for intervalMs, then takes taps again. */
    public static void debounce(final View view, long intervalMs) {
        if (view == null) {
            return;
        }
        // The view is disabled at once and re-enabled by a runnable posted to it. Each call posts
        // its own runnable, so with calls at 0 ms and 300 ms, both with 500 ms, the view takes
        // taps again at 500 ms.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, intervalMs);
    }

    /**
     * One timestamp for the whole app, read and written only inside the synchronized isFastClick
     * methods. It starts at 0, so a first check with a normal interval passes.
     */
    private static long lastClickTime;

    public static void addFilter(TextView widget, InputFilter newFilter) {
        if (widget == null) {
            return;
        }
        InputFilter[] oldFilters = widget.getFilters();
        // The array grows by one, and the new filter goes last, after the existing ones in their
        // order. E.g. two filters yield a three-slot array with the new one at index 2.
        InputFilter[] newFilters = new InputFilter[oldFilters == null ? 1 : oldFilters.length + 1];
        if (oldFilters != null) {
            for (int i = 0, length = oldFilters.length; i < length; i++) {
                newFilters[i] = oldFilters[i];
            }
        }
        newFilters[newFilters.length - 1] = newFilter;
        widget.setFilters(newFilters);
    }

    /**
     * Check if it is continuous click, the default interval is 400ms.
     *
     * @return {@code true} if it is continuous click, {@code false} if it is not.
     */
    public static synchronized boolean isFastClick() {
        return isFastClick(400);
    }

    /**
     * Check if it is continuous click.
     *
     * @param millis The interval in millisecond
     * @return {@code true} if it is continuous click, {@code false} if it is not.
     */
    public static synchronized boolean isFastClick(long millis) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;
        // Only an accepted click moves the timestamp. With the last accepted click at 1000 ms and
        // a 400 ms window, a check at 1300 ms returns true and leaves 1000 in place. A check at
        // 1450 ms then returns false and stores 1450. Calls with different intervals share the
        // same timestamp.
        if (timeDiff < millis) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static void setChildrenEnabled(ViewGroup group, boolean enabled) {
        if (group == null) {
            return;
        }
        // Only direct children change. Deeper descendants and the group itself keep their state.
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            View child = group.getChildAt(i);
            if (child != null) {
                child.setEnabled(enabled);
            }
        }
    }

    public static boolean anyVisible(View... views) {
        // Null entries are skipped. With no views, or none of them VISIBLE, the result is false.
        for (View view : views) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public static int getStatusBarHeight(Context context) {
        // With the target-30 feature on and API 30 or later, the public framework dimension is
        // looked up by name, and 0 is returned if it is absent. Otherwise the internal R$dimen
        // class is read by reflection, and -1 comes back when that fails.
        if (CommonUtils.isTarget30FeatureEnable(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return statusBarHeightId > 0 ? context.getResources().getDimensionPixelSize(statusBarHeightId) : 0;
        }
        int statusBarHeight = -1;
        try {
            // The field holds a resource id. Its value is read through an instance, turned to text
            // and parsed back to an int before the size lookup.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            DDLog.e("ViewUtil", e);
        }
        return statusBarHeight;
    }

    public static int getNotificationSmallIcon() {
        int iconRes;
        // With the flag off, the conference-specific icon is used, otherwise the shared one. The
        // big icon checks the same flag, so the pair matches.
        if (!ConferenceFeatureFlags.isNotificationIconFixEnabled()) {
            iconRes = ResIds.DrawableIds.conf_notification_icon_small;
        } else {
            iconRes = ResIds.DrawableIds.notification_icon_small;
        }
        return iconRes;
    }

    public static int getNotificationBigIcon() {
        int iconRes;
        if (!ConferenceFeatureFlags.isNotificationIconFixEnabled()) {
            iconRes = ResIds.DrawableIds.conf_notification_icon_big;
        } else {
            iconRes = ResIds.DrawableIds.notification_icon_big;
        }
        return iconRes;
    }

    //searchView暗色主题
    public static void applyDarkSearchStyle(SearchView searchView) {
        if (null == searchView) {
            return;
        }
        // The inner frame, text field, search icon and close button are found by framework id
        // names. A missing one is skipped, and the casts assume each found view has the expected
        // type.
        int searchPlateId = searchView.getContext().getResources().getIdentifier("search_edit_frame", "id", "android");
        LinearLayout ll_search = (LinearLayout) searchView.findViewById(searchPlateId);
        if (null != ll_search) {
            ll_search.setBackgroundResource(ResIds.DrawableIds.bg_conf_search_dark_bg);
        }
        int editTextId = searchView.getContext().getResources().getIdentifier("search_src_text", "id", "android");
        EditText editText = (EditText) searchView.findViewById(editTextId);
        if (null != editText) {
            editText.setHintTextColor(ResourceUtils.getColor(ResIds.ColorResources.dark_ui_common_level4_base_color));
            editText.setTextColor(ResourceUtils.getColor(ResIds.ColorResources.final_ui_common_level1_base_color));
        }
        int searchPicId = searchView.getContext().getResources().getIdentifier("search_mag_icon", "id", "android");
        ImageView searchPic = (ImageView) searchView.findViewById(searchPicId);
        Drawable searchDrawable = null;
        if (null != searchPic) {
            searchDrawable = searchPic.getDrawable();
        }
        // Only TextIconDrawable icons are recoloured. Any other drawable keeps its own colours.
        if (searchDrawable instanceof TextIconDrawable) {
            ((TextIconDrawable) searchDrawable).setIconColor(ResourceUtils.getColor(ResIds
                    .ColorResources.dark_ui_common_level3_base_color));
        }
        int closeId = searchView.getContext().getResources().getIdentifier("search_close_btn", "id", "android");
        ImageView closePic = (ImageView) searchView.findViewById(closeId);
        Drawable closeDrawable = null;
        if (null != closePic) {
            closeDrawable = closePic.getDrawable();
        }
        if (closeDrawable instanceof TextIconDrawable) {
            ((TextIconDrawable) closeDrawable).setIconColor(ResourceUtils.getColor(ResIds
                    .ColorResources.dark_ui_common_level3_base_color));
        }
    }

    //searchView浅色主题
    public static void applyLightSearchStyle(SearchView searchView) {
        if (null == searchView) {
            return;
        }
        // Same steps as the dark style; only the background, text and icon colour resources
        // differ.
        int searchPlateId = searchView.getContext().getResources().getIdentifier("search_edit_frame", "id", "android");
        LinearLayout ll_search = (LinearLayout) searchView.findViewById(searchPlateId);
        if (null != ll_search) {
            ll_search.setBackgroundResource(ResIds.DrawableIds.bg_conf_search_light_bg);
        }
        int editTextId = searchView.getContext().getResources().getIdentifier("search_src_text", "id", "android");
        EditText editText = (EditText) searchView.findViewById(editTextId);
        if (null != editText) {
            editText.setHintTextColor(ResourceUtils.getColor(ResIds.ColorResources.light_ui_common_level4_base_color));
            editText.setTextColor(ResourceUtils.getColor(ResIds.ColorResources.final_dark_ui_common_level1_base_color));
        }
        int searchPicId = searchView.getContext().getResources().getIdentifier("search_mag_icon", "id", "android");
        ImageView searchPic = (ImageView) searchView.findViewById(searchPicId);
        Drawable searchDrawable = null;
        if (null != searchPic) {
            searchDrawable = searchPic.getDrawable();
        }
        if (searchDrawable instanceof TextIconDrawable) {
            ((TextIconDrawable) searchDrawable).setIconColor(ResourceUtils.getColor(ResIds.ColorResources
                    .final_ui_common_level3_base_color));
        }
        int closeId = searchView.getContext().getResources().getIdentifier("search_close_btn", "id", "android");
        ImageView closePic = (ImageView) searchView.findViewById(closeId);
        Drawable closeDrawable = null;
        if (null != closePic) {
            closeDrawable = closePic.getDrawable();
        }
        if (closeDrawable instanceof TextIconDrawable) {
            ((TextIconDrawable) closeDrawable).setIconColor(ResourceUtils.getColor(ResIds
                    .ColorResources.final_ui_common_level3_base_color));
        }
    }

    //searchButton暗色主题
    public static void applyDarkButtonStyle(DtSearchButton searchButton) {
        if (null == searchButton) {
            return;
        }
        // The background, text colour and left icon colour switch to the dark set.
        searchButton.setBackgroundDrawable(ResourceUtils.getDrawable(ResIds.DrawableIds.bg_conf_search_dark_bg));
        searchButton.setTextColor(ResourceUtils.getColor(ResIds.ColorResources.dark_ui_common_level3_base_color));
        // Index 0 of getCompoundDrawables is the left drawable. A null drawable, or one that is
        // not a TextIconDrawable, is left unchanged.
        Drawable drawable = searchButton.getCompoundDrawables()[0];
        if (drawable instanceof TextIconDrawable) {
            ((TextIconDrawable) drawable).setIconColor(ResourceUtils.getColor(ResIds
                    .ColorResources.dark_ui_common_level3_base_color));
        }
    }

    //searchButton浅色主题
    public static void applyLightButtonStyle(DtSearchButton searchButton) {
        if (null == searchButton) {
            return;
        }
        searchButton.setBackgroundDrawable(ResourceUtils.getDrawable(ResIds.DrawableIds.bg_conf_search_light_bg));
        // Mirrors the dark button style with the light background and the level-3 colour.
        searchButton.setTextColor(ResourceUtils.getColor(ResIds.ColorResources.final_ui_common_level3_base_color));
        Drawable drawable = searchButton.getCompoundDrawables()[0];
        if (drawable instanceof TextIconDrawable) {
            ((TextIconDrawable) drawable).setIconColor(ResourceUtils.getColor(ResIds
                    .ColorResources.final_ui_common_level3_base_color));
        }
    }

    /*
     * View helpers of the account and contact pages; all of them accept null views.
     */

    public static void setVisibility(int visibility, View... views) {
        // Both varargs aliases forward to setViewsVisibility. It ignores a null array and, through
        // setVisibility, null entries.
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
        // INVISIBLE and GONE both count as hidden, e.g. a GONE view gives true.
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
        // The mark is drawn as text in the resolved colour. The application context is used, so no
        // activity is needed. Width and height are both set to 18 dp, converted to pixels.
        TextIconDrawable drawable = new TextIconDrawable("\u00d7", ContextCompat.getColor(context, colorRes));
        int size = ActivityUtils.dp2px(context, 18f);
        drawable.width = size;
        drawable.height = size;
        return drawable;
    }

    /** The avatar of an organisation without a logo: a plain blue square. */
    public static Drawable getDefaultOrgAvatar() {
        Context context = AppContextHolder.getContext();
        // Each call builds a new drawable, so callers can set its bounds independently.
        return new ColorDrawable(ContextCompat.getColor(context, R.color.ui_common_blue1_color));
    }
}
