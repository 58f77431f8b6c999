/*
 * Builds in code the centred, one-line TextView shown as the load-more row of the group photo
 * list; its text is a fixed string, so the holder needs no binding.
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
 * 加载更多的holder
 */
class GroupPhotoLoadMoreHolder(parent: ViewGroup) : RecyclerView.ViewHolder(createView(parent)) {
    companion object {
        private fun createView(parent: ViewGroup): View {
            return TextView(parent.context).apply {
                // Full list width, height of one line.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                // Large vertical padding makes this row taller than the footer row, which has the
                // same horizontal padding but the small vertical one.
                setPadding(Dimens.paddingHorizontal, Dimens.paddingVerticalLarge,
                        Dimens.paddingHorizontal, Dimens.paddingVerticalLarge)
                text = context.getString(R.string.dt_conf_group_photo_load_more)
                setTextColor(context.resources.getColor(R.color.ui_common_gray1_color))
                // 14dip in gray, against the footer's 12dip in white; dip units ignore the user's
                // font scale.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            }
        }
    }
}
