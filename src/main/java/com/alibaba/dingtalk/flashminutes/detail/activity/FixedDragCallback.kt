/*
 * An AppBarLayout drag callback whose answer to canDrag is a flag fixed at construction; it
 * ignores the layout passed in.
 */
package com.alibaba.dingtalk.flashminutes.detail.activity

import com.google.android.material.appbar.AppBarLayout

class FixedDragCallback internal constructor(private val canDragValue: Boolean) : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return this.canDragValue
    }

}
