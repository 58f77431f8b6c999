/*
 * Opens the report mini app for a conference user. uid and cid are packed into JSON, URL-encoded
 * as the bizInfo query of the report page path, and passed to openMiniApp.
 */
package unnamed

import android.content.Context
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.lifecycle.LifecycleMonitor
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONObject

object ReportLauncher {
    @JvmStatic
    fun openReport(context: Context?, uid: String?, cid: String?) {
        val json = JSONObject()
        json.put("uid", uid)
        json.put("cid", cid)
        // If encoding throws, nothing opens and no error is reported.
        try {
            val param = "page/report/reportIndex/reportIndex?source=Conference&bizInfo=" + URLEncoder.encode(
                json.toString(),
                "UTF-8"
            )
            // With no context given, it falls back to the foreground top activity taken from the
            // lifecycle monitor artifact.
            var ctx = context
            if (ctx == null) {
                val lifecycle = Doraemon.getArtifact("LIFECYCLE")
                ctx = (lifecycle as LifecycleMonitor).foregroundTopActivity
            }
            LightAppRuntimeReverseInterface.getInterfaceImpl()
                .openMiniApp(ctx, "YOUR_MINI_APP_ID", null, param)
        } catch (_: UnsupportedEncodingException) {
        }
    }
}
