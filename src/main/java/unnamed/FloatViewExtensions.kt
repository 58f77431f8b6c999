/*
 * Extensions that swap a view into another's slot, read the display size in pixels, and set a
 * view's width and height.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

/** Puts [view] where this view stands in its parent, with this view's layout params. */
fun View.replaceSelfWithView(view: View) {
    val parent = parent as? ViewGroup ?: return
    val index = parent.indexOfChild(this)
    parent.removeViewAt(index)
    (view.parent as? ViewGroup)?.removeView(view)
    parent.addView(view, index, layoutParams)
}

val Context.screenWidth: Int
    get() = resources.displayMetrics.widthPixels

val Context.screenHeight: Int
    get() = resources.displayMetrics.heightPixels

fun View.setSize(width: Int, height: Int) {
    // A view that is not yet attached may have no params, so fresh ones are made; assigning them
    // requests a relayout.
    val params = layoutParams ?: ViewGroup.LayoutParams(width, height)
    params.width = width
    params.height = height
    layoutParams = params
}
