/*
 * Exposes the bundle's applications slot to the plugin framework. The framework hands in a
 * RawConfig through setRawConfig, and applications later resolves the getApplications slot from
 * that stored config through PluginLoader.loadList, with this instance as owner. isEmpty always
 * answers true, matching the empty-implementation marker the class carries.
 */
package unnamed;

import com.alibaba.android.dingtalk.bundle.BundleApplication;
import com.alibaba.android.rimet.bundle.BundleExtensions;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

import java.util.List;

public final class ApplicationsBundleExtensions extends BundleExtensions
  implements RawConfigHolder, EmptyImplMark
{
  private RawConfig rawConfig;

  @Override
  public final void setRawConfig(RawConfig rawConfig)
  {
    this.rawConfig = rawConfig;
  }

  @Override
  public final RawConfig getRawConfig()
  {
    return this.rawConfig;
  }

  @Override
  @Slot(value="getApplications", defaultValue=SlotDefaultValue.EMPTY, description="")
  public final List<BundleApplication> applications()
  {
    // Relies on setRawConfig having run first; until then the loader is handed a null config.
    return PluginLoader.loadList(this.rawConfig, "getApplications", this, "", BundleApplication.class);
  }

  @Override
  public final boolean isEmpty()
  {
    return true;
  }
}
