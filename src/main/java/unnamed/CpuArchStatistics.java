/*
 * Compares five architecture results from CpuArchUtils and reports them, together with whether
 * they agree, as one "run_arch"/"cpu" statistics point. Creating an instance registers the point's
 * six dimensions and one measure on the shared static Statistics. reportCpuArch then commits to
 * that point, so an instance must be created first, as Statics64Task does. After a commit, a fixed
 * marker is stored under "last_fetch_build_ud", and later calls that read the marker back return
 * without measuring.
 */
package unnamed;

import android.os.Build;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public final class CpuArchStatistics {
  /**
   * Fetched once when the class is initialized, and shared by the constructor and the static
   * report method.
   */
  protected static Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");

  public CpuArchStatistics() {
    DimensionSet dimensions = DimensionSet.create();
    dimensions.addDimension("r1");
    dimensions.addDimension("r2");
    dimensions.addDimension("r3");
    dimensions.addDimension("r4");
    dimensions.addDimension("r5");
    dimensions.addDimension("match");

    MeasureSet measures = MeasureSet.create();
    measures.addMeasure("key_d_1");
    statistics.register(
        "run_arch",
        "cpu",
        dimensions,
        measures,
        true);
  }

  public static void reportCpuArch() {
    // Nothing is measured or committed below API 21.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }

    String last_fetch_build =
        PreferenceStore.getString("last_fetch_build_ud", "0");
    if (last_fetch_build != null && last_fetch_build.equals("PIS429295038502562816")) {
      return;
    }

    int ABI_1 = CpuArchUtils.runArchR1();
    int ABI_2 = CpuArchUtils.runArchR2();
    int ABI_3 = CpuArchUtils.runArchR3();
    int ABI_4 = CpuArchUtils.runArchR4();
    int ABI_5 = CpuArchUtils.runArchR5();
    boolean good;
    // From API 23 all five results must be equal. Below it the first result is left out and only
    // r2 through r5 are compared. For example, with r1 = 1 and the rest 2, match is false on API
    // 23 and up but true below it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      good = ABI_1 == ABI_2 && ABI_2 == ABI_3 && ABI_3 == ABI_4 && ABI_4 == ABI_5;
    } else {
      good = ABI_2 == ABI_3 && ABI_3 == ABI_4 && ABI_4 == ABI_5;
    }

    DimensionValueSet dimensionValues = DimensionValueSet.create();
    dimensionValues.setValue("r1", String.valueOf(ABI_1));
    dimensionValues.setValue("r2", String.valueOf(ABI_2));
    dimensionValues.setValue("r3", String.valueOf(ABI_3));
    dimensionValues.setValue("r4", String.valueOf(ABI_4));
    dimensionValues.setValue("r5", String.valueOf(ABI_5));
    // Written as the text "true" or "false".
    dimensionValues.setValue("match", String.valueOf(good));
    MeasureValueSet measureValues = MeasureValueSet.create();
    // Each report adds a measure value of 1.
    measureValues.setValue("key_d_1", MeasureValue.create((double) 1));
    statistics.commit(
        "run_arch",
        "cpu",
        dimensionValues,
        measureValues);
    // The marker is stored only after the commit, so a failed commit is measured and tried again
    // on the next call.
    PreferenceStore.putString(
        null, "last_fetch_build_ud", "PIS429295038502562816");
  }
}
