/*
 * Decides whether to trace a task: false when thread monitoring is off, otherwise true when
 * nextInt(10) yields 5, about one call in ten.
 */
package unnamed;

import com.alibaba.wukong.im.WukongFeatureManager;

import java.util.Random;

/**
 * ThreadMonitorSampler: 诊断采样控制
 *
 */

public final class ThreadMonitorSampler
{
    public static boolean shouldSample()
    {
        final boolean enable = WukongFeatureManager.getInstance().isDoraemonThreadMonitor();

        // 未开启线程监控时不采样
        if (!enable)
        {
            return false;
        }

        // 获得十以内的随机数 
        return new Random().nextInt(10) == 5;
    }
}
