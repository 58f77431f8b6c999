/*
 * Extends the JS server plugin with a raw-config holder. A RawConfig set by a caller is kept and
 * returned unchanged.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public final class IdpRawConfigPlugin extends IdpJsServerPlugin implements RawConfigHolder {
    private RawConfig rawConfig;

    public IdpRawConfigPlugin() {
    }

    public final void setRawConfig(RawConfig rawConfig) {
          this.rawConfig = rawConfig;
     }

    public final RawConfig getRawConfig() {
          return this.rawConfig;
     }

}
