/*
 * Binds a nullable list of minutes link models into RecyclerView rows and forwards taps on a row
 * or its more button to an OptionListener. onBindViewHolder sets each row's title, icon and
 * creator line from the model's type, docType, iconUrl, ownerNick and shareUsers. Remote icons
 * load asynchronously through the IMAGE artifact. The ImageView's tag holds the callback of the
 * latest bind, so a recycled row ignores results that arrive from an earlier bind.
 */
package com.alibaba.dingtalk.flashminutes.detail.link

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesLinkModel
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.image.ImageMagician
import com.alibaba.wireless.security.aopsdk.replace.android.widget.ImageView as AopImageView
import unnamed.Logger
import unnamed.R
import unnamed.StringUtils

class FlashMinutesLinkAdapter(mContext: Context, mLinkList: List<MinutesLinkModel>?, mOptionListner: OptionListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var context: Context = mContext

    private var linkList: List<MinutesLinkModel>? = mLinkList

    /**
     * The click lambdas read this field only when tapped, so assigning a new listener also affects
     * rows that are already bound; a null listener makes taps do nothing.
     */
    var listener: OptionListener? = mOptionListner

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored: rows of both types returned by getItemViewType use this one layout.
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.flash_minutes_item_link_normal_layout, parent, false)
        return LinkViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: LinkViewHolder = holder as LinkViewHolder
        val element: MinutesLinkModel? = linkList?.get(position)
        // An empty title falls back to the conference summary string for minutes items. Other
        // types get an empty string, so a recycled row never keeps the previous item's title.
        if (StringUtils.isEmpty(element?.title)) {
            if (MINUTES_TYPE == element?.type) {
                viewHolder.titleView?.setText(context.getString(R.string.dt_flash_minutes_conf_summary))
            } else {
                viewHolder.titleView?.setText("")
            }
        } else {
            viewHolder.titleView?.setText(element?.title)
        }
        // Both click listeners are replaced on every bind and capture this element, so a tap
        // reports the model currently shown in the row.
        viewHolder.moreButton?.setOnClickListener {
            listener?.onMoreOptionSelect(element)
        }
        viewHolder.linkContainer?.setOnClickListener {
            listener?.onClickListener(element)
        }
        // Clearing the tag first means a load still pending from an earlier bind of this view
        // fails the identity check in ImageLoadCallback.onSuccess and cannot overwrite the icon
        // chosen below.
        viewHolder.linkIcon?.tag = null
        // Icon precedence: a minutes item uses its iconUrl, or the doc icon if that is empty. A
        // docType of "link" always shows the link icon, ignoring iconUrl. Anything else uses
        // iconUrl, or the doc icon.
        if (MINUTES_TYPE == element?.type) {
            if (StringUtils.isEmpty(element.iconUrl)) {
                viewHolder.linkIcon?.let {
                    AopImageView.setImageDrawable(it, context.resources.getDrawable(R.drawable.flash_minutes_icon_doc))
                }
            } else {
                (Doraemon.getArtifact("IMAGE") as ImageMagician).loadImageDrawable(
                    element.iconUrl, 8, false, HashMap<Any, Any>(), HashMap<Any, Any>(),
                    ImageLoadCallback(viewHolder.linkIcon).also { viewHolder.linkIcon?.tag = it }
                )
            }
        } else if ("link" == element?.docType) {
            viewHolder.linkIcon?.let {
                AopImageView.setImageDrawable(it, context.resources.getDrawable(R.drawable.flash_minutes_icon_link))
            }
        } else {
            // As in the minutes branch, also() tags the view with the new callback before
            // loadImageDrawable runs, so even a success delivered right away passes the tag check.
            if (StringUtils.isEmpty(element?.iconUrl)) {
                viewHolder.linkIcon?.let {
                    AopImageView.setImageDrawable(it, context.resources.getDrawable(R.drawable.flash_minutes_icon_doc))
                }
            } else {
                (Doraemon.getArtifact(
                    "IMAGE"
                )as ImageMagician).loadImageDrawable(
                    element?.iconUrl, 8, false, HashMap<Any, Any>(), HashMap<Any, Any>(),
                    ImageLoadCallback(viewHolder.linkIcon).also { viewHolder.linkIcon?.tag = it }
                )
            }
        }
        // The creator line depends on type: owner nick for minutes, a list of sharers for
        // shareDoc, and an "added by" owner nick for anything else.
        when (element?.type) {
            MINUTES_TYPE -> {
                // creatorView is cleared when ownerNick is empty.
                if (!StringUtils.isEmpty(element.ownerNick)) {
                    viewHolder.creatorView?.setText(
                        context.getString(
                            R.string.dt_flash_minutes_conf_doc_title,
                            element.ownerNick
                        )
                    )
                } else {
                    viewHolder.creatorView?.setText("")
                }
            }
            "shareDoc" -> {
                // Returning here is harmless, because the creator line is the last thing this
                // method binds.
                val shareUsers = element.shareUsers
                // With no share users creatorView is cleared and the method returns.
                if (shareUsers == null || shareUsers.isEmpty()) {
                    viewHolder.creatorView?.setText("")
                    return
                }

                shareUsers.run {
                    if (this == null || this.isEmpty()) {
                        viewHolder.creatorView?.visibility = View.GONE
                        return
                    }
                    // Text starts with the sharer title, then up to three names. With five users
                    // it shows u0, sign, u1, sign, u2. Index 3 then sets needShowEllipsis and
                    // stops the loop, so the share-members suffix is appended.
                    val sb = StringBuilder(context.getString(R.string.dt_conf_document_sharer_title))
                    var needShowEllipsis = false
                    for (index in this.indices) {
                        if (index > 2) {
                            needShowEllipsis = true
                            break
                        }
                        sb.append(this[index])
                        // The pause sign goes only between the names shown. With two users, min(2,
                        // 1) = 1, so a sign follows index 0 only.
                        if (index < minOf(2, this.size - 1)) {
                            sb.append(context.getString(R.string.dt_common_pause_sign))
                        }
                    }

                    if (needShowEllipsis) {
                        sb.append(context.getString(R.string.dt_flash_minutes_share_members))
                    }
                    viewHolder.creatorView?.text = sb.toString()
                    viewHolder.creatorView?.visibility = View.VISIBLE
                }
            }
            else -> {
                if (!StringUtils.isEmpty(element?.ownerNick)) {
                    viewHolder.creatorView?.setText(context.getString(R.string.dt_flash_minutes_link_adder, element?.ownerNick))
                } else {
                    viewHolder.creatorView?.setText("")
                }
            }
        }
    }

    /**
     * Each view is looked up by id and may be null, so binding uses safe calls and skips any view
     * the layout lacks.
     */
    class LinkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val titleView: TextView? = view.findViewById(R.id.tv_title)
        internal val creatorView: TextView? = view.findViewById(R.id.tv_creater)
        val linkContainer: ConstraintLayout? = view.findViewById(R.id.link_container)
        val moreButton: IconFontTextView? = view.findViewById(R.id.ic_flash_minutes_more)
        internal val linkIcon: ImageView? = view.findViewById(R.id.iv_link)
    }

    /**
     * Keeps the ImageView captured at bind time and sets the drawable when loading finishes, as long
     * as the view is still tagged with this callback. A failure is only logged, so the icon keeps
     * its current drawable.
     */
    private class ImageLoadCallback(view: ImageView?) : ImageMagician.DrawableLoadCallback {
        private val view = view
        override fun onSuccess(drawable: Drawable?) {
            if (view != null && view.tag === this) {
                AopImageView.setImageDrawable(view, drawable)
            }
        }

        override fun onException(code: String?, reason: String?) {
            Logger.log(TAG, "code: $code,reason: $reason")
        }
    }

    /**
     * Minutes items return 1 and all others return 0. Although both use one layout, RecyclerView
     * only reuses a holder for items of the same type.
     */
    override fun getItemViewType(position: Int): Int {
        val model = linkList?.get(position)
        if (MINUTES_TYPE == model?.type) {
            return TYPE_MINUTES_LINK
        }
        return TYPE_NORMAL_LINK
    }

    /**
     * A null list reports zero items, so onBindViewHolder is never called while linkList is null.
     */
    override fun getItemCount(): Int = linkList?.size ?: 0

    /**
     * Both callbacks receive the model captured when the row was last bound.
     */
    interface OptionListener {
        /**
         * 显示更多按钮被选中
         * @param data 被操作的数据
         */
        fun onMoreOptionSelect(data: MinutesLinkModel?)

        /**
         * 条目被点击
         * @param data 被操作的数据
         */
        fun onClickListener(data: MinutesLinkModel?)
    }

    companion object {
        /**
         * Compared with the model's type to choose the title fallback, the icon, the creator text
         * and the view type.
         */
        private const val MINUTES_TYPE = "minutes"

        private const val TAG = "FlashMinutesLinkAdapter"

        private const val TYPE_MINUTES_LINK = 1

        private const val TYPE_NORMAL_LINK = 0
    }
}
