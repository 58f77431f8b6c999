/*
 * Holds one bundle's timing values and API call counts; MonitorManager.GetBundleStats creates one
 * per bundle.
 */
package unnamed

class BundleStats {

    //设置各种属性
    @JvmField
    var attachTime:Long = 0
    @JvmField
    var preCreateTime:Long = 0
    @JvmField
    var createTime:Long = 0
    @JvmField
    var updateTime:Long = 0
    @JvmField
    val apiCounts:HashMap<String,Int> = HashMap()

}
