/*
 * Base for title views that hold an icon TextView which only subclasses may assign.
 */
package unnamed

import android.widget.TextView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

abstract class IconTextTitleView : AbstractTeleConfView() {

    lateinit var iconTextView: TextView
        protected set
}
