package com.alibaba.dingtalk.flashminutes.list.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import unnamed.R

/**
 * A sheet over the bottom of the screen holding one child fragment (a minutes list), which can
 * close it once an item is opened.
 */
abstract class AbstractBottomSheetDialogContainerFragment : DialogFragment() {

    /** The fragment the sheet holds; it gets the sheet's arguments. */
    abstract fun createContentFragment(): Fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val frame = FrameLayout(inflater.context)
        frame.id = R.id.flash_minutes_sheet_container
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            val child = createContentFragment()
            child.arguments = arguments
            childFragmentManager.beginTransaction().replace(R.id.flash_minutes_sheet_container, child).commitNow()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    fun dismissDialogFragment() {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }
}
