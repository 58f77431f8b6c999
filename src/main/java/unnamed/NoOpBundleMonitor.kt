/*
 * Implements IBundleMonitor with empty bodies, so every report and commit call is accepted and
 * discarded. MonitorManager falls back to it when no monitor plugin loads, which lets callers
 * report without checking whether real monitoring exists.
 */
package unnamed

import com.alibaba.android.rimet.extension.monitor.IBundleMonitor

 class NoOpBundleMonitor : IBundleMonitor {

    override fun monitorCreateBundle( bundleId:String, attachTime:Long, preCreateTime:Long, createTime:Long) {
    }

    override fun monitorNativeApi( bundleId:String, api:String, success:Boolean, args:MutableMap<String, String?>?) {
    }

    override fun monitorInvokeService( bundleId:String, serviceClassName:String, methodName:String, count:Int) {
    }

    override fun monitorInvokeJsApi( bundleId:String, api:String, success:Boolean, isSubject:Boolean) {
    }

    override fun commit( bundleId:String, point:String, args:MutableMap<String, String?>) {
    }

    override fun commit( point:String, args:MutableMap<String, String?>) {
    }

    override fun commitSuccess( point:String) {
    }

    override fun commitFail( point:String, errorCode:String, errorMsg:String) {
    }

    override fun commitFail( point:String, errorCode:String, errorMsg:String, args:MutableMap<String, String?>) {
    }

}
