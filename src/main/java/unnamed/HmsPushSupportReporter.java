/*
 * Reports, as a metric on the xpn/HmsSupport point, whether the device's vendor push package is
 * new enough. It returns early for a null context or when XpnUtils says that push is unsupported.
 * Otherwise it registers the dimensions and the measure, reads the version name and code of the
 * queried package, and commits brand, version name, code and a 0/1 support value.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public final class HmsPushSupportReporter
{
  public static void reportHmsSupport(Context context)
  {
    if (context == null)
      return;
    if (!XpnUtils.isSupportHuaweiPush(context))
      return;
    Statistics statistics = (Statistics)Doraemon.getArtifact("STATISTICS");
    DimensionSet dimensionSet = DimensionSet.create();
    dimensionSet.addDimension("hms_brand");
    dimensionSet.addDimension("hms_version");
    dimensionSet.addDimension("hms_code");
    MeasureSet measureSet = MeasureSet.create();
    measureSet.addMeasure("hms_support");
    // The names registered here must match the keys set in the value sets passed to commit;
    // registration is repeated on every call that gets this far.
    statistics.register("xpn", "HmsSupport", dimensionSet, measureSet, true);
    PackageManager packageManager = context.getPackageManager();
    // These defaults remain when the package is missing or the lookup throws. The report then
    // carries code 0, name unknow and support 0.
    int versionCode = 0;
    String versionName = null;
    try
    {
      PackageInfo packageInfo = packageManager.getPackageInfo("com.huawei.hwid", 0);
      if (packageInfo != null)
      {
        versionCode = packageInfo.versionCode;
        versionName = packageInfo.versionName;
        Logger.log("general", null, StringUtils.concat(new String[] { "hms support verName:", versionName, " verCode:", String.valueOf(versionCode) }));
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      Logger.log("general", null, StringUtils.concat(new String[] { "hms NameNotFoundException verName:", versionName, " verCode:", String.valueOf(versionCode) }));
    }
    catch (Throwable e)
    {
      Logger.log("general", null, StringUtils.concat(new String[] { "hms exception verName:", versionName, " verCode:", String.valueOf(versionCode) }));
    }
    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
    // Brand is lower-cased so that the same brand in different letter case falls under one
    // dimension value.
    dimensionValueSet.setValue("hms_brand", Build.BRAND.toLowerCase());
    dimensionValueSet.setValue("hms_version", TextUtils.isEmpty(versionName) ? "unknow" : versionName);
    dimensionValueSet.setValue("hms_code", String.valueOf(versionCode));
    MeasureValueSet measureValueSet = MeasureValueSet.create();
    // versions from 20600301 on count as supported
    measureValueSet.setValue("hms_support", versionCode >= 20600301 ? 1.0D : 0.0D);
    statistics.commit("xpn", "HmsSupport", dimensionValueSet, measureValueSet);
  }
}
