package unnamed

import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession

/** The conference session the engine holds now. */
object SessionManager {

    @JvmStatic
    fun currentSession(): IConfSession? = ConfEngine.getInstance().currentSession
}
