/*
 * A startup task that registers the CPU-architecture statistics point and then reports it, in the
 * single process listed by getProcesses.
 */
package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

public class Statics64Task extends LaunchTask {
  @Override
  public final void run(LaunchContext launchContext) {
    // The instance is created only for its constructor, which registers "run_arch"/"cpu". That has
    // to happen before reportCpuArch commits to the point.
    new CpuArchStatistics();
    CpuArchStatistics.reportCpuArch();
  }

  @Override
  public final List<Process> getProcesses() {
    return ListUtils.asList(new Process[]{Process.a});
  }

  @Override
  public String getName() {
    return "64Statics";
  }
}
