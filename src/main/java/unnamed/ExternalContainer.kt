package unnamed

import android.widget.FrameLayout
import com.alibaba.android.mozisdk.conf.IConfSession

/**
 * The settings panel's slot for views of outside modules (the door guard): it is bound to the
 * running session while the panel shows and emptied when the panel goes.
 */
class ExternalContainer(val container: FrameLayout) {

    var session: IConfSession? = null
        private set

    fun attach(session: IConfSession?) {
        this.session = session
    }

    fun detach() {
        container.removeAllViews()
        session = null
    }
}
