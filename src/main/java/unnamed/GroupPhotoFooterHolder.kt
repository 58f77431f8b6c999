/*
 * Builds, in code and not from a layout, the one-line centred TextView shown as the footer row of
 * the group photo list; the holder has no bind step, so its text is fixed when the view is made.
 */
package unnamed

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * 群合影的底部holder
 */
class GroupPhotoFooterHolder(parent: ViewGroup) : RecyclerView.ViewHolder(createView(parent)) {
    companion object {
        private fun createView(parent: ViewGroup): View {
            return TextView(parent.context).apply {
                // The item spans the list width and is one line tall.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                // Small vertical padding keeps this row shorter than the load-more row, which uses
                // the large padding.
                setPadding(Dimens.paddingHorizontal, Dimens.paddingVerticalSmall,
                        Dimens.paddingHorizontal, Dimens.paddingVerticalSmall)
                // The footer string takes the app name as its format argument.
                text = context.getString(R.string.dt_conf_group_photo_detail_footer, context.getString(R.string.app_name))
                setTextColor(context.resources.getColor(R.color.ui_common_white2_color))
                // Size is in dip, so the text does not follow the user's font scale.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            }
        }
    }
}
