/*
 * Helpers for bottom-sheet dialogs and general view changes. Expanding a sheet goes through
 * findBottomSheetView to locate the sheet container, then getBottomSheetBehavior to read its
 * behavior, then sets the behavior to expanded. Any null along that path makes the call do
 * nothing. The other methods resize a view for orientation, toggle its visibility, swap one view
 * for another at the same index, size a view and run an action once before the next draw.
 */
package unnamed

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.DialogFragment
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 用于处理 BottomSheetDialog 的辅助类。
 */
object BottomSheetUtils {
    @JvmStatic
    fun findBottomSheetView(container: DialogFragment?, inflateView: View?): View? {
        // The dialog's material sheet container is preferred. When the fragment, its dialog or
        // that view is missing, the inflated view's parent is used instead.
        return container?.dialog?.findViewById(R.id.design_bottom_sheet)
            ?: inflateView?.parent as View?
    }

    @JvmStatic
    fun getBottomSheetBehavior(bottomSheetView: View?): BottomSheetBehavior<*>? {
        if (bottomSheetView == null) {
            return null
        }
        // BottomSheetBehavior.from throws IllegalArgumentException when the view is not a
        // CoordinatorLayout child or has no BottomSheetBehavior. That exception is logged and
        // turned into null, so callers skip the change.
        return try {
            BottomSheetBehavior.from(bottomSheetView)
        } catch (e: IllegalArgumentException) {
            Logger.log(
                "mozi_conf",
                "TeleConfLaboratoryDialogFragment",
                "get BottomSheetBehavior failed: " + e.message
            )
            null
        }
    }

    @JvmStatic
    fun expandBottomSheetFor(container: DialogFragment?, inflateView: View?) {
        val bottomSheetView = findBottomSheetView(container, inflateView)
        expandBottomSheetView(bottomSheetView)
    }

    @JvmStatic
    fun expandBottomSheetView(bottomSheetView: View?) {
        val bottomSheetBehavior: BottomSheetBehavior<*>? =
            getBottomSheetBehavior(bottomSheetView)
        // Nothing happens when no behavior was found.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    @JvmStatic
    fun updateLayoutParamsForOrientation(
        activity: Activity,
        view: View?,
        newConfig: Configuration?
    ) {
        if (view == null) {
            return
        }

        // && binds tighter than ||, so this reads as: the new configuration says landscape, or
        // else the activity reports landscape. A null newConfig relies on the activity check
        // alone.
        val isLandscape =
            newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                    || TeleConfTools.isLandscape(activity)
        view.layoutParams.let { layoutParams ->
            (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                width =
                    if (isLandscape) (ScreenUtils.getScreenWidth(view.context) * 0.65).toInt() else ViewGroup.LayoutParams.MATCH_PARENT
                leftMargin = if (isLandscape) ScreenUtils.dpToPx(view.context, 20f) else 0
            }
        }
    }

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * OneShotPreDrawListener runs the action once before the next draw, then removes itself. The
     * returned listener can be removed earlier to cancel it.
     */
    @JvmStatic
    fun View.doOnPreDraw(action: (view: View) -> Unit): OneShotPreDrawListener = OneShotPreDrawListener.add(this, object : Runnable {
        override fun run() {
            action(this@doOnPreDraw)
        }
    })

    @JvmStatic
    fun addViewSafely(parent: ViewGroup?, child: View?) {
        if (parent == null) {
            return
        }

        if (child == null) {
            return
        }

        // The child must not already have a parent, or addView throws IllegalStateException.
        parent.addView(child)
    }

    @JvmStatic
    fun replaceSelfWithView(self: View?, view: View?) {
        if (self == null || view == null) {
            return
        }

        (self.parent as? ViewGroup)?.let { parent ->
            val index = parent.indexOfChild(self)
            // The old view is removed without a layout request. The add that follows puts the new
            // view in the same slot and requests layout. The new view takes the old view's layout
            // params when it has any.
            parent.removeViewInLayout(self)
            self.layoutParams?.let { layoutParams ->
                parent.addView(view, index, layoutParams)
            } ?: parent.addView(view, index)
        }
    }

    @JvmStatic
    fun setSize(view: View?, width: Int, height: Int) {
        view?.run {
            if (layoutParams == null) {
                // A view with no params gets new plain LayoutParams. Existing params are changed
                // in place, so a subclass such as margin params keeps its other fields.
                layoutParams = ViewGroup.LayoutParams(width, height)
            } else {
                layoutParams.width = width
                layoutParams.height = height
            }
        }
    }
}
