/*
 * Fills a recycled RecyclerView holder from a list row, and the holder's class decides the work. A
 * footer holder gets a "no more" line between dashes. A BaseAvViewHolder gets its title, subtitle,
 * ongoing status, scan animation, action button and container click from the row's AvScheduleInfo.
 * An empty holder gets one of two icon-and-text layouts, picked by EmptyItem.fromDingXPhone. Most
 * views are set in both branches of each check, because a recycled holder may still show values
 * from an earlier row.
 */
package unnamed

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.teleplugin.base.interfaces.IRecyclerViewHolderBinder
import com.alibaba.android.teleplugin.home.video.recycler.viewholder.BaseAvViewHolder
import com.alibaba.android.teleplugin.home.video.recycler.viewholder.EmptyViewHolder
import com.alibaba.android.teleplugin.home.video.recycler.viewholder.NoMoreFooterViewHolder
import com.alibaba.android.teleplugin.home.video.widget.EmptyItemView
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

@RegisterPlugin("tele_impl_av_schedule_list_viewholder_binder")
open class AvScheduleListViewHolderBinder : IRecyclerViewHolderBinder {

    /**
     * items must be an AvScheduleListItem or this cast throws; a holder of any other class is left
     * untouched.
     */
    override fun bind(holder: RecyclerView.ViewHolder, items: Any) {
        val item = items as AvScheduleListItem
        when (holder) {
            is NoMoreFooterViewHolder -> {
                // The string comes from resources and gets "- " added before it and " -" after it.
                val text = "- " + ResourceUtils.getString(TeleConfResources.string.and_load_no_more) + " -"
                holder.text.text = text
            }
            is BaseAvViewHolder -> {
                // This branch needs an AvScheduleItem row; a row of another class makes the cast
                // throw.
                val scheduleItem = item as AvScheduleItem
                holder.item = scheduleItem
                // Storing the holder on its view lets code that has only the view get the holder
                // back.
                holder.itemView.tag = holder
                val title = scheduleItem.avScheduleInfo.getTitle()
                // A null title leaves the text and visibility as they were. An empty title hides
                // the view with INVISIBLE, which keeps its space in the layout.
                if (title != null) {
                    if (title.isEmpty()) {
                        holder.titleTextView.visibility = View.INVISIBLE
                    } else {
                        holder.titleTextView.text = title
                        holder.titleTextView.visibility = View.VISIBLE
                    }
                }
                holder.fillConfTitle()
                val confSubtitle = holder.getConfSubtitle(scheduleItem.avScheduleInfo)
                // An empty subtitle is made INVISIBLE rather than GONE, so its space in the layout
                // stays.
                if (confSubtitle.isNotEmpty()) {
                    holder.confSubtitle.text = confSubtitle
                    holder.confSubtitle.visibility = View.VISIBLE
                } else {
                    holder.confSubtitle.visibility = View.INVISIBLE
                }

                val statusTextView = holder.ongoingStatusTextView
                // An ongoing entry shows the status text in blue and starts the scan animation.
                // Otherwise both are hidden and the animation is stopped, so a recycled holder
                // stops animating.
                if (holder.isConfActionButtonOngoing(scheduleItem.avScheduleInfo)) {
                    statusTextView.visibility = View.VISIBLE
                    statusTextView.text = ResourceUtils.getString(holder.getOngoingStatusTextId())
                    statusTextView.setTextColor(holder.conferenceOngoingAnimView.context.resources.getColor(TeleConfResources.color.ui_common_blue1_color))

                    holder.conferenceOngoingAnimView.visibility = View.VISIBLE
                    holder.conferenceScanView.startAnim()
                } else {
                    statusTextView.visibility = View.INVISIBLE
                    holder.conferenceOngoingAnimView.visibility = View.INVISIBLE
                    holder.conferenceScanView.stopAnim()
                }

                // clickType is 1 for an ongoing entry and 2 otherwise, which ties the container
                // listener below to the same check as the button.
                val clickType: Int
                // The ongoing check runs again here, and both blocks need it to give the same
                // answer within one bind.
                if (holder.isConfActionButtonOngoing(scheduleItem.avScheduleInfo)) {
                    clickType = 1
                    holder.conferenceViewDetailButton.setBackgroundResource(TeleConfResources.drawable.conf_btn_bg_blue)
                    holder.conferenceViewDetailButton.setText(holder.getActionButtonText())
                    holder.conferenceViewDetailButton.setTextColor(ResourceUtils.getColor(TeleConfResources.color.ui_common_bg_z1_color))
                    holder.conferenceViewDetailButton.setOnClickListener(holder.actionButtonOnClickListener)
                } else {
                    clickType = 2
                    holder.conferenceViewDetailButton.setBackgroundResource(TeleConfResources.drawable.conf_btn_bg_z1_with_gray_border)
                    holder.conferenceViewDetailButton.setText(TeleConfResources.string.dtconf_view_detail)
                    holder.conferenceViewDetailButton.setTextColor(ResourceUtils.getColor(TeleConfResources.color.ui_common_level1_base_color))
                    holder.conferenceViewDetailButton.setOnClickListener(holder.viewDetailOnClickListener)
                }

                holder.conferenceBaseInfoContainerView.setOnClickListener(holder.getConferenceBaseInfoContainerViewClickListener(clickType))

            }
            is EmptyViewHolder -> {
                val itemView = holder.itemView
                // Both checks must hold; otherwise the holder is left as it was.
                if (itemView is EmptyItemView && item is EmptyItem) {
                    if (item.fromDingXPhone) {
                        itemView.setIconResource(TeleConfResources.drawable.icon_conf_list_empty_guid)
                        (holder.itemView as EmptyItemView).setIconSize(ActivityUtils.dp2px(AppContextHolder.getInstance().context, 268.0f), ActivityUtils.dp2px(AppContextHolder.getInstance().context, 268.0f))
                        // keyText is put into the formatted string and then found again, so it can
                        // be styled apart from the rest of the text.
                        val keyText = StringResources.resolve(TeleConfResources.string.dt_conf_empty_guide_key)
                        val text = holder.itemView.context.getString(TeleConfResources.string.dt_conf_empty_guide, keyText)
                        val spannableString = SpannableString(text)
                        // For a text of 20 chars with a keyText of length 4 at index 6, the spans
                        // are gray over 0–6, black and bold over 6–10, and gray over 10–20. They
                        // rely on keyText occurring in text.
                        val keyStartIndex: Int = text.indexOf(keyText)
                        val keyEndIndex: Int = keyStartIndex + keyText.length
                        spannableString.setSpan(ForegroundColorSpan(ResourceUtils.getColor(TeleConfResources.color.ui_common_gray1_color)),
                                0, keyStartIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannableString.setSpan(ForegroundColorSpan(ResourceUtils.getColor(TeleConfResources.color.ui_common_black1_color)),
                                keyStartIndex, keyEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannableString.setSpan(ForegroundColorSpan(ResourceUtils.getColor(TeleConfResources.color.ui_common_gray1_color)),
                                keyEndIndex, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannableString.setSpan(StyleSpan(Typeface.BOLD), keyStartIndex, keyEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        (holder.itemView as EmptyItemView).textView.text = spannableString
                        // Both branches set a 60dp top padding, so a recycled empty view always
                        // gets it again.
                        holder.itemView.setPadding(0, ActivityUtils.dp2px((holder.itemView as EmptyItemView).context, 60.0f), 0, 0)
                    } else {
                        (holder.itemView as EmptyItemView).setIconResource(TeleConfResources.drawable.icon_conf_list_empty)
                        (holder.itemView as EmptyItemView).setIconSize(ActivityUtils.dp2px(AppContextHolder.getInstance().context, 128.0f), ActivityUtils.dp2px(AppContextHolder.getInstance().context, 128.0f))
                        (holder.itemView as EmptyItemView).textView.text = ResourceUtils.getString(TeleConfResources.string.dt_conf_have_no_schedule)
                        holder.itemView.setPadding(0, ActivityUtils.dp2px((holder.itemView as EmptyItemView).context, 60.0f), 0, 0)
                    }
                }
            }
        }
    }

}
