/*
 * Raw config base that carries the id of the bundle that registered it.
 */
package unnamed

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig

abstract class AbstractConfig : RawConfig {
    var bundleId: String? = null
}
