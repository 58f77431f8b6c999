/*
 * Sizes a view as a centred 620 by 440 dp dialog when the screen has room, and fits it again when
 * the configuration changes. centerAsDialog works from the current screen size.
 * updateLayoutForConfiguration works from the configuration's dp sizes and either fills the screen
 * or centres the view again. Both methods change fields of the view's existing layout params and
 * assign them back, so the view lays out again.
 */
package unnamed

import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class DialogLayoutHelper {

    companion object {
        @JvmStatic
        fun centerAsDialog(view: View?) {
            if (view == null) {
                return
            }
            val layoutParams = view.layoutParams
            val context = view.context
            val screenWidth = ActivityUtils.getScreenWidth(context)
            val screenHeight = ActivityUtils.getScreenHeight(context)

            // 620dp x 440dp
            val targetWidth = ActivityUtils.dp2px(context, 620f)
            val targetHeight = ActivityUtils.dp2px(context, 440f)
            // On a smaller screen the view keeps its params and its background unchanged.
            if (screenWidth < targetWidth || screenHeight < targetHeight) {
                return
            }
            // Only margin-capable params can be centred. With other params nothing changes,
            // including the background.
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.width = targetWidth
                layoutParams.height = targetHeight
                // Example: a screen 2000 px wide and a target of 1240 px give a left margin of
                // (2000 - 1240) / 2 = 380.
                layoutParams.topMargin = (screenHeight - targetHeight) / 2
                layoutParams.leftMargin = (screenWidth - targetWidth) / 2
                view.layoutParams = layoutParams
                val drawable = GradientDrawable()
                drawable.cornerRadius = ActivityUtils.dp2px(context, 32f).toFloat()
                // Replaces any existing background with a plain drawable that has 32 dp corners.
                view.background = drawable
            }
        }

        @JvmStatic
        fun updateLayoutForConfiguration(view: View?, configuration: Configuration?) {
            if (view == null || configuration == null) {
                return
            }
            val layoutParams = view.layoutParams
            val context = view.context
            // Below 620 dp wide or 440 dp high, the view takes the configured screen size instead
            // of floating as a dialog.
            if (configuration.screenWidthDp < 620 || configuration.screenHeightDp < 440) {
                layoutParams.width = ActivityUtils.dp2px(
                    context,
                    configuration.screenWidthDp.toFloat()
                )
                layoutParams.height = ActivityUtils.dp2px(
                    context,
                    configuration.screenHeightDp.toFloat()
                )
                // Margins are zeroed only for FrameLayout params. Other margin params keep their
                // old offsets.
                if (layoutParams is FrameLayout.LayoutParams) {
                    layoutParams.topMargin = 0
                    layoutParams.leftMargin = 0
                }
                view.layoutParams = layoutParams
            } else if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.width = ActivityUtils.dp2px(context, 620f)
                layoutParams.height = ActivityUtils.dp2px(context, 440f)
                layoutParams.topMargin =
                    (ActivityUtils.dp2px(
                        context,
                        configuration.screenHeightDp.toFloat()
                    ) - layoutParams.height) / 2
                layoutParams.leftMargin =
                    (ActivityUtils.dp2px(context, configuration.screenWidthDp.toFloat()) - layoutParams.width) / 2
                view.layoutParams = layoutParams
            }
        }
    }
}
