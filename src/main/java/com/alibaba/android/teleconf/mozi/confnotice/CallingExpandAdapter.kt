/*
 * Shows the members being called as up to three circular avatars, followed by a rounded text badge
 * counting the rest when there are more. setMemberList rebuilds the list of CallingNoticeBean
 * items. getItemViewType returns each bean's ShowType ordinal, and onCreateViewHolder uses that
 * value to build either an avatar view or a count TextView. onBindViewHolder then passes the bean
 * to that holder's bind.
 */
package com.alibaba.android.teleconf.mozi.confnotice

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.avbase.widget.CircleAvatarImageView
import com.alibaba.android.mozisdk.conf.ConfMember

import unnamed.Dimens
import unnamed.R
import unnamed.ThemeColors

class CallingExpandAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rebuilt on every setMemberList call; it holds at most MAX_SHOW_NUM avatar beans plus one
     * surplus bean.
     */
    private val items: MutableList<CallingNoticeBean> = mutableListOf()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        // The AVATAR ordinal selects the avatar view; any other type, which here can only be
        // SURPLUS_NUM, builds the count badge.
        if (viewType == ShowType.AVATAR.ordinal) {
            val avatarView = CircleAvatarImageView(parent.context)
            avatarView.scaleType = ImageView.ScaleType.CENTER_CROP
            avatarView.layoutParams = ViewGroup.LayoutParams(Dimens.avatarSize, Dimens.avatarSize)
            viewHolder = CircleAvatarViewHolder(avatarView)
        } else {
            val surplusNumberView = TextView(parent.context)

            surplusNumberView.setTextColor(
                ThemeColors.resolveColor(
                    parent.context,
                    R.attr.tele_ui_attr_common_white1_color,
                    R.color.ui_common_white1_color
                )
            )

            surplusNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            surplusNumberView.gravity = Gravity.CENTER
            // The badge uses the same square size as the avatars so the two kinds of item line up
            // in the row.
            surplusNumberView.layoutParams = ViewGroup.LayoutParams(Dimens.avatarSize, Dimens.avatarSize)

            val drawable = GradientDrawable()
            drawable.setColor(
                ThemeColors.resolveColor(
                    parent.context,
                    R.attr.tele_ui_attr_common_gray1_color,
                    R.color.ui_common_gray1_color
                )
            )
            // The GradientDrawable gives the badge its gray fill and rounds its corners by
            // Dimens.cornerRadius.
            drawable.cornerRadius = Dimens.cornerRadius.toFloat()
            surplusNumberView.background = drawable
            viewHolder = CircleCallingNumViewHolder(surplusNumberView)

        }
        return viewHolder
    }

    /**
     * The cast holds because both holders created in onCreateViewHolder extend
     * CallingExpendViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CallingExpendViewHolder).bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The enum ordinal is the view type, and onCreateViewHolder compares against the same ordinal,
     * so the two methods must stay in step.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].showType.ordinal
    }

    fun setMemberList(callingMembers: List<ConfMember>?) {
        items.clear()
        // Null or empty input leaves the list cleared and still notifies, so the view ends up
        // showing no items.
        if (callingMembers.isNullOrEmpty()) {
            notifyDataSetChanged()
            return
        }
        items.clear()
        // With three or fewer members, each member becomes an avatar and no badge is added.
        if (callingMembers.size <= MAX_SHOW_NUM) {
            callingMembers.forEach {
                items.add(
                    CallingNoticeBean(ShowType.AVATAR, it.agent.avatarMediaId, it.agent.userNick)
                )
            }
        } else {
            // For example, 5 members give avatars for indices 0, 1 and 2, then a badge reading
            // "+2".
            val surplusNum = callingMembers.size - MAX_SHOW_NUM
            for (i in 0 until MAX_SHOW_NUM) {
                with(callingMembers[i].agent) {
                    items.add(
                        CallingNoticeBean(ShowType.AVATAR, avatarMediaId, userNick)

                    )
                }
            }
            items.add(CallingNoticeBean(ShowType.SURPLUS_NUM, notShowMemberNum = "+$surplusNum"))
        }
        notifyDataSetChanged()
    }

    enum class ShowType {
        AVATAR,
        SURPLUS_NUM,
    }

    /**
     * Each holder reads only its own fields: the avatar holder reads avatarMediaId and nickName,
     * and the count holder reads notShowMemberNum. Fields a type does not use keep their
     * empty-string defaults.
     */
    data class CallingNoticeBean(
        val showType: ShowType,
        val avatarMediaId: String? = "",
        val nickName: String? = "",
        val notShowMemberNum: String? = "",
    )

    /**
     * A common base lets onBindViewHolder bind any item through one abstract call.
     */
    abstract inner class CallingExpendViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        abstract fun bind(bean: CallingNoticeBean)
    }

    inner class CircleAvatarViewHolder(itemView: View) :
        CallingExpendViewHolder(itemView) {
        /**
         * The as? cast makes bind do nothing if the item view is not a CircleAvatarImageView.
         */
        override fun bind(bean: CallingNoticeBean) {
            (itemView as? CircleAvatarImageView)?.showAvatar(bean.nickName, bean.avatarMediaId)
        }
    }

    inner class CircleCallingNumViewHolder(itemView: View) :
        CallingExpendViewHolder(itemView) {
        override fun bind(bean: CallingNoticeBean) {
            (itemView as? TextView)?.text = bean.notShowMemberNum
        }
    }

    companion object {
        /**
         * Number of avatars shown before the remaining members collapse into the "+N" badge.
         */
        private const val MAX_SHOW_NUM = 3
    }

}
