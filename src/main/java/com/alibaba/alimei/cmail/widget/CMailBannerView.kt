/*
 * Inflates a banner layout into this frame and exposes setters for its icon, label and action text
 * and for the action's click listener.
 */
package com.alibaba.alimei.cmail.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView

import unnamed.ResourceIds
import unnamed.ViewFinder

class CMailBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, 0) {
    private var iconView: IconFontTextView? = null
    private var labelView: TextView? = null
    private var actionView: TextView? = null

    init {
        // Passing this as the root attaches the layout here and returns this frame, so the lookups
        // below search its new children.
        val view = inflate(
            context,
            ResourceIds.layout.alm_cmail_list_header_guide_folders_push,
            this
        )
        // A view that is not found stays null, and the matching setters below then do nothing.
        iconView = ViewFinder.findView(view, ResourceIds.id.icon) as IconFontTextView?
        labelView = ViewFinder.findView(view, ResourceIds.id.label) as TextView?
        actionView = ViewFinder.findView(view, ResourceIds.id.goto_folder_push_settings) as TextView?
    }

    /**
     * resId goes to setText, so it names a string resource drawn by the icon font view.
     */
    fun setIcon(resId: Int) {
        iconView?.setText(resId)
    }

    fun setDescription(resId: Int) {
        labelView?.setText(resId)
    }

    fun setDescription(description: String) {
        labelView?.text = description
    }

    fun setActionText(resId: Int) {
        actionView?.setText(resId)
    }

    fun setActionText(actionText: String) {
        actionView?.text = actionText
    }

    fun setActionListener(listener: OnClickListener) {
        actionView?.setOnClickListener(listener)
    }
}
