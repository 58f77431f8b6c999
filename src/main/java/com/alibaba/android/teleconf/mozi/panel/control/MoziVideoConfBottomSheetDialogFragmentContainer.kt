/*
 * Presents bottom-sheet rows inside an untitled, non-full-screen dialog container and forwards
 * click, cancel and dismiss events to optional listeners. Every companion entry point funnels into
 * showSheetContainer. The DtActionSheetItemBuilder variants first wrap each row with the context,
 * and the flag variant decides whether the cancel listener is kept. showSheetContainer stores the
 * rows and listeners on a new container and then shows it. Later, createContentFragment hands the
 * rows, the click listener and the container's dialog to a TeleConfBottomSheetDialogFragment that
 * renders them.
 */
package com.alibaba.android.teleconf.mozi.panel.control

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder
import com.alibaba.android.teleconf.mozi.fragment.AbstractBottomSheetDialogContainerFragment
import com.alibaba.android.teleconf.mozi.v3.dialog.TeleConfBottomSheetDialogFragment
import com.alibaba.android.teleconf.mozi.v3.dialog.TeleConfBottomSheetItemBuilder
import kotlin.jvm.JvmStatic

class MoziVideoConfBottomSheetDialogFragmentContainer : AbstractBottomSheetDialogContainerFragment(false) {

    /**
     * Set only by showSheetContainer before show. An instance created any other way keeps null
     * here, and createContentFragment then returns null.
     */
    private var itemBuilders: List<TeleConfBottomSheetItemBuilder>? = null
    private var clickListener: DialogInterface.OnClickListener? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun createContentFragment(): Fragment? {
        val builders: List<TeleConfBottomSheetItemBuilder>? = itemBuilders
        if (builders != null) {
            // Copied to locals because inside the apply block this is the new content fragment, so
            // this.clickListener and this.dialog there name its own properties.
            val clickListener: DialogInterface.OnClickListener? = this.clickListener
            // The container's own dialog, passed down together with the click listener.
            val dialog: DialogInterface? = this.dialog
            val teleConfBottomSheetDialogFragment = TeleConfBottomSheetDialogFragment().apply {
                items = builders
                this.clickListener = clickListener
                this.dialog = dialog
            }
            return teleConfBottomSheetDialogFragment
        } else {
            return null
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Base handling runs first, then the optional listener receives the same dialog.
        super.onCancel(dialog)
        if (cancelListener != null) {
            cancelListener?.onCancel(dialog)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dismissListener != null) {
            dismissListener?.onDismiss(dialog)
        }
    }
    override fun getDialogStyle(): Int {
        return STYLE_NO_TITLE
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    companion object {

        /**
         * Takes rows already wrapped as TeleConfBottomSheetItemBuilder and installs no cancel or
         * dismiss listener.
         */
        @JvmStatic
        fun showSheet(
            manager: FragmentManager?,
            itemBuilders: List<TeleConfBottomSheetItemBuilder>,
            listener: DialogInterface.OnClickListener?
        ): DialogFragment? {
            return showSheetContainer(
                manager,
                itemBuilders,
                listener,
                null,
                null
            )
        }

        @JvmStatic
        fun showSheetWithContext(
            context: Context?,
            manager: FragmentManager?,
            itemBuilders: List<DtActionSheetItemBuilder>,
            listener: DialogInterface.OnClickListener?
        ): DialogFragment? {
            // 48 is 32 plus 16, so bit 16 is set and the cancel listener is dropped. It is already
            // null here, so the sheet gets only a click listener.
            return showSheetWithFlags(
                context,
                manager,
                itemBuilders,
                listener,
                null,
                48
            )
        }

        @JvmStatic
        fun showCancelableSheet(
            context: Context?,
            manager: FragmentManager?,
            itemBuilders: List<DtActionSheetItemBuilder>,
            listener: DialogInterface.OnClickListener?,
            cancelListener: DialogInterface.OnCancelListener?
        ): DialogFragment? {
            // 32 leaves bit 16 clear, so showSheetWithFlags keeps cancelListener. The 32 bit
            // itself is not read in this file.
            return showSheetWithFlags(
                context,
                manager,
                itemBuilders,
                listener,
                cancelListener,
                32
            )
        }

        // Bit 16 of flags drops the cancel listener; no dismiss listener is passed on.
        fun showSheetWithFlags(
            context: Context?,
            manager: FragmentManager?,
            itemBuilders: List<DtActionSheetItemBuilder>,
            listener: DialogInterface.OnClickListener?,
            cancelListener: DialogInterface.OnCancelListener?,
            flags: Int
        ): DialogFragment? {
            // Example: flags 48 gives 48 and 16 = 16, which is non-zero, so the result is null.
            // Flags 32 gives 0, so cancelListener passes through.
            val finalCancelListener = if ((flags and 16) == 0) cancelListener else null
            return showSheetWithBuilders(context, manager, itemBuilders, listener, finalCancelListener, null)
        }

        @JvmStatic
        fun showSheetWithBuilders(
            context: Context?,
            manager: FragmentManager?,
            itemBuilders: List<DtActionSheetItemBuilder>,
            listener: DialogInterface.OnClickListener?,
            cancelListener: DialogInterface.OnCancelListener?,
            dismissListener: DialogInterface.OnDismissListener?
        ): DialogFragment? {
            // A missing context or manager shows nothing and returns null, so callers must accept
            // a null result.
            if (context == null || manager == null) {
                return null
            }
            // Wraps each row with the context. map keeps the list order, so the sheet receives the
            // rows in the order the caller built them.
            val teleconfItemBuilders = itemBuilders.map { TeleConfBottomSheetItemBuilder(it, context) }
            return showSheetContainer(
                manager,
                teleconfItemBuilders,
                listener,
                cancelListener,
                dismissListener
            )
        }

        @JvmStatic
        fun showSheetContainer(
            manager: FragmentManager?,
            itemBuilders: List<TeleConfBottomSheetItemBuilder>,
            listener: DialogInterface.OnClickListener?,
            cancelListener: DialogInterface.OnCancelListener?,
            dismissListener: DialogInterface.OnDismissListener?
        ): DialogFragment? {
            // Without a manager nothing is shown and null is returned.
            if (manager == null) {
                return null
            }
            // All fields must be set before show, because createContentFragment reads them when
            // the content is built.
            val teleConfCustomContainer = MoziVideoConfBottomSheetDialogFragmentContainer().apply {
                this.itemBuilders = itemBuilders
                this.clickListener = listener
                this.cancelListener = cancelListener
                this.dismissListener = dismissListener
            }
            // Every sheet uses this same fragment tag.
            teleConfCustomContainer.show(manager, "MoziVideoConfBottomSheetDialogFragmentContainer")
            return teleConfCustomContainer
        }
    }
}
