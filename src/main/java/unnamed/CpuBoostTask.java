/*
 * Asks the CPU boost SDK to boost the CPU during launch in the Process.a process. The outcome is
 * recorded through LaunchStatusReporter.setCpuInfo as a support flag, a chip-and-model string and
 * a status text.
 */
package unnamed;

import android.os.Build;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

public class CpuBoostTask extends BaseProcessTask {
    @Override
    public final void execute(LaunchContext context) {
        // Below API 23 (Android M) the SDK is not queried, and the status is recorded as
        // unsupported with the reason "<23".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LaunchStatusReporter.getInstance().setCpuInfo(false, com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL(),"<23");
            return;
        }
        try {
            final boolean isSupport = CpuBoostSdk.Holder.INSTANCE.booster.isSupport();//查看是否支持cpu boost
            CpuBoostSdk boostSdk = CpuBoostSdk.Holder.INSTANCE;

            final String chipNameWithModel = ChipInfo.getChipName() + "_" + com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();//芯片名与机型

            // A boost is requested with the argument 15000 only when the device reports support;
            // otherwise the status "notSupport" is recorded.
            if (isSupport) {
                //开启cpu加速
                CpuBoostSdk.Holder.INSTANCE.booster.setBoost(15000);
                LaunchStatusReporter.getInstance().setCpuInfo(isSupport,chipNameWithModel,"success");
            }else{
                LaunchStatusReporter.getInstance().setCpuInfo(isSupport,chipNameWithModel,"notSupport");
            }

        } catch (Throwable throwable) {
            // Any failure from the SDK or the chip lookup is recorded as unsupported with the
            // exception message, so the launch continues.
            throwable.printStackTrace();
            LaunchStatusReporter.getInstance().setCpuInfo(false,com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL(),throwable.getMessage());

        }
    }

    @Override
    public final List<Process> getProcesses() {
        return toList(Process.a);
    }

    @Override
    public String getName() {
        return "CPUBoostTask";
    }
}
