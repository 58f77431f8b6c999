/*
 * A singleton of layout sizes, all computed once when the object is first used, from the system
 * display metrics. Sizes given in dp are converted with TypedValue and rounded to whole pixels,
 * the text size is converted from sp, and the screen width and status bar height are read at the
 * same time. @JvmField lets Java read each one as a plain field. Because Resources.getSystem is
 * used, values follow the device's display rather than an activity's configuration, and they do
 * not change after a later rotation or font-scale change.
 */
package unnamed

import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

/**
 * Fixed sizes of the app's layouts, in px for this device (given in dp, TEXT_SIZE in sp).
 * An object so that Kotlin code can also use it as a receiver (with(Dimens) { ... }).
 */
object Dimens {

    /**
     * Declared before every field because Kotlin initializes properties in order and each size
     * below reads it; placed lower, it would still be null while they initialize.
     */
    private val metrics: DisplayMetrics = Resources.getSystem().displayMetrics

    /**
     * Rounds to the nearest pixel: 0.5 dp at density 3.0 is 1.5 px, which becomes 2.
     */
    private fun px(dp: Float): Int = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics))

    /**
     * Unrounded form, for the float corner radii at the end.
     */
    private fun pxF(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)

    private fun statusBar(): Int {
        val res = Resources.getSystem()
        // Looks up the platform's own status bar dimension by name. An id of 0 means none was
        // found, and 24 dp is used instead, for example 72 px at density 3.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else px(24f)
    }

    /**
     * Read once, in pixels, so it reflects the orientation at the moment the object was first
     * used.
     */
    @JvmField val screenWidth: Int = metrics.widthPixels
    @JvmField val statusBarHeight: Int = statusBar()
    /**
     * The sp unit applies the user's font scale at init: 14 sp at density 2 with scale 1.15 gives
     * 32.2, rounded to 32.
     */
    @JvmField val TEXT_SIZE: Int = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, metrics))
    @JvmField val PADDING: Int = px(12f)
    @JvmField val STROKE_WIDTH: Int = px(2f)
    @JvmField val SWIPE_DISTANCE: Int = px(64f)
    /**
     * Zero dp converts to 0 on any device.
     */
    @JvmField val SWIPE_START: Int = px(0f)
    @JvmField val actionMargin: Int = px(12f)
    @JvmField val arrowOffset: Int = px(12f)
    @JvmField val asteriskPaddingTop: Int = px(2f)
    @JvmField val avatarRadius: Int = px(20f)
    @JvmField val avatarSize: Int = px(40f)
    @JvmField val barPadding: Int = px(8f)
    @JvmField val barrageItemSpacing: Int = px(4f)
    @JvmField val barrageSwitchSize: Int = px(32f)
    @JvmField val baseOffset: Int = px(2f)
    @JvmField val bottomContainerMargin: Int = px(16f)
    @JvmField val buttonPadding: Int = px(8f)
    @JvmField val cardHorizontalMargin: Int = px(32f)
    @JvmField val commonMargin: Int = px(12f)
    @JvmField val contentSidePadding: Int = px(16f)
    @JvmField val cornerMargin: Int = px(4f)
    @JvmField val cornerRadius: Int = px(8f)
    @JvmField val defaultCornerRadius: Int = px(8f)
    @JvmField val dividerWidth: Int = px(1f)
    @JvmField val dotStrokeWidth: Int = px(1f)
    /**
     * One dp in whole pixels. At density 1.5 it rounds up to 2, so multiplying this value gives
     * larger sizes than converting the dp directly.
     */
    @JvmField val dp: Int = px(1f)
    @JvmField val favorMargin: Int = px(8f)
    @JvmField val floatBottomMargin: Int = px(16f)
    @JvmField val floatButtonRightMargin: Int = px(12f)
    @JvmField val floatDecorBottomOffset: Int = px(2f)
    @JvmField val floatDecorPadding: Int = px(6f)
    @JvmField val floatEdgePadding: Int = px(8f)
    @JvmField val floatPadding: Int = px(8f)
    @JvmField val fullscreenBottomMargin: Int = px(24f)
    @JvmField val halfStatusMaxWidth: Int = px(80f)
    @JvmField val horizontalPadding: Int = px(16f)
    @JvmField val horizontalSpacing: Int = px(8f)
    @JvmField val iconSize: Int = px(20f)
    @JvmField val iconTxtMargin: Int = px(4f)
    @JvmField val itemGap: Int = px(8f)
    @JvmField val itemMargin: Int = px(12f)
    @JvmField val itemMarginTop: Int = px(12f)
    @JvmField val itemPadding: Int = px(12f)
    @JvmField val itemPaddingHorizontal: Int = px(12f)
    @JvmField val itemPaddingVertical: Int = px(6f)
    @JvmField val itemSize: Int = px(64f)
    @JvmField val itemSpacing: Int = px(8f)
    @JvmField val largeBottomMargin: Int = px(24f)
    @JvmField val largePadding: Int = px(16f)
    @JvmField val lineHeight: Int = px(20f)
    @JvmField val lineSpacing: Int = px(4f)
    @JvmField val marginLarge: Int = px(16f)
    @JvmField val mediumSpacing: Int = px(8f)
    @JvmField val normalPadding: Int = px(8f)
    @JvmField val noticeEndPadding: Int = px(12f)
    @JvmField val paddingHorizontal: Int = px(16f)
    @JvmField val paddingVerticalLarge: Int = px(16f)
    @JvmField val paddingVerticalSmall: Int = px(8f)
    @JvmField val radiusOffset: Int = px(2f)
    @JvmField val recordMargin: Int = px(8f)
    @JvmField val screenMargin: Int = px(16f)
    @JvmField val separatorHeight: Int = px(12f)
    @JvmField val separatorWidth: Int = px(1f)
    @JvmField val sidePadding: Int = px(16f)
    @JvmField val slashLengthDiff: Int = px(2f)
    @JvmField val smallIconSize: Int = px(16f)
    @JvmField val smallMargin: Int = px(8f)
    @JvmField val smallSpacing: Int = px(4f)
    @JvmField val spacing: Int = px(8f)
    @JvmField val starIconSize: Int = px(16f)
    @JvmField val statusItemHeight: Int = px(24f)
    @JvmField val statusSpacing: Int = px(4f)
    @JvmField val textTopMargin: Int = px(4f)
    @JvmField val titleTopMargin: Int = px(12f)
    @JvmField val topBarHeight: Int = px(44f)
    @JvmField val topPadding: Int = px(8f)
    @JvmField val verticalPadding: Int = px(8f)
    @JvmField val verticalSpacing: Int = px(8f)
    @JvmField val widthOffset: Int = px(8f)
    /**
     * Float radii skip rounding: 8 dp at density 1.33 stays 10.64 px.
     */
    @JvmField val roundCornerRadius: Float = pxF(8f)
    @JvmField val stickyCornerRadius: Float = pxF(8f)
    @JvmField val topCornerRadius: Float = pxF(8f)
}
