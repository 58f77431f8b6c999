/*
 * Builds a themed list dialog fragment on top of the parent list-dialog builder. create() hands
 * DtCommonDialogFragment a callback that, once it has the dialog's context, builds an alert dialog
 * whose title comes from createCustomTitle and whose list comes from setupList. Both read the
 * items, click listener and context from the parent's mParams, so these must be set before
 * create() runs. The title text is recolored through ThemeColors.resolveColor. Each list row is
 * drawn by the private adapter, which recolors the text, greys out disabled items and hides the
 * divider under the last row.
 */
package com.alibaba.android.teleconf.theme

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.dingtalkui.dialog.DtCommonDialogFragment
import com.alibaba.android.dingtalkui.dialog.DtDialogItemBuilder
import com.alibaba.android.dingtalkui.dialog.DtListDialogFragment

import unnamed.CommonDialogListAdapter
import unnamed.DefaultItemStyle
import unnamed.DialogBuilders
import unnamed.TeleDialogItemStyle
import unnamed.TeleResources
import unnamed.ThemeColors
import unnamed.UiResources

/**
 * The context is passed through DialogBuilders.wrapContext before it reaches the parent builder,
 * so the parameters see the wrapped context.
 */
class TeleThemeListDialogFragmentBuilder(context: Context, fragmentManager: FragmentManager) : DtListDialogFragment.Builder(DialogBuilders.wrapContext(context), fragmentManager) {
    /**
     * 自定义标题栏。
     */
    override fun createCustomTitle(context: Context): View {
        // The parent builds the title layout; this override only changes the colors of its title
        // and message text views.
        val titleView = super.createCustomTitle(context)
        val titleTx =
            titleView.findViewById<View>(TeleResources.id.dialog_header_title) as TextView
        val messageTx =
            titleView.findViewById<View>(TeleResources.id.dialog_header_message) as TextView
        titleTx.setTextColor(
            ThemeColors.resolveColor(
                context,
                TeleResources.attr.tele_ui_attr_common_level1_base,
                TeleResources.color.ui_common_level1_base_color
            )
        )
        // The message color depends on whether there is a title: with no title text the message
        // takes the level1 color the title would use, and with a title it drops to level2 so the
        // title stands out.
        if (TextUtils.isEmpty(titleTx.text)) {
            messageTx.setTextColor(
                ThemeColors.resolveColor(
                    context,
                    TeleResources.attr.tele_ui_attr_common_level1_base,
                    TeleResources.color.ui_common_level1_base_color
                )
            )
        } else {
            messageTx.setTextColor(
                ThemeColors.resolveColor(
                    context,
                    TeleResources.attr.tele_ui_attr_common_level2_base,
                    TeleResources.color.ui_common_level2_base_color
                )
            )
        }
        return titleView
    }

    /**
     * 自定义列表样式。
     */
    override fun setupList(context: Context, builder: AlertDialog.Builder) {
        // For a null or empty item list no adapter is set, so the dialog shows no list.
        if (!this.mParams.mItems.isNullOrEmpty()) {
            // The null-or-empty check above is what lets the !! on mItems hold.
            val adapter: ListAdapter = TeleThemeCommonDialogListAdapter(context, this.mParams.mItems!!)
            // A row click goes straight to the listener from mParams.
            val listener: DialogInterface.OnClickListener = this.mParams.mOnClickListener
            builder.setAdapter(adapter, listener)
        }
    }

    override fun create(): DialogFragment {
        // The callback runs later with the dialog's own context, while the title is built from
        // mParams.mContext. The fragment is kept in mDialogFragment as well as returned.
        this.mDialogFragment = DtCommonDialogFragment.newInstance(DtCommonDialogFragment.OnCallDialog { context ->
            val builder: DDAppCompatAlertDialog.Builder = DialogBuilders.newBuilder(context)
            // 标题使用参数中的上下文, 列表使用弹窗的上下文
            builder.setCustomTitle(createCustomTitle(mParams.mContext))
            setupList(context, builder)
            builder.create() as Dialog
        }, this.mParams, getOnCancelListener(), getOnDismissListener(), getOnShowListener())
        return this.mDialogFragment
    }

    private class TeleThemeCommonDialogListAdapter(private val context: Context, private val itemBuilders: List<DtDialogItemBuilder>) : CommonDialogListAdapter(
        context, itemBuilders) {
        /**
         * This uses the view-holder pattern: a new row is inflated once and keeps its holder in
         * the tag, and a recycled row reads the holder back from the tag.
         */
        override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
            var convertView: View? = view
            val holder: TeleThemeSheetItemViewHolder
            if (null == convertView) {
                convertView = LayoutInflater.from(this.context).inflate(
                    TeleResources.layout._ui_private_common_dialog_list_item_layout, parent, false)
                holder = TeleThemeSheetItemViewHolder(this.context)
                holder.contentView = convertView!!.findViewById<View>(TeleResources.id.tv_content) as TextView?
                holder.divider = convertView.findViewById(TeleResources.id.v_divider)
                convertView.tag = holder
            } else {
                holder = convertView.tag as TeleThemeSheetItemViewHolder
            }
            // For a position outside the item list, the row is returned unchanged and keeps
            // whatever it showed before.
            if (position in 0 until itemBuilders.size) {
                val builder = this.itemBuilders[position]
                val contentTextView = holder.contentView
                if (contentTextView != null) {
                    // The text color is the style's color resource, unless theming is enabled and
                    // the style is DefaultItemStyle. In that case it comes from the level1 theme
                    // attribute, with that resource passed along.
                    val styleAttr = TeleDialogItemStyle(contentTextView.context, builder.style)
                    val color = ContextCompat.getColor(styleAttr.context, styleAttr.getContentTextColorRes())
                    contentTextView.setTextColor(
                        if (styleAttr.themeEnabled.value && styleAttr.style is DefaultItemStyle)
                            ThemeColors.resolveColor(
                                styleAttr.context, UiResources.attr.tele_ui_attr_common_level1_base, styleAttr.getContentTextColorRes())
                        else color)
                    contentTextView.setTypeface(styleAttr.getContentTextTypeface())
                    contentTextView.setText(builder.text as CharSequence)
                }
                val divider = holder.divider
                divider?.setBackgroundColor(ThemeColors.resolveColor(holder.context, TeleResources.attr.tele_ui_attr_line_hard_color, TeleResources.color.ui_common_level6_base_color))
                // This must run after the color is set above, because a disabled item overwrites
                // that color with level6.
                if (!builder.isEnabled) {
                    val titleTx = holder.contentView
                    titleTx?.setTextColor(ContextCompat.getColor(holder.context, TeleResources.color.ui_common_level6_base_color))
                }
                // Both branches set the visibility, since a recycled row may still carry the
                // hidden divider from an earlier last row.
                if (position == itemBuilders.size - 1) {
                    val dv = holder.divider
                    dv?.visibility = View.GONE
                } else {
                    val dv = holder.divider
                    dv?.visibility = View.VISIBLE
                }
            }
            return convertView!!
        }

        /**
         * The holder keeps the context, which the row code uses to resolve the divider and
         * disabled-text colors.
         */
        private class TeleThemeSheetItemViewHolder(val context: Context) {
            var contentView: TextView? = null
            var divider: View? = null
        }
    }
}
