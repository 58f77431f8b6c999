/*
 * Keeps per-bundle statistics and forwards them to an IBundleMonitor. The monitor is loaded once
 * during construction through PluginLoader, using the raw config read from ConfigCenter, and
 * NoOpBundleMonitor stands in when loading yields null. Stats objects are created on first lookup.
 * reportAll pushes every bundle's create timings, and reportJsApi forwards single API calls.
 */
package unnamed

import com.alibaba.android.rimet.extension.monitor.IBundleMonitor
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

@RegisterContainer(value = "monitor_manager")
class MonitorManager : RawConfigHolder {

   //用于数据上报的监控
   @JvmField
   var monitor:IBundleMonitor?
   // rawCOnfig
   private var monitorRawConfig: RawConfig? = ConfigCenter.getInstance()?.getRawConfig("monitor_manager")
   override fun getRawConfig(): RawConfig? = monitorRawConfig
   override fun setRawConfig(rawConfig: RawConfig?) { monitorRawConfig = rawConfig }

   //保存bundle状态
   private val statsByBundle: HashMap<String, BundleStats> = HashMap()

   companion object {
      @JvmStatic
      val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MonitorManager() }
   }

   // 初始化执行这些东西
   init {
      // monitorRawConfig is initialized above this block, so rawConfig already holds the
      // ConfigCenter value when the plugin loads.
      monitor =  PluginLoader.loadPlugin<IBundleMonitor>(rawConfig, "monitor", this, "", IBundleMonitor::class.java, false)?: NoOpBundleMonitor()
   }

   fun GetBundleStats(bundleId:String): BundleStats {
      return statsByBundle.getOrPut(bundleId){
         BundleStats()
      }
   }

   // service calls counted per bundle, checked once a minute
   private val invokeStats: HashMap<String, BundleInvokeStat> = HashMap()

   @Synchronized
   fun getBundleStat(bundleId: String): BundleInvokeStat {
      return invokeStats.getOrPut(bundleId) { BundleInvokeStat() }
   }

   fun reportAll() {
      // Nothing is reported if monitor has been set to null.
      val bundleMonitor = monitor ?:return
      statsByBundle.forEach{
         bundleMonitor.monitorCreateBundle(it.key, it.value.attachTime, it.value.preCreateTime, it.value.createTime);
      }

   }

    fun reportJsApi( bundleId:String, api:String, success:Boolean, isSubject:Boolean) {
        monitor?.monitorInvokeJsApi(bundleId, api, success, isSubject)
    }

}
