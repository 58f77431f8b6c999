/*
 * Shows a confirmation through LaunchUtils for the view's activity and always reports the click as
 * handled.
 */
package unnamed

import android.app.Activity
import android.view.View

object CurrentActivityClick : (View?) -> Boolean {
    override fun invoke(view: View?): Boolean {
        LaunchUtils.showConfirm(view?.context as? Activity)
        return true
    }
}
